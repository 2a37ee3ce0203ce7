package com.jalbeza.app.nail_salon;

/**
 * Constants shared by the Android classes that implement this interface.
 */
public interface Const {

    /**
     * Every in-app product. BaseActivity asks the store for each one's price and grants what each
     * one buys: the no_ads_* products and buy_no_ads_packets remove the ads, every buy_* product
     * unlocks its pack.
     */
    String[] IAB_Items = {"no_ads_10", "no_ads_7", "no_ads_5", "buy_no_ads_packets", "buy_bracelets",
            "buy_diamonds", "buy_textures", "buy_stickers", "buy_rings", "buy_nail_looks", "buy_tattoos",
            "buy_backgrounds", "buy_patterns"};
}

package com.jalbeza.app.nail_salon;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.tellato.android.crosspromo.AdLocations;
import com.tellato.android.crosspromo.DownloadAdsTask;

/**
 * The menu's "recommended apps" list: the cross-promotion apps for the menu, one row each.
 */
public class InitializeListViewAds extends ListView {

    public InitializeListViewAds(Context context) {
        super(context);
        new DownloadAdsTask(this, (Activity) context, AdLocations.menu, null, R.layout.item_ad_dark).execute();
    }
}

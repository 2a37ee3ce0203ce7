/*
 * Holds three path strings for one skin choice: a button, a hand texture and a finger texture, all
 * null until set through the setters.
 */
package com.jalbeza.app.nail_salon.jsons.assets;

public class JsonSkins
{
    private String buttonPath;
    /**
     * JsonGalleryData's prefsCurrentSkinHand and prefsCurrentSkinFinger default to paths under
     * skins/, the same hand and finger pair as these two fields.
     */
    private String texturePathHand;
    private String texturePathFinger;

    public JsonSkins()
    {

    }

    public String getButtonPath()
    {
        return buttonPath;
    }

    public String getTexturePathFinger()
    {
        return texturePathFinger;
    }

    public String getTexturePathHand()
    {
        return texturePathHand;
    }

    public void setButtonPath(String buttonPath)
    {
        this.buttonPath = buttonPath;
    }

    public void setTexturePathFinger(String texturePathFinger)
    {
        this.texturePathFinger = texturePathFinger;
    }

    public void setTexturePathHand(String texturePathHand)
    {
        this.texturePathHand = texturePathHand;
    }
}

/*
 * Holds the four path strings for one nail shape choice: its button, a mask, a small mask and a
 * glow texture, stored and returned as given with no checks.
 */
package com.jalbeza.app.nail_salon.jsons.assets;

public class JsonShapes
{
    private String buttonPath;
    /**
     * Compare JsonGalleryData, whose prefsCurrentMask, prefsCurrentMaskSmall and prefsCurrentGlow
     * strings default to paths under shapes/.
     */
    private String texturePathMask;
    private String texturePathMaskSmall;
    private String texturePathGlow;

    /**
     * All four paths start null until their setters run.
     */
    public JsonShapes()
    {

    }

    public String getButtonPath()
    {
        return buttonPath;
    }

    public String getTexturePathGlow()
    {
        return texturePathGlow;
    }

    public String getTexturePathMask()
    {
        return texturePathMask;
    }

    public String getTexturePathMaskSmall()
    {
        return texturePathMaskSmall;
    }

    public void setButtonPath(String buttonPath)
    {
        this.buttonPath = buttonPath;
    }

    public void setTexturePathGlow(String texturePathGlow)
    {
        this.texturePathGlow = texturePathGlow;
    }

    public void setTexturePathMask(String texturePathMask)
    {
        this.texturePathMask = texturePathMask;
    }

    public void setTexturePathMaskSmall(String texturePathMaskSmall)
    {
        this.texturePathMaskSmall = texturePathMaskSmall;
    }
}

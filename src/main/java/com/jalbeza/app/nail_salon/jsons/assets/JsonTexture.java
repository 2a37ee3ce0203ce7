/*
 * Describes one texture or color option: an active and an inactive button path, a texture path, a
 * color string, and flags for main-color button, new content and locked.
 */
package com.jalbeza.app.nail_salon.jsons.assets;

public class JsonTexture
{
    private String button;
    private String buttonUnActive;
    private String texturePath;
    /**
     * Kept as text and returned unchanged; no parsing happens in this class.
     */
    private String stringColor;
    private boolean isMainColorButton;
    private boolean isNewContent;
    private boolean isLocked;

    /**
     * All four strings start null and all three flags start false.
     */
    public JsonTexture()
    {

    }

    public String getButton()
    {
        return button;
    }

    public String getButtonUnActive()
    {
        return buttonUnActive;
    }

    public String getStringColor()
    {
        return stringColor;
    }

    public String getTexturePath()
    {
        return texturePath;
    }

    public boolean isLocked()
    {
        return isLocked;
    }

    public boolean isMainColorButton()
    {
        return isMainColorButton;
    }

    public boolean isNewContent()
    {
        return isNewContent;
    }

    public void setButton(String button)
    {
        this.button = button;
    }

    /**
     * The setter name drops the is prefix, yet it writes the isMainColorButton field.
     */
    public void setMainColorButton(boolean mainColorButton)
    {
        isMainColorButton = mainColorButton;
    }

    public void setStringColor(String stringColor)
    {
        this.stringColor = stringColor;
    }

    public void setTexturePath(String texturePath)
    {
        this.texturePath = texturePath;
    }




}

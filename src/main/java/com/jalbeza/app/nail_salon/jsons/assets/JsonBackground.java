/*
 * Holds the texture paths for one background and its selection button, plus new-content and locked
 * flags, as plain fields behind getters and setters.
 */
package com.jalbeza.app.nail_salon.jsons.assets;

public class JsonBackground
{
    private String background;
    private String button;
    private boolean isNewContent;
    private boolean isLocked;

    /**
     * Leaves both paths null and both flags false; callers fill the path strings through the
     * setters below.
     */
    public JsonBackground()
    {

    }

    public String getBackground()
    {
        return background;
    }

    public String getButton()
    {
        return button;
    }

    public boolean isLocked()
    {
        return isLocked;
    }

    public boolean isNewContent()
    {
        return isNewContent;
    }

    public void setBackground(String background)
    {
        this.background = background;
    }

    public void setButton(String button)
    {
        this.button = button;
    }



}

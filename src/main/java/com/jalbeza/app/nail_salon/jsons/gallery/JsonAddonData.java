/*
 * Records one addon placed on a nail: its texture path, animated and selected flags, its original
 * size, a current placement of position, rotation, width and height, and a second placement in the
 * addon-prefixed fields. JsonNailData(DataNail) fills its addon list with these objects. Placement
 * can be set field by field, in one call through setData, or all at once through the full
 * constructor. toString returns one line of text with most of the fields.
 */
package com.jalbeza.app.nail_salon.jsons.gallery;

import com.badlogic.gdx.math.Vector2;
import com.jalbeza.app.nail_salon.ConstGdx;

public class JsonAddonData implements ConstGdx
{
    private boolean isAnimated;
    private String texturePath;
    /**
     * Held by reference: setData, setPosition and the full constructor store the caller's Vector2
     * itself, so changing that vector afterwards moves this record too.
     */
    private Vector2 position;
    /**
     * originalWidth and originalHeight are set only through their own setters; neither constructor
     * nor setData touches them.
     */
    private float originalWidth;
    private float originalHeight;
    private float rotation;
    private float width;
    private float height;
    private boolean isSelected;

    /**
     * The addon-prefixed values form a second placement that is separate from position, rotation,
     * width and height; nothing here keeps the two in step.
     */
    private float addonX;
    private float addonY;
    private float addonWidth;
    private float addonHeight;
    private float addonRotation;

    /**
     * Fields take Java defaults: null path and position, zero for the floats, false for both
     * flags.
     */
    public JsonAddonData()
    {

    }

    public float getAddonHeight()
    {
        return addonHeight;
    }

    public float getAddonRotation()
    {
        return addonRotation;
    }

    public float getAddonWidth()
    {
        return addonWidth;
    }

    public float getAddonX()
    {
        return addonX;
    }

    public float getAddonY()
    {
        return addonY;
    }

    public float getHeight()
    {
        return height;
    }

    public float getOriginalHeight()
    {
        return originalHeight;
    }

    public float getOriginalWidth()
    {
        return originalWidth;
    }

    public Vector2 getPosition()
    {
        return position;
    }

    public float getRotation()
    {
        return rotation;
    }

    public String getTexturePath()
    {
        return texturePath;
    }

    public float getWidth()
    {
        return width;
    }

    public boolean isAnimated()
    {
        return isAnimated;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setAddonHeight(float addonHeight)
    {
        this.addonHeight = addonHeight;
    }

    public void setAddonRotation(float addonRotation)
    {
        this.addonRotation = addonRotation;
    }

    public void setAddonWidth(float addonWidth)
    {
        this.addonWidth = addonWidth;
    }

    public void setAddonX(float addonX)
    {
        this.addonX = addonX;
    }

    public void setAddonY(float addonY)
    {
        this.addonY = addonY;
    }

    public void setAnimated(boolean animated)
    {
        isAnimated = animated;
    }

    /**
     * Overwrites the current placement in one step and leaves the addon-prefixed values, the
     * original size, the texture path and the flags untouched. Example: setData(v, 45f, 20f, 10f)
     * gives rotation 45 and a 20 by 10 size placed at v.
     */
    public void setData(Vector2 position, float rotation, float width, float height)
    {
        this.position = position;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
    }

    public void setHeight(float height)
    {
        this.height = height;
    }

    public void setOriginalHeight(float originalHeight)
    {
        this.originalHeight = originalHeight;
    }

    public void setOriginalWidth(float originalWidth)
    {
        this.originalWidth = originalWidth;
    }

    public void setPosition(Vector2 position)
    {
        this.position = position;
    }

    public void setRotation(float rotation)
    {
        this.rotation = rotation;
    }

    public void setSelected(boolean selected)
    {
        isSelected = selected;
    }

    public void setTexturePath(String texturePath)
    {
        this.texturePath = texturePath;
    }

    public void setWidth(float width)
    {
        this.width = width;
    }

    @Override
    public String toString()
    {
        // Text is labelled DataAddon; the texture path is wrapped in single quotes and position
        // uses Vector2's own text form.
        return "DataAddon{" +
                "texturePath='" + texturePath + '\'' +
                ", position=" + position +
                ", rotation=" + rotation +
                ", width=" + width +
                ", height=" + height +
                ", isAnimated=" + isAnimated +
                ", isSelected=" + isSelected +
                ", addonX=" + addonX +
                ", addonY=" + addonY +
                ", addonWidth=" + addonWidth +
                ", addonHeight=" + addonHeight +
                '}';
    }

    /**
     * Sets every field except originalWidth, originalHeight and isSelected, which stay 0 and
     * false. Argument order is the flag and path first, then the current placement, then the five
     * addon values ending with addonRotation.
     */
    public JsonAddonData(boolean isAnimated, String texturePath, Vector2 position, float rotation, float width, float height,
                         float addonX, float addonY, float addonWidth, float addonHeight, float addonRotation)
    {
        this.isAnimated = isAnimated;
        this.texturePath = texturePath;
        this.position = position;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
        this.addonX = addonX;
        this.addonY = addonY;
        this.addonWidth = addonWidth;
        this.addonHeight = addonHeight;
        this.addonRotation = addonRotation;
    }


}

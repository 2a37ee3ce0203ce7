/*
 * Records one tattoo placed in a design: its texture path, original size and ratio, a current box
 * of x, y, width, height and rotation, and a second box in the temp-prefixed fields.
 * JsonGalleryData keeps a list of these. Values are plain stored floats and nothing here derives
 * one from another, so ratio, size and original size agree only if callers set them that way.
 */
package com.jalbeza.app.nail_salon.jsons.gallery;

import com.jalbeza.app.nail_salon.ConstGdx;

public class JsonTattooData implements ConstGdx
{
    private String texturePath;
    /**
     * x, y, width, height and rotation make up the current placement.
     */
    private float x;
    private float y;
    private float width;
    private float height;
    /**
     * originalHeight and originalWidth keep the starting size apart from the current width and
     * height.
     */
    private float originalHeight;
    private float originalWidth;
    /**
     * Stored as given, not computed from originalWidth and originalHeight.
     */
    private float ratio;
    private float rotation;
    /**
     * The temp-prefixed values are a second box with their own setters, separate from x, y, width
     * and height.
     */
    private float tempX;
    private float tempY;
    private float tempWidth;
    private float tempHeight;

    /**
     * All fields start at Java defaults: a null path and zero for every float.
     */
    public JsonTattooData()
    {
        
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

    public float getRatio()
    {
        return ratio;
    }

    public float getRotation()
    {
        return rotation;
    }

    public float getTempHeight()
    {
        return tempHeight;
    }

    public float getTempWidth()
    {
        return tempWidth;
    }

    public float getTempX()
    {
        return tempX;
    }

    public float getTempY()
    {
        return tempY;
    }

    public String getTexturePath()
    {
        return texturePath;
    }

    public float getWidth()
    {
        return width;
    }

    public float getX()
    {
        return x;
    }

    public float getY()
    {
        return y;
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

    public void setRatio(float ratio)
    {
        this.ratio = ratio;
    }

    public void setRotation(float rotation)
    {
        this.rotation = rotation;
    }

    public void setTempHeight(float tempHeight)
    {
        this.tempHeight = tempHeight;
    }

    public void setTempWidth(float tempWidth)
    {
        this.tempWidth = tempWidth;
    }

    public void setTempX(float tempX)
    {
        this.tempX = tempX;
    }

    public void setTempY(float tempY)
    {
        this.tempY = tempY;
    }

    public void setTexturePath(String texturePath)
    {
        this.texturePath = texturePath;
    }

    public void setWidth(float width)
    {
        this.width = width;
    }

    public void setX(float x)
    {
        this.x = x;
    }

    public void setY(float y)
    {
        this.y = y;
    }

    /**
     * Argument order differs from field order: path, original width and height, ratio, the temp
     * box, then the current box, with rotation last. Example: new JsonTattooData(p, 200, 100, 2,
     * 0, 0, 0, 0, 10, 20, 50, 25, 0) gives originalWidth 200, ratio 2, x 10, y 20, width 50 and
     * height 25.
     */
    public JsonTattooData(String texturePath, float originalWidth, float originalHeight, float ratio, float tempX, float tempY,
                          float tempWidth, float tempHeight, float x, float y, float width, float height, float rotation)
    {
        this.texturePath = texturePath;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
        this.ratio = ratio;
        this.tempX = tempX;
        this.tempY = tempY;
        this.tempWidth = tempWidth;
        this.tempHeight = tempHeight;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }
}

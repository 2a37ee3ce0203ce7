package com.jalbeza.app.nail_salon.data;

import com.badlogic.gdx.math.Vector2;
import com.jalbeza.app.nail_salon.jsons.gallery.JsonAddonData;

/**
 * One sticker or jewel on a nail. position, rotation, width and height place it when NailEdit
 * draws it into the nail; the addon* values are its actor's bounds. Jewels are animated.
 */
public class DataAddon
{
    private boolean isAnimated;
    private String texturePath;
    private Vector2 position;
    private float rotation;
    private float width;
    private float height;
    private float addonX;
    private float addonY;
    private float addonWidth;
    private float addonHeight;
    private float addonRotation;
    private float originalWidth;
    private float originalHeight;
    private boolean isSelected;

    /**
     * The position is copied, so later moves of the vector passed in do not change this addon.
     */
    public DataAddon(boolean isAnimated, String texturePath, Vector2 position, float rotation, float width, float height,
                     float addonX, float addonY, float addonWidth, float addonHeight, float addonRotation,
                     float originalWidth, float originalHeight)
    {
        this.isAnimated = isAnimated;
        this.texturePath = texturePath;
        this.position = new Vector2(position);
        this.rotation = rotation;
        this.width = width;
        this.height = height;
        this.addonX = addonX;
        this.addonY = addonY;
        this.addonWidth = addonWidth;
        this.addonHeight = addonHeight;
        this.addonRotation = addonRotation;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
    }

    /**
     * Takes the geometry of another addon (used by undo and redo); path and selection stay.
     */
    public void set(DataAddon dataAddon)
    {
        this.position.set(dataAddon.position);
        this.rotation = dataAddon.rotation;
        this.width = dataAddon.width;
        this.height = dataAddon.height;
        this.addonX = dataAddon.addonX;
        this.addonY = dataAddon.addonY;
        this.addonWidth = dataAddon.addonWidth;
        this.addonHeight = dataAddon.addonHeight;
        this.addonRotation = dataAddon.addonRotation;
        this.originalWidth = dataAddon.originalWidth;
        this.originalHeight = dataAddon.originalHeight;
    }

    /**
     * A new record for the project JSON, holding its own copy of the position.
     */
    public JsonAddonData getJsonAddonData()
    {
        JsonAddonData jsonAddonData = new JsonAddonData(isAnimated, texturePath, new Vector2(position), rotation, width, height,
                addonX, addonY, addonWidth, addonHeight, addonRotation);
        jsonAddonData.setOriginalWidth(originalWidth);
        jsonAddonData.setOriginalHeight(originalHeight);
        return jsonAddonData;
    }

    public boolean isAnimated()
    {
        return isAnimated;
    }

    public String getTexturePath()
    {
        return texturePath;
    }

    public Vector2 getPosition()
    {
        return position;
    }

    public float getRotation()
    {
        return rotation;
    }

    public float getWidth()
    {
        return width;
    }

    public float getHeight()
    {
        return height;
    }

    public float getAddonX()
    {
        return addonX;
    }

    public float getAddonY()
    {
        return addonY;
    }

    public float getAddonWidth()
    {
        return addonWidth;
    }

    public float getAddonHeight()
    {
        return addonHeight;
    }

    public float getAddonRotation()
    {
        return addonRotation;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean selected)
    {
        isSelected = selected;
    }
}

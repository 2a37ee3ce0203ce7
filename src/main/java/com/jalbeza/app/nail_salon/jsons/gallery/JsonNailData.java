/*
 * Holds one nail's saved state: nail type, drawing mode, texture path, color, height scale, two
 * brush lists and a list of JsonAddonData. The no-argument constructor sets COLOR mode, a 1.125f
 * height scale, no texture, a default color and empty lists, leaving nailType null. The DataNail
 * constructor snapshots a live nail: scalar values come through its getters, both brush lists are
 * copied into new lists that share the same Brush objects, and the getJsonAddonData result of each
 * addon entry is appended in order.
 */
package com.jalbeza.app.nail_salon.jsons.gallery;

import com.badlogic.gdx.graphics.Color;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.brushes.Brush;
import com.jalbeza.app.nail_salon.data.DataNail;

import java.util.ArrayList;
import java.util.List;

public class JsonNailData
{
    private DataNail.NailType nailType;
    private String stringTexture;
    private DataNail.Mode mode;
    private Color color;

    private float scaleHeight;
    private ArrayList<Brush> brushes;
    private ArrayList<Brush> tempBrushes;
    private List<JsonAddonData> listJsonAddonsData = new ArrayList<>();

    public JsonNailData()
    {
        this.mode = DataNail.Mode.COLOR;
        // 1.125f is the height scale a new nail starts with; it is stored as given and not
        // clamped.
        this.scaleHeight = 1.125f;
        this.stringTexture = null;
        // The hex string is parsed by Assets.parseColor and wrapped in a new Color, so this record
        // holds its own default instance.
        this.color = new Color(Assets.parseColor("#FFFACD"));
        this.brushes = new ArrayList<>();
        this.tempBrushes = new ArrayList<>();
        this.listJsonAddonsData = new ArrayList<>();
    }

    public ArrayList<Brush> getBrushes()
    {
        return brushes;
    }

    public Color getColor()
    {
        return color;
    }

    public List<JsonAddonData> getListJsonAddonsData()
    {
        return listJsonAddonsData;
    }

    public DataNail.Mode getMode()
    {
        return mode;
    }

    public DataNail.NailType getNailType()
    {
        return nailType;
    }

    public float getScaleHeight()
    {
        return scaleHeight;
    }

    public String getStringTexture()
    {
        return stringTexture;
    }

    /**
     * Returns the live list, so changes by callers land in this record.
     */
    public ArrayList<Brush> getTempBrushes()
    {
        return tempBrushes;
    }

    public void setBrushes(ArrayList<Brush> brushes)
    {
        this.brushes = brushes;
    }

    public void setColor(Color color)
    {
        this.color = color;
    }

    public void setListJsonAddonsData(List<JsonAddonData> listJsonAddonsData)
    {
        this.listJsonAddonsData = listJsonAddonsData;
    }

    public void setMode(DataNail.Mode mode)
    {
        this.mode = mode;
    }

    public void setNailType(DataNail.NailType nailType)
    {
        this.nailType = nailType;
    }

    public void setScaleHeight(float scaleHeight)
    {
        this.scaleHeight = scaleHeight;
    }

    public void setStringTexture(String stringTexture)
    {
        this.stringTexture = stringTexture;
    }

    public void setTempBrushes(ArrayList<Brush> tempBrushes)
    {
        this.tempBrushes = tempBrushes;
    }

    /**
     * Leaves nailType at null, since it is not read from the nail.
     */
    public JsonNailData(DataNail nail)
    {
        this.mode = nail.getMode();
        this.scaleHeight = nail.getScaleHeight();
        this.stringTexture = nail.getStringTexture();
        // Stores whichever Color object the nail returns; it is not copied here, unlike the brush
        // lists, so later changes to that object show in this record.
        this.color = nail.getColor();
        // New lists keep later adds or removals on the nail from changing this record, though the
        // Brush objects inside are shared.
        this.brushes = new ArrayList<>();
        this.brushes.addAll(nail.getBrushes());
        this.tempBrushes = new ArrayList<>();
        this.tempBrushes.addAll(nail.getTempBrushes());

        // Results are added to the list created by the field initializer.
        for ( int i = 0; i < nail.getListAddonsData().size(); i++ )
        {
            this.listJsonAddonsData.add(nail.getListAddonsData().get(i).getJsonAddonData());
        }
    }

}

package com.jalbeza.app.nail_salon.data;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

/**
 * One stroke: its points in stage camera coordinates, the brush size (the diameter of each dot)
 * and either a colour or the path of a pattern texture. It is saved in the project JSON.
 */
public class DataBrush
{
    private ArrayList<Vector3> arrayListPoints = new ArrayList<>();
    private float size;
    private Color color;
    private String texturePath;

    private DataBrush()
    {
    }

    public DataBrush(Vector3 position, float size, Color color)
    {
        this.arrayListPoints.add(position);
        this.size = size;
        this.color = color;
    }

    public DataBrush(Vector3 position, float size, String texturePath)
    {
        this.arrayListPoints.add(position);
        this.size = size;
        this.texturePath = texturePath;
    }

    /**
     * A copy with its own point list, so points added to the original later do not show in it.
     */
    public DataBrush(DataBrush dataBrush)
    {
        this.arrayListPoints.addAll(dataBrush.arrayListPoints);
        this.size = dataBrush.size;
        this.color = dataBrush.color;
        this.texturePath = dataBrush.texturePath;
    }

    public ArrayList<Vector3> getArrayListPoints()
    {
        return arrayListPoints;
    }

    public Color getColor()
    {
        return color;
    }

    public float getSize()
    {
        return size;
    }

    public String getTexturePath()
    {
        return texturePath;
    }
}

/*
 * Draws a stroke as filled discs in its own colour through Brush.drawDots.
 */
package com.jalbeza.app.nail_salon.brushes;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.jalbeza.app.nail_salon.data.DataBrush;

/**
 * Paints its points in its colour.
 */
public class PlainBrush extends Brush
{
    private PlainBrush()
    {
    }

    public PlainBrush(DataBrush dataBrush)
    {
        super(dataBrush);
    }

    @Override
    public Brush copy()
    {
        return new PlainBrush(new DataBrush(dataBrush));
    }

    @Override
    public void draw(SpriteBatch batch, ShapeRenderer shapeRenderer, FrameBuffer frameBuffer, FrameBuffer frameBufferHelper)
    {
        // Neither frame buffer is bound here, so the discs land in whichever one the caller has
        // bound.
        drawDots(batch, shapeRenderer, dataBrush.getColor());
    }
}

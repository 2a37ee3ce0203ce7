package com.jalbeza.app.nail_salon.brushes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.jalbeza.app.nail_salon.data.DataBrush;

/**
 * A stroke that draws itself into the nail's frame buffer. Brushes are saved in the project JSON
 * with their class name, so they hold their DataBrush only: no GL objects, and a no-arg
 * constructor for the JSON reader.
 */
public abstract class Brush
{
    protected DataBrush dataBrush;

    protected Brush()
    {
    }

    protected Brush(DataBrush dataBrush)
    {
        this.dataBrush = dataBrush;
    }

    public DataBrush getDataBrush()
    {
        return dataBrush;
    }

    public void addPoints(Vector3 point)
    {
        dataBrush.getArrayListPoints().add(point);
    }

    /**
     * A brush of the same kind with a copy of the stroke.
     */
    public abstract Brush copy();

    /**
     * Called while frameBuffer is bound and the batch has begun; both are left that way.
     * shapeRenderer already has the stage camera's projection.
     */
    public abstract void draw(SpriteBatch batch, ShapeRenderer shapeRenderer, FrameBuffer frameBuffer, FrameBuffer frameBufferHelper);

    /**
     * Each point as a filled disc of the brush size. Points are separate dots, because a stroke
     * may go on after a new touch far from where it stopped. The batch is ended meanwhile.
     */
    protected void drawDots(SpriteBatch batch, ShapeRenderer shapeRenderer, Color color)
    {
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(color);
        for (Vector3 point : dataBrush.getArrayListPoints())
        {
            shapeRenderer.circle(point.x, point.y, dataBrush.getSize() / 2f);
        }
        shapeRenderer.end();
        batch.begin();
    }
}

/*
 * Needs only the SpriteBatch: each point gets a size-by-size copy of the glow texture, drawn into
 * whichever frame buffer the caller has bound, with the batch left begun.
 */
package com.jalbeza.app.nail_salon.brushes;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.data.DataBrush;

/**
 * Spray: a soft spot of brush_glow.png tinted with the colour at each point.
 */
public class GlowBrush extends Brush
{
    private static final String TEXTURE_GLOW = "brush_glow.png";

    private GlowBrush()
    {
    }

    public GlowBrush(DataBrush dataBrush)
    {
        super(dataBrush);
    }

    @Override
    public Brush copy()
    {
        return new GlowBrush(new DataBrush(dataBrush));
    }

    @Override
    public void draw(SpriteBatch batch, ShapeRenderer shapeRenderer, FrameBuffer frameBuffer, FrameBuffer frameBufferHelper)
    {
        Texture texture = Assets.getTexture(TEXTURE_GLOW);
        float size = dataBrush.getSize();
        // The batch colour is kept packed and restored after the flush, so the tint does not carry
        // over to later draws into the buffer.
        float packedColor = batch.getPackedColor();
        batch.setColor(dataBrush.getColor());
        for (Vector3 point : dataBrush.getArrayListPoints())
        {
            // Each quad is centred on its point: size 35 at (100, 200) covers x 82.5 to 117.5 and
            // y 182.5 to 217.5.
            batch.draw(texture, point.x - size / 2f, point.y - size / 2f, size, size);
        }
        batch.flush();
        batch.setPackedColor(packedColor);
    }
}

package com.jalbeza.app.nail_salon.brushes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.data.DataBrush;

/**
 * Reveals a pattern under its points. The discs are drawn into the helper frame buffer, the
 * pattern is drawn there through their alpha, and the result goes onto the nail.
 */
public class TextureBrush extends Brush
{
    // The nail area of NailEdit (its 473x792 box at 133,250, inner 80%, pattern band 1.3 high),
    // so a pattern painted by brush lines up with one applied to the whole nail.
    private static final float PATTERN_X = 180f;
    private static final float PATTERN_Y = 270f;
    private static final float PATTERN_WIDTH = 378f;
    private static final float PATTERN_HEIGHT = 824f;

    private TextureBrush()
    {
    }

    public TextureBrush(DataBrush dataBrush)
    {
        super(dataBrush);
    }

    @Override
    public Brush copy()
    {
        return new TextureBrush(new DataBrush(dataBrush));
    }

    @Override
    public void draw(SpriteBatch batch, ShapeRenderer shapeRenderer, FrameBuffer frameBuffer, FrameBuffer frameBufferHelper)
    {
        int blendSrc = batch.getBlendSrcFunc();
        int blendDst = batch.getBlendDstFunc();
        batch.flush();
        frameBufferHelper.begin();
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        drawDots(batch, shapeRenderer, Color.WHITE);
        // keep the pattern only where the discs left alpha
        batch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ZERO);
        Texture pattern = Assets.getTexture(dataBrush.getTexturePath());
        batch.draw(pattern, PATTERN_X, PATTERN_Y, PATTERN_WIDTH, PATTERN_HEIGHT);
        batch.flush();
        frameBufferHelper.end();
        frameBuffer.begin();
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        Texture revealed = frameBufferHelper.getColorBufferTexture();
        batch.draw(revealed, 0, 0, revealed.getWidth(), revealed.getHeight(), 0, 0, revealed.getWidth(), revealed.getHeight(), false, true);
        batch.flush();
        batch.setBlendFunction(blendSrc, blendDst);
    }
}

/*
 * Draws the current frames-per-second count near the top-left of a 720×1280 area with the shared
 * Assets.bitmapFont, and draws nothing while that font is null.
 */
package com.jalbeza.app.nail_salon.actors.general;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.ConstGdx;

public class FPSLogger extends Actor implements ConstGdx
{
    public FPSLogger()
    {
        this.setBounds(0, 0, 720f, 1280f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        if (Assets.bitmapFont != null)
        {
            // A new layout is built each frame only to measure the text height, so the text's top
            // edge stays 100 pixels below the actor's top edge: with height 1280 and text 30 tall,
            // y = 1280 - 100 - 30 = 1150.
            GlyphLayout glyphLayout = new GlyphLayout(Assets.bitmapFont, "FPS: " + Gdx.graphics.getFramesPerSecond());
            Assets.bitmapFont.draw(batch, "FPS: " + Gdx.graphics.getFramesPerSecond(),
                    this.getX() + 15,
                    this.getHeight() - 100 - glyphLayout.height);
        }
    }
}

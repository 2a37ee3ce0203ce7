/*
 * Full-screen 720×1280 actor that draws the background image whose texture path is stored in
 * preferences, falling back to a default path when none is saved.
 */
package com.jalbeza.app.nail_salon.actors.general;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.ConstGdx;
import com.jalbeza.app.nail_salon.Tools;

public class Background extends Actor implements ConstGdx 
{
    public Background() 
    {
        this.setBounds(0, 0, 720f, 1280f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // The path is read every frame, so a newly saved background shows on the next draw without
        // rebuilding the actor.
        batch.draw(Assets.getTexture(Tools.getStringFromPreferences("prefsCurrentBackground", "backgrounds/tlo_01.jpg")),
                0, 0,
                this.getWidth(),
                this.getHeight());

        // Flushing submits the background before any later actor's draws are batched.
        batch.flush();
    }
}

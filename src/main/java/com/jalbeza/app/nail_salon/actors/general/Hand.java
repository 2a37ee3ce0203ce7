/*
 * Full-screen actor that draws the skin texture chosen in preferences: the whole hand in MAIN mode
 * or a single finger in NAIL_EDIT mode, each with its own preference key and default path.
 */
package com.jalbeza.app.nail_salon.actors.general;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.ConstGdx;

public class Hand extends Actor implements ConstGdx 
{
    public enum Mode
    {
        MAIN,
        NAIL_EDIT
    }
    /**
     * Set only in the constructor, so a view needing the other texture needs another Hand.
     */
    private Mode mode;

    public Hand(Mode mode)
    {
        this.mode = mode;

        this.setBounds(0, 0, 720f, 1280f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        switch (mode)
        {
            case MAIN:
                // The key is read each frame, so a skin change saved to preferences appears on the
                // next draw.
                batch.draw(Assets.getTexture(prefs.getString("prefsCurrentSkinHand", "skins/reka_kolor_03.png")),
                        0, 0,
                        this.getWidth(),
                        this.getHeight());
                break;
            case NAIL_EDIT:
                batch.draw(Assets.getTexture(prefs.getString("prefsCurrentSkinFinger", "skins/palec_kolor_03.png")),
                        0, 0,
                        this.getWidth(),
                        this.getHeight());
                break;
        }


        // Sends the skin to the GPU before later actors add their draws, as Background does.
        batch.flush();
    }
}

/*
 * Draws the unlock panel's box texture centred on a 720 by 1280 screen, tinted by the actor colour
 * only when it or its parent is translucent.
 */
package com.jalbeza.app.nail_salon.actors.UI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.ConstGdx;

public class UIUnlockPanelBackground extends Actor implements ConstGdx {

    public UIUnlockPanelBackground() {

        // 360 and 640 are half the screen. The texture halves use integer division, so a 601 px
        // wide texture gives x = 360 - 300 = 60.
        setBounds(360 - Assets.getTexture("ui/unlock_panel/panel_box_main.png").getWidth() / 2,
                640 - Assets.getTexture("ui/unlock_panel/panel_box_main.png").getHeight() / 2,
                Assets.getTexture("ui/unlock_panel/panel_box_main.png").getWidth(),
                Assets.getTexture("ui/unlock_panel/panel_box_main.png").getHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        Color c = getColor();
        float alpha = c.a;
        // At full alpha, its own and its parent's, the batch colour is left untouched.
        if (alpha * parentAlpha < 1) {
            batch.setColor(c.r, c.g, c.b, alpha * parentAlpha);
        }

        batch.draw(Assets.getTexture("ui/unlock_panel/panel_box_main.png"), getX(), getY(), getWidth(), getHeight());

        if (alpha * parentAlpha < 1) {
            batch.setColor(c.r, c.g, c.b, 1);
        }

    }
}

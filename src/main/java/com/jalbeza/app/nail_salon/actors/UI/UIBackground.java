package com.jalbeza.app.nail_salon.actors.UI;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalbeza.app.nail_salon.Assets;

/**
 * The backing behind the toolbars at the bottom of the screen: one row, two rows, or in the nail
 * view two rows with the paint buttons above them. Each image is drawn 720 wide at its own height.
 */
public class UIBackground extends Actor {

    public enum UIBackgroundMode {
        MODE_MAIN_MENU_ONE_ROW,
        MODE_MAIN_MENU_TWO_ROWS,
        MODE_NAIL_EDIT_ONE_ROW,
        MODE_NAIL_EDIT_TWO_ROWS
    }

    private UIBackgroundMode uiBackgroundMode = UIBackgroundMode.MODE_MAIN_MENU_ONE_ROW;

    public UIBackground() {
        // Only a backing: taps go to the buttons on it.
        setTouchable(Touchable.disabled);
    }

    /**
     * Takes the image's size as its own, since MainScreen hides UI actors that have no area on
     * the screen.
     */
    public void changeUIBackgroundMode(UIBackgroundMode uiBackgroundMode) {
        this.uiBackgroundMode = uiBackgroundMode;
        setBounds(0f, 0f, 720f, Assets.getTexture(getTexturePath()).getHeight());
    }

    private String getTexturePath() {
        switch (uiBackgroundMode) {
            case MODE_MAIN_MENU_TWO_ROWS:
                return Assets.UI_BACKGROUND_02;
            case MODE_NAIL_EDIT_TWO_ROWS:
                return Assets.UI_BACKGROUND_03;
            default:
                return Assets.UI_BACKGROUND_01;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(Assets.getTexture(getTexturePath()), getX(), getY(), getWidth(), getHeight());
    }
}

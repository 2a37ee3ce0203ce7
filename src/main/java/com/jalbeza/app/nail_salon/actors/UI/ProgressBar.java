package com.jalbeza.app.nail_salon.actors.UI;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.ConstGdx;
import com.jalbeza.app.nail_salon.Tools;
import com.jalbeza.app.nail_salon.screen.MainScreen;

/**
 * A vertical slider from 0 at the bottom to 1 at the top. With a prefs key its value is kept
 * under that key, so whatever reads the key follows the slider.
 */
public class ProgressBar extends Actor implements ConstGdx {

    private static final float WIDTH = 80f;
    // A slider without a key or default starts in the middle.
    private static final float DEFAULT_PROGRESS = 0.5f;

    private String prefsKey;
    private float progress;
    private boolean isTouched;

    public ProgressBar(MainScreen mainScreen, float x, float y, float length, String prefsKey, Float defaultProgress) {
        this.prefsKey = prefsKey;

        setBounds(x, y, WIDTH, length);

        float start = defaultProgress != null ? defaultProgress : DEFAULT_PROGRESS;
        if (prefsKey != null) {
            start = Tools.getFloatFromPreferences(prefsKey, start);
        }
        progress = MathUtils.clamp(start, 0f, 1f);

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                isTouched = true;
                setProgress(y / getHeight(), true);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                setProgress(y / getHeight(), true);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                isTouched = false;
            }
        });
    }

    public boolean isTouched() {
        return isTouched;
    }

    public float getActualProgress() {
        return progress;
    }

    /**
     * Moves the slider; with save it also writes the value under the prefs key. A project load
     * passes false, having written the key itself.
     */
    public void setProgress(float progress, boolean save) {
        this.progress = MathUtils.clamp(progress, 0f, 1f);
        if (save && prefsKey != null) {
            Tools.putFloatToPreferences(prefsKey, this.progress);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float barWidth = Assets.getTexture(Assets.PROGRESS_BAR_BACKGROUND).getWidth();
        batch.draw(Assets.getTexture(Assets.PROGRESS_BAR_BACKGROUND), getX() + (getWidth() - barWidth) / 2f, getY(), barWidth, getHeight());

        String button = isTouched ? Assets.PROGRESS_BAR_BUTTON_PRESSED : Assets.PROGRESS_BAR_BUTTON;
        float buttonHeight = getWidth() * Assets.getTexture(button).getHeight() / Assets.getTexture(button).getWidth();
        // The button's centre marks the value.
        batch.draw(Assets.getTexture(button), getX(), getY() + progress * getHeight() - buttonHeight / 2f, getWidth(), buttonHeight);
    }
}

package com.jalbeza.app.nail_salon.camera;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * Camera over the game's virtual 720x1280 screen.
 */
public class OrthoCamera extends OrthographicCamera
{
    public static final float WIDTH = 720f;
    public static final float HEIGHT = 1280f;

    public void resize()
    {
        setToOrtho(false, WIDTH, HEIGHT);
    }

    /**
     * Centres the camera on (x, y) and updates its matrices.
     */
    public void setPosition(float x, float y)
    {
        position.set(x, y, 0f);
        update();
    }
}

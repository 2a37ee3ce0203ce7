package com.jalbeza.app.nail_salon.actors.nail_view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * The brush size new strokes take. While the size slider is held MainScreen puts this on the UI
 * stage, where it shows a disc of that size in the middle of the nail.
 */
public class BrushSize extends Actor {

    // What the size slider gives at its starting value 0.5: 0.5 * 50 + 10.
    private float brushSize = 35f;

    private ShapeRenderer shapeRenderer;

    public BrushSize() {
        setTouchable(Touchable.disabled);
        setBrushSize(brushSize);
    }

    public float getBrushSize() {
        return brushSize;
    }

    /**
     * The actor covers the disc, since MainScreen hides UI actors that have no area on the screen.
     */
    public void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
        setBounds(360f - brushSize / 2f, 640f - brushSize / 2f, brushSize, brushSize);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (shapeRenderer == null) {
            shapeRenderer = new ShapeRenderer();
        }
        // The batch and the shape renderer cannot draw at once.
        batch.end();
        shapeRenderer.setProjectionMatrix(getStage().getCamera().combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(Color.WHITE);
        shapeRenderer.circle(getX() + brushSize / 2f, getY() + brushSize / 2f, brushSize / 2f + 2f);
        shapeRenderer.setColor(Color.DARK_GRAY);
        shapeRenderer.circle(getX() + brushSize / 2f, getY() + brushSize / 2f, brushSize / 2f);
        shapeRenderer.end();
        batch.begin();
    }
}

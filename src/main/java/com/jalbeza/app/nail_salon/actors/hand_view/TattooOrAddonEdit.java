package com.jalbeza.app.nail_salon.actors.hand_view;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.ConstGdx;
import com.jalbeza.app.nail_salon.actors.general.TouchGestureActor;
import com.jalbeza.app.nail_salon.actors.nail_view.Addon;
import com.jalbeza.app.nail_salon.screen.MainScreen;

/**
 * The frame around the tattoo or addon being edited, with X (delete) at its top left, the resize
 * handle at its top right and OK at its bottom right: a new tattoo's bottom edge is under the
 * tattoo row, which has an OK of its own. A TouchGestureActor over the whole stage
 * hands it every gesture: a drag on the item moves it, a drag of the handle or a pinch scales and
 * turns it about its centre, a tap on X or OK ends the edit.
 */
public class TattooOrAddonEdit extends Group implements ConstGdx {

    // The smallest width an item can be scaled to.
    private static final float MIN_WIDTH = 30f;
    // How far from a corner a touch still takes its button.
    private static final float BUTTON_RADIUS = 50f;

    private enum Drag {NONE, MOVE, RESIZE}

    private MainScreen mainScreen;
    private Tattoo tattoo;
    private Addon addon;

    private Drag drag = Drag.NONE;
    private boolean isPinching;
    // The item and the touch at the start of a resize or a pinch.
    private float startWidth;
    private float startRotation;
    private final Vector2 startVector = new Vector2();

    public TattooOrAddonEdit(MainScreen mainScreen) {
        this.mainScreen = mainScreen;
        addActor(new TouchGestureActor(mainScreen, this));
    }

    public void setTattoo(Tattoo tattoo) {
        this.tattoo = tattoo;
    }

    public void setAddon(Addon addon) {
        this.addon = addon;
    }

    private Actor getItem() {
        return tattoo != null ? tattoo : addon;
    }

    /**
     * A point of the stage in the item's own frame: origin at its centre, not turned.
     */
    private Vector2 toItem(Vector2 stagePoint) {
        Actor item = getItem();
        return new Vector2(stagePoint).sub(item.getX() + item.getWidth() / 2f, item.getY() + item.getHeight() / 2f).rotateDeg(-item.getRotation());
    }

    private Vector2 toStage(float screenX, float screenY) {
        return getStage().screenToStageCoordinates(new Vector2(screenX, screenY));
    }

    /**
     * The buttons reach over a small item; a touch on its middle half is always the item's.
     */
    private boolean isOnCorner(Vector2 itemPoint, float signX, float signY) {
        Actor item = getItem();
        boolean isOnMiddle = Math.abs(itemPoint.x) <= item.getWidth() / 4f && Math.abs(itemPoint.y) <= item.getHeight() / 4f;
        return !isOnMiddle && itemPoint.dst(signX * item.getWidth() / 2f, signY * item.getHeight() / 2f) <= BUTTON_RADIUS;
    }

    /**
     * Scales the item about its centre to the width, keeping its proportions. A tattoo draws at
     * its original size, so that changes with it.
     */
    private void setItemWidth(float width) {
        Actor item = getItem();
        width = Math.max(width, MIN_WIDTH);
        float height = width * item.getHeight() / item.getWidth();
        if (tattoo != null) {
            tattoo.setOriginalWidth(width);
            tattoo.setOriginalHeight(height);
        }
        float centerX = item.getX() + item.getWidth() / 2f;
        float centerY = item.getY() + item.getHeight() / 2f;
        item.setBounds(centerX - width / 2f, centerY - height / 2f, width, height);
        item.setOrigin(width / 2f, height / 2f);
    }

    private void startScaling(Vector2 vector) {
        startWidth = getItem().getWidth();
        startRotation = getItem().getRotation();
        startVector.set(vector);
    }

    /**
     * Scales and turns the item by how the vector changed since startScaling.
     */
    private void scale(Vector2 vector) {
        setItemWidth(startWidth * vector.len() / startVector.len());
        // The signed turn from the start vector, within half a turn either way.
        getItem().setRotation(startRotation + MathUtils.radiansToDegrees * (float) Math.atan2(startVector.crs(vector), startVector.dot(vector)));
    }

    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer != 0) {
            return;
        }
        Vector2 stagePoint = toStage(x, y);
        Vector2 itemPoint = toItem(stagePoint);
        Actor item = getItem();
        if (isOnCorner(itemPoint, 1f, 1f)) {
            drag = Drag.RESIZE;
            startScaling(itemPoint.rotateDeg(item.getRotation()));
        } else if (Math.abs(itemPoint.x) <= item.getWidth() / 2f && Math.abs(itemPoint.y) <= item.getHeight() / 2f) {
            drag = Drag.MOVE;
        } else {
            drag = Drag.NONE;
        }
    }

    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        drag = Drag.NONE;
        isPinching = false;
    }

    /**
     * x and y are screen pixels; deltaX and deltaY are stage units.
     */
    public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
        switch (drag) {
            case MOVE:
                getItem().moveBy(deltaX, deltaY);
                break;
            case RESIZE:
                Actor item = getItem();
                scale(toStage(x, y).sub(item.getX() + item.getWidth() / 2f, item.getY() + item.getHeight() / 2f));
                break;
            default:
                break;
        }
    }

    /**
     * The pointers are in stage units; the item follows the line between the two fingers.
     */
    public void pinch(InputEvent event, Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        if (!isPinching) {
            isPinching = true;
            drag = Drag.NONE;
            startScaling(new Vector2(initialPointer2).sub(initialPointer1));
        }
        scale(new Vector2(pointer2).sub(pointer1));
    }

    /**
     * pinch already scales by the same distances.
     */
    public void zoom(InputEvent event, float initialDistance, float distance) {
    }

    public void tap(InputEvent event, float x, float y, int count, int button) {
        Vector2 itemPoint = toItem(toStage(x, y));
        if (isOnCorner(itemPoint, -1f, 1f)) {
            if (tattoo != null) {
                tattoo.cancel();
            } else {
                mainScreen.addonCancel();
            }
        } else if (isOnCorner(itemPoint, 1f, -1f)) {
            if (tattoo != null) {
                tattoo.confirm();
            } else {
                mainScreen.addonConfirm();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Actor item = getItem();
        float width = item.getWidth();
        float height = item.getHeight();
        Assets.getNinePatch(Assets.FRAME).draw(batch, item.getX(), item.getY(), width / 2f, height / 2f, width, height, 1f, 1f,
                item.getRotation());
        drawButton(batch, Assets.NAIL_FRAME_BUTTON_X, -width / 2f, height / 2f);
        drawButton(batch, Assets.NAIL_FRAME_BUTTON_OK, width / 2f, -height / 2f);
        drawButton(batch, Assets.NAIL_FRAME_BUTTON_RESIZE, width / 2f, height / 2f);
        super.draw(batch, parentAlpha);
    }

    /**
     * Draws a button centred on a corner, given from the item's centre before it is turned.
     */
    private void drawButton(Batch batch, String texturePath, float cornerX, float cornerY) {
        Actor item = getItem();
        Vector2 corner = new Vector2(cornerX, cornerY).rotateDeg(item.getRotation()).add(item.getX() + item.getWidth() / 2f,
                item.getY() + item.getHeight() / 2f);
        Texture texture = Assets.getTexture(texturePath);
        batch.draw(texture, corner.x - texture.getWidth() / 2f, corner.y - texture.getHeight() / 2f);
    }
}

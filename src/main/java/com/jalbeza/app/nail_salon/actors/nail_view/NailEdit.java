/*
 * Renders one editable nail as a scene2d actor and turns touch gestures into brush strokes stored
 * on the shared DataNail. The gesture listener adds points to PlainBrush, TextureBrush or
 * GlowBrush objects in the nail's temporary brush list. It takes an undo snapshot at touchDown and
 * pushes it at touchUp. While a redraw is pending or the user is drawing, draw() builds the nail
 * off-screen, bakes brushes into one texture and can capture frames into an atlas. Every frame
 * then writes a mask into destination alpha, composites the nail through it and adds a glow;
 * setDataNail must run before the first touch or draw.
 */
package com.jalbeza.app.nail_salon.actors.nail_view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.ScreenUtils;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.ConstGdx;
import com.jalbeza.app.nail_salon.brushes.Brush;
import com.jalbeza.app.nail_salon.brushes.GlowBrush;
import com.jalbeza.app.nail_salon.brushes.PlainBrush;
import com.jalbeza.app.nail_salon.brushes.TextureBrush;
import com.jalbeza.app.nail_salon.data.DataAddon;
import com.jalbeza.app.nail_salon.data.DataBrush;
import com.jalbeza.app.nail_salon.data.DataNail;
import com.jalbeza.app.nail_salon.screen.MainScreen;
import com.jalbeza.app.nail_salon.undoredo.changeables.nail_view.NailChangeable;

public class NailEdit extends Actor implements ConstGdx {

    /**
     * Total point count across the temporary brushes, as measured by getTempBrushSize(), above
     * which a colour stroke asks for an early bake while the finger is still down; spray strokes
     * use half of it, 500.
     */
    private final int BRUSH_SIZE_TO_CHANGE = 1000;
    /**
     * Milliseconds act() waits after a touch up before ending the drawing session; a touchDown
     * inside this window can keep extending the same brush object.
     */
    private final int TIME_TO_WAIT_BEFORE_GENERATE_TEXTURE_WITH_BRUSHES = 2000;
    private MainScreen mainScreen;
    private DataNail dataNail;
    /**
     * Set by exit(); draw() consumes it on the first frame with no pending redraw and no user
     * drawing, then hides the waiting notice and returns to STATE_MAIN_NONE.
     */
    private boolean isNeedToExit;
    /**
     * Design size of the nail area; draw() insets it by 10% on each side to get tempX, tempY,
     * tempWidth and tempHeight.
     */
    private float originalWidth, originalHeight;
    /**
     * Recomputed at the start of every draw() and shared by the texture, mask, glow and capture
     * code so all of them cover the same rectangle.
     */
    private float tempX, tempY;
    private float tempWidth, tempHeight;
    /**
     * Pixel size of mask.png, read once in the constructor; srcHeight slices the mask and glow
     * textures into their 20%, 60% and 20% bands.
     */
    private float srcWidth;
    private float srcHeight;
    /**
     * Nothing in this class changes scaleWidth, so at 1 every strip factor 1 + (scaleWidth - 1) *
     * weight is exactly 1 and the eight strips are equally wide.
     */
    private float scaleWidth = 1f;
    /**
     * Overwritten from the nail at each draw(); the value here only feeds the constructor's
     * height, 792 * 0.4 + 792 * 0.6 * 1.125 = 851.4.
     */
    private float scaleHeight = 1.125f;
    /**
     * True only between a touchUp and either the next touchDown or the act() that finds the wait
     * elapsed; touchDown reads it to decide whether a new touch continues the current brush.
     */
    private boolean isTouchUp;
    /**
     * System.currentTimeMillis() at the last touchUp; act() measures the wait from it and
     * cancelWaiting() moves it back.
     */
    private long touchUpTime;
    private ShapeRenderer shapeRenderer;
    /**
     * Off-screen 720 by 1280 target that holds the composed nail while editing; the helper buffer
     * is only passed through to Brush.draw.
     */
    private FrameBuffer frameBuffer;
    private FrameBuffer frameBufferHelper;
    /**
     * Holds a frame-buffer capture only until it is handed to the nail and disposed.
     */
    private Pixmap pixmap;
    /**
     * Sum of act() deltas in seconds; drives the two-frame animation of addons and of the
     * generated atlas.
     */
    private float elapsedTime;

    /**
     * Places the actor at 133, 250 with room for the middle band stretched by the initial
     * scaleHeight and sets the rotation origin to its centre, 236.5 by 425.7. The shape renderer
     * and frame buffers create GL objects, so a current GL context is needed here.
     */
    public NailEdit(MainScreen mainScreen) {
        this.mainScreen = mainScreen;
        originalWidth = 473;
        originalHeight = 792;
        setBounds(133f, 250f,
                originalWidth, originalHeight * 0.4f + originalHeight * 0.6f * scaleHeight);
        setOrigin(getWidth() / 2, getHeight() / 2);
        srcWidth = Assets.getTexture("mask.png").getWidth();
        srcHeight = Assets.getTexture("mask.png").getHeight();
        shapeRenderer = new ShapeRenderer();
        frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, 720, 1280, false);
        frameBufferHelper = new FrameBuffer(Pixmap.Format.RGBA8888, 720, 1280, false);
        // Listener state persists across gestures: the current brushes, the last point and the
        // undo snapshot survive from one touch to the next, which is what lets touchDown continue
        // a stroke.
        addListener(new ActorGestureListener() {

            PlainBrush currentPlainBrush;
            TextureBrush currentTextureBrush;
            GlowBrush currentGlowBrush;
            // Last stroke point in the space returned by convertLocalCoordinates, not the
            // listener's local x and y; pan measures spacing against it.
            float lastScreenX, lastScreenY;
            // Chosen at touchDown from whether a texture is selected and kept for the whole
            // gesture, so pan adds to the same kind of brush the touch started.
            private boolean isTextureBrush = false;
            // Copy of the nail taken before the stroke; touchUp pairs it with an after-copy for
            // undo.
            private DataNail undoDataNail;

            // Maps listener-local x, y to stage, then to screen pixels, then back through the
            // stage camera's unproject, giving a point with z 0 in camera world space; brush
            // points are stored in this space.
            private Vector3 convertLocalCoordinates(float x, float y) {
                Vector2 vector = new Vector2(x, y);
                vector = localToStageCoordinates(vector);
                vector = getStage().stageToScreenCoordinates(vector);
                return getStage().getCamera().unproject(new Vector3(vector.x, vector.y, 0));
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                try {
                    Vector3 pos = convertLocalCoordinates(x, y);
                    switch (mainScreen.getState()) {
                        case STATE_NAIL_SELECTED_COLOR:
                            switch (mainScreen.getBrushType()) {
                                case BRUSH: {
                                    if (dataNail.needToChangeBrush()) {
                                        if (!isTextureBrush) {
                                            currentPlainBrush = new PlainBrush(new DataBrush(pos, mainScreen.getBrushSize(), mainScreen.getSelectedColor()));
                                            dataNail.getTempBrushes().add(currentPlainBrush);
                                        } else {
                                            currentTextureBrush = new TextureBrush(new DataBrush(pos, mainScreen.getBrushSize(), mainScreen.getSelectedTexture()));
                                            dataNail.getTempBrushes().add(currentTextureBrush);
                                        }
                                        dataNail.brushChanged();
                                    }

                                    // fill long jumps with interpolated points so the stroke stays continuous
                                    float dst = new Vector2(pos.x, pos.y).dst(new Vector2(lastScreenX, lastScreenY));
                                    // Worked example: from 0,0 to 20,0, dst is 20 and i takes 1,
                                    // 5, 9, 13, 17, giving t from 0.05 to 0.85 and points at x 1,
                                    // 5, 9, 13, 17; the end point is not added itself but still
                                    // becomes the new last point.
                                    if (dst > 8.0) {
                                        for (int i = 1; i <= dst; i += 4) {
                                            float t = i / dst;
                                            float x_lerp = lastScreenX * (1 - t) + pos.x * t;
                                            float y_lerp = lastScreenY * (1 - t) + pos.y * t;
                                            if (!isTextureBrush) {
                                                currentPlainBrush.addPoints(new Vector3(x_lerp, y_lerp, 0));
                                            } else {
                                                currentTextureBrush.addPoints(new Vector3(x_lerp, y_lerp, 0));
                                            }
                                        }
                                    } else if (dst > 4.0) {
                                        if (!isTextureBrush) {
                                            currentPlainBrush.addPoints(pos);
                                        } else {
                                            currentTextureBrush.addPoints(pos);
                                        }
                                    }

                                    lastScreenX = pos.x;
                                    lastScreenY = pos.y;
                                    // Past 1000 points in all temporary brushes, for example
                                    // strokes of 600 and 450, this sets the flag that makes draw()
                                    // bake the brushes even while isUserDrawing() is true.
                                    if (getTempBrushSize() > BRUSH_SIZE_TO_CHANGE && !dataNail.isNeedToReDrawTextureWithBrushes()) {
                                        dataNail.needToReDrawTextureWithBrushes(true);
                                    }
                                    dataNail.needToReDrawNailTexture();
                                    break;
                                }
                            }
                            break;
                        case STATE_NAIL_SELECTED_SPRAY:
                            switch (mainScreen.getBrushType()) {
                                case BRUSH:
                                    if (dataNail.needToChangeBrush()) {
                                        currentGlowBrush = new GlowBrush(new DataBrush(pos, mainScreen.getBrushSize(), mainScreen.getSelectedColor()));
                                        dataNail.getTempBrushes().add(currentGlowBrush);
                                        dataNail.brushChanged();
                                    }
                                    // Spray points are spaced by a tenth of the brush size: at
                                    // size 40 a point is added only after moving more than 4
                                    // units, and no points are interpolated across long jumps.
                                    if (new Vector2(pos.x, pos.y).dst(new Vector2(lastScreenX, lastScreenY)) > mainScreen.getBrushSize() / 10f) {
                                        currentGlowBrush.addPoints(pos);
                                    }
                                    lastScreenX = pos.x;
                                    lastScreenY = pos.y;
                                    // Spray triggers the mid-stroke bake at half the colour
                                    // threshold; 1000 / 2 is integer division, so the limit is
                                    // exactly 500 points.
                                    if (getTempBrushSize() > BRUSH_SIZE_TO_CHANGE / 2 && !dataNail.isNeedToReDrawTextureWithBrushes()) {
                                        dataNail.needToReDrawTextureWithBrushes(true);
                                    }
                                    dataNail.needToReDrawNailTexture();
                                    break;
                            }
                            break;
                    }
                } catch (Exception e) {
                    Gdx.app.error("NailEdit", e.getMessage());
                }
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                try {
                    Vector3 pos = convertLocalCoordinates(x, y);
                    switch (mainScreen.getState()) {
                        case STATE_NAIL_SELECTED_COLOR:
                            switch (mainScreen.getBrushType()) {
                                case BRUSH:
                                    dataNail.needToReDrawTextureWithBrushes(false);
                                    undoDataNail = new DataNail(dataNail);
                                    lastScreenX = pos.x;
                                    lastScreenY = pos.y;
                                    // A non-null selected texture wins over the colour, making the
                                    // stroke a TextureBrush.
                                    isTextureBrush = mainScreen.getSelectedTexture() != null;
                                    if (!isTextureBrush) {
                                        if (!isTouchUp || currentPlainBrush == null || !currentPlainBrush.getDataBrush().getColor().equals(mainScreen.getSelectedColor())
                                                || currentPlainBrush.getDataBrush().getSize() != mainScreen.getBrushSize()) {
                                            currentPlainBrush = new PlainBrush(new DataBrush(pos, mainScreen.getBrushSize(), mainScreen.getSelectedColor()));
                                            dataNail.getTempBrushes().add(currentPlainBrush);
                                        } else {
                                            currentPlainBrush.addPoints(pos);
                                        }
                                    } else {
                                        if (!isTouchUp || currentTextureBrush == null || !currentTextureBrush.getDataBrush().getTexturePath().equals(mainScreen.getSelectedTexture())
                                                || currentTextureBrush.getDataBrush().getSize() != mainScreen.getBrushSize()) {
                                            currentTextureBrush = new TextureBrush(new DataBrush(pos, mainScreen.getBrushSize(), mainScreen.getSelectedTexture()));
                                            dataNail.getTempBrushes().add(currentTextureBrush);
                                        } else {
                                            currentTextureBrush.addPoints(pos);
                                        }
                                    }
                                    dataNail.needToReDrawNailTexture();
                            }
                            // Runs for any brush type in this state, not only BRUSH, because it
                            // sits outside the inner switch.
                            dataNail.setUserDrawing(true);
                            break;
                        case STATE_NAIL_SELECTED_SPRAY:
                            switch (mainScreen.getBrushType()) {
                                case BRUSH:
                                    dataNail.needToReDrawTextureWithBrushes(false);
                                    undoDataNail = new DataNail(dataNail);
                                    lastScreenX = pos.x;
                                    lastScreenY = pos.y;
                                    if (!isTouchUp || currentGlowBrush == null || !currentGlowBrush.getDataBrush().getColor().equals(mainScreen.getSelectedColor())
                                            || currentGlowBrush.getDataBrush().getSize() != mainScreen.getBrushSize()) {
                                        currentGlowBrush = new GlowBrush(new DataBrush(pos, mainScreen.getBrushSize(), mainScreen.getSelectedColor()));
                                        dataNail.getTempBrushes().add(currentGlowBrush);
                                    } else {
                                        currentGlowBrush.addPoints(pos);
                                    }
                                    dataNail.needToReDrawNailTexture();
                            }
                            dataNail.setUserDrawing(true);
                            break;
                    }
                } catch (Exception e) {
                    Gdx.app.error(getClass().getName(), e.getMessage());
                }
                // Cleared after the continuation check above, so a later touchDown only continues
                // the brush if a touchUp came in between.
                isTouchUp = false;
                super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                isTouchUp = true;
                touchUpTime = System.currentTimeMillis();
                switch (mainScreen.getState()) {
                    case STATE_NAIL_SELECTED_COLOR:
                    case STATE_NAIL_SELECTED_SPRAY:
                        // Pairs the snapshot taken in touchDown with a copy of the current state.
                        // Only a BRUSH touch takes that snapshot and changes the nail; a tap in ALL
                        // mode would pair a stale or missing snapshot, so it records nothing.
                        if (mainScreen.getBrushType() == MainScreen.BrushType.BRUSH) {
                            mainScreen.getChangeManager().addToUndoStack(new NailChangeable(undoDataNail, new DataNail(dataNail), dataNail));
                        }
                        break;
                }
                super.touchUp(event, x, y, pointer, button);
            }

        });
    }

    /**
     * Draws the colour texture 30% below the area and 1.6 times its height; the origin is raised
     * by the same 0.3 * height so rotation still pivots at x + width / 2, y + height / 2. The
     * flush puts the colour down before brushes draw over it.
     */
    private void drawColor(Batch batch, float x, float y, float width, float height) {
        Texture texture = dataNail.getTextureColor();
        float imageHeight = height * 0.3f;
        batch.draw(texture, x, y - imageHeight,
                width / 2, height / 2 + imageHeight, width, height * 1.6f, 1, 1, getRotation(), 0, 0, dataNail.getTextureColor().getWidth(), dataNail.getTextureColor().getHeight(), false, false);
        batch.flush();
    }

    /**
     * Draws the glow with the same slicing as drawMask: eight vertical strips, the left four
     * weighted 0.4 to 0.1 and the right four 0.1 to 0.4, each cut into three bands of which only
     * the middle stretches with scaleHeight. Called last with normal alpha blending, so it lies
     * over the masked nail.
     */
    private void drawGlow(Batch batch, float x, float y, float width, float height) {
        float[] weights = {0.4f, 0.3f, 0.2f, 0.1f};
        float lastX = x;
        for (int i = 0; i < weights.length; i++) {
            if (i - 1 >= 0) {
                // lastX advances by the width of the previous strip; the base width is width / 8,
                // 47.3 for the 378.4 inset width, so at scaleWidth 1 the strips start at x, x +
                // 47.3 and so on up to x + 331.1.
                lastX += (width * 0.5f * 0.25f) * (1 + (scaleWidth - 1) * weights[i - 1]);
            }
            // prefs comes from ConstGdx; the glow path is read from key prefsCurrentGlow, with
            // shapes/glow_round.png as the default.
            Texture texture = Assets.getTexture(prefs.getString("prefsCurrentGlow", "shapes/glow_round.png"));
            // Top band: source rows 0 to 20% of srcHeight, placed above the stretched middle band
            // at y + 0.2h + 0.6h * scaleHeight. Its origin y, -0.3h + 0.6h - 0.6h * scaleHeight,
            // cancels that offset so the pivot stays at y + h / 2, and origin x width / 2 - (lastX
            // - x) keeps every strip rotating around the same centre.
            batch.draw(texture, lastX, y + height * 0.2f + height * 0.6f * scaleHeight, width / 2 - (lastX - x),
                    -height * 0.6f / 2 + (height * 0.6f - height * scaleHeight * 0.6f), width * 0.5f * (1f / weights.length) * (1 + (scaleWidth - 1) * weights[i]), height * 0.2f
                    , 1, 1, getRotation(), (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length) * i), 0, (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length)),
                    (int) (srcHeight * 0.2f), false, false);
            // Middle band: source rows 20% to 80%, drawn 0.6h * scaleHeight tall from y + 0.2h, so
            // only this band lengthens; at scaleHeight 1.125 it grows from 0.6h to 0.675h.
            batch.draw(Assets.getTexture(prefs.getString("prefsCurrentGlow", "shapes/glow_round.png")), lastX, y + height * 0.2f, width / 2 - (lastX - x), height * 0.6f / 2,
                    width * 0.5f * (1f / weights.length) * (1 + (scaleWidth - 1) * weights[i]), height * 0.6f * scaleHeight, 1, 1, getRotation(), (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length) * i), (int) (srcHeight * 0.2f),
                    (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length)), (int) (srcHeight * 0.6f), false, false);
            // Bottom band: source rows 80% to 100% drawn at y with origin 0.5h, keeping the same
            // pivot.
            batch.draw(Assets.getTexture(prefs.getString("prefsCurrentGlow", "shapes/glow_round.png")), lastX, y, width / 2 - (lastX - x), height * 0.2f + height * 0.3f,
                    width * 0.5f * (1f / weights.length) * (1 + (scaleWidth - 1) * weights[i]), height * 0.2f, 1, 1, getRotation(), (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length) * i), (int) (srcHeight * 0.8f),
                    (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length)), (int) (srcHeight * 0.2f), false, false);
            // After the last left strip its width is added too, so the right-hand loop starts
            // where the left half ends.
            if (i == weights.length - 1) {
                lastX += (width * 0.5f * 0.25f) * (1 + (scaleWidth - 1) * weights[i]);
            }
        }
        // The right half mirrors the weights, and 1 + (2 - scaleWidth - 1) * w equals 1 + (1 -
        // scaleWidth) * w: at scaleWidth 1.2 the outer left strip widens by 8% while the outer
        // right one narrows by 8%.
        weights = new float[]{0.1f, 0.2f, 0.3f, 0.4f};
        for (int i = 0; i < weights.length; i++) {
            if (i - 1 >= 0) {
                lastX += (width * 0.5f * 0.25f) * (1 + (2 - scaleWidth - 1) * weights[i - 1]);
            }
            Texture texture = Assets.getTexture(prefs.getString("prefsCurrentGlow", "shapes/glow_round.png"));
            // Source columns come from the right half, offset by half the width of wzor_01.png;
            // source column widths are computed from wzor_01.png, not from the glow texture.
            batch.draw(texture, lastX, y + height * 0.2f + height * 0.6f * scaleHeight, width / 2 - (lastX - x),
                    -height * 0.6f / 2 + (height * 0.6f - height * scaleHeight * 0.6f), width * 0.5f * (1f / weights.length) * (1 + (2 - scaleWidth - 1) * weights[i]), height * 0.2f, 1, 1, getRotation(),
                    (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f + Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length) * i), 0, (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length)),
                    (int) (srcHeight * 0.2f), false, false);
            batch.draw(Assets.getTexture(prefs.getString("prefsCurrentGlow", "shapes/glow_round.png")), lastX, y + height * 0.2f, width / 2 - (lastX - x), height * 0.6f / 2,
                    width * 0.5f * (1f / weights.length) * (1 + (2 - scaleWidth - 1) * weights[i]), height * 0.6f * scaleHeight, 1, 1, getRotation(),
                    (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f + Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length) * i), (int) (srcHeight * 0.2f),
                    (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length)), (int) (srcHeight * 0.6f), false, false);
            batch.draw(Assets.getTexture(prefs.getString("prefsCurrentGlow", "shapes/glow_round.png")), lastX, y, width / 2 - (lastX - x), height * 0.2f + height * 0.3f,
                    (width * 0.5f * (1f / weights.length)) * (1 + (2 - scaleWidth - 1) * weights[i]), height * 0.2f, 1, 1, getRotation(),
                    (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f + Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length) * i), (int) (srcHeight * 0.8f),
                    (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length)), (int) (srcHeight * 0.2f), false, false);
        }
    }

    /**
     * Writes the nail shape into destination alpha using the strip-and-band layout of drawGlow,
     * then covers the surroundings with mask_ekstra.png. It leaves the batch blend function at
     * ONE, ZERO, so the caller must set it again afterwards, as draw() does right after.
     */
    private void drawMask(Batch batch, float x, float y, float width, float height) {
        // write only the alpha channel so the nail shape acts as a mask for the next draws
        Gdx.gl.glColorMask(false, false, false, true);
        // ONE, ZERO copies the source alpha straight into the buffer, replacing the alpha already
        // there instead of blending with it.
        batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);
        float[] weights = {0.4f, 0.3f, 0.2f, 0.1f};
        float lastX = x;
        for (int i = 0; i < weights.length; i++) {
            if (i - 1 >= 0) {
                lastX += (width * 0.5f * 0.25f) * (1 + (scaleWidth - 1) * weights[i - 1]);
            }
            // The mask path is read from prefs key prefsCurrentMask, with shapes/maska_round.png
            // as the default.
            Texture texture = Assets.getTexture(prefs.getString("prefsCurrentMask", "shapes/maska_round.png"));
            batch.draw(texture, lastX, y + height * 0.2f + height * 0.6f * scaleHeight, width / 2 - (lastX - x),
                    -height * 0.6f / 2 + (height * 0.6f - height * scaleHeight * 0.6f), width * 0.5f * (1f / weights.length) * (1 + (scaleWidth - 1) * weights[i]), height * 0.2f,
                    1, 1, getRotation(), (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length) * i), 0, (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length)),
                    (int) (srcHeight * 0.2f), false, false);
            batch.draw(Assets.getTexture(prefs.getString("prefsCurrentMask", "shapes/maska_round.png")), lastX, y + height * 0.2f, width / 2 - (lastX - x), height * 0.6f / 2,
                    width * 0.5f * (1f / weights.length) * (1 + (scaleWidth - 1) * weights[i]), height * 0.6f * scaleHeight, 1, 1, getRotation(), (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length) * i), (int) (srcHeight * 0.2f),
                    (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length)), (int) (srcHeight * 0.6f), false, false);
            batch.draw(Assets.getTexture(prefs.getString("prefsCurrentMask", "shapes/maska_round.png")), lastX, y, width / 2 - (lastX - x), height * 0.2f + height * 0.3f,
                    width * 0.5f * (1f / weights.length) * (1 + (scaleWidth - 1) * weights[i]), height * 0.2f, 1, 1, getRotation(), (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length) * i), (int) (srcHeight * 0.8f),
                    (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length)), (int) (srcHeight * 0.2f), false, false);
            if (i == weights.length - 1) {
                lastX += (width * 0.5f * 0.25f) * (1 + (scaleWidth - 1) * weights[i]);
            }
        }
        weights = new float[]{0.1f, 0.2f, 0.3f, 0.4f};
        for (int i = 0; i < weights.length; i++) {
            if (i - 1 >= 0) {
                lastX += (width * 0.5f * 0.25f) * (1 + (2 - scaleWidth - 1) * weights[i - 1]);
            }
            Texture texture = Assets.getTexture(prefs.getString("prefsCurrentMask", "shapes/maska_round.png"));
            batch.draw(texture, lastX, y + height * 0.2f + height * 0.6f * scaleHeight, width / 2 - (lastX - x),
                    -height * 0.6f / 2 + (height * 0.6f - height * scaleHeight * 0.6f), width * 0.5f * (1f / weights.length) * (1 + (2 - scaleWidth - 1) * weights[i]), height * 0.2f,
                    1, 1, getRotation(),
                    (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f + Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length) * i), 0, (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length)),
                    (int) (srcHeight * 0.2f), false, false);
            batch.draw(Assets.getTexture(prefs.getString("prefsCurrentMask", "shapes/maska_round.png")), lastX, y + height * 0.2f, width / 2 - (lastX - x), height * 0.6f / 2,
                    width * 0.5f * (1f / weights.length) * (1 + (2 - scaleWidth - 1) * weights[i]), height * 0.6f * scaleHeight, 1, 1, getRotation(),
                    (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f + Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length) * i), (int) (srcHeight * 0.2f),
                    (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length)), (int) (srcHeight * 0.6f), false, false);
            batch.draw(Assets.getTexture(prefs.getString("prefsCurrentMask", "shapes/maska_round.png")), lastX, y, width / 2 - (lastX - x), height * 0.2f + height * 0.3f,
                    (width * 0.5f * (1f / weights.length)) * (1 + (2 - scaleWidth - 1) * weights[i]), height * 0.2f, 1, 1, getRotation(),
                    (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f + Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length) * i), (int) (srcHeight * 0.8f),
                    (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length)), (int) (srcHeight * 0.2f), false, false);
        }
        // cover the area around the nail
        batch.draw(Assets.getTexture("mask_ekstra.png"), x, height * 0.6f * scaleHeight + (y + height * 0.4f),
                width / 2, -height * 0.2f - height * 0.3f + (height * 0.6f - height * scaleHeight * 0.6f), width, height, 1, 1, getRotation(), 0, 0, Assets.getTexture("mask_ekstra.png").getWidth(), Assets.getTexture("mask_ekstra.png").getHeight(), false, false);
        // Strip 0.5h tall directly under the area, spanning y - 0.5h to y.
        batch.draw(Assets.getTexture("mask_ekstra.png"), x, y - height * 0.5f, width / 2, height * 0.5f + height / 2, width, height * 0.5f, 1, 1, getRotation(), 0, 0, Assets.getTexture("mask_ekstra.png").getWidth(), Assets.getTexture("mask_ekstra.png").getHeight(), false, false);
        // Right side: starts at x + width and is 720 - x + width wide, which with x 180.3 and
        // width 378.4 reaches 1476.8, past the 720-pixel buffer edge; vertically it runs from y -
        // 0.5h up to 1280.
        batch.draw(Assets.getTexture("mask_ekstra.png"), x + width, y - height * 0.5f, width / 2, height * 0.5f + height / 2,
                720f - x + width, 1280f - (y - height * 0.5f), 1, 1, getRotation(), 0, 0, Assets.getTexture("mask_ekstra.png").getWidth(), Assets.getTexture("mask_ekstra.png").getHeight(), false, false);
        // Left side: from 0 to x over the same vertical span.
        batch.draw(Assets.getTexture("mask_ekstra.png"), 0, y - height * 0.5f, width / 2, height * 0.5f + height / 2, x, 1280f - (y - height * 0.5f), 1, 1, getRotation(), 0, 0, Assets.getTexture("mask_ekstra.png").getWidth(), Assets.getTexture("mask_ekstra.png").getHeight(), false, false);
        batch.flush();
        // Restores colour writes; the blend function stays as set above.
        Gdx.gl.glColorMask(true, true, true, true);
    }

    /**
     * Draws the nail's pattern texture as eight strips that widen or narrow like the mask, each
     * one band 1.3 times the area height; returns at once when the nail has no texture path. The y
     * shift -0.125h - (1 - scaleHeight) * 0.25h matches the rectangle draw() captures; at
     * scaleHeight 1.125 it is -0.125h + 0.03125h = -0.09375h, and the origin adds it back so
     * rotation still pivots at y + h / 2.
     */
    private void drawTexture(Batch batch, float x, float y, float width, float height) {
        if (dataNail.getStringTexture() == null) {
            return;
        }
        float[] weights = {0.4f, 0.3f, 0.2f, 0.1f};
        float lastX = x;
        for (int i = 0; i < weights.length; i++) {
            if (i - 1 >= 0) {
                lastX += (width * 0.5f * 0.25f) * (1 + (scaleWidth - 1) * weights[i - 1]);
            }
            Texture texture = Assets.getTexture(dataNail.getStringTexture());
            batch.draw(texture, lastX, y - height * 0.125f + -((1f - scaleHeight) * 0.25f) * height, width / 2 - (lastX - x), height / 2 + height * 0.125f - -((1f - scaleHeight) * 0.25f) * height,
                    width * 0.5f * (1f / weights.length) * (1 + (scaleWidth - 1) * weights[i]), height * 1.3f, 1, 1, getRotation(), (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length) * i), 0,
                    (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length)), Assets.getTexture("wzor_01.png").getHeight(), false, false);
            if (i == weights.length - 1) {
                lastX += (width * 0.5f * 0.25f) * (1 + (scaleWidth - 1) * weights[i]);
            }
        }
        weights = new float[]{0.1f, 0.2f, 0.3f, 0.4f};
        for (int i = 0; i < weights.length; i++) {
            if (i - 1 >= 0) {
                lastX += (width * 0.5f * 0.25f) * (1 + (2 - scaleWidth - 1) * weights[i - 1]);
            }
            Texture texture = Assets.getTexture(dataNail.getStringTexture());
            batch.draw(texture, lastX, y - height * 0.125f + -((1f - scaleHeight) * 0.25f) * height, width / 2 - (lastX - x), height / 2 + height * 0.125f - -((1f - scaleHeight) * 0.25f) * height,
                    (width * 0.5f * (1f / weights.length)) * (1 + (2 - scaleWidth - 1) * weights[i]), height * 1.3f, 1, 1, getRotation(),
                    (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f + Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length) * i), 0,
                    (int) (Assets.getTexture("wzor_01.png").getWidth() * 0.5f * (1f / weights.length)), Assets.getTexture("wzor_01.png").getHeight(), false, false);
        }
        batch.flush();
    }

    /**
     * Copies a w by h rectangle of the currently bound framebuffer, in draw() the off-screen
     * frameBuffer, into a new RGB888 texture with glCopyTexImage2D, so the result carries no
     * alpha. A new texture is created on each call.
     */
    private Texture getScreenshot(int x, int y, int w, int h) {
        Texture texture = new Texture(w, h, Pixmap.Format.RGB888);
        Gdx.gl.glEnable(GL20.GL_TEXTURE_2D);
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
        texture.bind();
        Gdx.gl.glCopyTexImage2D(GL20.GL_TEXTURE_2D, 0, GL20.GL_RGB, x, y, w, h, 0);
        Gdx.gl.glDisable(GL20.GL_TEXTURE_2D);
        return texture;
    }

    /**
     * Sum of point counts over all temporary brushes, compared with BRUSH_SIZE_TO_CHANGE in pan; 0
     * when the list is empty.
     */
    private int getTempBrushSize() {
        int size = 0;
        for (int i = 0; i < dataNail.getTempBrushes().size(); i++) {
            size += dataNail.getTempBrushes().get(i).getDataBrush().getArrayListPoints().size();
        }
        return size;
    }

    /**
     * Alternates between region 1 and region 0 every frameTime seconds: with frameTime 0.333,
     * stateTime 0.5 gives 0.5 % 0.666 = 0.5 > 0.333, region 0, and 0.7 gives about 0.034, region
     * 1. The atlas needs at least two regions; the region's whole texture is returned.
     */
    private Texture getTextureToDraw(TextureAtlas textureAtlas, float stateTime, float frameTime) {
        if (stateTime % (2 * frameTime) > frameTime) {
            return textureAtlas.getRegions().get(0).getTexture();
        } else {
            return textureAtlas.getRegions().get(1).getTexture();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        elapsedTime += delta;
        if (isTouchUp && System.currentTimeMillis() - touchUpTime >= TIME_TO_WAIT_BEFORE_GENERATE_TEXTURE_WITH_BRUSHES) {
            isTouchUp = false;
            dataNail.setUserDrawing(false);
            dataNail.isNeedToReDrawNailTexture();
        }
    }

    /**
     * Moves touchUpTime back by the full wait, so the next act() ends the session at once, but
     * only if a touch has already ended.
     */
    public void cancelWaiting() {
        touchUpTime -= TIME_TO_WAIT_BEFORE_GENERATE_TEXTURE_WITH_BRUSHES;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // startTime only feeds the debug timing logs.
        long startTime = System.currentTimeMillis();
        if (getDebug()) {
            Gdx.app.log("DEBUG", "startDraw() " + (System.currentTimeMillis() - startTime));
        }
        // Read from the nail every frame so all helpers below use its current height stretch.
        scaleHeight = dataNail.getScaleHeight();
        // Inset rectangle: with the actor at 133, 250 it is 180.3, 329.2, 378.4 wide and 633.6
        // tall; it uses originalHeight, not the actor's stretched height.
        tempX = getX() + originalWidth * 0.1f;
        tempY = getY() + originalHeight * 0.1f;
        tempWidth = originalWidth * 0.8f;
        tempHeight = originalHeight * 0.8f;
        // Standard alpha blending for everything rendered into the frame buffer.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // The off-screen pass runs while a redraw is pending or the user is drawing; otherwise the
        // cached atlas is shown and this frame can complete a pending exit.
        if (dataNail.isNeedToReDrawNailTexture() || dataNail.isUserDrawing()) {
            frameBuffer.begin();
            // Transparent clear so pixels the nail content does not cover keep zero alpha in later
            // captures.
            Gdx.gl20.glClearColor(0, 0, 0, 0);
            Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
            if (dataNail.getTextureWithBrushes() != null) {
                // The baked texture is flipped on Y because it was copied out of a framebuffer,
                // and drawn at the same shifted rectangle it was captured from so earlier strokes
                // land where they were painted.
                batch.draw(dataNail.getTextureWithBrushes(), (int) tempX, (int) (tempY - tempHeight * 0.125f + tempHeight * -((1f - scaleHeight) * 0.25f)), dataNail.getTextureWithBrushes().getWidth(), dataNail.getTextureWithBrushes().getHeight(), 0, 0,
                        dataNail.getTextureWithBrushes().getWidth(), dataNail.getTextureWithBrushes().getHeight(),
                        false, true);
                batch.flush();
            } else {
                if (dataNail.getStringTexture() != null) {
                    // Without baked brushes the base is redrawn: the pattern texture if the nail
                    // has one, else the colour texture.
                    drawTexture(batch, tempX, tempY, tempWidth, tempHeight);
                } else {
                    drawColor(batch, tempX, tempY, tempWidth, tempHeight);
                }
            }
            // Brushes draw with the stage camera, the same space convertLocalCoordinates put their
            // points in; the cast requires the stage batch to be a SpriteBatch.
            shapeRenderer.setProjectionMatrix(getStage().getCamera().combined);
            for (Brush brush : dataNail.getTempBrushes()) {
                brush.draw((SpriteBatch) batch, shapeRenderer, frameBuffer, frameBufferHelper);
            }
            batch.flush();
            // bake the drawn brushes into a single texture
            if (!dataNail.isUserDrawing() || dataNail.isNeedToReDrawTextureWithBrushes()) {
                // With no temporary brushes nothing is baked and the previous baked texture stays.
                if (!dataNail.getTempBrushes().isEmpty()) {
                    if (getDebug()) {
                        Gdx.app.log("DEBUG", "generateBrushTexture( " + (System.currentTimeMillis() - startTime));
                    }
                    dataNail.setTextureWithBrushes(getScreenshot((int) tempX, (int) (tempY - tempHeight * 0.125f + -((1f - scaleHeight) * 0.25f) * tempHeight), (int) tempWidth, (int) (tempHeight * 1.3f)));
                    dataNail.tempBrushesAreDrawn();
                    dataNail.textureWithBrushesReDrawn();
                    if (getDebug()) {
                        Gdx.app.log("DEBUG", "generateBrushTexture) " + (System.currentTimeMillis() - startTime));
                    }
                }
            }
            // Selected addons are skipped here; unselected ones are painted into the frame buffer,
            // so they are part of any capture.
            for (DataAddon dataAddon : dataNail.getListAddonsData()) {
                if (!dataAddon.isSelected()) {
                    if (dataAddon.isAnimated()) {
                        // While textures are being generated the frame index comes from
                        // getCurrentTextureNumber(); otherwise the preview alternates frames 0 and
                        // 1 every 0.333 s.
                        TextureRegion texture = dataNail.isNeedToGenerateTextures() ? Assets.getTextureRegion(dataAddon.getTexturePath()).getRegions().get(dataNail.getCurrentTextureNumber()) :
                                (elapsedTime % 0.666f > 0.333f ? Assets.getTextureRegion(dataAddon.getTexturePath()).getRegions().get(0)
                                        : Assets.getTextureRegion(dataAddon.getTexturePath()).getRegions().get(1));
                        batch.draw(texture, dataAddon.getPosition().x, dataAddon.getPosition().y, dataAddon.getWidth() / 2, dataAddon.getHeight() / 2, dataAddon.getWidth(), dataAddon.getHeight(), 1, 1, dataAddon.getRotation());
                    } else {
                        Texture texture = Assets.getTexture(dataAddon.getTexturePath());
                        batch.draw(texture, dataAddon.getPosition().x, dataAddon.getPosition().y, dataAddon.getWidth() / 2, dataAddon.getHeight() / 2, dataAddon.getWidth(), dataAddon.getHeight(), 1, 1, dataAddon.getRotation(), 0, 0,
                                Assets.getTexture(dataAddon.getTexturePath()).getWidth(), Assets.getTexture(dataAddon.getTexturePath()).getHeight(), false, false);
                    }
                }
            }
            batch.flush();
            // Each frame that reaches here with isNeedToGenerateTextures() true reads the same
            // rectangle into a pixmap and passes it to addGeneratedTexture, then disposes it, so
            // the nail must take what it needs during that call. When the flag turns false the
            // collected textures become an atlas with regions named "0", "1" and so on in list
            // order.
            if (dataNail.isNeedToGenerateTextures()) {
                if (getDebug()) {
                    Gdx.app.log("DEBUG", "generateNailTexture( " + (System.currentTimeMillis() - startTime));
                }
                try {
                    // ScreenUtils reads from the bound framebuffer, here frameBuffer, because
                    // end() has not run yet.
                    pixmap = ScreenUtils.getFrameBufferPixmap((int) tempX, (int) (tempY - tempHeight * 0.125f + tempHeight * -((1f - scaleHeight) * 0.25f)),
                            (int) tempWidth, (int) (tempHeight * 1.3f));
                    dataNail.addGeneratedTexture(pixmap);
                    pixmap.dispose();
                    if (!dataNail.isNeedToGenerateTextures()) {
                        dataNail.textureNailReDrawn();
                        TextureAtlas textureAtlas = new TextureAtlas();
                        for (int i = 0; i < dataNail.getListNailTextures().size(); i++) {
                            TextureRegion region = new TextureRegion(dataNail.getListNailTextures().get(i));
                            textureAtlas.addRegion(String.valueOf(i), region);
                        }
                        dataNail.setTextureAtlas(textureAtlas);
                    }
                    if (getDebug()) {
                        Gdx.app.log("DEBUG", "generateNailTexture) " + (System.currentTimeMillis() - startTime));
                    }
                } catch (Exception e) {
                    // Capture failures are logged with the stack trace, and frameBuffer.end()
                    // below still runs.
                    Gdx.app.error(getName(), e.getMessage(), e);
                }
            }
            // Pairs the begin() above; the draws that follow go to the stage's own target again.
            frameBuffer.end();
        } else if (isNeedToExit) {
            isNeedToExit = false;
            mainScreen.hideWaitingInformation();
            mainScreen.changeState(MainScreen.State.STATE_MAIN_NONE);
        }
        // The mask goes into destination alpha before the nail content, which the blend mode set
        // next scales by that alpha.
        drawMask(batch, tempX, tempY, tempWidth, tempHeight);
        // With DST_ALPHA, ONE_MINUS_DST_ALPHA, a pixel where the mask alpha is 1 shows only the
        // nail content, one where it is 0 keeps what was there, and partial alpha mixes the two.
        batch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA);
        // At rest the generated atlas alternates its first two frames every 0.333 s, drawn at
        // region 0's size and flipped like every framebuffer capture; with no atlas yet nothing is
        // drawn here.
        if (!dataNail.isUserDrawing() && !dataNail.isNeedToReDrawNailTexture()) {
            if (dataNail.getTextureAtlas() != null) {
                Texture texture = getTextureToDraw(dataNail.getTextureAtlas(), elapsedTime, 0.333f);
                batch.draw(texture, tempX, tempY - tempHeight * 0.125f + tempHeight * -((1f - scaleHeight) * 0.25f), dataNail.getTextureAtlas().getRegions().get(0).getRegionWidth(), dataNail.getTextureAtlas().getRegions().get(0).getRegionHeight(),
                        0, 0, dataNail.getTextureAtlas().getRegions().get(0).getRegionWidth(), dataNail.getTextureAtlas().getRegions().get(0).getRegionHeight(),
                        false, true);
            }
        } else {
            // While editing, the whole 720 by 1280 frame buffer is drawn at 0, 0 so its pixels
            // stay where they were rendered.
            batch.draw(frameBuffer.getColorBufferTexture(), 0, 0, frameBuffer.getColorBufferTexture().getWidth(), frameBuffer.getColorBufferTexture().getHeight(), 0, 0,
                    frameBuffer.getColorBufferTexture().getWidth(), frameBuffer.getColorBufferTexture().getHeight(),
                    false, true);
            batch.flush();
        }
        batch.flush();
        // Normal blending is restored before the glow, since drawMask and the compositing above
        // changed it.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        drawGlow(batch, tempX, tempY, tempWidth, tempHeight);
    }

    /**
     * Shows the waiting notice and shortens the post-touch wait so act() can end user drawing on
     * its next call; draw() then finishes the exit once no off-screen work remains.
     */
    public void exit() {
        mainScreen.showWaitingInformation();
        cancelWaiting();
        isNeedToExit = true;
    }

    public DataNail getDataNail() {
        return dataNail;
    }

    /**
     * Must be set before the actor is drawn or touched; draw() and the gesture listener use
     * dataNail without checking it for null.
     */
    public void setDataNail(DataNail dataNail) {
        this.dataNail = dataNail;
    }
}

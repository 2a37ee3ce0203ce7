/*
 * A scene2d button actor for the third toolbar row. The constructor places and sizes it from the
 * settings-button texture. draw() picks an icon by its Type and overlays a highlight when
 * MainScreen's current brush or ring matches, and touchDown() sends the matching command back to
 * MainScreen. The MainScreen reference is state read on every draw and written on each press, so
 * the highlight follows the last press on the next frame. The finger-two button reads a stored
 * preference in both draw() and touchDown(); while it is true the button shows a greyed icon and
 * ignores presses.
 */
package com.jalbeza.app.nail_salon.actors.UI;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.ConstGdx;
import com.jalbeza.app.nail_salon.Tools;
import com.jalbeza.app.nail_salon.actors.hand_view.Ring;
import com.jalbeza.app.nail_salon.screen.MainScreen;
import com.jalbeza.app.nail_salon.screen.ScreenManager;
import com.jalbeza.app.nail_salon.tween_engine.TweenManagerTools;

public class UIThirdRowButton extends Actor implements ConstGdx {

    /**
     * Each constant maps to one icon in draw() and one action in touchDown(). The tattoo and addon
     * pairs share icons but call different MainScreen methods.
     */
    public enum Type {BRUSH, ALL, RING_FINGER01, RING_FINGER02, RING_FINGER03, RING_FINGER04, TATTOO_CONFIRM, TATTOO_DELETE, ADDON_CONFIRM, ADDON_DELETE, BACK_TO_HAND_VIEW}

    private MainScreen mainScreen;
    private Type type;


    /**
     * Here x is a slot index, not pixels. The left edge is x times the texture width, and y is
     * twice the texture height, which puts the button above two rows of the same height. For a 100
     * by 100 px texture, x = 3 gives bounds (300, 200, 100, 100).
     */
    public UIThirdRowButton(MainScreen mainScreen, Type type, int x) {
        this.mainScreen = mainScreen;
        this.type = type;

        setBounds(x * (Assets.getTexture("ui/button01_settings.png").getWidth()), (Assets.getTexture("ui/button01_settings.png").getHeight() * 2), (Assets.getTexture("ui/button01_settings.png").getWidth()), (Assets.getTexture("ui/button01_settings.png").getHeight()));
    }

    public UIThirdRowButton(MainScreen mainScreen, Type type, int x, boolean isSmall) {
        this.mainScreen = mainScreen;
        this.type = type;

        // Small buttons shrink width, height and slot step to 80 percent but keep the unscaled row
        // height for y. With a 100 px texture, slot 2 starts at 160 and is 80 wide while still at
        // y 200.
        if (isSmall) {
            setBounds((Assets.getTexture("ui/button01_settings.png").getWidth()) * 0.8f * x, (Assets.getTexture("ui/button01_settings.png").getHeight()) * 2, (Assets.getTexture("ui/button01_settings.png").getWidth()) * 0.8f, (Assets.getTexture("ui/button01_settings.png").getHeight()) * 0.8f);
        } else {
            setBounds(x * (Assets.getTexture("ui/button01_settings.png").getWidth()), (Assets.getTexture("ui/button01_settings.png").getHeight() * 2), (Assets.getTexture("ui/button01_settings.png").getWidth()), (Assets.getTexture("ui/button01_settings.png").getHeight()));
        }
    }

    /**
     * Here x is an absolute left edge in pixels, unlike the int overloads, which multiply it by
     * the button width.
     */
    public UIThirdRowButton(MainScreen mainScreen, Type type, float x, boolean isSmall) {
        this.mainScreen = mainScreen;
        this.type = type;

        if (isSmall) {
            setBounds(x, (Assets.getTexture("ui/button01_settings.png").getHeight()) * 2, (Assets.getTexture("ui/button01_settings.png").getWidth()) * 0.8f, (Assets.getTexture("ui/button01_settings.png").getHeight()) * 0.8f);
        } else {
            setBounds(x, (Assets.getTexture("ui/button01_settings.png").getHeight() * 2), (Assets.getTexture("ui/button01_settings.png").getWidth()), (Assets.getTexture("ui/button01_settings.png").getHeight()));
        }
    }

    public UIThirdRowButton(MainScreen mainScreen, Type type, float x) {
        this.mainScreen = mainScreen;
        this.type = type;

        setBounds(x, (Assets.getTexture("ui/button01_settings.png").getHeight() * 2), (Assets.getTexture("ui/button01_settings.png").getWidth()), (Assets.getTexture("ui/button01_settings.png").getHeight()));
    }

    /**
     * Both coordinates are given directly; only the size comes from the texture.
     */
    public UIThirdRowButton(MainScreen mainScreen, Type type, float x, float y) {
        this.mainScreen = mainScreen;
        this.type = type;

        setBounds(x, y, (Assets.getTexture("ui/button01_settings.png").getWidth()), (Assets.getTexture("ui/button01_settings.png").getHeight()));
    }


    /**
     * Stretches the whole texture to the actor bounds with the origin at its centre, so scale and
     * rotation set by tweens act about the button's middle. The highlight overlay is drawn with
     * the same call, so it covers the icon exactly.
     */
    private void drawIcon(Batch batch, String textureName) {
        batch.draw(Assets.getTexture(textureName), getX(), getY(), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(), 0, 0, Assets.getTexture(textureName).getWidth(), Assets.getTexture(textureName).getHeight(), false, false);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {

        switch (type) {
            case BRUSH:

                drawIcon(batch, "ui/button03_brush.png");

                // The highlight is a second texture drawn over the base icon, so it must come
                // after the icon in the batch.
                if (mainScreen.getBrushType().equals(MainScreen.BrushType.BRUSH)) {
                    drawIcon(batch, "ui/button_selected.png");
                }
                break;

            case ALL:
                drawIcon(batch, "ui/button03_all_nail.png");

                if (mainScreen.getBrushType().equals(MainScreen.BrushType.ALL)) {
                    drawIcon(batch, "ui/button_selected.png");
                }

                break;
            case RING_FINGER01:

                drawIcon(batch, "ui/button_finger_01.png");

                if (mainScreen.getSelectedRing().getType().equals(Ring.Type.TYPE01)) {
                    drawIcon(batch, "ui/button_selected.png");
                }

                break;
            case RING_FINGER02:

                // Uses the same preference key and default as touchDown(), so the greyed icon and
                // the ignored press stay in step.
                if (Tools.getBooleanFromPreferences("prefsIsCenterFingerLocked", false)) {
                    drawIcon(batch, "ui/button_finger_02_un_active.png");
                } else {
                    drawIcon(batch, "ui/button_finger_02.png");
                }

                if (mainScreen.getSelectedRing().getType().equals(Ring.Type.TYPE02)) {
                    drawIcon(batch, "ui/button_selected.png");
                }

                batch.flush();

                break;
            case RING_FINGER03:
                drawIcon(batch, "ui/button_finger_03.png");

                if (mainScreen.getSelectedRing().getType().equals(Ring.Type.TYPE03)) {
                    drawIcon(batch, "ui/button_selected.png");
                }
                break;
            case RING_FINGER04:
                drawIcon(batch, "ui/button_finger_04.png");

                if (mainScreen.getSelectedRing().getType().equals(Ring.Type.TYPE04)) {
                    drawIcon(batch, "ui/button_selected.png");
                }
                break;
            case TATTOO_CONFIRM:
            case ADDON_CONFIRM:
                drawIcon(batch, "ui/frame/button_ok.png");
                break;
            case TATTOO_DELETE:
            case ADDON_DELETE:
                drawIcon(batch, "ui/frame/button_x.png");
                break;
            case BACK_TO_HAND_VIEW:
                drawIcon(batch, "ui/button_cala_reka.png");
                break;
        }
    }

    public void touchDown() {
        // The press animation starts before the switch, so it also plays when a locked finger-two
        // press returns early.
        TweenManagerTools.animateTouchButton(mainScreen.getTweenManager(), this);

        switch (type) {
            case BRUSH:
                mainScreen.setBrushType(MainScreen.BrushType.BRUSH);
                break;
            case ALL:
                mainScreen.setBrushType(MainScreen.BrushType.ALL);
                break;
            case RING_FINGER01:
                mainScreen.setSelectedFinger(Ring.Type.TYPE01);
                break;
            case RING_FINGER02:
                if (Tools.getBooleanFromPreferences("prefsIsCenterFingerLocked", false)) {
                    return;
                }
                mainScreen.setSelectedFinger(Ring.Type.TYPE02);
                break;
            case RING_FINGER03:
                mainScreen.setSelectedFinger(Ring.Type.TYPE03);
                break;
            case RING_FINGER04:
                mainScreen.setSelectedFinger(Ring.Type.TYPE04);
                break;
            case TATTOO_CONFIRM:
                mainScreen.tattooConfirm();
                break;
            case ADDON_CONFIRM:
                mainScreen.addonConfirm();
                break;
            case TATTOO_DELETE:
                mainScreen.tattooCancel();
                break;
            case ADDON_DELETE:
                mainScreen.addonCancel();
                break;
            case BACK_TO_HAND_VIEW:
                // The event is logged before exitFromNail() runs.
                ScreenManager.getInstance().getGameEventListener().logNailToolbarEvent("Nail toolbar click: hand view");
                mainScreen.exitFromNail();
                break;
        }
    }
}

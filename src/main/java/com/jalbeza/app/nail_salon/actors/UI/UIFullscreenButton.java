/*
 * Draws one button in a vertical column of full-screen actions, and runs that button's action when
 * touchDown is called. The constructor sizes every button from the clear-button texture and stacks
 * the buttons downward by index. draw picks the icon for the button type. touchDown animates the
 * press through the screen's tween manager, returns the MainScreen to STATE_MAIN_NONE, calls the
 * matching MainScreen action and logs a settings-click event. The MainScreen reference is
 * dereferenced on every tap, so it must be non-null before touchDown runs.
 */
package com.jalbeza.app.nail_salon.actors.UI;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.ConstGdx;
import com.jalbeza.app.nail_salon.screen.MainScreen;
import com.jalbeza.app.nail_salon.screen.ScreenManager;
import com.jalbeza.app.nail_salon.tween_engine.TweenManagerTools;

public class UIFullscreenButton extends Actor implements ConstGdx {

    private UIFullscreenButtonType uiFullscreenButtonType;
    private MainScreen mainScreen;

    /**
     * Bounds come from ui/button_clear.png for every type, so every icon is stretched to that
     * size. Texture width is an int, so width / 2 truncates: a width of 201 gives x = 360 - 100 =
     * 260. Each index moves the button down by 1.1 heights from y = 820; with a height of 100,
     * index 2 gives y = 820 - 220 = 600, which leaves a gap of a tenth of a height between
     * neighbours.
     */
    public UIFullscreenButton(MainScreen mainScreen, UIFullscreenButtonType uiFullscreenButtonType, int index) {

        this.uiFullscreenButtonType = uiFullscreenButtonType;
        this.mainScreen = mainScreen;
        setBounds(360 - Assets.getTexture("ui/button_clear.png").getWidth() / 2,
                820.0f - Assets.getTexture("ui/button_clear.png").getHeight() * 1.1f * index,
                Assets.getTexture("ui/button_clear.png").getWidth(),
                Assets.getTexture("ui/button_clear.png").getHeight());
    }
    /**
     * Each value maps to one icon in draw and one MainScreen call in touchDown; a value without a
     * case in those switches draws nothing and does nothing on tap.
     */
    public enum UIFullscreenButtonType {
        SAVE_TO_GALLERY,
        SAVE_AS_PHOTO,
        CLEAR,
        SHARE_ON_FACEBOOK,
        SHARE_TO_PUBLIC_GALLERY
    }

    /**
     * Stretches the whole texture over the actor bounds with the origin at the centre, so any
     * scale or rotation set on the actor pivots around the button's middle.
     */
    private void drawIcon(Batch batch, String file) {
        batch.draw(Assets.getTexture(file),
                getX(), getY(), getWidth() / 2, getHeight() / 2,
                getWidth(), getHeight(), getScaleX(), getScaleY(),
                getRotation(), 0, 0,
                Assets.getTexture(file).getWidth(),
                Assets.getTexture(file).getHeight(),
                false, false);
    }

    public void draw(Batch batch, float parentAlpha) {
        switch (uiFullscreenButtonType) {
            case SAVE_TO_GALLERY:
                drawIcon(batch, "ui/button_save_to_gallery.png");
                break;
            case SAVE_AS_PHOTO:
                drawIcon(batch, "ui/button_save_as_photo.png");
                break;
            case CLEAR:
                drawIcon(batch, "ui/button_clear.png");
                break;
            case SHARE_ON_FACEBOOK:
                drawIcon(batch, "ui/button_share_on_facebook.png");
                break;
            case SHARE_TO_PUBLIC_GALLERY:
                drawIcon(batch, "ui/button_share_to_public_gallery.png");
                break;
        }
    }

    /**
     * Because the state is cleared before each action, the MainScreen is already in
     * STATE_MAIN_NONE when the action runs. This also removes the selection overlay that
     * UIMainButton draws over its settings button in STATE_MAIN_SETTINGS.
     */
    public void touchDown() {
        TweenManagerTools.animateTouchButton(mainScreen.getTweenManager(), this);
        switch (uiFullscreenButtonType) {
            case SAVE_TO_GALLERY:
                mainScreen.changeState(MainScreen.State.STATE_MAIN_NONE);
                mainScreen.setSaveToGallery();
                ScreenManager.getInstance().getGameEventListener().logSettingsEvent("Settings click: save to gallery");
                break;
            case SAVE_AS_PHOTO:
                mainScreen.changeState(MainScreen.State.STATE_MAIN_NONE);
                mainScreen.setSaveAsPhoto();
                ScreenManager.getInstance().getGameEventListener().logSettingsEvent("Settings click: save as photo");
                break;
            case CLEAR:
                mainScreen.changeState(MainScreen.State.STATE_MAIN_NONE);
                mainScreen.showClearDialog();
                ScreenManager.getInstance().getGameEventListener().logSettingsEvent("Settings click: clear");
                break;
            case SHARE_ON_FACEBOOK:
                mainScreen.changeState(MainScreen.State.STATE_MAIN_NONE);
                mainScreen.sharePhotoForFB();
                ScreenManager.getInstance().getGameEventListener().logSettingsEvent("Settings click: share on facebook");
                break;
            case SHARE_TO_PUBLIC_GALLERY:
                mainScreen.changeState(MainScreen.State.STATE_MAIN_NONE);
                mainScreen.shareToPublicGallery();
                ScreenManager.getInstance().getGameEventListener().logSettingsEvent("Settings click: share to public gallery");
                break;
        }
    }
}

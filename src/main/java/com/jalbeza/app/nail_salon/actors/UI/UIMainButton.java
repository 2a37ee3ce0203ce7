/*
 * Implements one toolbar button whose icon and tap behaviour both depend on its type and on the
 * MainScreen's current state. draw reads the screen state and its change manager every frame, so
 * the selection overlay and the active or inactive undo and redo icons follow changes made
 * elsewhere without any notification. touchDown plays the press animation and then does one of
 * three things: calls a one-shot MainScreen action, steps the change manager, or toggles a panel
 * state. Entering a panel logs the click, while tapping again returns to STATE_MAIN_NONE for
 * main-toolbar types or STATE_NAIL_NONE for nail-toolbar types.
 */
package com.jalbeza.app.nail_salon.actors.UI;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.ConstGdx;
import com.jalbeza.app.nail_salon.screen.MainScreen;
import com.jalbeza.app.nail_salon.screen.ScreenManager;
import com.jalbeza.app.nail_salon.tween_engine.TweenManagerTools;

public class UIMainButton extends Actor implements ConstGdx {

    /**
     * Read on every draw and every tap, so it must refer to a non-null screen before the actor is
     * first drawn.
     */
    private MainScreen mainScreen;
    private UIMainButtonType uiMainButtonType;

    /**
     * The x argument is a slot number, not a pixel position: it is multiplied by the skin-button
     * texture width, so with a width of 120, slot 3 sits at x = 360. All types share the skin
     * texture's size and sit at y = 0, so the slots form one row starting at x = 0 of the parent.
     */
    public UIMainButton(MainScreen mainScreen, UIMainButtonType uiMainButtonType, int x) {
        this.mainScreen = mainScreen;
        this.uiMainButtonType = uiMainButtonType;
        setBounds(x * Assets.getTexture("ui/button01_skin.png").getWidth(),
                0,
                Assets.getTexture("ui/button01_skin.png").getWidth(),
                Assets.getTexture("ui/button01_skin.png").getHeight());
    }

    /**
     * Fits the full texture to the actor's bounds with a centred origin, so scale and rotation on
     * the actor pivot around the button's middle; the same helper draws both the icon and the
     * selection overlay.
     */
    private void drawIcon(Batch batch, String file) {
        batch.draw(Assets.getTexture(file), getX(), getY(),
                getWidth() / 2, getHeight() / 2,
                getWidth(), getHeight(),
                getScaleX(), getScaleY(),
                getRotation(), 0, 0,
                Assets.getTexture(file).getWidth(),
                Assets.getTexture(file).getHeight(),
                false, false);
    }

    /**
     * Panel types draw their icon first and then draw ui/button_selected.png over it when the
     * screen is in the state that button opens, so the overlay marks the open panel. Types that
     * only trigger an action never draw the overlay.
     */
    public void draw(Batch batch, float parentAlpha) {
        switch (uiMainButtonType) {
            case MAIN_PUBLIC_GALLERY:
                drawIcon(batch, "ui/button01_public_gallery.png");
                break;
            case MAIN_SETTINGS:
                drawIcon(batch, "ui/button01_settings.png");
                if (mainScreen.getState().equals(MainScreen.State.STATE_MAIN_SETTINGS)) drawIcon(batch, "ui/button_selected.png");
                break;
            case MAIN_CONTACT:
                drawIcon(batch, "ui/contact.png");
                break;
            case MAIN_NO_ADS:
                drawIcon(batch, "ui/button_no_ads.png");
                break;
            case MAIN_SHARE:
                drawIcon(batch, "ui/button01_share.png");
                break;
            case UNDO:
                // Queried every frame, so the icon switches to its inactive version as soon as
                // isUndoAvailable turns false, without the change manager calling this actor.
                if (mainScreen.getChangeManager().isUndoAvailable()) {
                    drawIcon(batch, "ui/button01_undo.png");
                } else {
                    drawIcon(batch, "ui/button01_undo_inactive.png");
                }
                break;
            case REDO:
                // Mirrors the undo case using isRedoAvailable.
                if (mainScreen.getChangeManager().isRedoAvailable()) {
                    drawIcon(batch, "ui/button01_redo.png");
                } else {
                    drawIcon(batch, "ui/button01_redo_inactive.png");
                }
                break;
            case MAIN_SKIN:
                drawIcon(batch, "ui/button01_skin.png");
                if (mainScreen.getState().equals(MainScreen.State.STATE_MAIN_SKIN)) drawIcon(batch, "ui/button_selected.png");
                break;
            case MAIN_SHAPE:
                drawIcon(batch, "ui/button01_shape.png");
                if (mainScreen.getState().equals(MainScreen.State.STATE_MAIN_SHAPE)) drawIcon(batch, "ui/button_selected.png");
                break;
            case MAIN_BACKGROUND:
                drawIcon(batch, "ui/button01_background.png");
                if (mainScreen.getState().equals(MainScreen.State.STATE_MAIN_BACKGROUND)) drawIcon(batch, "ui/button_selected.png");
                break;
            case MAIN_NAIL_LOOKS:
                drawIcon(batch, "ui/button01_nail_looks.png");
                if (mainScreen.getState().equals(MainScreen.State.STATE_MAIN_NAIL_LOOKS)) drawIcon(batch, "ui/button_selected.png");
                break;
            case MAIN_COLOR:
                drawIcon(batch, "ui/button01_color.png");
                // Highlighted in either of two states, STATE_MAIN_COLOR or
                // STATE_MAIN_SELECTED_COLORS; touchDown tests only the first, as noted at the
                // MAIN_COLOR case there.
                if (mainScreen.getState().equals(MainScreen.State.STATE_MAIN_COLOR) || mainScreen.getState().equals(MainScreen.State.STATE_MAIN_SELECTED_COLORS)) drawIcon(batch, "ui/button_selected.png");
                break;
            case MAIN_RINGS:
                drawIcon(batch, "ui/button01_rings.png");
                if (mainScreen.getState().equals(MainScreen.State.STATE_MAIN_RINGS)) drawIcon(batch, "ui/button_selected.png");
                break;
            case MAIN_BRACELETS:
                drawIcon(batch, "ui/button01_bracelets.png");
                if (mainScreen.getState().equals(MainScreen.State.STATE_MAIN_BRACELETS)) drawIcon(batch, "ui/button_selected.png");
                break;
            case MAIN_TATTOO:
                drawIcon(batch, "ui/button01_tattoo.png");
                if (mainScreen.getState().equals(MainScreen.State.STATE_MAIN_TATTOO)) drawIcon(batch, "ui/button_selected.png");
                break;
            case NAIL_COLOR:
                drawIcon(batch, "ui/button02_color.png");
                // Like MAIN_COLOR, the nail colour button and the spray button in the next case
                // are highlighted in both their plain state and their selected-item state.
                if (mainScreen.getState().equals(MainScreen.State.STATE_NAIL_COLOR) || mainScreen.getState().equals(MainScreen.State.STATE_NAIL_SELECTED_COLOR)) drawIcon(batch, "ui/button_selected.png");
                break;
            case NAIL_SPRAY:
                drawIcon(batch, "ui/button02_spray.png");
                if (mainScreen.getState().equals(MainScreen.State.STATE_NAIL_SPRAY) || mainScreen.getState().equals(MainScreen.State.STATE_NAIL_SELECTED_SPRAY)) drawIcon(batch, "ui/button_selected.png");
                break;
            case NAIL_PATTERNS:
                drawIcon(batch, "ui/button02_patterns.png");
                if (mainScreen.getState().equals(MainScreen.State.STATE_NAIL_PATTERNS)) drawIcon(batch, "ui/button_selected.png");
                break;
            case NAIL_STICKERS:
                drawIcon(batch, "ui/button02_stickers.png");
                if (mainScreen.getState().equals(MainScreen.State.STATE_NAIL_STICKERS)) drawIcon(batch, "ui/button_selected.png");
                break;
            case NAIL_JEWELS:
                drawIcon(batch, "ui/button02_jewels.png");
                if (mainScreen.getState().equals(MainScreen.State.STATE_NAIL_JEWELS)) drawIcon(batch, "ui/button_selected.png");
                break;
        }
    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
    }

    /**
     * The press animation starts before the switch, so every type, undo and redo included, gets
     * the same feedback on each tap.
     */
    public void touchDown() {
        TweenManagerTools.animateTouchButton(mainScreen.getTweenManager(), this);
        switch(uiMainButtonType) {
            case MAIN_PUBLIC_GALLERY:
                // One-shot actions log and then call MainScreen directly without changing the
                // state here, so the current state is left as it was.
                ScreenManager.getInstance().getGameEventListener().logMainToolbarEvent("Main toolbar click: share to public gallery");
                mainScreen.shareToPublicGallery();
                break;

            case MAIN_SETTINGS:
                // Toggle pattern shared by every panel type. In any other state, including another
                // panel's, a tap logs and switches straight to this panel. When this panel is
                // already open, the tap closes it to STATE_MAIN_NONE without logging.
                if (!mainScreen.getState().equals(MainScreen.State.STATE_MAIN_SETTINGS)) {
                    ScreenManager.getInstance().getGameEventListener().logMainToolbarEvent("Main toolbar click: settings");
                    mainScreen.changeState(MainScreen.State.STATE_MAIN_SETTINGS);
                } else {
                    mainScreen.changeState(MainScreen.State.STATE_MAIN_NONE);
                }
                break;

            case MAIN_CONTACT:
                ScreenManager.getInstance().getGameEventListener().logMainToolbarEvent("Main toolbar click: contact support");
                mainScreen.contactSupport();
                break;

            case MAIN_NO_ADS:
                ScreenManager.getInstance().getGameEventListener().logMainToolbarEvent("Main toolbar click: no ads");
                mainScreen.buyNoAds();
                break;

            case MAIN_SHARE:
                ScreenManager.getInstance().getGameEventListener().logMainToolbarEvent("Main toolbar click: share");
                mainScreen.shareApp();
                break;

            // Undo and redo only step the change manager, with no state change and no logged
            // event; the next draw picks the active or inactive icon from the manager's new state.
            case UNDO:
                mainScreen.getChangeManager().undo();
                break;

            case REDO:
                mainScreen.getChangeManager().redo();
                break;

            case MAIN_SKIN:
                if (!mainScreen.getState().equals(MainScreen.State.STATE_MAIN_SKIN)) {
                    // The logged label differs from the type name in several cases: "skin color"
                    // here, "nails patterns" for MAIN_NAIL_LOOKS, and "textures", "addons" and
                    // "animated addons" for the nail types. Search analytics by these strings
                    // rather than by enum name.
                    ScreenManager.getInstance().getGameEventListener().logMainToolbarEvent("Main toolbar click: skin color");
                    mainScreen.changeState(MainScreen.State.STATE_MAIN_SKIN);
                } else {
                    mainScreen.changeState(MainScreen.State.STATE_MAIN_NONE);
                }
                break;

            case MAIN_SHAPE:
                if (!mainScreen.getState().equals(MainScreen.State.STATE_MAIN_SHAPE)) {
                    ScreenManager.getInstance().getGameEventListener().logMainToolbarEvent("Main toolbar click: shape");
                    mainScreen.changeState(MainScreen.State.STATE_MAIN_SHAPE);
                } else {
                    mainScreen.changeState(MainScreen.State.STATE_MAIN_NONE);
                }
                break;

            case MAIN_BACKGROUND:
                if (!mainScreen.getState().equals(MainScreen.State.STATE_MAIN_BACKGROUND)) {
                    ScreenManager.getInstance().getGameEventListener().logMainToolbarEvent("Main toolbar click: backgrounds");
                    mainScreen.changeState(MainScreen.State.STATE_MAIN_BACKGROUND);
                } else {
                    mainScreen.changeState(MainScreen.State.STATE_MAIN_NONE);
                }
                break;

            case MAIN_NAIL_LOOKS:
                if (!mainScreen.getState().equals(MainScreen.State.STATE_MAIN_NAIL_LOOKS)) {
                    ScreenManager.getInstance().getGameEventListener().logMainToolbarEvent("Main toolbar click: nails patterns");
                    mainScreen.changeState(MainScreen.State.STATE_MAIN_NAIL_LOOKS);
                } else {
                    mainScreen.changeState(MainScreen.State.STATE_MAIN_NONE);
                }
                break;

            case MAIN_COLOR:
                // Only STATE_MAIN_COLOR counts as open here, while draw also highlights the button
                // in STATE_MAIN_SELECTED_COLORS. So a tap from STATE_MAIN_SELECTED_COLORS logs and
                // switches to STATE_MAIN_COLOR instead of closing to STATE_MAIN_NONE.
                if (!mainScreen.getState().equals(MainScreen.State.STATE_MAIN_COLOR)) {
                    ScreenManager.getInstance().getGameEventListener().logMainToolbarEvent("Main toolbar click: nails colors");
                    mainScreen.changeState(MainScreen.State.STATE_MAIN_COLOR);
                } else {
                    mainScreen.changeState(MainScreen.State.STATE_MAIN_NONE);
                }
                break;

            case MAIN_RINGS:
                if (!mainScreen.getState().equals(MainScreen.State.STATE_MAIN_RINGS)) {
                    ScreenManager.getInstance().getGameEventListener().logMainToolbarEvent("Main toolbar click: rings");
                    mainScreen.changeState(MainScreen.State.STATE_MAIN_RINGS);
                } else {
                    mainScreen.changeState(MainScreen.State.STATE_MAIN_NONE);
                }
                break;

            case MAIN_BRACELETS:
                if (!mainScreen.getState().equals(MainScreen.State.STATE_MAIN_BRACELETS)) {
                    ScreenManager.getInstance().getGameEventListener().logMainToolbarEvent("Main toolbar click: bracelets");
                    mainScreen.changeState(MainScreen.State.STATE_MAIN_BRACELETS);
                } else {
                    mainScreen.changeState(MainScreen.State.STATE_MAIN_NONE);
                }
                break;

            case MAIN_TATTOO:
                if (!mainScreen.getState().equals(MainScreen.State.STATE_MAIN_TATTOO)) {
                    ScreenManager.getInstance().getGameEventListener().logMainToolbarEvent("Main toolbar click: tattoos");
                    mainScreen.changeState(MainScreen.State.STATE_MAIN_TATTOO);
                } else {
                    mainScreen.changeState(MainScreen.State.STATE_MAIN_NONE);
                }
                break;

            // Nail-toolbar types use the same toggle, but they log through logNailToolbarEvent and
            // close to STATE_NAIL_NONE rather than STATE_MAIN_NONE. Closing a nail panel therefore
            // lands in the nail toolbar's empty state instead of the main one.
            case NAIL_COLOR:
                if (!mainScreen.getState().equals(MainScreen.State.STATE_NAIL_COLOR)) {
                    ScreenManager.getInstance().getGameEventListener().logNailToolbarEvent("Nail toolbar click: colors");
                    mainScreen.changeState(MainScreen.State.STATE_NAIL_COLOR);
                } else {
                    mainScreen.changeState(MainScreen.State.STATE_NAIL_NONE);
                }
                break;

            case NAIL_SPRAY:
                // As with MAIN_COLOR, only the plain state counts as open: a tap from
                // STATE_NAIL_SELECTED_SPRAY switches to STATE_NAIL_SPRAY rather than closing. The
                // same holds for NAIL_COLOR from STATE_NAIL_SELECTED_COLOR.
                if (!mainScreen.getState().equals(MainScreen.State.STATE_NAIL_SPRAY)) {
                    ScreenManager.getInstance().getGameEventListener().logNailToolbarEvent("Nail toolbar click: spray");
                    mainScreen.changeState(MainScreen.State.STATE_NAIL_SPRAY);
                } else {
                    mainScreen.changeState(MainScreen.State.STATE_NAIL_NONE);
                }
                break;

            case NAIL_PATTERNS:
                if (!mainScreen.getState().equals(MainScreen.State.STATE_NAIL_PATTERNS)) {
                    ScreenManager.getInstance().getGameEventListener().logNailToolbarEvent("Nail toolbar click: textures");
                    mainScreen.changeState(MainScreen.State.STATE_NAIL_PATTERNS);
                } else {
                    mainScreen.changeState(MainScreen.State.STATE_NAIL_NONE);
                }
                break;

            case NAIL_STICKERS:
                if (!mainScreen.getState().equals(MainScreen.State.STATE_NAIL_STICKERS)) {
                    ScreenManager.getInstance().getGameEventListener().logNailToolbarEvent("Nail toolbar click: addons");
                    mainScreen.changeState(MainScreen.State.STATE_NAIL_STICKERS);
                } else {
                    mainScreen.changeState(MainScreen.State.STATE_NAIL_NONE);
                }
                break;

            case NAIL_JEWELS:
                if (!mainScreen.getState().equals(MainScreen.State.STATE_NAIL_JEWELS)) {
                    ScreenManager.getInstance().getGameEventListener().logNailToolbarEvent("Nail toolbar click: animated addons");
                    mainScreen.changeState(MainScreen.State.STATE_NAIL_JEWELS);
                } else {
                    mainScreen.changeState(MainScreen.State.STATE_NAIL_NONE);
                }
                break;
        }
    }

    /**
     * Enum order carries no meaning in this class: draw and touchDown switch on names, and the
     * toolbar slot comes from the constructor's x argument, so reordering or inserting values
     * moves no button. A new value needs a case in both switches, or it draws nothing and ignores
     * taps.
     */
    public enum UIMainButtonType {
        MAIN_CONTACT,
        MAIN_PUBLIC_GALLERY,
        MAIN_SETTINGS,
        MAIN_NO_ADS,
        MAIN_SHARE,
        UNDO,
        REDO,
        MAIN_SKIN,
        MAIN_SHAPE,
        MAIN_BACKGROUND,
        MAIN_NAIL_LOOKS,
        MAIN_COLOR,
        MAIN_RINGS,
        MAIN_BRACELETS,
        MAIN_TATTOO,
        NAIL_COLOR,
        NAIL_SPRAY,
        NAIL_PATTERNS,
        NAIL_STICKERS,
        NAIL_JEWELS,
    }
}

/*
 * Renders and handles one button of the unlock panel. The constructor places it in one of four
 * fixed slots, picks a label and a stored price for its Type, and measures both once with
 * GlyphLayout. draw then paints the Type's box texture stretched to those bounds and centres the
 * label and price around fixed horizontal positions. touchDown plays the shared touch-button tween
 * and, through its startAction callback, asks MainScreen to go back, unlock by ad reward, unlock
 * everything or unlock the current packet, logging each unlock choice through the game event
 * listener.
 */
package com.jalbeza.app.nail_salon.actors.UI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.ConstGdx;
import com.jalbeza.app.nail_salon.interfaces.ActionInterface;
import com.jalbeza.app.nail_salon.screen.MainScreen;
import com.jalbeza.app.nail_salon.screen.ScreenManager;
import com.jalbeza.app.nail_salon.tween_engine.TweenManagerTools;

public class UIUnlockPanelButton extends Actor implements ConstGdx
{
    /**
     * Chooses the texture drawn, the text shown and the action taken on touch; NAIL_COLOR_TEXTURE
     * and COLOR_TEXTURE behave the same in every switch here.
     */
    public enum Type
    {
        CLOSE,
        AD,
        ALL,
        BACKGROUNDS,
        BRACELETS,
        JEWELS,
        STICKERS,
        NAIL_LOOKS,
        RINGS,
        TATTOOS,
        NAIL_TEXTURES,
        NAIL_COLOR_TEXTURE,
        COLOR_TEXTURE
    }
    private Type type;
    private MainScreen mainScreen;

    /**
     * Both stay null for CLOSE, so the close button draws no text; when set, each gets a matching
     * GlyphLayout built in the constructor.
     */
    private String stringToDrawText = null, stringToDrawPrice = null;
    private GlyphLayout glyphLayoutText, glyphLayoutPrice;

    /**
     * The slot index x and the Type are independent: x fixes position and size, while type fixes
     * texture, text and action. Only -1, 0, 1 and 2 set bounds; any other x leaves the actor at
     * its default bounds.
     */
    public UIUnlockPanelButton(MainScreen mainScreen, Type type, int x)
    {
        this.type = type;
        this.mainScreen = mainScreen;

        // x selects the slot on the unlock panel
        switch (x)
        {
            // Fixed position, sized to the close icon's own texture, so it is drawn unscaled.
            case -1: //CLOSE
                setBounds(587f,
                        975f,
                        Assets.getTexture("ui/unlock_panel/panel_x.png").getWidth(),
                        Assets.getTexture("ui/unlock_panel/panel_x.png").getHeight());
                break;
            case 0:
                // Centres the box on x = 360, half of the 720-wide layout the full-screen actors
                // use: a 400-pixel-wide texture gives x = 360 - 200 = 160. The size comes from
                // this slot's texture, not from the Type, so a different box texture drawn here is
                // stretched to it.
                setBounds(360 - Assets.getTexture("ui/unlock_panel/panel_box_film.png").getWidth()/2,
                        780f,
                        Assets.getTexture("ui/unlock_panel/panel_box_film.png").getWidth(),
                        Assets.getTexture("ui/unlock_panel/panel_box_film.png").getHeight());
                break;
            case 1:
                setBounds(360 - Assets.getTexture("ui/unlock_panel/panel_box_all.png").getWidth()/2,
                        520f,
                        Assets.getTexture("ui/unlock_panel/panel_box_all.png").getWidth(),
                        Assets.getTexture("ui/unlock_panel/panel_box_all.png").getHeight());
                break;
            case 2:
                // Slot 2 always takes its size from this one texture, whichever category Type sits
                // in it, so each category box is stretched to these dimensions in draw.
                setBounds(360 - Assets.getTexture("ui/unlock_panel/panel_box_tla.png").getWidth()/2,
                        265f,
                        Assets.getTexture("ui/unlock_panel/panel_box_tla.png").getWidth(),
                        Assets.getTexture("ui/unlock_panel/panel_box_tla.png").getHeight());
                break;
        }

        switch (type)
        {
            case AD:
                stringToDrawText = "Watch To Unlock";
                stringToDrawPrice = "OK";
                break;
            case BACKGROUNDS:
                stringToDrawText = "Unlock All Backgrounds";
                // Prices are read from preferences once, at construction; a price stored later
                // shows only on a newly built button.
                stringToDrawPrice = prefs.getString("buy_backgrounds_price");
                break;
            case BRACELETS:
                stringToDrawText = "Unlock All Bracelets";
                stringToDrawPrice = prefs.getString("buy_bracelets_price");
                break;
            case JEWELS:
                stringToDrawText = "Unlock All Diamonds";
                stringToDrawPrice = prefs.getString("buy_diamonds_price");
                break;
            case STICKERS:
                stringToDrawText = "Unlock All Stickers";
                stringToDrawPrice = prefs.getString("buy_stickers_price");
                break;
            case NAIL_LOOKS:
                stringToDrawText = "Unlock All Nail Looks";
                stringToDrawPrice = prefs.getString("buy_nail_looks_price");
                break;
            case RINGS:
                stringToDrawText = "Unlock All Rings";
                stringToDrawPrice = prefs.getString("buy_rings_price");
                break;
            case TATTOOS:
                stringToDrawText = "Unlock All Tattoos";
                stringToDrawPrice = prefs.getString("buy_tattoos_price");
                break;
            case NAIL_TEXTURES:
                stringToDrawText = "Unlock All Patterns";
                stringToDrawPrice = prefs.getString("buy_textures_price");
                break;
            case NAIL_COLOR_TEXTURE:
            // Both texture types share the label and the price key.
            case COLOR_TEXTURE:
                stringToDrawText = "Unlock All Textures";
                stringToDrawPrice = prefs.getString("buy_patterns_price");
                break;
            case ALL:
                // Premium status is checked only here, so the label does not change if that status
                // changes while the button exists.
                stringToDrawText = ScreenManager.getInstance().getGameEventListener().isPremium()?"Unlock All":"Unlock All & Remove Ads";
                stringToDrawPrice = prefs.getString("buy_no_ads_packets_price");
                break;
            default:
                break;
        }

        // Measuring once here lets draw centre the strings without building new layouts each
        // frame.
        if (stringToDrawText != null)
            glyphLayoutText = new GlyphLayout(Assets.getBitmapFontUnlockPanelText(), stringToDrawText);

        if (stringToDrawPrice != null)
            glyphLayoutPrice = new GlyphLayout(Assets.getBitmapFontUnlockPanelPrice(), stringToDrawPrice);
    }

    /**
     * Stretches the whole texture to the actor's bounds, with the origin at the centre so any
     * scale or rotation set on the actor pivots around the middle of the box.
     */
    private void drawIcon(Batch batch, String textureName)
    {
        batch.draw(Assets.getTexture(textureName),
                this.getX(),
                this.getY(),
                this.getWidth()/2,
                this.getHeight()/2,
                this.getWidth(),
                this.getHeight(),
                this.getScaleX(),
                this.getScaleY(),
                this.getRotation(),
                0, 0,
                Assets.getTexture(textureName).getWidth(),
                Assets.getTexture(textureName).getHeight(),
                false, false
        );
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        final Color color = this.getColor();

        // The fonts come from Assets and are shared, so tinting them here changes every other user
        // of them until the reset below. At full alpha, its own and its parent's, nothing is tinted.
        if (color.a * parentAlpha < 1.0f)
        {
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            Assets.getBitmapFontUnlockPanelText().setColor(color.r, color.g, color.b, color.a * parentAlpha);
            Assets.getBitmapFontUnlockPanelTextShadow().setColor(color.r, color.g, color.b, color.a * parentAlpha);
            Assets.getBitmapFontUnlockPanelPrice().setColor(color.r, color.g, color.b, color.a * parentAlpha);
        }

        // The box is drawn before the text so the label and price sit on top of it, and it picks
        // up any batch tint set above.
        switch (type)
        {
            case CLOSE:
                drawIcon(batch, "ui/unlock_panel/panel_x.png");
                break;
            case AD:
                drawIcon(batch, "ui/unlock_panel/panel_box_film.png");
                break;
            case ALL:
                drawIcon(batch, "ui/unlock_panel/panel_box_all.png");
                break;
            case BACKGROUNDS:
                drawIcon(batch, "ui/unlock_panel/panel_box_tla.png");
                break;
            case BRACELETS:
                drawIcon(batch, "ui/unlock_panel/panel_box_bransoletki.png");
                break;
            case JEWELS:
                drawIcon(batch, "ui/unlock_panel/panel_box_diamenciki.png");
                break;
            case STICKERS:
                drawIcon(batch, "ui/unlock_panel/panel_box_naklejki.png");
                break;
            case NAIL_LOOKS:
                drawIcon(batch, "ui/unlock_panel/panel_box_sety.png");
                break;
            case RINGS:
                drawIcon(batch, "ui/unlock_panel/panel_box_pierscionki.png");
                break;
            case TATTOOS:
                drawIcon(batch, "ui/unlock_panel/panel_box_tatuaze.png");
                break;
            case NAIL_TEXTURES:
                drawIcon(batch, "ui/unlock_panel/panel_box_wzory.png");
                break;
            case NAIL_COLOR_TEXTURE:
            case COLOR_TEXTURE:
                drawIcon(batch, "ui/unlock_panel/panel_box_lakiery.png");
                break;
        }

        // The label ignores the actor's x and is centred on x = 360, placed above the box top by a
        // fraction of its own height: for ALL at y 520, box height 200 and text height 40, y = 520
        // + 200 + 40 × 0.75 = 750. The shadow goes first, 2 pixels left and down, so the main text
        // covers it.
        if (glyphLayoutText != null)
        {
            Assets.getBitmapFontUnlockPanelTextShadow().draw(
                    batch,
                    stringToDrawText,
                    360 - glyphLayoutText.width / 2 - 2f,
                    this.getY() + this.getHeight() + glyphLayoutText.height * ((type.equals(Type.ALL))?0.75f:1.1f) - 2f);
            Assets.getBitmapFontUnlockPanelText().draw(
                    batch,
                    stringToDrawText,
                    360 - glyphLayoutText.width / 2,
                    this.getY() + this.getHeight() + glyphLayoutText.height * ((type.equals(Type.ALL))?0.75f:1.1f));
        }

        // The price is centred on x = 360 + 169.2 = 529.2, right of the box's middle, and raised
        // from the box's vertical centre by half its own height, or 0.3 of it for ALL.
        if (glyphLayoutPrice != null)
        {
            Assets.getBitmapFontUnlockPanelPrice().draw(
                    batch,
                    stringToDrawPrice,
                    360 + 169.2f - glyphLayoutPrice.width / 2,
                    this.getY() + this.getHeight()  / 2 + glyphLayoutPrice.height * ((type.equals(Type.ALL))?0.3f:0.5f));
        }

        // Same test as the tint above, so the reset runs only when tinting happened; alpha returns
        // to 1 while the red, green and blue of this actor's colour stay on the batch and fonts.
        if (color.a * parentAlpha < 1.0f)
        {
            batch.setColor(color.r, color.g, color.b, 1f);
            Assets.getBitmapFontUnlockPanelText().setColor(color.r, color.g, color.b, 1f);
            Assets.getBitmapFontUnlockPanelTextShadow().setColor(color.r, color.g, color.b, 1f);
            Assets.getBitmapFontUnlockPanelPrice().setColor(color.r, color.g, color.b, 1f);
        }
    }

    /**
     * The action is not run here directly: it is handed to TweenManagerTools.animateTouchButton as
     * startAction, so it runs whenever that helper calls it.
     */
    public void touchDown()
    {
        TweenManagerTools.animateTouchButton(mainScreen.getTweenManager(), this, new ActionInterface()
        {
            @Override
            public void startAction()
            {
                switch (type)
                {
                    case CLOSE:
                        // CLOSE takes the same path as a back press and logs nothing.
                        mainScreen.backPressed();
                        break;
                    case AD:
                        mainScreen.unlockByAdReward();
                        ScreenManager.getInstance().getGameEventListener().logUnlockEvent("Unlock by AdReward clicked");
                        break;
                    case ALL:
                        mainScreen.unlockAllPackets();
                        ScreenManager.getInstance().getGameEventListener().logUnlockEvent("Unlock all Packets clicked");
                        break;
                    // Every category type makes the same call; unlockPacket receives no type, so
                    // which packet is unlocked is decided by MainScreen, not by this button.
                    case BACKGROUNDS:
                    case BRACELETS:
                    case JEWELS:
                    case STICKERS:
                    case NAIL_LOOKS:
                    case RINGS:
                    case TATTOOS:
                    case NAIL_TEXTURES:
                    case NAIL_COLOR_TEXTURE:
                    case COLOR_TEXTURE:
                        mainScreen.unlockPacket();
                        ScreenManager.getInstance().getGameEventListener().logUnlockEvent("Unlock Packet clicked");
                        break;
                }
            }

            // Both touch hooks are empty; only startAction does work.
            @Override
            public void startActionTouchUp()
            {

            }

            @Override
            public void startActionTouchDown()
            {

            }
        });
    }
}

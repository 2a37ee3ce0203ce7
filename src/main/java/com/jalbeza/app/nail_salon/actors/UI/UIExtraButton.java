/*
 * Draws one selectable item button (skin, shape, background, color, ring, bracelet, tattoo, nail
 * texture, sticker or jewel) in a horizontal menu row, and applies the item when touched. Each
 * constructor stores the shared MainScreen and ShapeRenderer through init, keeps exactly one JSON
 * record and places the actor in its row by multiplying the icon width by the position index. draw
 * layers the item icon, then a selection frame when the item matches the current state held in
 * preferences or MainScreen, then a lock icon when the item is locked and neither bought nor
 * unlocked. touchDown mirrors those checks: new-content buttons scroll their menu, locked items
 * open the unlock panel, and the rest change MainScreen state, usually pushing an undo entry
 * before the new choice is written to preferences. act advances a timer that makes .pack icons
 * alternate between two atlas regions.
 */
package com.jalbeza.app.nail_salon.actors.UI;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.ConstGdx;
import com.jalbeza.app.nail_salon.Tools;
import com.jalbeza.app.nail_salon.actors.hand_view.Tattoo;
import com.jalbeza.app.nail_salon.actors.nail_view.Addon;
import com.jalbeza.app.nail_salon.data.DataNail;
import com.jalbeza.app.nail_salon.jsons.assets.JsonBackground;
import com.jalbeza.app.nail_salon.jsons.assets.JsonColors;
import com.jalbeza.app.nail_salon.jsons.assets.JsonNailLooks;
import com.jalbeza.app.nail_salon.jsons.assets.JsonShapes;
import com.jalbeza.app.nail_salon.jsons.assets.JsonSkins;
import com.jalbeza.app.nail_salon.jsons.assets.JsonTexture;
import com.jalbeza.app.nail_salon.screen.MainScreen;
import com.jalbeza.app.nail_salon.screen.MainScreen.BrushType;
import com.jalbeza.app.nail_salon.screen.MainScreen.UnlockType;
import com.jalbeza.app.nail_salon.tween_engine.TweenManagerTools;
import com.jalbeza.app.nail_salon.undoredo.changeables.hand_view.BackgroundChangeable;
import com.jalbeza.app.nail_salon.undoredo.changeables.hand_view.BraceletChangeable;
import com.jalbeza.app.nail_salon.undoredo.changeables.hand_view.RingChangeable;
import com.jalbeza.app.nail_salon.undoredo.changeables.hand_view.ShapeChangeable;
import com.jalbeza.app.nail_salon.undoredo.changeables.hand_view.SkinChangeable;
import com.jalbeza.app.nail_salon.undoredo.changeables.nail_view.NailChangeable;

/**
 * Implementing ConstGdx is what makes prefs and PREFS_DEFAULT_NULL usable here without
 * qualification; the lock checks in draw and touchDown read purchase flags and unlocked-item lists
 * from that prefs object.
 */
public class UIExtraButton extends Actor implements ConstGdx {

    /**
     * Chooses the branch taken in both draw and touchDown, so it must agree with the JSON record
     * passed to the constructor: SKINS needs jsonSkins, SHAPES needs jsonShapes, BACKGROUNDS needs
     * jsonBackground, NAIL_LOOKS needs jsonNailLooks, COLORS, NAIL_COLORS and NAIL_SPRAY need
     * jsonColors, and every other type reads jsonTexture.
     */
    private UIExtraButtonType uiExtraButtonType;

    private MainScreen mainScreen;
    /**
     * Shared renderer used only by drawIconFromColor to paint the filled color circle behind the
     * clear frame icon.
     */
    private ShapeRenderer shapeRenderer;

    /**
     * Seconds accumulated by act; drawIcon derives which of two atlas regions to show from it, so
     * the animation only runs while the stage calls act.
     */
    private float elapsedTime;

    /**
     * Only the field matching the constructor overload is assigned; the other five stay null, so a
     * type whose branch reads a different field would dereference null.
     */
    private JsonNailLooks jsonNailLooks;
    private JsonBackground jsonBackground;
    private JsonTexture jsonTexture;
    private JsonSkins jsonSkins;
    private JsonShapes jsonShapes;
    private JsonColors jsonColors;

    /**
     * The NAIL_ prefixed types act on the nail being edited (MainScreen.getNailEditNailData) or on
     * the brush selection, while the others act on hand-level preferences or on all five nails at
     * once.
     */
    public enum UIExtraButtonType {
        SKINS,
        SHAPES,
        BACKGROUNDS,
        COLORS, SELECTED_COLORS,
        NAIL_LOOKS,
        RINGS, BRACELETS, TATTOOS,
        NAIL_COLORS, NAIL_SELECTED_COLORS, NAIL_SPRAY, NAIL_SELECTED_SPRAYS,
        NAIL_TEXTURES, NAIL_STICKERS, NAIL_JEWELS
    }

    /**
     * Shared by every constructor so the three common references are set before the type-specific
     * JSON field and bounds.
     */
    private void init(MainScreen mainScreen, UIExtraButtonType uiExtraButtonType, ShapeRenderer shapeRenderer) {
        this.mainScreen = mainScreen;
        this.uiExtraButtonType = uiExtraButtonType;
        this.shapeRenderer = shapeRenderer;
    }

 // drawIcon() method
    //------------------------------------------------------------------------------------------------------------------------------------------------------------
	/**
     * shorten declaration & call for drawing from atlas / texture
     * path containing .pack --> texture atlas, alternating between its first two regions
     * other paths --> simple texture
     */
	private void drawIcon(Batch batch, String texturePath) {
        //--------------------------------------------------------------
        if (!texturePath.contains(".pack")) {
            // Draws the whole texture stretched to the actor bounds, with the origin at the centre
            // so scale and rotation pivot around the button middle rather than its corner.
            batch.draw(Assets.getTexture(texturePath), getX(), getY(),
                    getWidth() / 2f, getHeight() / 2f,
                    getWidth(), getHeight(),
                    getScaleX(), getScaleY(), getRotation(),
                    0, 0, Assets.getTexture(texturePath).getWidth(), Assets.getTexture(texturePath).getHeight(),
                    false, false);
        } else {
            // Picks region 0 when elapsedTime modulo 0.666 exceeds 0.333 and region 1 otherwise,
            // so the icon flips every 0.333 seconds; for example elapsedTime 0.5 gives 0.5 and
            // region 0, while 0.8 gives about 0.134 and region 1. The index expression is
            // evaluated five times with the same elapsedTime, so texture, position and size all
            // come from the same region within one call.
            batch.draw(
                    Assets.getTextureRegion(texturePath).getRegions().
                    get(elapsedTime % 0.666f > 0.333f ? 0 : 1).getTexture(), getX(), getY(),
                    getWidth() / 2f, getHeight() / 2f,
                    getWidth(), getHeight(),
                    getScaleX(), getScaleY(), getRotation(),
                    Assets.getTextureRegion(texturePath).getRegions().
                    get(elapsedTime % 0.666f > 0.333f ? 0 : 1).getRegionX(),
                    
                    Assets.getTextureRegion(texturePath).getRegions().
                    get(elapsedTime % 0.666f > 0.333f ? 0 : 1).getRegionY(),
                    
                    Assets.getTextureRegion(texturePath).getRegions().
                    get(elapsedTime % 0.666f > 0.333f ? 0 : 1).getRegionWidth(),
                    
                    Assets.getTextureRegion(texturePath).getRegions().
                    get(elapsedTime % 0.666f > 0.333f ? 0 : 1).getRegionHeight(),
                    false, false);
        }
        //--------------------------------------------------------------
    }
 // drawIconFromColor() method
    //------------------------------------------------------------------------------------------------------------------------------------------------------------
	private void drawIconFromColor(Batch batch, String color) {
	    // The batch is ended because ShapeRenderer issues its own GL draws, and both cannot be
	    // drawing at the same time; it is restarted after the circle.
	    batch.end();
        // Uses the stage camera so the circle lands in the same coordinate space as the
        // batch-drawn icons.
        shapeRenderer.setProjectionMatrix(getStage().getCamera().combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
	    shapeRenderer.setColor(Assets.parseColor(color));
	    // Centre and radius come from the icon_clear.png width, which is an int, so the halving is
	    // integer division; a 101 px wide icon gives a centre 50 px in from the actor corner and a
	    // radius of about 34.3 px.
	    shapeRenderer.circle(getX() + Assets.getTexture("icon_clear.png").getWidth() / 2,
	    					 getY() + Assets.getTexture("icon_clear.png").getWidth() / 2,
	    					 Assets.getTexture("icon_clear.png").getWidth() * 0.34f);
	    shapeRenderer.end();
	    // The batch is restarted before the frame is drawn so the frame appears above the circle,
	    // not below it.
	    batch.begin();
	    batch.draw(Assets.getTexture("icon_clear.png"), getX(), getY());
	    // Flushing immediately sends the frame to the GPU before any later draw changes state.
	    batch.flush();
    }
 // drawIconFromTexture() method
    //------------------------------------------------------------------------------------------------------------------------------------------------------------
	private void drawIconFromTexture(Batch batch, String texture) {
		// Stage one of a mask: with only the alpha channel writable, the mask image below sets
		// destination alpha without altering visible colors.
		Gdx.gl.glColorMask(false, false, false, true);
			// ONE, ZERO replaces destination alpha with the mask's alpha outright instead of
			// blending it with what was already there.
			batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);
				batch.draw(Assets.getTexture("icon_clear_mask.png"), getX(), getY());
				// The queued mask sprite must be flushed while the alpha-only color mask is still
				// active; glColorMask is raw GL state that the batch does not track, so unflushed
				// sprites would be drawn under the next mask setting.
				batch.flush();
		Gdx.gl.glColorMask(true, true, true, true);
			// DST_ALPHA, ONE_MINUS_DST_ALPHA scales the incoming texture by the alpha just
			// written, so the pattern shows only inside the mask shape and the old pixels remain
			// outside it.
			batch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA);
				// The pattern texture is stretched to the icon_clear.png size regardless of its
				// own dimensions, so it exactly covers the mask.
				batch.draw(Assets.getTexture(texture), getX(), getY(),
						   Assets.getTexture("icon_clear.png").getWidth(),
						   Assets.getTexture("icon_clear.png").getHeight());
				batch.flush();
		// Standard alpha blending is restored before the frame is drawn on top, and stays set for
		// whatever the batch draws next.
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			batch.draw(Assets.getTexture("icon_clear.png"), getX(), getY());
			batch.flush();
    }
 // drawIconFromTextureAtlas() method
    //------------------------------------------------------------------------------------------------------------------------------------------------------------
	private void drawIconFromTextureAtlas(Batch batch, String atlas) {				
		// Same three-stage mask sequence as drawIconFromTexture, differing only in where the
		// pattern comes from.
		Gdx.gl.glColorMask(false, false, false, true);
			batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);
				batch.draw(Assets.getTexture("icon_clear_mask.png"), getX(), getY());
				batch.flush();
		Gdx.gl.glColorMask(true, true, true, true);
			batch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA);
				// Draws the entire first texture page of the atlas rather than any one region,
				// stretched to the icon_clear.png size.
				batch.draw(Assets.getTextureRegion(atlas).getTextures().first(), getX(), getY(),
						   Assets.getTexture("icon_clear.png").getWidth(),
						   Assets.getTexture("icon_clear.png").getHeight());
				batch.flush();
		
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			batch.draw(Assets.getTexture("icon_clear.png"), getX(), getY());
			batch.flush();
    }
    //------------------------------------------------------------------------------------------------------------------------------------------------------------

	@Override
	public void act(float delta) {
		super.act(delta);
		// Accumulating after super.act keeps the timer in step with the stage's frame delta;
		// drawIcon reads it on the next draw.
		elapsedTime += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Within each case the draw order sets the layering: item icon first, selection frame
		// second, lock icon last, so the lock always sits on top of the frame.
		switch (uiExtraButtonType) {
		case SKINS:
			// The skin icon is drawn with the actor bounds, which the JsonSkins constructor set
			// from icon_clear.png.
			drawIcon(batch, jsonSkins.getButtonPath());
			
			// When no skin is stored yet, the given default path is compared, so the skin using
			// that hand texture shows as selected on first launch.
			String currentHandSkinTexture = Tools.getStringFromPreferences("prefsCurrentSkinHand", "skins/reka_kolor_03.png");
			if (currentHandSkinTexture.equals(jsonSkins.getTexturePathHand())) {
				drawIcon(batch, "ui/button_selected.png");
			}
			break;
		case SHAPES:
			drawIcon(batch, jsonShapes.getButtonPath());

			String currentMaskTexture = Tools.getStringFromPreferences("prefsCurrentMask", "shapes/maska_round.png");
			if (currentMaskTexture.equals(jsonShapes.getTexturePathMask())) {
				drawIcon(batch, "ui/button_selected.png");
			}
			break;
		case BACKGROUNDS:
			drawIcon(batch, jsonBackground.getButton());
			
			// Selection is decided by the stored background path, not by any field of this actor,
			// so a change written by another button shows on the next frame.
			String currentBgrTexture = Tools.getStringFromPreferences("prefsCurrentBackground", "backgrounds/tlo_01.jpg");
			if (currentBgrTexture.equals(jsonBackground.getBackground())) {
				drawIcon(batch, "ui/button_selected.png");
			} 
			
			// A lock shows only when the item is marked locked and all three escapes fail: the
			// no-ads packet flag, the backgrounds packet flag, and a substring match of the
			// background path inside the unlocked-backgrounds list string.
			if ((jsonBackground.isLocked())
					&& (!prefs.getBoolean("buy_no_ads_packets_have"))
					&& (!prefs.getBoolean("buy_backgrounds_have"))
					&& (!prefs.getString("prefs_unlocked_backgrounds_list").contains(jsonBackground.getBackground()))) {
				drawIcon(batch, "icon_locked_new.png");
			} 
			break;
		case COLORS:
			drawIcon(batch, jsonColors.getButton());
			break;
		case SELECTED_COLORS:
			// A color entry is painted as a circle from its string; a non-color entry uses its
			// button image; an entry with neither draws nothing.
			if (jsonTexture.getStringColor() != null) {
				drawIconFromColor(batch, jsonTexture.getStringColor());
				
				// Highlighted only when every one of the five nails, indices 0 to 4, has a color
				// whose hex matches. libGDX Color.toString gives RRGGBBAA, so the first six
				// characters with a leading # give for example #ff0000, which matches a JSON value
				// of #FF0000 because the comparison ignores case.
				if ((mainScreen.getListNails().get(0).getDataNail().getColor() != null)
						&& (jsonTexture.getStringColor().equalsIgnoreCase("#" + mainScreen.getListNails().get(0).getDataNail().getColor().toString().substring(0, 6)))
						&& (mainScreen.getListNails().get(1).getDataNail().getColor() != null)
						&& (jsonTexture.getStringColor().equalsIgnoreCase("#" + mainScreen.getListNails().get(1).getDataNail().getColor().toString().substring(0, 6)))
						&& (mainScreen.getListNails().get(2).getDataNail().getColor() != null)
						&& (jsonTexture.getStringColor().equalsIgnoreCase("#" + mainScreen.getListNails().get(2).getDataNail().getColor().toString().substring(0, 6)))
						&& (mainScreen.getListNails().get(3).getDataNail().getColor() != null)
						&& (jsonTexture.getStringColor().equalsIgnoreCase("#" + mainScreen.getListNails().get(3).getDataNail().getColor().toString().substring(0, 6)))
						&& (mainScreen.getListNails().get(4).getDataNail().getColor() != null)
						&& (jsonTexture.getStringColor().equalsIgnoreCase("#" + mainScreen.getListNails().get(4).getDataNail().getColor().toString().substring(0, 6)))
						) {
					drawIcon(batch, "ui/button_selected.png");
				} 
			} else if (jsonTexture.getButton() != null) {
				// For pattern entries the frame requires all five nails to carry this texture
				// path; one differing nail leaves the button unframed.
				drawIcon(batch, jsonTexture.getButton());
				
				
				if ((jsonTexture.getTexturePath() != null) 
						
						&& (mainScreen.getListNails().get(0).getDataNail().getStringTexture() != null)
						&& (jsonTexture.getTexturePath().equals(mainScreen.getListNails().get(0).getDataNail().getStringTexture()))
						&& (mainScreen.getListNails().get(1).getDataNail().getStringTexture() != null)
						&& (jsonTexture.getTexturePath().equals(mainScreen.getListNails().get(1).getDataNail().getStringTexture()))
						&& (mainScreen.getListNails().get(2).getDataNail().getStringTexture() != null)
						&& (jsonTexture.getTexturePath().equals(mainScreen.getListNails().get(2).getDataNail().getStringTexture()))
						&& (mainScreen.getListNails().get(3).getDataNail().getStringTexture() != null)
						&& (jsonTexture.getTexturePath().equals(mainScreen.getListNails().get(3).getDataNail().getStringTexture()))
						&& (mainScreen.getListNails().get(4).getDataNail().getStringTexture() != null)
						&& (jsonTexture.getTexturePath().equals(mainScreen.getListNails().get(4).getDataNail().getStringTexture()))
						) {
					drawIcon(batch, "ui/button_selected.png");
				}
				
				// Patterns share the buy_patterns_have flag and the prefs_unlocked_color_list key
				// with NAIL_SELECTED_COLORS, so unlocking in one menu unlocks in the other.
				if ((jsonTexture.isLocked()) 
						&& (!prefs.getBoolean("buy_no_ads_packets_have"))
						&& (!prefs.getBoolean("buy_patterns_have"))
						&& (!prefs.getString("prefs_unlocked_color_list").contains(jsonTexture.getTexturePath()))) {
					drawIcon(batch, "icon_locked_new.png");
				}
			}
			break;
		case NAIL_LOOKS:
			// Nail-look buttons are sized by their own button texture, set in the JsonNailLooks
			// constructor.
			drawIcon(batch, jsonNailLooks.getButton());
			
			// New-content entries are never framed; others are framed when nails 0 to 4 hold, in
			// order, the textures given by getNail01 through getNail05.
			if ((!jsonNailLooks.isNewContent()) 
					&& (mainScreen.getListNails().get(0).getDataNail().getStringTexture() != null)
					&& (jsonNailLooks.getNail01().equals(mainScreen.getListNails().get(0).getDataNail().getStringTexture()))
					&& (mainScreen.getListNails().get(1).getDataNail().getStringTexture() != null)
					&& (jsonNailLooks.getNail02().equals(mainScreen.getListNails().get(1).getDataNail().getStringTexture()))
					&& (mainScreen.getListNails().get(2).getDataNail().getStringTexture() != null)
					&& (jsonNailLooks.getNail03().equals(mainScreen.getListNails().get(2).getDataNail().getStringTexture()))
					&& (mainScreen.getListNails().get(3).getDataNail().getStringTexture() != null)
					&& (jsonNailLooks.getNail04().equals(mainScreen.getListNails().get(3).getDataNail().getStringTexture()))
					&& (mainScreen.getListNails().get(4).getDataNail().getStringTexture() != null)
					&& (jsonNailLooks.getNail05().equals(mainScreen.getListNails().get(4).getDataNail().getStringTexture()))
					) {
				drawIcon(batch, "ui/button_selected.png");
			}
			
			// The unlocked nail-looks list is matched against the button path, whereas most other
			// categories match the texture or background path.
			if ((jsonNailLooks.isLocked())
					&& (!prefs.getBoolean("buy_no_ads_packets_have"))
					&& (!prefs.getBoolean("buy_nail_looks_have"))
					&& (!prefs.getString("prefs_unlocked_nail_looks_list").contains(jsonNailLooks.getButton()))) {
				drawIcon(batch, "icon_locked_new.png");
			} 
			break;
		case RINGS:
			drawIcon(batch, jsonTexture.getButton());
			
			// Each ring type reads its own preference key, so the frame reflects the ring
			// currently chosen for the selected ring slot only.
			switch (mainScreen.getSelectedRing().getType()) {
			case TYPE01:
				String ring01 = Tools.getStringFromPreferences("prefsCurrentRing01", PREFS_DEFAULT_NULL);
				// With a stored path the frame goes to the matching entry; with nothing stored it
				// goes to the entry that is not new content and has a null texture path.
				if (ring01 != null) {
					if (ring01.equals(jsonTexture.getTexturePath())) {
						drawIcon(batch, "ui/button_selected.png");
					}
				} else if ((!jsonTexture.isNewContent())
						&& (jsonTexture.getTexturePath() == null)) {
					drawIcon(batch, "ui/button_selected.png");
				}
				
				// The lock check is identical for all four ring types and uses the shared rings
				// packet flag and unlocked list.
				if ((jsonTexture.isLocked())
						&& (!prefs.getBoolean("buy_no_ads_packets_have"))
						&& (!prefs.getBoolean("buy_rings_have"))
						&& (!prefs.getString("prefs_unlocked_rings_list").contains(jsonTexture.getTexturePath()))) {
					drawIcon(batch, "icon_locked_new.png");
				} 
				break;
			case TYPE02:
				String ring02 = Tools.getStringFromPreferences("prefsCurrentRing02", PREFS_DEFAULT_NULL);
				if (ring02 != null) {
					if (ring02.equals(jsonTexture.getTexturePath())) {
						drawIcon(batch, "ui/button_selected.png");
					}
				} else if ((!jsonTexture.isNewContent())
						&& (jsonTexture.getTexturePath() == null)) {
					drawIcon(batch, "ui/button_selected.png");
				}

				if ((jsonTexture.isLocked())
						&& (!prefs.getBoolean("buy_no_ads_packets_have"))
						&& (!prefs.getBoolean("buy_rings_have"))
						&& (!prefs.getString("prefs_unlocked_rings_list").contains(jsonTexture.getTexturePath()))) {
					drawIcon(batch, "icon_locked_new.png");
				}
				break;
			case TYPE03:
				String ring03 = Tools.getStringFromPreferences("prefsCurrentRing03", PREFS_DEFAULT_NULL);
				if (ring03 != null) {
					if (ring03.equals(jsonTexture.getTexturePath())) {
						drawIcon(batch, "ui/button_selected.png");
					}
				} else if ((!jsonTexture.isNewContent())
						&& (jsonTexture.getTexturePath() == null)) {
					drawIcon(batch, "ui/button_selected.png");
				}

				if ((jsonTexture.isLocked())
						&& (!prefs.getBoolean("buy_no_ads_packets_have"))
						&& (!prefs.getBoolean("buy_rings_have"))
						&& (!prefs.getString("prefs_unlocked_rings_list").contains(jsonTexture.getTexturePath()))) {
					drawIcon(batch, "icon_locked_new.png");
				}
				break;
			case TYPE04:
				String ring04 = Tools.getStringFromPreferences("prefsCurrentRing04", PREFS_DEFAULT_NULL);
				if (ring04 != null) {
					if (ring04.equals(jsonTexture.getTexturePath())) {
						drawIcon(batch, "ui/button_selected.png");
					}
				} else if ((!jsonTexture.isNewContent())
						&& (jsonTexture.getTexturePath() == null)) {
					drawIcon(batch, "ui/button_selected.png");
				}

				if ((jsonTexture.isLocked())
						&& (!prefs.getBoolean("buy_no_ads_packets_have"))
						&& (!prefs.getBoolean("buy_rings_have"))
						&& (!prefs.getString("prefs_unlocked_rings_list").contains(jsonTexture.getTexturePath()))) {
					drawIcon(batch, "icon_locked_new.png");
				}
				break;
			default:
				break;
			}
			break;
		case BRACELETS:
			// With the center-finger flag set, the three listed bracelet paths draw their inactive
			// button image instead, but only when one is defined; otherwise the normal button is
			// used.
			if ((Tools.getBooleanFromPreferences("prefsIsBraceletWithCenterFingerLocked", false)) 
					&& (jsonTexture.getTexturePath() != null) 
					&& ("bracelets/b_35.png".equals(jsonTexture.getTexturePath()) 
					  || "bracelets/b_34.png".equals(jsonTexture.getTexturePath()) 
					  || "bracelets/b_30.png".equals(jsonTexture.getTexturePath()))
					&& (jsonTexture.getButtonUnActive() != null)) {
				drawIcon(batch, jsonTexture.getButtonUnActive());
			} else {
				drawIcon(batch, jsonTexture.getButton());
			}
			
			// Same selection rule as rings: a stored path frames its match, and no stored value
			// frames the non-new entry whose texture path is null.
			String currentBracelet = Tools.getStringFromPreferences("prefsCurrentBracelet", PREFS_DEFAULT_NULL);
			if (currentBracelet != null) {
				if (currentBracelet.equals(jsonTexture.getTexturePath())) {
					drawIcon(batch, "ui/button_selected.png");
				}
			} else if ((jsonTexture.getTexturePath() == null)
					&& (!jsonTexture.isNewContent())) {
				drawIcon(batch, "ui/button_selected.png");
			}

			if ((jsonTexture.isLocked())
					&& (!prefs.getBoolean("buy_no_ads_packets_have"))
					&& (!prefs.getBoolean("buy_bracelets_have"))
					&& (!prefs.getString("prefs_unlocked_bracelets_list").contains(jsonTexture.getTexturePath()))) {
				drawIcon(batch, "icon_locked_new.png");
			} 
			break;
		case TATTOOS:
			drawIcon(batch, jsonTexture.getButton());
			
			// The frame follows the tattoo currently being edited in MainScreen, so no tattoo
			// button is framed while none is being edited.
			if ((mainScreen.getCurrentTattooEdit() != null)
					&& (mainScreen.getCurrentTattooEdit().getTexturePath().equals(jsonTexture.getTexturePath()))) {
				drawIcon(batch, "ui/button_selected.png");
			}

			if ((jsonTexture.isLocked())
					&& (!prefs.getBoolean("buy_no_ads_packets_have"))
					&& (!prefs.getBoolean("buy_tattoos_have"))
					&& (!prefs.getString("prefs_unlocked_tattoos_list").contains(jsonTexture.getTexturePath()))) {
				drawIcon(batch, "icon_locked_new.png");
			} 
			break;
		case NAIL_COLORS:
			drawIcon(batch, jsonColors.getButton());
			break;
		case NAIL_SELECTED_COLORS:
			if (jsonTexture.getStringColor() != null) {
				drawIconFromColor(batch, jsonTexture.getStringColor());
				
				// In BRUSH mode the comparison uses the brush's selected color; in ALL mode it
				// uses the color of the nail under edit; other brush types show no frame.
				if (mainScreen.getBrushType().equals(BrushType.BRUSH)) {
					if ((mainScreen.getSelectedColor() != null)
							&& (jsonTexture.getStringColor().equalsIgnoreCase("#" + mainScreen.getSelectedColor().toString().substring(0, 6)))) {
						drawIcon(batch, "ui/button_selected.png");
					} 
				} else if (mainScreen.getBrushType().equals(BrushType.ALL)) {
					if ((mainScreen.getNailEditNailData().getColor() != null)
							&& (jsonTexture.getStringColor().equalsIgnoreCase("#" + mainScreen.getNailEditNailData().getColor().toString().substring(0, 6)))) {
						drawIcon(batch, "ui/button_selected.png");
					} 
				}
			} else if (jsonTexture.getButton() != null) {
				drawIcon(batch, jsonTexture.getButton());
				
				// Texture entries follow the same split: BRUSH compares with the selected brush
				// texture, ALL with the edited nail's texture.
				if (mainScreen.getBrushType().equals(BrushType.BRUSH)) {
					if ((jsonTexture.getTexturePath() != null)
							&& (jsonTexture.getTexturePath().equals(mainScreen.getSelectedTexture()))) {
						drawIcon(batch, "ui/button_selected.png");
					} 
				} else if (mainScreen.getBrushType().equals(BrushType.ALL)) {
					if ((jsonTexture.getTexturePath() != null)
							&& (jsonTexture.getTexturePath().equals(mainScreen.getNailEditNailData().getStringTexture()))) {
						drawIcon(batch, "ui/button_selected.png");
					} 
				}

				if ((jsonTexture.isLocked())
						&& (!prefs.getBoolean("buy_no_ads_packets_have"))
						&& (!prefs.getBoolean("buy_patterns_have"))
						&& (!prefs.getString("prefs_unlocked_color_list").contains(jsonTexture.getTexturePath()))) {
					drawIcon(batch, "icon_locked_new.png");
				} 
			}
			break;
		case NAIL_SPRAY:
			drawIcon(batch, jsonColors.getButton());
			break;
		case NAIL_SELECTED_SPRAYS:
			// Spray entries show a color circle or a button image but never a lock, and only color
			// entries can be framed.
			if (jsonTexture.getStringColor() != null) {
				drawIconFromColor(batch, jsonTexture.getStringColor());
			} else if (jsonTexture.getButton() != null) {
				drawIcon(batch, jsonTexture.getButton());
			}
			
			// The frame compares against the brush's selected color regardless of brush type,
			// using the same #RRGGBB conversion as the color menus.
			if ((jsonTexture.getStringColor() != null) 
					&& (mainScreen.getSelectedColor() != null) 
					&& (jsonTexture.getStringColor().equalsIgnoreCase("#" + mainScreen.getSelectedColor().toString().substring(0, 6)))) {
				drawIcon(batch, "ui/button_selected.png");
			} 
			break;
		case NAIL_TEXTURES:
			drawIcon(batch, jsonTexture.getButton());
			
			// Framed when this texture is the one applied to the nail currently under edit.
			if ((jsonTexture.getTexturePath() != null) 
					&& (jsonTexture.getTexturePath().equals(mainScreen.getNailEditNailData().getStringTexture()))) {
				drawIcon(batch, "ui/button_selected.png");
			}

			if ((jsonTexture.isLocked())
					&& (!prefs.getBoolean("buy_no_ads_packets_have"))
					&& (!prefs.getBoolean("buy_textures_have"))
					&& (!prefs.getString("prefs_unlocked_textures_list").contains(jsonTexture.getTexturePath()))) {
				drawIcon(batch, "icon_locked_new.png");
			}
			break;
		case NAIL_STICKERS:
			drawIcon(batch, jsonTexture.getButton());
			
			// Framed when the addon currently being edited uses this sticker's texture path.
			if ((mainScreen.getCurrentAddonEdit() != null)
					&& (mainScreen.getCurrentAddonEdit().getTexturePath().equals(jsonTexture.getTexturePath()))) {
				drawIcon(batch, "ui/button_selected.png");
			}

			if ((jsonTexture.isLocked())
					&& (!prefs.getBoolean("buy_no_ads_packets_have"))
					&& (!prefs.getBoolean("buy_stickers_have"))
					&& (!prefs.getString("prefs_unlocked_stickers_list").contains(jsonTexture.getTexturePath()))) {
				drawIcon(batch, "icon_locked_new.png");
			} 
			break;
		case NAIL_JEWELS:
			drawIcon(batch, jsonTexture.getButton());
			
			// Jewels share the stickers' selection rule, since both are edited as addons, but use
			// their own packet flag and unlocked list.
			if ((mainScreen.getCurrentAddonEdit() != null)
					&& (mainScreen.getCurrentAddonEdit().getTexturePath().equals(jsonTexture.getTexturePath()))) {
				drawIcon(batch, "ui/button_selected.png");
			}

			if ((jsonTexture.isLocked())
					&& (!prefs.getBoolean("buy_no_ads_packets_have"))
					&& (!prefs.getBoolean("buy_diamonds_have"))
					&& (!prefs.getString("prefs_unlocked_jewels_list").contains(jsonTexture.getTexturePath()))) {
				drawIcon(batch, "icon_locked_new.png");
			} 
			break;
		default:
			break;
		}
	}

    /**
     * @param mainScreen == mainScreen
     * @param shapeRenderer == renderer used for color icons
     * @param uiExtraButtonType == UIExtraButtonType
     * @param position == position in Group
     * @param jsonNailLooks == nail look data (button texture)
     */
    public UIExtraButton(MainScreen mainScreen, ShapeRenderer shapeRenderer, UIExtraButtonType uiExtraButtonType, int position, JsonNailLooks jsonNailLooks) {
        super();

        init(mainScreen, uiExtraButtonType, shapeRenderer);

        this.jsonNailLooks = jsonNailLooks;

        // Buttons sit side by side because x is the icon width times the position; a 120 px wide
        // icon at position 3 lands at x 360, and every button uses the same y.
        this.setBounds(Assets.getTexture(jsonNailLooks.getButton()).getWidth() * position, 139f,
                Assets.getTexture(jsonNailLooks.getButton()).getWidth(), Assets.getTexture(jsonNailLooks.getButton()).getHeight());
    }

    /**
     * @param mainScreen == mainScreen
     * @param shapeRenderer == renderer used for color icons
     * @param uiExtraButtonType == UIExtraButtonType
     * @param position == position in Group
     * @param jsonBackground == background data (button texture)
     */
    public UIExtraButton(MainScreen mainScreen, ShapeRenderer shapeRenderer, UIExtraButtonType uiExtraButtonType, int position, JsonBackground jsonBackground) {
        super();

        init(mainScreen, uiExtraButtonType, shapeRenderer);

        this.jsonBackground = jsonBackground;

        this.setBounds(Assets.getTexture(jsonBackground.getButton()).getWidth() * position, 139f,
                Assets.getTexture(jsonBackground.getButton()).getWidth(), Assets.getTexture(jsonBackground.getButton()).getHeight());
    }

    /**
     * @param mainScreen == mainScreen
     * @param shapeRenderer == renderer used for color icons
     * @param uiExtraButtonType == UIExtraButtonType
     * @param position == position in Group
     * @param jsonTexture == texture / color data
     */
    public UIExtraButton(MainScreen mainScreen, ShapeRenderer shapeRenderer, UIExtraButtonType uiExtraButtonType, int position, JsonTexture jsonTexture) {
        super();

        init(mainScreen, uiExtraButtonType, shapeRenderer);

        this.jsonTexture = jsonTexture;

        // Animated .pack buttons are sized from the first atlas region, matching what drawIcon
        // draws; a null button path falls through to the icon_clear.png size.
        if ((jsonTexture.getButton() != null) && (jsonTexture.getButton().contains(".pack"))) {
            this.setBounds(Assets.getTextureRegion(jsonTexture.getButton()).getRegions().first().getRegionWidth() * position, 139f,
                    Assets.getTextureRegion(jsonTexture.getButton()).getRegions().first().getRegionWidth(),
                    Assets.getTextureRegion(jsonTexture.getButton()).getRegions().first().getRegionHeight());
        } else {
            // Color and pattern buttons without an atlas take the clear frame size, which matches
            // the circle and mask drawing helpers.
            this.setBounds(Assets.getTexture("icon_clear.png").getWidth() * position, 139f,
                    Assets.getTexture("icon_clear.png").getWidth(), Assets.getTexture("icon_clear.png").getHeight());
        }
    }

    /**
     * @param mainScreen == mainScreen
     * @param shapeRenderer == renderer used for color icons
     * @param uiExtraButtonType == UIExtraButtonType
     * @param position == position in Group
     * @param jsonSkins == skin data
     */
    public UIExtraButton(MainScreen mainScreen, ShapeRenderer shapeRenderer, UIExtraButtonType uiExtraButtonType, int position, JsonSkins jsonSkins) {
        super();

        init(mainScreen, uiExtraButtonType, shapeRenderer);

        this.jsonSkins = jsonSkins;

        // Skin buttons are sized by icon_clear.png rather than their own button image, so that
        // image is stretched to that size by drawIcon.
        this.setBounds(Assets.getTexture("icon_clear.png").getWidth() * position, 139f,
                Assets.getTexture("icon_clear.png").getWidth(), Assets.getTexture("icon_clear.png").getHeight());
    }

    /**
     * @param mainScreen == mainScreen
     * @param shapeRenderer == renderer used for color icons
     * @param uiExtraButtonType == UIExtraButtonType
     * @param position == position in Group
     * @param jsonShapes == shape data
     */
    public UIExtraButton(MainScreen mainScreen, ShapeRenderer shapeRenderer, UIExtraButtonType uiExtraButtonType, int position, JsonShapes jsonShapes) {
        super();

        init(mainScreen, uiExtraButtonType, shapeRenderer);

        this.jsonShapes = jsonShapes;

        this.setBounds(Assets.getTexture("icon_clear.png").getWidth() * position, 139f,
                Assets.getTexture("icon_clear.png").getWidth(), Assets.getTexture("icon_clear.png").getHeight());
    }

    /**
     * @param mainScreen == mainScreen
     * @param shapeRenderer == renderer used for color icons
     * @param uiExtraButtonType == UIExtraButtonType
     * @param position == position in Group
     * @param jsonColors == color group data
     */
    public UIExtraButton(MainScreen mainScreen, ShapeRenderer shapeRenderer, UIExtraButtonType uiExtraButtonType, int position, JsonColors jsonColors) {
        super();

        init(mainScreen, uiExtraButtonType, shapeRenderer);

        this.jsonColors = jsonColors;

        this.setBounds(Assets.getTexture("icon_clear.png").getWidth() * position, 139f,
                Assets.getTexture("icon_clear.png").getWidth(), Assets.getTexture("icon_clear.png").getHeight());
    }

    /**
     * Public entry for a tap; it always plays the touch animation first, then dispatches on
     * uiExtraButtonType. The lock conditions here copy those in draw, so editing one without the
     * other would show a lock on items that open without payment, or the reverse.
     */
    public void touchDown() {
        TweenManagerTools.animateTouchButton(mainScreen.getTweenManager(), this);

        switch (uiExtraButtonType) {
            case SHAPES:
            	// The undo entry is built from the current preference values before they are
            	// overwritten; writing first would store the new shape as both the old and the new
            	// state.
            	mainScreen.getChangeManager().addToUndoStack(
    					new ShapeChangeable(prefs.getString("prefsCurrentMask", "shapes/maska_round.png"),
    										prefs.getString("prefsCurrentMaskSmall", "shapes/maska_round_small.png"),
    										prefs.getString("prefsCurrentGlow", "shapes/glow_round.png"),
    										jsonShapes.getTexturePathMask(),
    										jsonShapes.getTexturePathMaskSmall(),
    										jsonShapes.getTexturePathGlow()));
            	
                Tools.putStringToPreferences("prefsCurrentMask", jsonShapes.getTexturePathMask());
                Tools.putStringToPreferences("prefsCurrentMaskSmall", jsonShapes.getTexturePathMaskSmall());
                Tools.putStringToPreferences("prefsCurrentGlow", jsonShapes.getTexturePathGlow());
                break;
            case BACKGROUNDS:
                // Order of checks matters: a new-content button only scrolls, even if locked, and
                // only after that is the lock tested.
                if (jsonBackground.isNewContent()) {
                    mainScreen.scrollGroup(mainScreen.getGroupMenuBackgrounds(), -4448f, 1f);
                } else if ((jsonBackground.isLocked())
                        && (!prefs.getBoolean("buy_no_ads_packets_have"))
                        && (!prefs.getBoolean("buy_backgrounds_have"))
                        && (!prefs.getString("prefs_unlocked_backgrounds_list").contains(jsonBackground.getBackground()))) {
                    // A locked background is handed to the unlock panel by its background path and
                    // is not applied.
                    mainScreen.setPacketToUnlock(UnlockType.BACKGROUNDS, jsonBackground.getBackground());
                    mainScreen.showUnlockPanel();
                } else {
                	// Old value is read before the write below so undo can restore the previous
                	// background.
                	mainScreen.getChangeManager().addToUndoStack(
        					new BackgroundChangeable(Tools.getStringFromPreferences("prefsCurrentBackground", "backgrounds/tlo_01.jpg"),
        							jsonBackground.getBackground()));
                	
                    Tools.putStringToPreferences("prefsCurrentBackground", jsonBackground.getBackground());
                }
                break;
            case SKINS:
            	// Old hand and finger textures are read with the same defaults used elsewhere, so
            	// the first undo returns to the default skin if nothing was stored.
            	mainScreen.getChangeManager().addToUndoStack(
    					new SkinChangeable(prefs.getString("prefsCurrentSkinHand", "skins/reka_kolor_03.png"),	// Selected now
    							prefs.getString("prefsCurrentSkinFinger", "skins/palec_kolor_03.png"),			// Selected now
    							jsonSkins.getTexturePathHand(),													// Selected new
    							jsonSkins.getTexturePathFinger()));												// Selected new
            	
            	Tools.putStringToPreferences("prefsCurrentSkinHand", jsonSkins.getTexturePathHand());
                Tools.putStringToPreferences("prefsCurrentSkinFinger", jsonSkins.getTexturePathFinger());
                break;
            case COLORS:                
                // Color group buttons only switch which group of colors MainScreen shows; they do
                // not apply anything.
                mainScreen.setSelectedGroupColors(jsonColors.getJsonPath());
                break;
            case SELECTED_COLORS:
                // A main color button changes screen state ahead of every other check, including
                // new-content and lock tests.
                if (jsonTexture.isMainColorButton()) {
                    mainScreen.changeState(MainScreen.State.STATE_MAIN_COLOR);
                } else if (jsonTexture.isNewContent()) {
                    mainScreen.scrollGroup(mainScreen.getGroupMenuSelectedGroupColors(), -5977f, 1f);
                } else if ((jsonTexture.isLocked()) 
                		&& (!prefs.getBoolean("buy_no_ads_packets_have"))
                		&& (!prefs.getBoolean("buy_patterns_have"))
                		&& (!prefs.getString("prefs_unlocked_color_list").contains(jsonTexture.getTexturePath()))) {
                    mainScreen.setPacketToUnlock(UnlockType.COLOR_TEXTURE, jsonTexture);
                    mainScreen.showUnlockPanel();
                } else {
                    // If any nail has already been individually edited, the user is asked through
                    // a dialog before the choice overwrites all nails; otherwise the color or
                    // pattern is applied to all nails directly.
                    if (mainScreen.checkIfAnyNailIsEdited()) {
                        mainScreen.generateChangeNailLookDialog(jsonTexture);
                        mainScreen.showChangeNailLooksDialog();
                    } else {
                        mainScreen.changeColorAllNails(jsonTexture);
                    }
                }
                break;
            case NAIL_LOOKS:
                if (jsonNailLooks.isNewContent()) {
                    mainScreen.scrollGroup(mainScreen.getGroupMenuNailLooks(), -6533f, 1f);
                } else if ((jsonNailLooks.isLocked())
                        && (!prefs.getBoolean("buy_no_ads_packets_have"))
                        && (!prefs.getBoolean("buy_nail_looks_have"))
                        && (!prefs.getString("prefs_unlocked_nail_looks_list").contains(jsonNailLooks.getButton()))) {
                    mainScreen.setPacketToUnlock(UnlockType.NAIL_LOOKS, jsonNailLooks);
                    mainScreen.showUnlockPanel();
                } else {
                    // Same confirmation rule as SELECTED_COLORS, applied to a whole nail look.
                    if (mainScreen.checkIfAnyNailIsEdited()) {
                        mainScreen.generateChangeNailLookDialog(jsonNailLooks);
                        mainScreen.showChangeNailLooksDialog();
                    } else {
                        mainScreen.changeColorAllNails(jsonNailLooks);
                    }
                }
                break;
            case RINGS:
                if (jsonTexture.isNewContent()) {
                    mainScreen.scrollGroup(mainScreen.getGroupMenuRings(), -5421f, 1f);
                } else if ((jsonTexture.isLocked())
                        && (!prefs.getBoolean("buy_no_ads_packets_have"))
                        && (!prefs.getBoolean("buy_rings_have"))
                        && (!prefs.getString("prefs_unlocked_rings_list").contains(jsonTexture.getTexturePath()))) {
                    mainScreen.setPacketToUnlock(UnlockType.RINGS, jsonTexture.getTexturePath());
                    mainScreen.showUnlockPanel();
                } else {
                    // The ring actor is rebuilt first, then the type switch records undo data and
                    // stores the path under the key for the selected slot.
                    mainScreen.getSelectedRing().reCreate(jsonTexture.getTexturePath());
                    
                    switch (mainScreen.getSelectedRing().getType()) {
					case TYPE01:
						// The previous value passed to RingChangeable is read from preferences
						// before the following put overwrites it.
						mainScreen.getChangeManager().addToUndoStack(
		    					new RingChangeable(mainScreen.getSelectedRing(),
													"prefsCurrentRing01", 
													Tools.getStringFromPreferences("prefsCurrentRing01", PREFS_DEFAULT_NULL),
													jsonTexture.getTexturePath()));
						Tools.putStringToPreferences("prefsCurrentRing01", jsonTexture.getTexturePath());
						break;
					case TYPE02:
						mainScreen.getChangeManager().addToUndoStack(
		    					new RingChangeable(mainScreen.getSelectedRing(),
													"prefsCurrentRing02", 
													Tools.getStringFromPreferences("prefsCurrentRing02", PREFS_DEFAULT_NULL),
													jsonTexture.getTexturePath()));
						Tools.putStringToPreferences("prefsCurrentRing02", jsonTexture.getTexturePath());
						break;
					case TYPE03:
						mainScreen.getChangeManager().addToUndoStack(
		    					new RingChangeable(mainScreen.getSelectedRing(),
													"prefsCurrentRing03", 
													Tools.getStringFromPreferences("prefsCurrentRing03", PREFS_DEFAULT_NULL),
													jsonTexture.getTexturePath()));
						Tools.putStringToPreferences("prefsCurrentRing03", jsonTexture.getTexturePath());
						break;
					case TYPE04:
						mainScreen.getChangeManager().addToUndoStack(
		    					new RingChangeable(mainScreen.getSelectedRing(),
													"prefsCurrentRing04", 
													Tools.getStringFromPreferences("prefsCurrentRing04", PREFS_DEFAULT_NULL),
													jsonTexture.getTexturePath()));
						Tools.putStringToPreferences("prefsCurrentRing04", jsonTexture.getTexturePath());
						break;
					default:
						break;
                    }

                }
                break;
            case BRACELETS:
                if (jsonTexture.isNewContent()) {
                    mainScreen.scrollGroup(mainScreen.getGroupMenuBracelets(), -5143f, 1f);
                } else if ((jsonTexture.isLocked())
                        && (!prefs.getBoolean("buy_no_ads_packets_have"))
                        && (!prefs.getBoolean("buy_bracelets_have"))
                        && (!prefs.getString("prefs_unlocked_bracelets_list").contains(jsonTexture.getTexturePath()))) {
                    mainScreen.setPacketToUnlock(UnlockType.BRACELETS, jsonTexture.getTexturePath());
                    mainScreen.showUnlockPanel();
                } else {

                    // For the three listed paths the tap does nothing while the center-finger flag
                    // is set, matching the inactive icon shown by draw.
                    if ((Tools.getBooleanFromPreferences("prefsIsBraceletWithCenterFingerLocked", false))
                            && (jsonTexture.getTexturePath() != null)
                            && ("bracelets/b_35.png".equals(jsonTexture.getTexturePath())
                            || "bracelets/b_34.png".equals(jsonTexture.getTexturePath())
                            || "bracelets/b_30.png".equals(jsonTexture.getTexturePath()))
                            ) {
                        // these bracelets can't be applied while the center finger lock is set
                    } else {
                        mainScreen.getBracelet().reCreate(jsonTexture.getTexturePath());
                    
                	   // The previous bracelet path is read before the put below, so undo restores
                	   // the earlier choice.
                	   mainScreen.getChangeManager().addToUndoStack(
       	    					new BraceletChangeable(mainScreen.getBracelet(),
       	    										Tools.getStringFromPreferences("prefsCurrentBracelet", PREFS_DEFAULT_NULL),
       	    										jsonTexture.getTexturePath()));
        			   Tools.putStringToPreferences("prefsCurrentBracelet", jsonTexture.getTexturePath());
        			   
                    }
                    
                   
                }
                break;
            case TATTOOS:
                if (jsonTexture.isNewContent()) {
                    mainScreen.scrollGroup(mainScreen.getGroupMenuTattoos(), -7089f, 1f);
                } else if ((jsonTexture.isLocked())
                        && (!prefs.getBoolean("buy_no_ads_packets_have"))
                        && (!prefs.getBoolean("buy_tattoos_have"))
                        && (!prefs.getString("prefs_unlocked_tattoos_list").contains(jsonTexture.getTexturePath()))) {
                    mainScreen.setPacketToUnlock(UnlockType.TATTOOS, jsonTexture.getTexturePath());
                    mainScreen.showUnlockPanel();
                } else {
                    // A new tattoo is created while the tattoo group has five or fewer children;
                    // with six or more, only the information message is shown. For example 5
                    // children leads to a sixth tattoo, 6 children blocks the tap.
                    if (mainScreen.getGroupTattoos().getChildren().size <= 5) {
                        mainScreen.tattooEdit(new Tattoo(mainScreen, jsonTexture.getTexturePath(), false), true);
                    } else {
                        mainScreen.showTooManyTattoosInformation();
                    }
                }
                break;
            case NAIL_COLORS:
            	mainScreen.setSelectedGroupNailColors(jsonColors.getJsonPath());
                break;
            case NAIL_SELECTED_COLORS:
                if (jsonTexture.isMainColorButton()) {
                	// Nail color taps also check main button, then new content, then lock, in that
                	// order, before applying.
                	mainScreen.changeState(MainScreen.State.STATE_NAIL_COLOR);
                } else if (jsonTexture.isNewContent()) {
                	mainScreen.scrollGroup(mainScreen.getGroupMenuNailSelectedGroupColors(), -5977f, 1f);
                } else if ((jsonTexture.isLocked()) 
                		&& (!prefs.getBoolean("buy_no_ads_packets_have"))
                		&& (!prefs.getBoolean("buy_patterns_have"))
                		&& (!prefs.getString("prefs_unlocked_color_list").contains(jsonTexture.getTexturePath()))) {
                	mainScreen.setPacketToUnlock(UnlockType.NAIL_COLOR_TEXTURE, jsonTexture.getTexturePath());
                	mainScreen.showUnlockPanel();
                } else {
                	// BRUSH stores the choice in MainScreen for later strokes; ALL changes the
                	// edited nail immediately and records undo; other brush types do nothing.
                	switch (mainScreen.getBrushType()) {
                    case BRUSH:
                        if (jsonTexture.getStringColor() != null) {
                        	// A color wins over a texture when an entry has both.
                        	mainScreen.setSelectedColor(Assets.parseColor(jsonTexture.getStringColor()));
                        } else if (jsonTexture.getTexturePath() != null) {
                        	mainScreen.setSelectedTexture(jsonTexture.getTexturePath());
                        }
                        break;
                    case ALL:
                        // Nail list changing:
                        DataNail oldNail = new DataNail(mainScreen.getNailEditNailData());
                        // This is the live nail data, not a copy, so the setter calls below change
                        // the nail itself.
                        DataNail updatedNail = mainScreen.getNailEditNailData();

                        // After the change a second copy is made for the new state, and
                        // NailChangeable receives both copies plus the live object to write back
                        // on undo or redo.
                        if (jsonTexture.getStringColor() != null) {
                        	updatedNail.setColor(Assets.parseColor(jsonTexture.getStringColor()), false);
                        } else if (jsonTexture.getTexturePath() != null) {
                        	updatedNail.setStringTexture(jsonTexture.getTexturePath(), false);
                        }

                        // change manager:
                        DataNail newNail = new DataNail(mainScreen.getNailEditNailData());

                        // Put info to change manager:
                        mainScreen.getChangeManager().addToUndoStack(
                                new NailChangeable(oldNail, newNail, updatedNail));
                        break;
                	}
                }
                break;
            case NAIL_SPRAY:
            	mainScreen.setSelectedGroupNailSpray(jsonColors.getJsonPath());
                break;
            case NAIL_SELECTED_SPRAYS:
            	if (jsonTexture.isMainColorButton()) {
            		mainScreen.changeState(MainScreen.State.STATE_NAIL_SPRAY);
            	} else {
            		// Spray entries set only the brush color; there is no lock or new-content
            		// handling for sprays.
            		mainScreen.setSelectedColor(Assets.parseColor(jsonTexture.getStringColor()));
            	}
                break;
            case NAIL_TEXTURES:
                if (jsonTexture.isNewContent()) {
                    // New-content entries scroll their own menu by a fixed offset instead of being
                    // applied.
                    mainScreen.scrollGroup(mainScreen.getGroupMenuNailTextures(), -13344f, 1f);
                } else if ((jsonTexture.isLocked())
                        && (!prefs.getBoolean("buy_no_ads_packets_have"))
                        && (!prefs.getBoolean("buy_textures_have"))
                        && (!prefs.getString("prefs_unlocked_textures_list").contains(jsonTexture.getTexturePath()))) {
                	mainScreen.setPacketToUnlock(UnlockType.NAIL_TEXTURES, jsonTexture.getTexturePath());
                	mainScreen.showUnlockPanel();
                } else {
                    // Nail list changing:
                    DataNail oldNail = new DataNail(mainScreen.getNailEditNailData());
                    
                    // Same snapshot order as NAIL_SELECTED_COLORS: old copy, change the live nail,
                    // new copy, then push all three to the change manager.
                    DataNail updatedNail = mainScreen.getNailEditNailData();
                    updatedNail.setStringTexture(jsonTexture.getTexturePath(), false);

                    // change manager:
                    DataNail newNail = new DataNail(mainScreen.getNailEditNailData());

                    // Put info to change manager:
                    mainScreen.getChangeManager().addToUndoStack(
                            new NailChangeable(oldNail, newNail, updatedNail));
                }
                break;
            case NAIL_STICKERS:
                if (jsonTexture.isNewContent()) {
                    mainScreen.scrollGroup(mainScreen.getGroupMenuNailStickers(), -11259f, 1f);
                } else if ((jsonTexture.isLocked())
                        && (!prefs.getBoolean("buy_no_ads_packets_have"))
                        && (!prefs.getBoolean("buy_stickers_have"))
                        && (!prefs.getString("prefs_unlocked_stickers_list").contains(jsonTexture.getTexturePath()))) {
                	mainScreen.setPacketToUnlock(UnlockType.STICKERS, jsonTexture.getTexturePath());
                	mainScreen.showUnlockPanel();
                } else {
                    // Counts the edited nail's addons whose texture path contains "nail_addons";
                    // with 15 a new sticker is added, with 16 or more the limit message is shown
                    // instead.
                    int stickersNumber = 0;
                    for (int i = 0; i < mainScreen.getNailEditNailData().getListAddonsData().size(); i++) {
                        if (mainScreen.getNailEditNailData().getListAddonsData().get(i).getJsonAddonData().getTexturePath().contains("nail_addons")) {
                            stickersNumber++;
                        }
                    }
                    if (stickersNumber < 16) {
                    	mainScreen.addonEdit(new Addon(mainScreen, jsonTexture.getTexturePath(), mainScreen.getNailEditNailData()), true);
                    } else {
                    	mainScreen.showTooManyStickersInformation();
                    }
                }
                break;
            case NAIL_JEWELS:
                if (jsonTexture.isNewContent()) {
                    mainScreen.scrollGroup(mainScreen.getGroupMenuNailJewels(), -7228f, 1f);
                } else if ((jsonTexture.isLocked())
                        && (!prefs.getBoolean("buy_no_ads_packets_have"))
                        && (!prefs.getBoolean("buy_diamonds_have"))
                        && (!prefs.getString("prefs_unlocked_jewels_list").contains(jsonTexture.getTexturePath()))) {
                	mainScreen.setPacketToUnlock(UnlockType.JEWELS, jsonTexture.getTexturePath());
                	mainScreen.showUnlockPanel();
                } else {
                    // Jewels are counted separately by paths containing "jewels_animated", so the
                    // 16-item limit applies to each addon kind on its own.
                    int jewelsNumber = 0;
                    for (int i = 0; i < mainScreen.getNailEditNailData().getListAddonsData().size(); i++) {
                        if (mainScreen.getNailEditNailData().getListAddonsData().get(i).getJsonAddonData().getTexturePath().contains("jewels_animated")) {
                            jewelsNumber++;
                        }
                    }
                    if (jewelsNumber < 16) {
                    	mainScreen.addonEdit(new Addon(mainScreen, jsonTexture.getTexturePath(), mainScreen.getNailEditNailData()), true);
                    } else {
                    	mainScreen.showTooManyJewelsInformation();
                    }
                }
                break;
        }
    }
}

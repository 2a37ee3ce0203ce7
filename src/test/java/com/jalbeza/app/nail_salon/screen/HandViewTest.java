/*
 * Exercises MainScreen's hand view end to end. Each test starts a fresh MAIN game, taps actors
 * that MainScreen builds (looked up by private field name through desktop.field), and checks
 * screen state, preferences, nail data, undo and redo, and rendered pixels. Helpers turn a menu
 * group's field name and a child index into a tap, scroll the main toolbar when a button lies
 * outside the 720-wide stage, and build touch-down, drag and touch-up sequences in stage
 * coordinates. Game objects are read through desktop.call and input is sent through desktop.run.
 */
package com.jalbeza.app.nail_salon.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.glutils.GLFrameBuffer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.utils.Array;
import com.jalbeza.app.nail_salon.DesktopGame;
import com.jalbeza.app.nail_salon.MyGame;
import com.jalbeza.app.nail_salon.Tools;
import com.jalbeza.app.nail_salon.actors.UI.UIArrow;
import com.jalbeza.app.nail_salon.actors.hand_view.Nail;
import com.jalbeza.app.nail_salon.actors.hand_view.Ring;
import com.jalbeza.app.nail_salon.actors.hand_view.Tattoo;
import com.jalbeza.app.nail_salon.actors.nail_view.Addon;
import com.jalbeza.app.nail_salon.data.DataNail;
import com.jalbeza.app.nail_salon.screen.MainScreen.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * The hand view's jobs, run from the desktop start with taps on the buttons MainScreen builds.
 * Main toolbar slots: 0 undo, 1 skin, 2 shape, 3 background, 4 looks, 5 colours, 6 rings,
 * 7 bracelets, 8 tattoos.
 */
public class HandViewTest
{
	private DesktopGame desktop;
	private MainScreen screen;

	@Before
	public void start()
	{
		desktop = DesktopGame.start(MyGame.Type.MAIN);
		screen = desktop.mainScreen();
	}

	@After
	public void exit()
	{
		desktop.exit();
	}

	@Test
	public void firstRunShowsTheTutorialUntilANailIsOpened()
	{
		// The tutorial sits on the nail stage, not the UI stage, and is visible on a first run.
		Actor tutorial = desktop.field("uiTutorial");
		Stage stageNails = desktop.field("stageNails");
		assertSame(stageNails, desktop.call(tutorial::getStage));
		assertTrue(desktop.call(tutorial::isVisible));

		List<Nail> nails = desktop.call(screen::getListNails);
		// Tapping nail index 2 opens it for editing: the state moves to the nail view, and the
		// edited data is that nail's own DataNail instance.
		desktop.tap(nails.get(2));
		assertEquals(State.STATE_NAIL_NONE, screen.getState());
		assertSame(nails.get(2).getDataNail(), desktop.call(screen::getNailEditNailData));
		// The hiding is waited for rather than asserted at once, since it may finish in a later
		// frame.
		desktop.waitFor(() -> !tutorial.isVisible());
	}

	@Test
	public void aToolbarButtonTogglesItsPanelAndRowsThatScrollShowArrows()
	{
		Stage stageUI = desktop.field("stageUI");
		UIArrow mainRight = desktop.field("uiArrowMainRight");
		UIArrow extraRight = desktop.field("uiArrowExtraRight");
		assertSame(stageUI, desktop.call(mainRight::getStage));

		// Slot 1 toggles: the first tap opens the skins and puts their group on stageUI, the
		// second closes the panel and removes the group.
		tapMain(1);
		assertEquals(State.STATE_MAIN_SKIN, screen.getState());
		Group skins = desktop.field("groupMenuSkins");
		assertSame(stageUI, desktop.call(skins::getStage));
		tapMain(1);
		assertEquals(State.STATE_MAIN_NONE, screen.getState());
		assertNull(desktop.call(skins::getStage));

		// three backgrounds fit, the main row of fourteen buttons scrolls
		tapMain(3);
		// With the backgrounds open, the extra row's right arrow is not on the stage.
		assertNull(desktop.call(extraRight::getStage));
		Actor undo = child("groupMenuMain", 0);
		// A 300 px drag to the left must carry the undo button more than 200 px past the stage's
		// left edge.
		scroll("groupMenuMain", -300);
		assertTrue(desktop.call(undo::getX) < -200);
		tapMain(3);
		assertEquals(State.STATE_MAIN_NONE, screen.getState());
		tapMain(5);
		// Colour group 0 opens its selected colours; that row shows the extra right arrow.
		tap("groupMenuColors", 0);
		assertEquals(State.STATE_MAIN_SELECTED_COLORS, screen.getState());
		assertSame(stageUI, desktop.call(extraRight::getStage));
		// BACK steps up one level, from the selected group to the colour groups, not to NONE.
		desktop.key(Keys.BACK);
		assertEquals(State.STATE_MAIN_COLOR, screen.getState());

		// share, no ads and contact go to the host
		tapMain(9);
		tapMain(11);
		tapMain(12);
		// desktop.calls records host calls by name; buyNoAds carries arguments after a space,
		// hence startsWith.
		assertTrue(desktop.calls.contains("shareApp"));
		assertTrue(desktop.calls.stream().anyMatch(call -> call.startsWith("buyNoAds ")));
		assertTrue(desktop.calls.contains("contactSupport"));
	}

	@Test
	public void skinShapeLengthAndBackgroundApplyAndUndo()
	{
		// Skin 1 writes both the hand and the finger textures; the undo below restores the
		// starting hand skin, _03.
		tapMain(1);
		tap("groupMenuSkins", 1);
		assertEquals("skins/reka_kolor_01.png", pref("prefsCurrentSkinHand"));
		assertEquals("skins/palec_kolor_01.png", pref("prefsCurrentSkinFinger"));
		tapMain(0);
		assertEquals("skins/reka_kolor_03.png", pref("prefsCurrentSkinHand"));

		tapMain(2);
		// Shape 1 sets the small mask; the undo after it restores the round mask.
		tap("groupMenuShapes", 1);
		assertEquals("shapes/maska_square_small.png", pref("prefsCurrentMaskSmall"));
		tapMain(0);
		assertEquals("shapes/maska_round.png", pref("prefsCurrentMask"));
		// the length slider, dragged up, lengthens the nails
		Actor slider = desktop.field("progressBarScaleHeight");
		// Drags from the slider's centre 100 px up over ten frames; the preference must settle at
		// 0.75, give or take 0.02.
		drag(slider.getStage(), desktop.call(() -> slider.getX() + slider.getWidth() / 2), desktop.call(() -> slider.getY() + slider.getHeight() / 2), 0, 100);
		assertEquals(0.75f, desktop.call(() -> Tools.getFloatFromPreferences("prefsCurrentNailLength", 0f)), 0.02f);

		tapMain(3);
		tap("groupMenuBackgrounds", 1);
		assertEquals("backgrounds/tlo_02.jpg", pref("prefsCurrentBackground"));
		tapMain(0);
		assertEquals("backgrounds/tlo_01.jpg", pref("prefsCurrentBackground"));
		// The length drag was never undone, yet no undo is left once the background is undone, so
		// the drag is not recorded as an undoable change.
		assertFalse(desktop.call(() -> screen.getChangeManager().isUndoAvailable()));
		// a nail opened for editing takes the slider's length
		desktop.tap(desktop.call(screen::getListNails).get(0));
		// Scale height is 1 + 0.25 × length: with 0.75 that is 1.1875.
		assertEquals(1f + 0.25f * 0.75f, desktop.call(() -> screen.getNailEditNailData().getScaleHeight()), 0.01f);
	}

	@Test
	public void aColourOrAPatternOfAGroupGoesOnAllNailsInOneUndo()
	{
		// Colour group 0, entry 3 colours every nail, and all five must report the same value.
		tapMain(5);
		tap("groupMenuColors", 0);
		tap("groupMenuSelectedGroupColors", 3);
		for (Nail nail : desktop.call(screen::getListNails))
			assertEquals("8e24aaff", desktop.call(() -> nail.getDataNail().getColor().toString()));
		// Entry 0 of a selected group leads back to the group list rather than being a colour.
		tap("groupMenuSelectedGroupColors", 0);
		assertEquals(State.STATE_MAIN_COLOR, screen.getState());
		tap("groupMenuColors", 1);
		tap("groupMenuSelectedGroupColors", 2);
		// Group 1, entry 2 is a texture; nail 4 stands for all of them.
		DataNail last = desktop.call(() -> screen.getListNails().get(4).getDataNail());
		assertEquals("nail_colors/glitter_02.png", desktop.call(last::getStringTexture));

		// Each undo reverses a whole all-nails change: first the texture goes, then the colour,
		// leaving mode COLOR with FFFACD.
		tapMain(0);
		assertEquals("8e24aaff", desktop.call(() -> last.getColor().toString()));
		tapMain(0);
		assertEquals(DataNail.Mode.COLOR, desktop.call(last::getMode));
		assertEquals("fffacdff", desktop.call(() -> last.getColor().toString()));
	}

	@Test
	public void aNailLookAsksFirstOnceANailIsEdited()
	{
		List<Nail> nails = desktop.call(screen::getListNails);
		tapMain(4);
		// With no nail edited yet, look 0 goes straight onto every nail without a question.
		tap("groupMenuNailLooks", 0);
		assertEquals("nail_textures/pattern_01.png", desktop.call(() -> nails.get(0).getDataNail().getStringTexture()));
		tapMain(0);

		// a sticker on the second nail
		desktop.tap(nails.get(1));
		// Nail menu slot 4 opens the stickers; sticker 0 is added, then confirmed with addon-edit
		// button 0.
		tap("groupMenuNail", 4);
		tap("groupMenuNailStickers", 0);
		tap("groupMenuAddonEdit", 0);
		// The return to the hand completes later, so the state is waited for.
		desktop.tap(desktop.field("uiThirdRowButtonBack"));
		desktop.waitFor(() -> screen.getState() == State.STATE_MAIN_NONE);
		DataNail edited = nails.get(1).getDataNail();
		assertEquals(1, (int) desktop.call(() -> edited.getListAddonsData().size()));

		tapMain(4);
		// Now that nail 1 carries a sticker, choosing a look brings up dialogChangeNailLook.
		tap("groupMenuNailLooks", 1);
		Dialog dialog = desktop.field("dialogChangeNailLook");
		// Button 1 declines: the dialog closes and the edited nail keeps no texture.
		desktop.tap(desktop.call(() -> dialog.getButtonTable().getChildren().get(1)));
		assertNull(desktop.call(dialog::getStage));
		assertNull(desktop.call(edited::getStringTexture));
		tap("groupMenuNailLooks", 1);
		Dialog again = desktop.field("dialogChangeNailLook");
		// Button 0 accepts: the look replaces the nail's texture and clears its stickers.
		desktop.tap(desktop.call(() -> again.getButtonTable().getChildren().get(0)));
		assertEquals("nail_textures/pattern_03.png", desktop.call(edited::getStringTexture));
		assertTrue(desktop.call(() -> edited.getListAddonsData().isEmpty()));
		// One undo restores both the texture and the sticker list.
		tapMain(0);
		assertNull(desktop.call(edited::getStringTexture));
		assertEquals(1, (int) desktop.call(() -> edited.getListAddonsData().size()));
		// the sticker's actor is back in the nail view, and goes again on redo
		Group addons = desktop.field("groupAddons02");
		// The restored sticker data is the very instance held by the first Addon actor in
		// groupAddons02.
		assertSame(desktop.call(() -> edited.getListAddonsData().get(0)), desktop.call(() -> ((Addon) addons.getChild(0)).getDataAddon()));
		// Redo applies the look again and removes that actor once more.
		desktop.run(() -> screen.getChangeManager().redo());
		assertEquals(0, (int) desktop.call(() -> addons.getChildren().size));
	}

	@Test
	public void ringsGoOnTheChosenFingerAndTheCentreFingerAndWideBraceletsExcludeEachOther()
	{
		List<Ring> rings = desktop.field("listRings");
		tapMain(6);
		// Ring 1 goes on the default finger and is written to prefsCurrentRing01.
		tap("groupMenuRings", 1);
		assertEquals("rings/ring_01.png", pref("prefsCurrentRing01"));
		// Finger 1 is chosen, then ring 2, which lands in rings.get(1).
		tap("groupMenuSelectFinger", 1);
		tap("groupMenuRings", 2);
		assertEquals("rings/ring_02.png", desktop.call(rings.get(1)::getTexturePath));
		// a ring on the centre finger keeps the wide bracelet off
		tapMain(7);
		// Bracelet 2 is the wide one; with a ring on the centre finger it is refused, so the
		// bracelet stays empty.
		tap("groupMenuBracelets", 2);
		assertNull(desktop.call(screen.getBracelet()::getTexturePath));
		// the bracelet shows on the wrist, above the toolbar
		Stage stageNails = desktop.field("stageNails");
		// Stage point (362, 275) on the wrist is mapped to screen pixels so the frame can be
		// sampled before and after bracelet 1.
		Vector2 wrist = desktop.call(() -> stageNails.stageToScreenCoordinates(new Vector2(362, 275)));
		int bare = desktop.frame().getPixel((int) wrist.x, (int) wrist.y);
		tap("groupMenuBracelets", 1);
		assertEquals("bracelets/b_01.png", pref("prefsCurrentBracelet"));
		assertNotEquals(bare, desktop.frame().getPixel((int) wrist.x, (int) wrist.y));

		tapMain(6);
		// Ring entry 0 clears the ring on finger 1, the finger still selected.
		tap("groupMenuRings", 0);
		assertNull(desktop.call(rings.get(1)::getTexturePath));
		tapMain(7);
		tap("groupMenuBracelets", 2);
		// With that finger bare, the wide bracelet b_30 goes on.
		assertEquals("bracelets/b_30.png", desktop.call(screen.getBracelet()::getTexturePath));
		// the wide bracelet locks the centre finger: its rings go on the first finger
		tapMain(6);
		// The selected ring stays TYPE01 even after finger 1 is picked, because the wide bracelet
		// locks the centre finger.
		assertEquals(Ring.Type.TYPE01, desktop.call(() -> screen.getSelectedRing().getType()));
		tap("groupMenuSelectFinger", 1);
		assertEquals(Ring.Type.TYPE01, desktop.call(() -> screen.getSelectedRing().getType()));

		// The first undo takes off the wide bracelet and brings back b_01; the second puts ring_02
		// back on finger 1.
		tapMain(0);
		assertEquals("bracelets/b_01.png", desktop.call(screen.getBracelet()::getTexturePath));
		tapMain(0);
		assertEquals("rings/ring_02.png", desktop.call(rings.get(1)::getTexturePath));
	}

	@Test
	public void aTattooIsPlacedMovedTurnedConfirmedDeletedAndLimitedToSix()
	{
		Stage stageNails = desktop.field("stageNails");
		// Counted before placing, so the test can later check that removing the tattoo frees its
		// buffer.
		int buffers = frameBuffers();
		tapMain(8);
		// Tattoo 0 is placed and left in edit as the current tattoo.
		tap("groupMenuTattoos", 0);
		Tattoo tattoo = desktop.call(screen::getCurrentTattooEdit);
		float x = desktop.call(tattoo::getX);
		float width = desktop.call(tattoo::getWidth);
		// the handle at the top right scales and turns it where it is placed, above the tattoo row
		drag(stageNails, x + width, desktop.call(() -> tattoo.getY() + tattoo.getHeight()), -20, 60);
		assertTrue(desktop.call(tattoo::getWidth) > width);
		assertTrue(desktop.call(tattoo::getRotation) > 0);
		float scaledX = desktop.call(tattoo::getX);
		// A drag from the centre moves it; x must follow the -100 within 10 px.
		drag(stageNails, x + width / 2, desktop.call(() -> tattoo.getY() + tattoo.getHeight() / 2), -100, 300);
		assertEquals(scaledX - 100, desktop.call(tattoo::getX), 10f);
		// OK at the bottom right corner
		Vector2 ok = desktop.call(() -> new Vector2(tattoo.getWidth() / 2, -tattoo.getHeight() / 2).rotateDeg(tattoo.getRotation())
				.add(tattoo.getX() + tattoo.getWidth() / 2, tattoo.getY() + tattoo.getHeight() / 2));
		// The corner is the offset (w/2, -h/2) from the centre, rotated with the tattoo, so it is
		// found at any angle; a zero-length drag acts as a tap there.
		drag(stageNails, ok.x, ok.y, 0, 0);
		assertNull(desktop.call(screen::getCurrentTattooEdit));
		assertFalse(desktop.call(tattoo::isSelected));

		// The first undo reverses the scale, turn and move in one step, back to the placed x and
		// width; the second removes the tattoo.
		tapMain(0);
		assertEquals(x, desktop.call(tattoo::getX), 0f);
		assertEquals(width, desktop.call(tattoo::getWidth), 0f);
		tapMain(0);
		assertNull(desktop.call(tattoo::getParent));
		// off the hand, the tattoo's frame buffer is freed
		assertEquals(buffers, frameBuffers());

		// delete a confirmed tattoo from its edit row, and undo that
		tap("groupMenuTattoos", 1);
		// Edit-row button 0 confirms the new tattoo; tapping the placed tattoo makes it the edited
		// one again, and button 1 deletes it.
		desktop.tap(child("groupMenuTattoosEdit", 0));
		Tattoo placed = desktop.call(() -> (Tattoo) screen.getGroupTattoos().getChildren().get(0));
		desktop.tap(placed);
		assertSame(placed, desktop.call(screen::getCurrentTattooEdit));
		desktop.tap(child("groupMenuTattoosEdit", 1));
		assertEquals(0, (int) desktop.call(() -> screen.getGroupTattoos().getChildren().size));
		tapMain(0);
		assertEquals(1, (int) desktop.call(() -> screen.getGroupTattoos().getChildren().size));

		// One tattoo is already on the hand, so six more taps would make seven; the count stops at
		// six and the limit dialog shows.
		for (int i = 0; i < 6; i++)
			tap("groupMenuTattoos", 0);
		assertEquals(6, (int) desktop.call(() -> screen.getGroupTattoos().getChildren().size));
		Dialog toast = desktop.field("dialogMaxTattoo");
		assertNotNull(desktop.call(toast::getStage));
		desktop.tap(desktop.call(() -> toast.getButtonTable().getChildren().get(0)));
		assertNull(desktop.call(toast::getStage));
	}

	@Test
	public void aLockedItemOpensTheUnlockPanelWhichClosesAndBackAsksBeforeExit()
	{
		Group panel = desktop.field("groupMenuUnlockPanel");
		tapMain(3);
		tap("groupMenuBackgrounds", 2);
		assertTrue(desktop.call(() -> panel.getStage() != null));
		assertEquals("backgrounds/tlo_01.jpg", pref("prefsCurrentBackground"));
		desktop.tap(desktop.call(() -> panel.getChildren().get(2)));
		desktop.waitFor(() -> panel.getStage() == null);

		tapMain(4);
		tap("groupMenuNailLooks", 2);
		desktop.waitFor(() -> panel.getStage() != null);
		desktop.key(Keys.BACK);
		desktop.waitFor(() -> panel.getStage() == null);
		assertEquals(State.STATE_MAIN_NAIL_LOOKS, screen.getState());

		desktop.key(Keys.BACK);
		assertEquals(State.STATE_MAIN_NONE, screen.getState());
		desktop.key(Keys.BACK);
		Dialog exit = desktop.field("dialogExit");
		assertNotNull(desktop.call(exit::getStage));
		desktop.tap(desktop.call(() -> exit.getButtonTable().getChildren().get(2)));
		assertNull(desktop.call(exit::getStage));
		assertEquals(State.STATE_MAIN_NONE, screen.getState());
	}

	private String pref(String key)
	{
		// Null when the preference is unset.
		return desktop.call(() -> Tools.getStringFromPreferences(key, null));
	}

	private Actor child(String group, int index)
	{
		// Menus are looked up by MainScreen's field name, and their children by index in build
		// order.
		Group menu = desktop.field(group);
		return desktop.call(() -> menu.getChildren().get(index));
	}

	private void tap(String group, int index)
	{
		desktop.tap(child(group, index));
	}

	/** The frame buffers that libGDX holds for the game until each is disposed. */
	@SuppressWarnings("unchecked")
	private int frameBuffers()
	{
		return desktop.call(() -> {
			// GLFrameBuffer keeps a static map from Application to its live buffers; this reads
			// the current app's count, zero when it has no entry.
			Field field = GLFrameBuffer.class.getDeclaredField("buffers");
			field.setAccessible(true);
			Array<GLFrameBuffer<?>> buffers = ((Map<Application, Array<GLFrameBuffer<?>>>) field.get(null)).get(Gdx.app);
			return buffers == null ? 0 : buffers.size;
		});
	}

	/** Taps a main toolbar button, scrolling the row first when the button is off screen. */
	private void tapMain(int slot)
	{
		Actor button = child("groupMenuMain", slot);
		float center = desktop.call(() -> button.getX() + button.getWidth() / 2);
		// The row is scrolled to bring the button's centre to x 360: a centre at 900 drags the row
		// by -540.
		if (center < 0 || center > 720)
			scroll("groupMenuMain", 360 - center);
		desktop.tap(button);
	}

	private void scroll(String group, float deltaX)
	{
		// The drag runs along the first child's row from x 360, so only x changes.
		Actor first = child(group, 0);
		drag(desktop.field("stageUI"), 360, desktop.call(() -> first.getY() + first.getHeight() / 2), deltaX, 0);
	}

	/** A touch at a point of the stage, dragged by the deltas over ten frames, and let go. */
	private void drag(Stage stage, float x, float y, float deltaX, float deltaY)
	{
		// Twelve events: i 0 touches down at the start, 1 to 10 drag in tenths of the delta, and
		// 11 lifts at the full delta because step is capped at 10.
		for (int i = 0; i <= 11; i++)
		{
			final int step = Math.min(i, 10);
			final int phase = i;
			desktop.run(() -> {
				// With deltaX -300, i 4 gives x - 120.
				Vector2 point = stage.stageToScreenCoordinates(new Vector2(x + deltaX * step / 10, y + deltaY * step / 10));
				// A zero delta sends no drag events, so the sequence acts as a tap at the point.
				if (phase == 0)
					Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
				else if (phase == 11)
					Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
				else if (deltaX != 0 || deltaY != 0)
					Gdx.input.getInputProcessor().touchDragged((int) point.x, (int) point.y, 0);
			});
		}
		desktop.frames(2);
	}
}

/*
 * Tests the single-nail editor reached by opening a nail from the hand: brush and whole-nail
 * paint, spray and its size slider, patterns, stickers and jewels with their limits, and the
 * return to the hand. Each test starts through EditorTestBase, opens one nail, taps menu children
 * by group field and index, drags on stageNailEdit in stage coordinates, and samples rendered
 * colours there, comparing them with near. Undo is a tap on child 0 of groupMenuNail.
 */
package com.jalbeza.app.nail_salon.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.jalbeza.app.nail_salon.actors.hand_view.Nail;
import com.jalbeza.app.nail_salon.actors.nail_view.Addon;
import com.jalbeza.app.nail_salon.data.DataNail;

import org.junit.Test;

public class NailViewTest extends EditorTestBase
{
	/**
	 * CREAM is the bare nail colour that every undo here returns to; RED and BLUE are the colours
	 * the picks in these tests paint.
	 */
	private static final Color CREAM = Color.valueOf("FFFACD");
	private static final Color RED = Color.valueOf("E53935");
	private static final Color BLUE = Color.valueOf("1E88E5");

	/**
	 * The DataNail of the nail now open, read afresh on each call.
	 */
	private DataNail nail()
	{
		return screen().getNailEditNailData();
	}

	@Test
	public void paintByBrushThenWholeNailAndUndoEach()
	{
		start(true);
		openNail(2);
		assertEquals(MainScreen.State.STATE_NAIL_NONE, screen().getState());
		tap("groupMenuNail", 1);
		tap("groupMenuNailColors", 0);
		// Paint slot 1 is the brush; a stroke along y 900 from x 340 to 520 is checked at its
		// midpoint 430, while y 500, off the stroke, stays cream.
		tap("groupMenuPaint", 1);
		drag("stageNailEdit", 340, 900, 520, 900);
		assertTrue(near(RED, colorAt("stageNailEdit", 430, 900)));
		assertTrue(near(CREAM, colorAt("stageNailEdit", 430, 500)));

		// Paint slot 0, then entry 4, colours the whole nail blue beneath the stroke.
		tap("groupMenuPaint", 0);
		tap("groupMenuNailSelectedGroupColors", 4);
		assertTrue(near(BLUE, colorAt("stageNailEdit", 430, 500)));
		// the stroke stays on the new colour
		assertTrue(near(RED, colorAt("stageNailEdit", 430, 900)));

		// Undo goes back one step at a time: first the whole-nail colour, then the stroke.
		tap("groupMenuNail", 0);
		assertTrue(near(CREAM, colorAt("stageNailEdit", 430, 500)));
		tap("groupMenuNail", 0);
		assertTrue(near(CREAM, colorAt("stageNailEdit", 430, 900)));
	}

	@Test
	public void sprayTakesTheSliderSizeAndUndoes()
	{
		start(true);
		openNail(2);
		tap("groupMenuNail", 2);
		tap("groupMenuNailSprays", 0);
		assertEquals(MainScreen.State.STATE_NAIL_SELECTED_SPRAY, screen().getState());
		// A new spray starts at brush size 35.
		assertEquals(35f, screen().getBrushSize(), 0f);
		// the slider runs from y 525 to 925: its top is the largest brush
		drag("stageUI", 640, 725, 640, 925);
		// The drag from the slider's midpoint at 725 to the top at 925 covers the upper half of
		// its 400 px range and gives the largest size, 60.
		assertEquals(60f, screen().getBrushSize(), 0f);

		tap("groupMenuNailSelectedGroupSprays", 3);
		drag("stageNailEdit", 340, 900, 520, 900);
		// The stroke's brush data keeps the size that was set before it was drawn.
		assertEquals(60f, nail().getTempBrushes().get(0).getDataBrush().getSize(), 0f);
		Color sprayed = colorAt("stageNailEdit", 430, 900);
		// The spray is checked only loosely: at the stroke's midpoint, blue must exceed red by
		// 0.3.
		assertTrue(sprayed.b > sprayed.r + 0.3f);
		tap("groupMenuNail", 0);
		assertTrue(near(CREAM, colorAt("stageNailEdit", 430, 900)));
	}

	@Test
	public void patternOnTheWholeNailAndByBrush()
	{
		start(true);
		openNail(2);
		tap("groupMenuNail", 3);
		tap("groupMenuNailTextures", 1);
		// Texture slot 1 puts pattern_02 on the whole nail; undo clears it again.
		assertEquals("nail_textures/pattern_02.png", nail().getStringTexture());
		assertFalse(near(CREAM, colorAt("stageNailEdit", 430, 500)));
		tap("groupMenuNail", 0);
		assertNull(nail().getStringTexture());
		assertTrue(near(CREAM, colorAt("stageNailEdit", 430, 500)));

		// the second colour group holds patterns, its first one picked for the brush
		tap("groupMenuNail", 1);
		tap("groupMenuNailColors", 1);
		tap("groupMenuPaint", 1);
		assertEquals("nail_colors/glitter_01.png", screen().getSelectedTexture());
		drag("stageNailEdit", 340, 900, 520, 900);
		assertFalse(near(CREAM, colorAt("stageNailEdit", 430, 900)));
		// The pattern brush marks only the stroke, so y 500 stays cream.
		assertTrue(near(CREAM, colorAt("stageNailEdit", 430, 500)));
	}

	@Test
	public void stickerIsAddedMovedScaledConfirmedAndUndone()
	{
		start(true);
		openNail(2);
		tap("groupMenuNail", 4);
		tap("groupMenuNailStickers", 0);
		// A new sticker starts in edit as the current addon.
		Addon sticker = screen().getCurrentAddonEdit();
		float y = sticker.getY();
		// Dragging its body 200 px up moves it by the same 200, within 1 px.
		drag("stageNailEdit", 369, 646, 369, 846);
		assertEquals(y + 200f, sticker.getY(), 1f);
		// the handle at the top right corner scales it
		drag("stageNailEdit", sticker.getRight(), sticker.getTop(), sticker.getRight() + 40, sticker.getTop() + 40);
		// A 40 px outward drag of the corner must leave it wider than 150.
		assertTrue(sticker.getWidth() > 150f);
		// Edit button 0 confirms, and the sticker joins the nail's addon list.
		tap("groupMenuAddonEdit", 0);
		assertNull(screen().getCurrentAddonEdit());
		assertEquals(1, nail().getListAddonsData().size());
		// placed in the nail
		assertFalse(near(CREAM, colorAt("stageNailEdit", 369, 846)));

		// undo the move and scale, then the adding
		tap("groupMenuNail", 0);
		// One undo restores the position; the next removes the sticker.
		assertEquals(y, sticker.getY(), 1f);
		tap("groupMenuNail", 0);
		assertEquals(0, nail().getListAddonsData().size());
		assertTrue(near(CREAM, colorAt("stageNailEdit", 369, 846)));

		// the jewels' button is the last, half out of the bar
		tapAt("stageUI", 712, 60);
		tap("groupMenuNailJewels", 0);
		assertEquals(1, nail().getListAddonsData().size());
		// Edit button 1 deletes the jewel being edited.
		tap("groupMenuAddonEdit", 1);
		assertEquals(0, nail().getListAddonsData().size());
	}

	@Test
	public void sixteenStickersANailThenTheToastWhileJewelsHaveTheirOwnLimit()
	{
		start(true);
		openNail(1);
		tap("groupMenuNail", 4);
		// Alternating between the first two stickers fills the nail to 16.
		for (int i = 0; i < 16; i++)
			tap("groupMenuNailStickers", i % 2);
		assertEquals(16, nail().getListAddonsData().size());
		assertFalse(shown("dialogMaxStickers"));
		// The seventeenth sticker is refused and the toast shows.
		tap("groupMenuNailStickers", 0);
		assertTrue(shown("dialogMaxStickers"));
		assertEquals(16, nail().getListAddonsData().size());
		answer("dialogMaxStickers", 0, false);
		assertFalse(shown("dialogMaxStickers"));

		tapAt("stageUI", 712, 60);
		// A jewel still goes on as the 17th addon, so jewels are counted apart from stickers.
		tap("groupMenuNailJewels", 0);
		assertEquals(17, nail().getListAddonsData().size());
	}

	@Test
	public void backToTheHandWaitsUntilTheNailIsRedrawnAndTheHandShowsIt()
	{
		start(true);
		// The hand's nail is taken before opening, so its own actor can be sampled after the
		// return.
		Nail nail = screen().getListNails().get(2);
		openNail(2);
		tap("groupMenuNail", 1);
		tap("groupMenuNailColors", 0);
		tap("groupMenuNailSelectedGroupColors", 4);
		// The colour reaches the hand's DataNail at once, before any redraw.
		assertEquals(BLUE, nail.getDataNail().getColor());

		com.badlogic.gdx.scenes.scene2d.Actor waiting = desktop.field("dialogWaiting");
		// the waiting dialog is up before the nail is redrawn
		assertTrue(tapNow(desktop.field("uiThirdRowButtonBack"), () -> waiting.hasParent()));
		desktop.waitFor(() -> screen().getState() == MainScreen.State.STATE_MAIN_NONE);
		assertFalse(shown("dialogWaiting"));
		// The hand's nail now renders blue.
		assertTrue(near(BLUE, colorAt(nail)));
	}
}

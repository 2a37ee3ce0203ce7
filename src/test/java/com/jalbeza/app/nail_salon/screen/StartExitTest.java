/*
 * Drives the editor through a desktop host to check how leaving and starting again treat saved
 * work: the exit dialog's three answers, the start dialog that offers the latest project, and
 * recovery after the window closes without the dialog. Each test first calls start(true) and
 * builds a design with design(). It then restarts with start(false), and the preferences and
 * external files written before are still there to load. Small helpers read the middle nail's
 * texture and the stored latest-project path, and saveAndLeave walks the exit dialog's save answer
 * to the end.
 */
package com.jalbeza.app.nail_salon.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.jalbeza.app.nail_salon.ConstGdx;

import org.junit.Test;

public class StartExitTest extends EditorTestBase
{
	private static final String PATTERN = "nail_textures/pattern_02.png";

	/** A design with a pattern on the middle nail, back in the hand view. */
	private void design()
	{
		// Item 3 of the nail menu opens the textures group, and item 1 there applies the texture
		// the tests later compare with PATTERN.
		openNail(2);
		tap("groupMenuNail", 3);
		tap("groupMenuNailTextures", 1);
		backToHand();
	}

	private String middleNail()
	{
		// Null means the nail has no texture, which is how the tests tell a new design from a
		// restored one.
		return screen().getListNails().get(2).getDataNail().getStringTexture();
	}

	private static String latest()
	{
		// Null when no latest project is recorded; the first test checks that leaving without
		// saving clears it.
		return ConstGdx.prefs.getString("prefsLatestProjectJson", null);
	}

	private void saveAndLeave() throws InterruptedException
	{
		desktop.key(Keys.BACK);
		// Answer 0 of the exit dialog saves, and awaitLeave blocks until the game has left, so the
		// next start sees the written file and preference.
		answer("dialogExit", 0, true);
		awaitLeave();
	}

	@Test
	public void exitDialogCancelsSavesTheLatestProjectForTheStartDialogAndLeavesWithoutIt() throws Exception
	{
		start(true);
		design();
		desktop.key(Keys.BACK);
		assertTrue(shown("dialogExit"));
		// Answer 2 closes the dialog and keeps the game running, so the design is still there for
		// the save that follows.
		answer("dialogExit", 2, false);
		assertFalse(shown("dialogExit"));

		saveAndLeave();
		assertTrue(latest(), latest().startsWith("NailSalon/latestProjectJsons/latest_"));
		assertTrue(Gdx.files.external(latest()).exists());

		start(false);
		assertTrue(shown("dialogStart"));
		// no: a new design, and the tutorial
		answer("dialogStart", 1, false);
		assertFalse(shown("dialogStart"));
		assertNull(middleNail());
		assertNotNull(desktop.field("uiTutorial"));

		desktop.key(Keys.BACK);
		// Answer 1 leaves without saving; the asserts below show this clears the latest path, so
		// the next start does not ask.
		answer("dialogExit", 1, true);
		awaitLeave();
		assertNull(latest());
		start(false);
		assertFalse(shown("dialogStart"));
	}

	@Test
	public void yesLoadsTheLatestProjectAndABrokenOneFallsBackToTheLastWorkingOne() throws Exception
	{
		start(true);
		design();
		saveAndLeave();
		start(false);
		answer("dialogStart", 0, false);
		assertEquals(PATTERN, middleNail());
		saveAndLeave();

		// The preference now points at a file that was never written, so loading fails; a toast
		// follows, then a second start dialog whose yes loads the earlier working save.
		ConstGdx.prefs.putString("prefsLatestProjectJson", "NailSalon/latestProjectJsons/lost.json");
		ConstGdx.prefs.flush();
		start(false);
		answer("dialogStart", 0, false);
		assertTrue(desktop.calls.contains("showToast File is not exist or is broken"));
		// the second question replaces the first
		assertTrue(shown("dialogStart"));
		answer("dialogStart", 0, false);
		assertEquals(PATTERN, middleNail());
	}

	@Test
	public void anUncleanExitBringsBackTheDesignWithoutAsking()
	{
		start(true);
		design();
		// the window closes without the exit dialog; the design was saved when the game paused
		desktop.exit();
		start(false);
		assertFalse(shown("dialogStart"));
		assertEquals(PATTERN, middleNail());

		// a recovery save cut off half way: the start goes on with a new design
		desktop.exit();
		// Truncated JSON written over the recovery file makes parsing fail, so the start falls
		// back to an empty design.
		Gdx.files.external(ConstGdx.prefs.getString("prefsRecoveryProject", null)).writeString("{\"listNails\":[", false);
		start(false);
		assertTrue(desktop.calls.contains("showToast File is not exist or is broken"));
		assertNull(middleNail());
	}
}

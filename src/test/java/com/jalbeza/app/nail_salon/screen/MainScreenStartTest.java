/*
 * Starts a new design in MAIN mode and checks its starting state: five Nail actors at the top
 * level of the nail stage, the session-exit preference set to false while the design is open, and
 * a frame that can be captured.
 */
package com.jalbeza.app.nail_salon.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalbeza.app.nail_salon.DesktopGame;
import com.jalbeza.app.nail_salon.MyGame;
import com.jalbeza.app.nail_salon.Tools;
import com.jalbeza.app.nail_salon.actors.hand_view.Nail;

import org.junit.After;
import org.junit.Test;

public class MainScreenStartTest
{
	private DesktopGame desktop;

	@After
	public void exit()
	{
		if (desktop != null)
			desktop.exit();
	}

	@Test
	public void aNewDesignOpensWithTheHandAndFiveNails()
	{
		desktop = DesktopGame.start(MyGame.Type.MAIN);

		Stage stageNails = desktop.field("stageNails");
		int nails = desktop.call(() -> {
			int count = 0;
			// Counts only the stage's direct actors; a Nail nested in a group would not be
			// counted.
			for (com.badlogic.gdx.scenes.scene2d.Actor actor : stageNails.getActors())
				if (actor instanceof Nail)
					count++;
			return count;
		});
		assertEquals(5, nails);
		// an open design is an unfinished session until it is left cleanly
		assertFalse(desktop.call(() -> Tools.getBooleanFromPreferences("prefsLatestSessionExitSuccess", true)));
		Pixmap frame = desktop.frame();
		assertNotNull(frame);
	}
}

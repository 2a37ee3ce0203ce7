/*
 * Drives the gallery screen through DesktopGame. Each test starts the game in gallery mode,
 * samples the rendered frame at thumbnail positions, and reads back the external JSON files,
 * thumbnails and preferences the game writes. galleryWith seeds one run with designs whose
 * thumbnails are each a single solid colour from COLORS, exits it, and starts a second run that
 * lists them, so a pixel check shows which design fills which slot. The @After hook exits
 * whichever run the test left in desktop.
 */
package com.jalbeza.app.nail_salon.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Json;
import com.jalbeza.app.nail_salon.DesktopGame;
import com.jalbeza.app.nail_salon.MyGame;
import com.jalbeza.app.nail_salon.Tools;
import com.jalbeza.app.nail_salon.actors.UI.UIMainButton;
import com.jalbeza.app.nail_salon.jsons.gallery.JsonGalleryData;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;

public class GalleryScreenTest
{
	/**
	 * Fill colours for the seeded thumbnails, as RGBA8888 ints, which is the form Pixmap.getPixel
	 * returns; design i takes COLORS[i], so galleryWith can seed at most four designs.
	 */
	private static final int[] COLORS = {0xff0000ff, 0x00ff00ff, 0x0000ffff, 0xffff00ff};

	private DesktopGame desktop;

	@After
	public void exit()
	{
		// Null when DesktopGame.start threw before the field was set, so there is nothing to exit.
		if (desktop != null)
			desktop.exit();
	}

	@Test
	public void anEmptyGalleryOpensAndBackLeavesTheGame() throws Exception
	{
		desktop = DesktopGame.start(MyGame.Type.GALLERY);

		assertTrue(desktop.game.getScreen() instanceof GalleryScreen);
		Pixmap frame = desktop.frame();
		// no thumbnail where the first would be
		assertEquals(frame.getPixel(0, 0), frame.getPixel(66, 108));
		// BACK is sent straight to the current input processor; on an empty gallery it must end
		// the application.
		desktop.run(() -> Gdx.input.getInputProcessor().keyDown(Keys.BACK));
		Field running = Gdx.app.getClass().getDeclaredField("running");
		running.setAccessible(true);
		// The desktop backend's private running flag is read by reflection; if Gdx.app's class
		// declares no field of that name, getDeclaredField throws and the test fails.
		assertFalse((Boolean) running.get(Gdx.app));
	}

	@Test
	public void savedDesignsShowTheirThumbnailsInTheOrderSaved()
	{
		desktop = galleryWith(4);

		Pixmap frame = desktop.frame();
		// three to a row, each 108x192 in the half-size window
		assertEquals(COLORS[0], frame.getPixel(66, 108));
		// Slot centres step 114 px across, a 108 px thumbnail plus a 6 px gap: 66, 180, 294.
		assertEquals(COLORS[1], frame.getPixel(180, 108));
		assertEquals(COLORS[2], frame.getPixel(294, 108));
		// The fourth design wraps to the second row, 198 px lower (192 tall plus 6): y 108 + 198 =
		// 306.
		assertEquals(COLORS[3], frame.getPixel(66, 306));
	}

	@Test
	public void anOpenedDesignIsSavedOverAndTheGalleryShowsItsNewThumbnail()
	{
		desktop = galleryWith(2);

		// Opens a design by tapping an Image on the gallery stage; the checks below show it is
		// design 0.
		desktop.tap(desktop.call(() -> DesktopGame.find(((Stage) Gdx.input.getInputProcessor()).getRoot(), Image.class, i -> true)));
		// Waits until MainScreen is current and its assets are loaded before its UI stage is
		// looked up and tapped.
		desktop.waitFor(() -> desktop.game.getScreen() instanceof MainScreen && desktop.mainScreen().isAssetsLoaded());
		Stage stageUI = desktop.field("stageUI");
		// Opens the background menu through the button whose enum field reads MAIN_BACKGROUND,
		// then picks background 1.
		desktop.tap(desktop.call(() -> DesktopGame.find(stageUI.getRoot(), UIMainButton.class, b -> is(b, "MAIN_BACKGROUND"))));
		desktop.tap(desktop.call(() -> desktop.mainScreen().getGroupMenuBackgrounds().getChild(1)));
		// Two BACKs: the first closes the open menu, the second brings up the save prompt that is
		// answered below.
		desktop.key(Keys.BACK);
		desktop.key(Keys.BACK);
		// "Save changes before exit?"
		desktop.tap(desktop.call(() -> DesktopGame.find(stageUI.getRoot(), TextButton.class, b -> b.getText().toString().equals("Yes"))));
		desktop.waitFor(() -> desktop.game.getScreen() instanceof GalleryScreen);

		// Answering Yes rewrote design 0's own JSON with the new background and a new thumbnail
		// path.
		assertEquals("backgrounds/tlo_02.jpg", design(0).getPrefsCurrentBackground());
		assertNotEquals("NailSalon/thumbnails/0.png", design(0).getThumbnailPath());
		// saved over, not saved anew
		assertEquals(2, desktop.call(() -> Gdx.files.external("NailSalon/jsons").list().length).intValue());
		// The loaded-project preference is cleared once the design is saved and the gallery is
		// back.
		assertEquals(null, desktop.call(() -> Tools.getStringFromPreferences("prefsLoadedProjectJson", null)));
		Pixmap frame = desktop.frame();
		// Slot 0 no longer shows its seeded colour, while slot 1 still shows design 1's.
		assertNotEquals(COLORS[0], frame.getPixel(66, 108));
		assertEquals(COLORS[1], frame.getPixel(180, 108));
	}

	/**
	 * Starts the gallery with fresh prefs and files, saves designs with one-colour thumbnails as
	 * the game does, and starts the gallery again on them.
	 */
	private static DesktopGame galleryWith(int designs)
	{
		// The first run exists only to write the seed files through Gdx.files; it is exited before
		// the run under test starts.
		DesktopGame first = DesktopGame.start(MyGame.Type.GALLERY);
		first.run(() -> {
			for (int i = 0; i < designs; i++)
			{
				// 36x64 has the same 9:16 shape as the 108x192 slot it is drawn in.
				Pixmap pixmap = new Pixmap(36, 64, Pixmap.Format.RGBA8888);
				pixmap.setColor(new Color(COLORS[i]));
				pixmap.fill();
				PixmapIO.writePNG(Gdx.files.external("NailSalon/thumbnails/" + i + ".png"), pixmap);
				JsonGalleryData design = new JsonGalleryData();
				design.setThumbnailPath("NailSalon/thumbnails/" + i + ".png");
				// design(index) builds this same file name from index + 1, so the two must change
				// together.
				Gdx.files.external("NailSalon/jsons/nails00" + (i + 1) + "_20260101000000.json").writeString(new Json().toJson(design), false);
			}
		});
		first.exit();
		// Unlike the first start, this one passes false and runs on the files just written.
		return DesktopGame.start(MyGame.Type.GALLERY, false);
	}

	private static JsonGalleryData design(int index)
	{
		// Reads the design back from disk, so the result reflects what the game saved.
		FileHandle file = Gdx.files.external("NailSalon/jsons/nails00" + (index + 1) + "_20260101000000.json");
		return new Json().fromJson(JsonGalleryData.class, file);
	}

	/** Whether one of the actor's enum fields holds the named type. */
	private static boolean is(Actor actor, String type)
	{
		try
		{
			// Only fields declared on the actor's own class are scanned; String.valueOf gives an
			// enum's toString, by default its constant name, and "null" for an unset field.
			for (Field field : actor.getClass().getDeclaredFields())
			{
				field.setAccessible(true);
				if (field.getType().isEnum() && type.equals(String.valueOf(field.get(actor))))
					return true;
			}
			return false;
		} catch (IllegalAccessException e)
		{
			// A reflection failure becomes a test failure instead of a checked exception callers
			// would have to declare.
			throw new AssertionError(e);
		}
	}
}

/*
 * Covers the settings menu at the end of the main toolbar and the toolbar's buttons that call the
 * host. Tests drag the bar to its end, open settings through main slot 13 and tap an entry. Host
 * calls are checked through desktop.calls, whose entries are a method name followed by
 * space-separated arguments, and the files named there are read back from external storage.
 * desktop.answers replaces a host method's reply, which lets a purchase succeed.
 */
package com.jalbeza.app.nail_salon.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Json;
import com.jalbeza.app.nail_salon.DesktopGame;
import com.jalbeza.app.nail_salon.interfaces.AdsInterface;
import com.jalbeza.app.nail_salon.jsons.gallery.JsonGalleryData;
import com.jalbeza.app.nail_salon.rate.ActorButtonWithText;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingsTest extends EditorTestBase
{
	/**
	 * Indexes into groupMenuMain's children; once no-ads is bought the bar holds 13 and index 11
	 * holds contact.
	 */
	private static final int SETTINGS = 13, NO_ADS = 11, SHARE_APP = 9;

	/** The main bar is wider than the screen: it is dragged left to its end. */
	private void scrollMainBar()
	{
		// Run twice to bring the bar to its end.
		drag("stageUI", 700, 60, 20, 60);
		drag("stageUI", 700, 60, 20, 60);
	}

	private void settings(int button)
	{
		tap("groupMenuMain", SETTINGS);
		tap("groupMenuSettings", button);
	}

	/** The path of the file the listener was handed last in the call, once the call is made. */
	private String handed(String method, int argument)
	{
		// Waits for the call, then takes the last matching entry, so a repeated call yields the
		// newest path.
		desktop.waitFor(() -> desktop.calls.stream().anyMatch(c -> c.startsWith(method + " ")));
		String call = desktop.calls.stream().filter(c -> c.startsWith(method + " ")).reduce((a, b) -> b).get();
		// Token 0 is the method name, so argument n is token n + 1.
		String path = call.split(" ")[argument + 1];
		// The path doubles as the failure message, and the file must exist in external storage.
		assertTrue(path, Gdx.files.external(path).exists());
		return path;
	}

	private static String hour()
	{
		// Down to the hour only, matching the leading digits of a save stamp.
		return new SimpleDateFormat("yyyyMMddHH").format(new Date());
	}

	@Test
	public void saveToGalleryWritesTheNumberedProjectAndItsThumbnailThenAsksForARating()
	{
		start(true);
		openNail(2);
		tap("groupMenuNail", 3);
		tap("groupMenuNailTextures", 1);
		backToHand();
		scrollMainBar();
		String before = hour();
		// Settings entry 1 saves the design to the gallery.
		settings(1);
		String thumbnail = handed("saveScreenshot", 0);
		FileHandle[] saved = Gdx.files.external("NailSalon/jsons").list();
		assertEquals(1, saved.length);
		// numbered, and stamped with the time of day on the 24-hour clock
		String stamp = thumbnail.substring("NailSalon/thumbnails/".length(), thumbnail.length() - 4);
		// Both hours are accepted in case the hour rolls over during the save.
		assertTrue(stamp, stamp.startsWith(before) || stamp.startsWith(hour()));
		// The project JSON carries the same stamp and is numbered 001 as the first save.
		assertEquals("nails001_" + stamp + ".json", saved[0].name());
		JsonGalleryData project = new Json().fromJson(JsonGalleryData.class, saved[0]);
		assertEquals(thumbnail, project.getThumbnailPath());
		// Nail index 2, which was opened, kept pattern_02 in the saved project.
		assertEquals("nail_textures/pattern_02.png", project.getJsonNailData03().getStringTexture());

		Stage rate = desktop.field("stageRateDialog");
		// A rate button found on stageRateDialog is tapped; the host then logs the yes click.
		ActorButtonWithText rateIt = desktop.call(() -> DesktopGame.find(rate.getRoot(), ActorButtonWithText.class, b -> true));
		desktop.tap(rateIt);
		desktop.waitFor(() -> desktop.calls.contains("logAppRaterClickYes"));

		settings(1);
		desktop.waitFor(() -> Gdx.files.external("NailSalon/jsons").list().length == 2);
		// The second save is numbered 002.
		assertTrue(Gdx.files.external("NailSalon/jsons").list((dir, name) -> name.startsWith("nails002_")).length == 1);
		// rated once: the host does not ask again
		assertEquals(1L, (long) desktop.call(() -> desktop.calls.stream().filter("logAppRaterShowDialog"::equals).count()));
	}

	@Test
	public void photoFacebookAndPublicGalleryWriteTheirFilesForTheHost()
	{
		start(true);
		scrollMainBar();
		settings(2);
		String photo = handed("addPhotoToPhoneGalley", 0);
		assertTrue(photo.startsWith("NailSalon/NailSalon/"));
		Pixmap picture = new Pixmap(Gdx.files.external(photo));
		// Besides the 360 px width, every pixel's alpha, the low byte of RGBA8888, must be 255.
		assertEquals(360, picture.getWidth());
		// the picture is the frame as seen, with no transparent holes
		for (int y = 0; y < picture.getHeight(); y++)
			for (int x = 0; x < picture.getWidth(); x++)
				assertEquals(255, picture.getPixel(x, y) & 0xff);

		settings(3);
		// Entry 3 hands over a temp file and also leaves sharePhoto.jpg under NailSalon/NailSalon.
		assertTrue(handed("sharePhotoForFB", 0).startsWith("NailSalon/.temp/"));
		assertTrue(Gdx.files.external("NailSalon/NailSalon/facebook/sharePhoto.jpg").exists());

		settings(4);
		// Entry 4 hands over three files: argument 0 must exist, 1 is a 320x480 thumbnail and 2 is
		// the project JSON.
		handed("shareToPublicGallery", 0);
		Pixmap thumbnail = new Pixmap(Gdx.files.external(handed("shareToPublicGallery", 1)));
		assertEquals(320, thumbnail.getWidth());
		assertEquals(480, thumbnail.getHeight());
		JsonGalleryData project = new Json().fromJson(JsonGalleryData.class, Gdx.files.external(handed("shareToPublicGallery", 2)));
		assertEquals(Color.valueOf("FFFACD"), project.getJsonNailData01().getColor());
		// The saving dialog is gone once the files are handed to the host.
		assertFalse(shown("dialogSaving"));
	}

	@Test
	public void clearAsksFirstThenResetsTheDesignAndItsUndo()
	{
		start(true);
		openNail(2);
		tap("groupMenuNail", 3);
		tap("groupMenuNailTextures", 1);
		backToHand();
		scrollMainBar();
		settings(0);
		// Entry 0 asks first: answer 1 declines and keeps the pattern, answer 0 clears the design.
		assertTrue(shown("dialogClear"));
		answer("dialogClear", 1, false);
		assertEquals("nail_textures/pattern_02.png", screen().getListNails().get(2).getDataNail().getStringTexture());

		settings(0);
		answer("dialogClear", 0, false);
		assertNull(screen().getListNails().get(2).getDataNail().getStringTexture());
		assertEquals(Color.valueOf("FFFACD"), screen().getListNails().get(2).getDataNail().getColor());
		// After clearing there is no undo left, so the cleared design cannot be restored.
		assertFalse(screen().getChangeManager().isUndoAvailable());
	}

	@Test
	public void toolbarBuysNoAdsAndDropsItsButtonOnlyWhenBoughtContactsAndSharesTheApp()
	{
		start(true);
		Group mainBar = desktop.field("groupMenuMain");
		scrollMainBar();
		tap("groupMenuMain", NO_ADS);
		assertTrue(desktop.calls.stream().anyMatch(c -> c.startsWith("buyNoAds ")));
		// Without a successful purchase the bar keeps all 14 buttons.
		assertEquals(14, mainBar.getChildren().size);

		// This reply makes the purchase succeed: isPremium now answers true, and the listener in
		// args[0] is told through startAction, after which the button is dropped.
		desktop.answers.put("buyNoAds", args -> {
			desktop.answers.put("isPremium", none -> true);
			((AdsInterface) args[0]).startAction();
			return null;
		});
		tap("groupMenuMain", NO_ADS);
		assertEquals(13, mainBar.getChildren().size);

		scrollMainBar();
		// contact takes the place of no-ads
		tap("groupMenuMain", NO_ADS);
		tap("groupMenuMain", SHARE_APP);
		assertTrue(desktop.calls.contains("contactSupport"));
		assertTrue(desktop.calls.contains("shareApp"));
	}
}

package com.jalbeza.app.nail_salon.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.jalbeza.app.nail_salon.GameEventListener;
import com.jalbeza.app.nail_salon.MyGame;
import com.jalbeza.app.nail_salon.Tools;
import com.jalbeza.app.nail_salon.interfaces.AdRewardsInterface;
import com.jalbeza.app.nail_salon.interfaces.AdsInterface;
import com.jalbeza.app.nail_salon.screen.MainScreen;

import java.util.Locale;

/**
 * The desktop host of the game: a 720x1280 design shown at half size. Its listener does what a
 * desktop can: it logs each request, writes screenshots, counts an ad as watched and makes no
 * purchase; it asks for a rating until "Rate" or "Don't ask again" is chosen. Argument:
 * "gallery" opens the local gallery, anything else a new design. Escape is the Back key.
 */
public class DesktopLauncher implements GameEventListener
{
	public static void main(String[] args)
	{
		MyGame.Type type = args.length > 0 && args[0].equals("gallery") ? MyGame.Type.GALLERY : MyGame.Type.MAIN;
		new Lwjgl3Application(new MyGame(new DesktopLauncher(), type)
		{
			// A desktop has no Back key: Escape stands for it.
			@Override
			public void render()
			{
				super.render();
				if (Gdx.input.isKeyJustPressed(Keys.ESCAPE) && Gdx.input.getInputProcessor() != null)
				{
					Gdx.input.getInputProcessor().keyDown(Keys.BACK);
				}
			}
		}, configuration());
	}

	public static Lwjgl3ApplicationConfiguration configuration()
	{
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Nail Salon");
		config.setWindowedMode(360, 640);
		config.setBackBufferConfig(8, 8, 8, 8, 16, 0, 0);
		config.disableAudio(true);
		return config;
	}

	private void log(String request)
	{
		Gdx.app.log("Desktop", request);
	}

	@Override
	public void logNailToolbarEvent(String eventName)
	{
		log(eventName);
	}

	@Override
	public void logMainToolbarEvent(String eventName)
	{
		log(eventName);
	}

	@Override
	public void logSettingsEvent(String eventName)
	{
		log(eventName);
	}

	@Override
	public void logAppRaterShowDialog()
	{
		log("app rater shown");
	}

	@Override
	public void logAppRaterClickYes()
	{
		log("app rater: yes");
		// As on Android the rater is not shown again; there is no store page to open here.
		Tools.putBooleanToPreferences("prefs-app-rater-done", true);
	}

	@Override
	public void logAppRaterClickNo()
	{
		log("app rater: no");
	}

	@Override
	public void logAppRaterClickDontShow()
	{
		log("app rater: don't show");
		Tools.putBooleanToPreferences("prefs-app-rater-done", true);
	}

	@Override
	public void shareApp()
	{
		log("share the app");
	}

	@Override
	public void saveScreenshot(FileHandle fh)
	{
		Tools.writeFrame(fh);
		log("screenshot " + fh.path());
	}

	@Override
	public void sharePhotoForFB(String path)
	{
		log("share on Facebook " + path);
	}

	@Override
	public void shareToPublicGallery(String name, String description, String filename, MainScreen mainScreen)
	{
		log("share to the public gallery " + name + " " + description + " " + filename);
	}

	@Override
	public void contactSupport()
	{
		log("contact support");
	}

	@Override
	public String getDeviceLocale()
	{
		return Locale.getDefault().getLanguage();
	}

	@Override
	public void unlockByAdReward(AdRewardsInterface adRewardsInterface)
	{
		log("rewarded ad watched");
		adRewardsInterface.startActionSuccess();
	}

	@Override
	public void unlockPacket(AdsInterface adsInterface, String nail_id)
	{
		log("purchase " + nail_id + ": not made");
	}

	@Override
	public void unlockAllPackets(AdsInterface adsInterface)
	{
		log("purchase of all packets: not made");
	}

	@Override
	public void buyNoAds(AdsInterface adsInterface)
	{
		log("purchase of no ads: not made");
	}

	@Override
	public boolean isPremium()
	{
		return false;
	}

	@Override
	public boolean canShowAppRater()
	{
		return !Tools.getBooleanFromPreferences("prefs-app-rater-done", false);
	}

	@Override
	public void showToast(String msg)
	{
		log("toast: " + msg);
	}

	@Override
	public void addPhotoToPhoneGalley(String path)
	{
		log("photo for the phone gallery " + path);
	}

	@Override
	public void logUnlockEvent(String event)
	{
		log(event);
	}
}

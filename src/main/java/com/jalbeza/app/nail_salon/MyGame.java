package com.jalbeza.app.nail_salon;

import com.badlogic.gdx.Game;
import com.jalbeza.app.nail_salon.screen.MainScreen;
import com.jalbeza.app.nail_salon.screen.Screen;
import com.jalbeza.app.nail_salon.screen.ScreenManager;

/**
 * The game both hosts start. The type picks the first screen: a new design (menu "Start"), the
 * local gallery (menu "Gallery"), or a public gallery design shown for viewing only.
 */
public class MyGame extends Game
{
	public enum Type
	{
		MAIN,
		GALLERY,
		PUBLIC_GALLERY_PREVIEW
	}

	private final GameEventListener gameEventListener;
	private final Type type;

	// The main screen whose session is marked open in the prefs
	private com.badlogic.gdx.Screen openedDesign;

	public MyGame(GameEventListener gameEventListener, Type type)
	{
		this.gameEventListener = gameEventListener;
		this.type = type;
	}

	@Override
	public void create()
	{
		Assets.init();
		Tools.putBooleanToPreferences("prefsIsPublicGalleryPreview", type == Type.PUBLIC_GALLERY_PREVIEW);
		ScreenManager.getInstance().initialize(this, gameEventListener);
		ScreenManager.getInstance().show(type == Type.GALLERY ? Screen.GALLERY_SCREEN : Screen.MAIN_SCREEN);
	}

	/**
	 * Once a design is open (its screen has read the flag of the last exit), the session counts as
	 * unfinished until MainScreen's exit marks it clean, so a crash brings back the recovery save.
	 */
	@Override
	public void render()
	{
		super.render();
		if (screen instanceof MainScreen && screen != openedDesign && ((MainScreen) screen).isAssetsLoaded())
		{
			openedDesign = screen;
			Tools.putBooleanToPreferences("prefsLatestSessionExitSuccess", false);
		}
	}

	/**
	 * The app may be killed while paused, so the open design is saved for recovery; a session left
	 * cleanly (the exit dialog) has nothing to recover, and its save must keep the latest project.
	 */
	@Override
	public void pause()
	{
		super.pause();
		if (screen instanceof MainScreen && ((MainScreen) screen).isAssetsLoaded() && !Tools.getBooleanFromPreferences("prefsLatestSessionExitSuccess", true))
		{
			((MainScreen) screen).saveRecoveryProject();
		}
	}
}

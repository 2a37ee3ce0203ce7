package com.jalbeza.app.nail_salon.screen;

import com.badlogic.gdx.Game;
import com.jalbeza.app.nail_salon.GameEventListener;

import java.util.EnumMap;

/**
 * Keeps the host's GameEventListener and the game's screens. A screen is created the first time it
 * is shown and lives until it is disposed.
 */
public class ScreenManager
{
	private static ScreenManager instance;

	private Game game;
	private GameEventListener gameEventListener;
	private final EnumMap<Screen, com.badlogic.gdx.Screen> screens = new EnumMap<Screen, com.badlogic.gdx.Screen>(Screen.class);

	private ScreenManager()
	{
	}

	public static ScreenManager getInstance()
	{
		if (instance == null)
		{
			instance = new ScreenManager();
		}
		return instance;
	}

	/**
	 * Called by the game when it starts; the listener may be null where no host answers.
	 */
	public void initialize(Game game, GameEventListener gameEventListener)
	{
		this.game = game;
		this.gameEventListener = gameEventListener;
		// Screens of an earlier start of the game in this process were made for another GL context
		screens.clear();
	}

	public GameEventListener getGameEventListener()
	{
		return gameEventListener;
	}

	public void show(Screen screen)
	{
		com.badlogic.gdx.Screen gdxScreen = screens.get(screen);
		if (gdxScreen == null)
		{
			switch (screen)
			{
			case MAIN_SCREEN:
				gdxScreen = new MainScreen();
				break;
			case GALLERY_SCREEN:
				gdxScreen = new GalleryScreen();
				break;
			}
			screens.put(screen, gdxScreen);
		}
		game.setScreen(gdxScreen);
	}

	public void dispose(Screen screen)
	{
		com.badlogic.gdx.Screen gdxScreen = screens.remove(screen);
		if (gdxScreen != null)
		{
			gdxScreen.dispose();
		}
	}
}

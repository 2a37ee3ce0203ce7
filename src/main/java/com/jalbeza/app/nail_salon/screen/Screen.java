package com.jalbeza.app.nail_salon.screen;

/**
 * The game's screens, by which ScreenManager shows and disposes them. The name shadows
 * com.badlogic.gdx.Screen inside this package.
 */
public enum Screen
{
	MAIN_SCREEN,
	GALLERY_SCREEN
}

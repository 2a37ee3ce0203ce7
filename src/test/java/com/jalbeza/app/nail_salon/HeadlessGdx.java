package com.jalbeza.app.nail_salon;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;


/**
 * Starts libGDX's headless backend once, so Gdx.app and the game's prefs exist in plain tests.
 * Its preferences go to .prefs in the home folder (target/home in tests), where the desktop host keeps them.
 */
public final class HeadlessGdx
{
    public static synchronized void start()
    {
        if (Gdx.app == null)
        {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.preferencesDirectory = ".prefs";
            new HeadlessApplication(new ApplicationAdapter() {}, config);
        }
    }
}

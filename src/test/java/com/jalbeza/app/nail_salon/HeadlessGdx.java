package com.jalbeza.app.nail_salon;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;

import java.nio.file.Paths;

/**
 * Starts libGDX's headless backend once, so Gdx.app and the game's prefs exist in plain tests.
 * Its preferences go to target/prefs (the backend resolves the folder against the home folder).
 */
public final class HeadlessGdx
{
    public static synchronized void start()
    {
        if (Gdx.app == null)
        {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.preferencesDirectory = Paths.get(System.getProperty("user.home"))
                    .relativize(Paths.get("target", "prefs").toAbsolutePath()).toString();
            new HeadlessApplication(new ApplicationAdapter() {}, config);
        }
    }
}

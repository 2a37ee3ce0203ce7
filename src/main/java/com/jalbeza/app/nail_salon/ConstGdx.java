package com.jalbeza.app.nail_salon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Constants shared by the game's classes. prefs is the store the Android side writes too
 * (helpers/Preferences.Keys.Prefs), so purchases and the project picked in a gallery reach the
 * game. It is opened on first use, so Gdx.app must exist by then.
 */
public interface ConstGdx
{
    /**
     * The value of an empty string preference or slot: Java null. Ring and Bracelet.reCreate read
     * it as "none", and Tools stores it by removing the key.
     */
    String PREFS_DEFAULT_NULL = null;

    Preferences prefs = Gdx.app.getPreferences("nail-salon-prefs");
}

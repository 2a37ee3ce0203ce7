/*
 * Swaps the stored background name between its value before and after a change by writing it to
 * one preference. No actor is touched here, so the change shows only once the preference is read
 * again.
 */
package com.jalbeza.app.nail_salon.undoredo.changeables.hand_view;

import com.jalbeza.app.nail_salon.Tools;
import com.jalbeza.app.nail_salon.undoredo.Changeable;

/**
 * A new background; Background draws the one in prefsCurrentBackground.
 */
public class BackgroundChangeable implements Changeable
{
    private final String undoBackground;
    private final String redoBackground;

    public BackgroundChangeable(String undoBackground, String redoBackground)
    {
        this.undoBackground = undoBackground;
        this.redoBackground = redoBackground;
    }

    @Override
    public void undo()
    {
        Tools.putStringToPreferences("prefsCurrentBackground", undoBackground);
    }

    @Override
    public void redo()
    {
        Tools.putStringToPreferences("prefsCurrentBackground", redoBackground);
    }
}

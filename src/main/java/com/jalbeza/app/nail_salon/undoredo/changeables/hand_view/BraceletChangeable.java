/*
 * Restores a bracelet by rebuilding the Bracelet actor from a stored path and writing the same
 * path to the prefsCurrentBracelet preference. This keeps the screen and the saved design in step.
 */
package com.jalbeza.app.nail_salon.undoredo.changeables.hand_view;

import com.jalbeza.app.nail_salon.Tools;
import com.jalbeza.app.nail_salon.actors.hand_view.Bracelet;
import com.jalbeza.app.nail_salon.undoredo.Changeable;

/**
 * A new bracelet (a null path: no bracelet).
 */
public class BraceletChangeable implements Changeable
{
    private final Bracelet bracelet;
    private final String undoPath;
    private final String redoPath;

    public BraceletChangeable(Bracelet bracelet, String undoPath, String redoPath)
    {
        this.bracelet = bracelet;
        this.undoPath = undoPath;
        this.redoPath = redoPath;
    }

    @Override
    public void undo()
    {
        // The actor is rebuilt first and then the preference is written, and both get the same
        // path, which may be null.
        bracelet.reCreate(undoPath);
        Tools.putStringToPreferences("prefsCurrentBracelet", undoPath);
    }

    @Override
    public void redo()
    {
        bracelet.reCreate(redoPath);
        Tools.putStringToPreferences("prefsCurrentBracelet", redoPath);
    }
}

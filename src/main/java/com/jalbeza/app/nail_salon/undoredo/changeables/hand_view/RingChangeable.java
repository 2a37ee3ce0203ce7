/*
 * Restores one finger's ring by rebuilding that finger's Ring actor from a path. The same path is
 * written under the finger's own preference key, so this one class serves every finger.
 */
package com.jalbeza.app.nail_salon.undoredo.changeables.hand_view;

import com.jalbeza.app.nail_salon.Tools;
import com.jalbeza.app.nail_salon.actors.hand_view.Ring;
import com.jalbeza.app.nail_salon.undoredo.Changeable;

/**
 * A new ring on one finger (a null path: no ring); prefsKey is that finger's preference.
 */
public class RingChangeable implements Changeable
{
    private final Ring ring;
    private final String prefsKey;
    private final String undoPath;
    private final String redoPath;

    public RingChangeable(Ring ring, String prefsKey, String undoPath, String redoPath)
    {
        this.ring = ring;
        this.prefsKey = prefsKey;
        this.undoPath = undoPath;
        this.redoPath = redoPath;
    }

    @Override
    public void undo()
    {
        // The actor and the preference get the same path, and a null path goes to both unchanged.
        ring.reCreate(undoPath);
        Tools.putStringToPreferences(prefsKey, undoPath);
    }

    @Override
    public void redo()
    {
        ring.reCreate(redoPath);
        Tools.putStringToPreferences(prefsKey, redoPath);
    }
}

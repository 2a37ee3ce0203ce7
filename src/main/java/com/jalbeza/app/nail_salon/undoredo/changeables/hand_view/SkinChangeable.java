/*
 * Records a skin change as the hand and finger texture names before and after. undo and redo write
 * each pair to the prefsCurrentSkinHand and prefsCurrentSkinFinger preferences.
 */
package com.jalbeza.app.nail_salon.undoredo.changeables.hand_view;

import com.jalbeza.app.nail_salon.Tools;
import com.jalbeza.app.nail_salon.undoredo.Changeable;

/**
 * A new skin colour: the hand and finger textures change together.
 */
public class SkinChangeable implements Changeable
{
    private final String undoHand;
    private final String undoFinger;
    private final String redoHand;
    private final String redoFinger;

    public SkinChangeable(String undoHand, String undoFinger, String redoHand, String redoFinger)
    {
        this.undoHand = undoHand;
        this.undoFinger = undoFinger;
        this.redoHand = redoHand;
        this.redoFinger = redoFinger;
    }

    @Override
    public void undo()
    {
        // Both keys are written on every call, so the hand and the fingers always come from the
        // same pair in this record.
        Tools.putStringToPreferences("prefsCurrentSkinHand", undoHand);
        Tools.putStringToPreferences("prefsCurrentSkinFinger", undoFinger);
    }

    @Override
    public void redo()
    {
        Tools.putStringToPreferences("prefsCurrentSkinHand", redoHand);
        Tools.putStringToPreferences("prefsCurrentSkinFinger", redoFinger);
    }
}

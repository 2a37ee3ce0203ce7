/*
 * Stores the three texture names that make up a nail shape as one record. A single undo or redo
 * therefore rewrites all three shape preferences together.
 */
package com.jalbeza.app.nail_salon.undoredo.changeables.hand_view;

import com.jalbeza.app.nail_salon.Tools;
import com.jalbeza.app.nail_salon.undoredo.Changeable;

/**
 * A new nail shape: its mask, small mask and glow change together.
 */
public class ShapeChangeable implements Changeable
{
    private final String undoMask;
    private final String undoMaskSmall;
    private final String undoGlow;
    private final String redoMask;
    private final String redoMaskSmall;
    private final String redoGlow;

    public ShapeChangeable(String undoMask, String undoMaskSmall, String undoGlow, String redoMask, String redoMaskSmall,
                           String redoGlow)
    {
        this.undoMask = undoMask;
        this.undoMaskSmall = undoMaskSmall;
        this.undoGlow = undoGlow;
        this.redoMask = redoMask;
        this.redoMaskSmall = redoMaskSmall;
        this.redoGlow = redoGlow;
    }

    @Override
    public void undo()
    {
        setShape(undoMask, undoMaskSmall, undoGlow);
    }

    @Override
    public void redo()
    {
        setShape(redoMask, redoMaskSmall, redoGlow);
    }

    /**
     * undo and redo both use this method, so both write the same three keys in the same order:
     * mask, small mask, then glow. No actor is updated here; the shape takes effect wherever these
     * preferences are read.
     */
    private void setShape(String mask, String maskSmall, String glow)
    {
        Tools.putStringToPreferences("prefsCurrentMask", mask);
        Tools.putStringToPreferences("prefsCurrentMaskSmall", maskSmall);
        Tools.putStringToPreferences("prefsCurrentGlow", glow);
    }
}

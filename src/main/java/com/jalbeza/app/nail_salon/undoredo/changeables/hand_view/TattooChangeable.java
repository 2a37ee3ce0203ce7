/*
 * Undoes and redoes tattoo edits by taking a Tattoo actor out of groupTattoos or putting it back.
 * Its geometry is restored from seven floats in the order x, y, width, height, rotation,
 * originalWidth, originalHeight. For a move, the constructor reads the after-state from the tattoo
 * itself, so it has to be built after the move is applied.
 */
package com.jalbeza.app.nail_salon.undoredo.changeables.hand_view;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalbeza.app.nail_salon.actors.hand_view.Tattoo;
import com.jalbeza.app.nail_salon.undoredo.Changeable;

/**
 * A tattoo placed (isCreated: the values are where it was placed), deleted (isRemoved: the values
 * are where it was) or moved (the values are where it was before; the tattoo holds the new ones).
 */
public class TattooChangeable implements Changeable
{
    private final Group groupTattoos;
    private final Tattoo tattoo;
    private final boolean isCreated;
    private final boolean isRemoved;
    private final float[] undoValues;
    private final float[] redoValues;

    public TattooChangeable(Group groupTattoos, Tattoo tattoo, boolean isCreated, boolean isRemoved, float x, float y,
                            float width, float height, float rotation, float originalWidth, float originalHeight)
    {
        this.groupTattoos = groupTattoos;
        this.tattoo = tattoo;
        this.isCreated = isCreated;
        this.isRemoved = isRemoved;
        this.undoValues = new float[]{x, y, width, height, rotation, originalWidth, originalHeight};
        // A placement or a deletion has only one state, so both arrays share it. Undo of a
        // placement and redo of a deletion remove the actor instead of placing it.
        this.redoValues = isCreated || isRemoved ? undoValues : new float[]{tattoo.getX(), tattoo.getY(), tattoo.getWidth(),
                tattoo.getHeight(), tattoo.getRotation(), tattoo.getOriginalWidth(), tattoo.getOriginalHeight()};
    }

    @Override
    public void undo()
    {
        if (isCreated)
        {
            tattoo.remove();
        }
        else
        {
            place(undoValues);
        }
    }

    @Override
    public void redo()
    {
        if (isRemoved)
        {
            tattoo.remove();
        }
        else
        {
            place(redoValues);
        }
    }

    private void place(float[] values)
    {
        tattoo.setOriginalWidth(values[5]);
        tattoo.setOriginalHeight(values[6]);
        tattoo.setBounds(values[0], values[1], values[2], values[3]);
        tattoo.setRotation(values[4]);
        // The origin is set to the centre of the new size, so the rotation turns the tattoo about
        // its middle.
        tattoo.setOrigin(values[2] / 2f, values[3] / 2f);
        tattoo.setSelected(false);
        // This puts back a tattoo that was removed earlier. addActor is skipped when the tattoo is
        // already in the group.
        if (tattoo.getParent() != groupTattoos)
        {
            groupTattoos.addActor(tattoo);
        }
    }
}

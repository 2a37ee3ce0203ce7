package com.jalbeza.app.nail_salon.undoredo.changeables.nail_view;

import com.jalbeza.app.nail_salon.data.DataNail;
import com.jalbeza.app.nail_salon.undoredo.Changeable;

/**
 * A change of one nail's design: undo gives the nail the state before it, redo the state after.
 */
public class NailChangeable implements Changeable
{
    private final DataNail undoDataNail;
    private final DataNail redoDataNail;
    private final DataNail dataNail;

    public NailChangeable(DataNail undoDataNail, DataNail redoDataNail, DataNail dataNail)
    {
        this.undoDataNail = undoDataNail;
        this.redoDataNail = redoDataNail;
        this.dataNail = dataNail;
    }

    @Override
    public void undo()
    {
        dataNail.set(undoDataNail);
    }

    @Override
    public void redo()
    {
        dataNail.set(redoDataNail);
    }
}

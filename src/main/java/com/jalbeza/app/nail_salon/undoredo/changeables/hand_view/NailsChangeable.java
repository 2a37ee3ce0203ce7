/*
 * Groups five per-nail snapshots into one undo step. The constructor packs the undo, redo and live
 * DataNail arguments into three parallel arrays indexed by finger. undo or redo then calls set on
 * each live nail with the snapshot at the same index.
 */
package com.jalbeza.app.nail_salon.undoredo.changeables.hand_view;

import com.jalbeza.app.nail_salon.data.DataNail;
import com.jalbeza.app.nail_salon.undoredo.Changeable;

/**
 * One change of all five nails (a look or a colour for the whole hand), undone in one step.
 */
public class NailsChangeable implements Changeable
{
    private final DataNail[] undoDataNails;
    private final DataNail[] redoDataNails;
    private final DataNail[] dataNails;

    public NailsChangeable(DataNail undoDataNail1, DataNail undoDataNail2, DataNail undoDataNail3, DataNail undoDataNail4,
                           DataNail undoDataNail5, DataNail redoDataNail1, DataNail redoDataNail2, DataNail redoDataNail3,
                           DataNail redoDataNail4, DataNail redoDataNail5, DataNail dataNail1, DataNail dataNail2,
                           DataNail dataNail3, DataNail dataNail4, DataNail dataNail5)
    {
        // The argument order fixes the pairing: undoDataNailN and redoDataNailN both go to
        // dataNailN. Mixing up the order would give one finger another finger's design.
        this.undoDataNails = new DataNail[]{undoDataNail1, undoDataNail2, undoDataNail3, undoDataNail4, undoDataNail5};
        this.redoDataNails = new DataNail[]{redoDataNail1, redoDataNail2, redoDataNail3, redoDataNail4, redoDataNail5};
        this.dataNails = new DataNail[]{dataNail1, dataNail2, dataNail3, dataNail4, dataNail5};
    }

    @Override
    public void undo()
    {
        for (int i = 0; i < dataNails.length; i++)
        {
            // The live objects are updated in place, and the arrays keep pointing at the same five
            // nails.
            dataNails[i].set(undoDataNails[i]);
        }
    }

    @Override
    public void redo()
    {
        for (int i = 0; i < dataNails.length; i++)
        {
            dataNails[i].set(redoDataNails[i]);
        }
    }
}

/*
 * Undoes and redoes one addon edit by changing both the Addon actor and the nail's list of addon
 * data, then flagging the nail to load again. A null undoDataAddon marks an addition: undo
 * detaches the actor and its data, and redo reattaches them before placing the addon.
 */
package com.jalbeza.app.nail_salon.undoredo.changeables.nail_view;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalbeza.app.nail_salon.actors.nail_view.Addon;
import com.jalbeza.app.nail_salon.data.DataAddon;
import com.jalbeza.app.nail_salon.data.DataNail;
import com.jalbeza.app.nail_salon.undoredo.Changeable;

/**
 * A sticker or jewel added to a nail (no state before) or moved on it. Undo of an added one takes
 * it off the nail; redo puts it back where it was placed.
 */
public class AddonChangeable implements Changeable
{
    private final Addon addon;
    private final Group group;
    private final DataNail dataNail;
    private final DataAddon undoDataAddon;
    private final DataAddon redoDataAddon;

    public AddonChangeable(Addon addon, DataNail dataNail, DataAddon undoDataAddon, DataAddon redoDataAddon)
    {
        this.addon = addon;
        // The parent is captured here, while the addon is still attached, because undo of an
        // addition removes it and redo needs this group to add it back.
        this.group = addon.getParent();
        this.dataNail = dataNail;
        this.undoDataAddon = undoDataAddon;
        this.redoDataAddon = redoDataAddon;
    }

    @Override
    public void undo()
    {
        if (undoDataAddon == null)
        {
            addon.remove();
            dataNail.getListAddonsData().remove(addon.getDataAddon());
        }
        else
        {
            place(undoDataAddon);
        }
        dataNail.needToLoadNail();
    }

    @Override
    public void redo()
    {
        if (undoDataAddon == null)
        {
            group.addActor(addon);
            dataNail.getListAddonsData().add(addon.getDataAddon());
        }
        place(redoDataAddon);
        dataNail.needToLoadNail();
    }

    private void place(DataAddon dataAddon)
    {
        // The addon's own data object gets the new values, and the actor's bounds and rotation are
        // then set from them.
        addon.getDataAddon().set(dataAddon);
        addon.setBounds(dataAddon.getAddonX(), dataAddon.getAddonY(), dataAddon.getAddonWidth(), dataAddon.getAddonHeight());
        addon.setRotation(dataAddon.getAddonRotation());
    }
}

package com.jalbeza.app.nail_salon.actors.nail_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalbeza.app.nail_salon.GdxStage;
import com.jalbeza.app.nail_salon.data.DataAddon;
import com.jalbeza.app.nail_salon.data.DataNail;
import com.jalbeza.app.nail_salon.jsons.gallery.JsonAddonData;

import org.junit.Test;

public class AddonTest
{
    @Test
    public void anAddonKeepsItsPlaceInTheNailsListWhereTheLimitsCountIt()
    {
        GdxStage.create();
        DataNail nail = new DataNail(DataNail.NailType.NAIL02);
        // as UIExtraButton adds a sticker
        Addon sticker = new Addon(null, "nail_addons/a_01.png", nail);
        assertEquals(1, nail.getListAddonsData().size());
        // the sticker limit counts the paths of the saved records
        assertTrue(nail.getListAddonsData().get(0).getJsonAddonData().getTexturePath().contains("nail_addons"));
        assertTrue(sticker.isFirstTimeConfirm());

        // MainScreen.addonEdit takes the start values, then the frame moves and turns it
        sticker.getStartedValues();
        sticker.moveBy(10f, 20f);
        sticker.setRotation(30f);
        DataAddon data = sticker.getDataAddon();
        assertSame(data, nail.getListAddonsData().get(0));
        assertEquals(sticker.getUndoDataAddon().getPosition().x + 10f, data.getPosition().x, 0f);
        assertEquals(sticker.getY(), data.getPosition().y, 0f);
        assertEquals(30f, data.getRotation(), 0f);
        assertEquals(sticker.getX(), data.getJsonAddonData().getAddonX(), 0f);

        // saved and loaded into another nail: one record, in the same place
        JsonAddonData saved = data.getJsonAddonData();
        DataNail loadedNail = new DataNail(DataNail.NailType.NAIL02);
        Addon loaded = new Addon(null, loadedNail, saved);
        assertEquals(1, loadedNail.getListAddonsData().size());
        assertEquals(sticker.getX(), loaded.getX(), 0f);
        assertEquals(30f, loaded.getRotation(), 0f);
        assertEquals(sticker.getOriginalWidth(), loaded.getOriginalWidth(), 0f);

        // the delete button takes it off the nail
        sticker.cancel();
        assertTrue(nail.getListAddonsData().isEmpty());
    }
}

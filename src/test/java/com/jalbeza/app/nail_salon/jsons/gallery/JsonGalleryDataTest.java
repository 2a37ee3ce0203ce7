/*
 * Round-trips a whole design through libGDX Json. A nail with a texture, three kinds of brush
 * stroke and an addon, together with ring, nail length and tattoo settings, is written as
 * MainScreen saves it, read back and written again. Equal texts show that the save loses nothing,
 * and typed reads confirm that brush classes and positions survive. The nail record is then
 * reloaded into a fresh DataNail to check what loading queues.
 */
package com.jalbeza.app.nail_salon.jsons.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.HeadlessGdx;
import com.jalbeza.app.nail_salon.brushes.GlowBrush;
import com.jalbeza.app.nail_salon.brushes.PlainBrush;
import com.jalbeza.app.nail_salon.brushes.TextureBrush;
import com.jalbeza.app.nail_salon.data.DataAddon;
import com.jalbeza.app.nail_salon.data.DataBrush;
import com.jalbeza.app.nail_salon.data.DataNail;

import org.junit.BeforeClass;
import org.junit.Test;

public class JsonGalleryDataTest
{
    @BeforeClass
    public static void startGdx()
    {
        // The headless libGDX backend is started once for the whole class, before any test.
        HeadlessGdx.start();
    }

    /** Written as MainScreen.saveJson writes a project. */
    private static String write(JsonGalleryData data)
    {
        Json json = new Json();
        // Plain JSON output is chosen over libGDX's default minimal form, so the compared text is
        // standard JSON with quoted names.
        json.setOutputType(JsonWriter.OutputType.json);
        return json.prettyPrint(data);
    }

    @Test
    public void aSavedDesignIsReadBackTheSame()
    {
        DataNail nail = new DataNail(DataNail.NailType.NAIL02);
        nail.setStringTexture("nail_textures/wzor_03.png", false);
        PlainBrush plain = new PlainBrush(new DataBrush(new Vector3(200, 300, 0), 35, Assets.parseColor("#FF0000")));
        plain.addPoints(new Vector3(204, 303, 0));
        nail.getTempBrushes().add(plain);
        // Marks the plain stroke as drawn; the read-back record lists it under brushes while the
        // texture and glow strokes stay in the temp list, which puts the glow stroke at index 1
        // there.
        nail.tempBrushesAreDrawn();
        nail.getTempBrushes().add(new TextureBrush(new DataBrush(new Vector3(250, 350, 0), 20, "nail_textures/wzor_01.png")));
        nail.getTempBrushes().add(new GlowBrush(new DataBrush(new Vector3(260, 360, 0), 60, Assets.parseColor("#80FFFFFF"))));
        nail.getListAddonsData().add(new DataAddon(true, "jewels_animated/j_01.pack", new Vector2(220, 410), 15f, 40f, 40f,
                210f, 400f, 60f, 60f, 15f, 50f, 50f));

        JsonGalleryData data = new JsonGalleryData();
        data.setThumbnailPath("NailSalon/thumbnails/20261217101010.png");
        data.setPrefsCurrentRing02("rings/r_05.pack");
        data.setPrefsCurrentNailLength(0.8f);
        data.getListTattoos().add(new JsonTattooData("tattoos/t_02.png", 200f, 100f, 0.5f, 300f, 400f, 160f, 80f, 310f, 405f, 150f, 75f, 30f));
        data.setJsonNailData02(new JsonNailData(nail));

        String text = write(data);
        JsonGalleryData read = new Json().fromJson(JsonGalleryData.class, text);

        // Writing the read object gives the same text as the first write, so a field that was lost
        // or read with another default would fail here.
        assertEquals(text, write(read));
        // Ring 01 was never set and stays null after the round trip.
        assertNull(read.getPrefsCurrentRing01());
        assertEquals("rings/r_05.pack", read.getPrefsCurrentRing02());
        JsonNailData nailData = read.getJsonNailData02();
        assertEquals(DataNail.Mode.TEXTURE, nailData.getMode());
        assertTrue(nailData.getBrushes().get(0) instanceof PlainBrush);
        assertTrue(nailData.getTempBrushes().get(1) instanceof GlowBrush);
        assertEquals(new Vector2(220, 410), nailData.getListJsonAddonsData().get(0).getPosition());

        // loading puts every stroke up to be drawn again, and leaves the addons to their actors
        DataNail loaded = new DataNail(DataNail.NailType.NAIL02);
        loaded.reload(nailData);
        // Reload puts all three strokes, drawn or not, into the temp list, and the plain stroke
        // keeps both its points, the start and the one added.
        assertEquals(3, loaded.getTempBrushes().size());
        assertEquals(2, loaded.getTempBrushes().get(0).getDataBrush().getArrayListPoints().size());
        assertTrue(loaded.getListAddonsData().isEmpty());
        // The flag that the nail has to be drawn again is set.
        assertTrue(loaded.isNeedToLoadNail());
    }
}

/*
 * Tests the undo and redo history kept by the ChangeManager singleton on a headless backend:
 * changeables that swap preference values, a stroke recorded as nail snapshots, one change over
 * five nails, and how a colour change keeps strokes. Each changeable is given the state before and
 * after, and undo or redo writes one of them back into preferences or into the live DataNail
 * passed last. The history is cleared before every test because all tests share the same instance.
 */
package com.jalbeza.app.nail_salon.undoredo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.HeadlessGdx;
import com.jalbeza.app.nail_salon.Tools;
import com.jalbeza.app.nail_salon.brushes.PlainBrush;
import com.jalbeza.app.nail_salon.data.DataBrush;
import com.jalbeza.app.nail_salon.data.DataNail;
import com.jalbeza.app.nail_salon.data.DataNail.NailType;
import com.jalbeza.app.nail_salon.undoredo.changeables.hand_view.BackgroundChangeable;
import com.jalbeza.app.nail_salon.undoredo.changeables.hand_view.NailsChangeable;
import com.jalbeza.app.nail_salon.undoredo.changeables.hand_view.ShapeChangeable;
import com.jalbeza.app.nail_salon.undoredo.changeables.hand_view.SkinChangeable;
import com.jalbeza.app.nail_salon.undoredo.changeables.nail_view.NailChangeable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ChangeManagerTest
{
    /**
     * The shared instance; clearHistory empties it before each test so stacks from one test never
     * reach the next.
     */
    private final ChangeManager changeManager = ChangeManager.getInstance();

    @BeforeClass
    public static void startGdx()
    {
        // Runs once before any test, so Tools and the data classes are only used after the backend
        // is up.
        HeadlessGdx.start();
    }

    @Before
    public void clearHistory()
    {
        changeManager.clear();
    }


    @Test
    public void preferenceChangesRestoreTheValuesBeforeAndAfter()
    {
        // Preferences start at the before values; each change is then pushed and applied in turn,
        // so every before value on the stack matches what was stored.
        Tools.putStringToPreferences("prefsCurrentBackground", "backgrounds/tlo_01.jpg");
        Tools.putStringToPreferences("prefsCurrentSkinHand", "skins/reka_kolor_03.png");
        Tools.putStringToPreferences("prefsCurrentSkinFinger", "skins/palec_kolor_03.png");
        Tools.putStringToPreferences("prefsCurrentMask", "shapes/maska_round.png");

        changeManager.addToUndoStack(new BackgroundChangeable("backgrounds/tlo_01.jpg", "backgrounds/tlo_02.jpg"));
        Tools.putStringToPreferences("prefsCurrentBackground", "backgrounds/tlo_02.jpg");
        changeManager.addToUndoStack(new SkinChangeable("skins/reka_kolor_03.png", "skins/palec_kolor_03.png", "skins/reka_kolor_01.png", "skins/palec_kolor_01.png"));
        Tools.putStringToPreferences("prefsCurrentSkinHand", "skins/reka_kolor_01.png");
        Tools.putStringToPreferences("prefsCurrentSkinFinger", "skins/palec_kolor_01.png");
        changeManager.addToUndoStack(new ShapeChangeable("shapes/maska_round.png", "shapes/maska_round_small.png", "shapes/glow_round.png",
                "shapes/maska_square.png", "shapes/maska_square_small.png", "shapes/glow_square.png"));
        Tools.putStringToPreferences("prefsCurrentMask", "shapes/maska_square.png");

        // Three undos empty the undo stack and bring back each change's first values; three redos
        // below then bring back every after value.
        changeManager.undo();
        changeManager.undo();
        changeManager.undo();
        assertFalse(changeManager.isUndoAvailable());
        assertEquals("backgrounds/tlo_01.jpg", Tools.getStringFromPreferences("prefsCurrentBackground", null));
        assertEquals("skins/palec_kolor_03.png", Tools.getStringFromPreferences("prefsCurrentSkinFinger", null));
        assertEquals("shapes/maska_round.png", Tools.getStringFromPreferences("prefsCurrentMask", null));

        changeManager.redo();
        changeManager.redo();
        changeManager.redo();
        assertFalse(changeManager.isRedoAvailable());
        assertEquals("backgrounds/tlo_02.jpg", Tools.getStringFromPreferences("prefsCurrentBackground", null));
        assertEquals("skins/reka_kolor_01.png", Tools.getStringFromPreferences("prefsCurrentSkinHand", null));
        // prefsCurrentGlow is never set directly in this test, so this value shows the shape
        // change's redo writes the glow along with the mask.
        assertEquals("shapes/glow_square.png", Tools.getStringFromPreferences("prefsCurrentGlow", null));
    }

    @Test
    public void aNewChangeDropsWhatCouldBeRedone()
    {
        changeManager.addToUndoStack(new BackgroundChangeable("backgrounds/tlo_01.jpg", "backgrounds/tlo_02.jpg"));
        changeManager.undo();
        assertTrue(changeManager.isRedoAvailable());

        // A new change while a redo is pending clears the redo stack, so the redo below does
        // nothing and one undo returns straight to the first background.
        changeManager.addToUndoStack(new BackgroundChangeable("backgrounds/tlo_01.jpg", "backgrounds/tlo_03.jpg"));
        assertFalse(changeManager.isRedoAvailable());
        changeManager.redo();
        changeManager.undo();
        assertEquals("backgrounds/tlo_01.jpg", Tools.getStringFromPreferences("prefsCurrentBackground", null));
        assertFalse(changeManager.isUndoAvailable());
    }

    @Test
    public void aStrokeIsUndoneAndRedoneWithItsPointsAsTheyWereThen()
    {
        DataNail nail = new DataNail(NailType.NAIL01);
        // NailEdit: snapshot on touch down, stroke, snapshot on touch up
        DataNail before = new DataNail(nail);
        PlainBrush brush = new PlainBrush(new DataBrush(new Vector3(200, 400, 0), 35, Assets.parseColor("#FF0000")));
        nail.getTempBrushes().add(brush);
        brush.addPoints(new Vector3(204, 400, 0));
        changeManager.addToUndoStack(new NailChangeable(before, new DataNail(nail), nail));
        // the next touch continues the same brush before act() ends the session
        brush.addPoints(new Vector3(300, 500, 0));
        // Both calls mark the nail as drawn, so the load and redraw flags checked after undo can
        // only come from the undo.
        nail.tempBrushesAreDrawn();
        nail.textureNailReDrawn();

        changeManager.undo();
        // Undo empties both brush lists and asks for the nail to be loaded and its texture
        // redrawn.
        assertTrue(nail.getBrushes().isEmpty() && nail.getTempBrushes().isEmpty());
        assertTrue(nail.isNeedToLoadNail() && nail.isNeedToReDrawNailTexture());

        changeManager.redo();
        assertEquals(1, nail.getTempBrushes().size());
        assertEquals(2, nail.getTempBrushes().get(0).getDataBrush().getArrayListPoints().size());
        // After redo the stroke is back as a temp brush, and the nail asks for a brush change.
        assertTrue(nail.needToChangeBrush());
    }

    @Test
    public void aLookForAllNailsDropsTheDesignAndUndoBringsItBack()
    {
        DataNail[] nails = new DataNail[5];
        DataNail[] before = new DataNail[5];
        DataNail[] after = new DataNail[5];
        for (int i = 0; i < 5; i++)
        {
            // values()[i] takes the first five nail types, so the enum needs at least five.
            nails[i] = new DataNail(NailType.values()[i]);
            nails[i].getBrushes().add(new PlainBrush(new DataBrush(new Vector3(i, i, 0), 20, Assets.parseColor("#00FF00"))));
            before[i] = new DataNail(nails[i]);
            // Setting a texture with true drops strokes and colour, as the asserts after the loop
            // show; before holds the stroked nail, after the textured one.
            nails[i].setStringTexture("nail_textures/wzor_0" + (i + 1) + ".png", true);
            after[i] = new DataNail(nails[i]);
        }
        assertTrue(nails[2].getBrushes().isEmpty() && nails[2].getTempBrushes().isEmpty());
        assertNull(nails[2].getColor());
        changeManager.addToUndoStack(new NailsChangeable(before[0], before[1], before[2], before[3], before[4],
                after[0], after[1], after[2], after[3], after[4], nails[0], nails[1], nails[2], nails[3], nails[4]));

        changeManager.undo();
        for (int i = 0; i < 5; i++)
        {
            assertNull(nails[i].getStringTexture());
            assertEquals(DataNail.Mode.COLOR, nails[i].getMode());
            // After undo each nail has no texture, is in COLOR mode with the colour parsed from
            // "#FFFACD", and has its stroke back.
            assertEquals(Assets.parseColor("#FFFACD"), nails[i].getColor());
            // the baked strokes are drawn again on the next draw
            assertEquals(1, nails[i].getTempBrushes().size());
        }
        changeManager.redo();
        // Redo applies the textures again, for example the fifth nail gets the path built from i +
        // 1 = 5, and drops the strokes.
        assertEquals("nail_textures/wzor_05.png", nails[4].getStringTexture());
        assertTrue(nails[4].getTempBrushes().isEmpty());
    }

    @Test
    public void aWholeNailColourInTheNailViewKeepsTheStrokes()
    {
        DataNail nail = new DataNail(NailType.NAIL03);
        nail.getBrushes().add(new PlainBrush(new DataBrush(new Vector3(1, 1, 0), 20, Assets.parseColor("#0000FF"))));
        // Marking the texture as redrawn first means the redraw flag checked below can only be set
        // by setColor.
        nail.textureNailReDrawn();
        // With false, setColor moves drawn strokes into the temp list to be drawn again and asks
        // for a texture redraw, not a reload, so strokes stay over the new colour.
        nail.setColor(Assets.parseColor("#FF0000"), false);
        assertEquals(1, nail.getTempBrushes().size());
        assertTrue(nail.getBrushes().isEmpty());
        assertTrue(nail.isNeedToReDrawNailTexture());
        assertFalse(nail.isNeedToLoadNail());
    }
}

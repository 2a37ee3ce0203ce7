package com.jalbeza.app.nail_salon.actors.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalbeza.app.nail_salon.GdxStage;
import com.jalbeza.app.nail_salon.Tools;

import org.junit.Test;

public class ProgressBarTest
{
    private static final String KEY = "prefsCurrentNailLength";

    @Test
    public void theNailLengthSliderStartsFromPrefsAndADragWritesThem()
    {
        Stage stage = GdxStage.create();
        Tools.putFloatToPreferences(KEY, 0.8f);
        // as MainScreen.loadAssets makes it
        ProgressBar bar = new ProgressBar(null, 720f - 95f, 300, 400, KEY, 0.5f);
        stage.addActor(bar);
        assertEquals(0.8f, bar.getActualProgress(), 0.0001f);

        // stage y 300 + 100 is a quarter up the bar; screen y counts from the top
        stage.touchDown(640, 1280 - 400, 0, 0);
        assertTrue(bar.isTouched());
        assertEquals(0.25f, Tools.getFloatFromPreferences(KEY, -1f), 0.0001f);
        stage.touchDragged(640, 1280 - 900, 0);
        assertEquals(1f, bar.getActualProgress(), 0.0001f);
        stage.touchUp(640, 1280 - 900, 0, 0);
        assertFalse(bar.isTouched());
        assertEquals(1f, Tools.getFloatFromPreferences(KEY, -1f), 0.0001f);

        // a project load has written the key itself and only moves the slider
        Tools.putFloatToPreferences(KEY, 0.3f);
        bar.setProgress(0.3f, false);
        assertEquals(0.3f, bar.getActualProgress(), 0.0001f);
        // MainScreen.setHeightProgress saves
        bar.setProgress(0.6f, true);
        assertEquals(0.6f, Tools.getFloatFromPreferences(KEY, -1f), 0.0001f);
    }

    @Test
    public void aSliderWithoutKeyStartsInTheMiddleAndKeepsNothing()
    {
        GdxStage.create();
        Tools.putFloatToPreferences(KEY, 0.9f);
        // the brush size slider: 0.5 gives MainScreen's size 0.5 * 50 + 10 = 35, BrushSize's start
        ProgressBar bar = new ProgressBar(null, 600f, 525, 400, null, null);
        assertEquals(0.5f, bar.getActualProgress(), 0f);
        bar.setProgress(2f, true);
        assertEquals(1f, bar.getActualProgress(), 0f);
        assertEquals(0.9f, Tools.getFloatFromPreferences(KEY, -1f), 0f);
    }
}

package com.jalbeza.app.nail_salon.actors.hand_view;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalbeza.app.nail_salon.GdxStage;

import org.junit.Before;
import org.junit.Test;

/**
 * The edit frame as MainScreen.tattooEdit sets it up, driven through the TouchGestureActor it
 * holds. Touches are given in stage units (the screen is the stage, y counted from the top).
 */
public class TattooOrAddonEditTest
{
    private Stage stage;
    private Tattoo tattoo;

    @Before
    public void setUp()
    {
        stage = GdxStage.create();
        tattoo = new Tattoo(null, "tattoos/t_01.png", false);
        // 100 x 100 about the centre (350, 650)
        tattoo.setBounds(300f, 600f, 100f, 100f);
        tattoo.setOriginalWidth(100f);
        tattoo.setOriginalHeight(100f);
        stage.addActor(tattoo);
        TattooOrAddonEdit tattooOrAddonEdit = new TattooOrAddonEdit(null);
        tattooOrAddonEdit.setTattoo(tattoo);
        stage.addActor(tattooOrAddonEdit);
    }

    private void down(int pointer, float x, float y)
    {
        stage.touchDown((int) x, (int) (1280 - y), pointer, 0);
    }

    private void drag(int pointer, float x, float y)
    {
        stage.touchDragged((int) x, (int) (1280 - y), pointer);
    }

    private void assertTattoo(float centerX, float centerY, float width, float rotation)
    {
        assertEquals(centerX, tattoo.getX() + tattoo.getWidth() / 2f, 0.01f);
        assertEquals(centerY, tattoo.getY() + tattoo.getHeight() / 2f, 0.01f);
        assertEquals(width, tattoo.getWidth(), 0.01f);
        // the tattoo is drawn at 0.8 of its original size, so that scales with it
        assertEquals(width, tattoo.getOriginalWidth(), 0.01f);
        assertEquals(width, tattoo.getOriginalHeight(), 0.01f);
        assertEquals(rotation, tattoo.getRotation(), 0.01f);
    }

    @Test
    public void aDragOnTheTattooMovesIt()
    {
        down(0, 350f, 650f);
        drag(0, 400f, 620f);
        stage.touchUp(400, 1280 - 620, 0, 0);
        assertTattoo(400f, 620f, 100f, 0f);
        // a drag that starts beside the tattoo leaves it
        down(0, 600f, 300f);
        drag(0, 650f, 300f);
        assertTattoo(400f, 620f, 100f, 0f);
    }

    @Test
    public void theResizeHandleScalesAndTurnsAboutTheCentre()
    {
        // the handle sits on the top right corner
        down(0, 400f, 700f);
        drag(0, 450f, 750f);
        assertTattoo(350f, 650f, 200f, 0f);
        // a quarter turn of the handle about the centre, at the same distance
        drag(0, 250f, 750f);
        assertTattoo(350f, 650f, 200f, 90f);
    }

    @Test
    public void aPinchScalesAndTurnsByTheLineBetweenTheFingers()
    {
        down(0, 300f, 650f);
        down(1, 400f, 650f);
        drag(1, 300f, 800f);
        assertTattoo(350f, 650f, 150f, 90f);
    }
}

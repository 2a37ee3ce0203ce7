package com.jalbeza.app.nail_salon;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Color;

import org.junit.Test;

public class AssetsTest
{
    @Test
    public void parseColorReadsRrggbbOpaqueAndAarrggbbWithAlphaFirst()
    {
        assertEquals(new Color(1f, 128 / 255f, 0f, 1f), Assets.parseColor("#FF8000"));
        assertEquals(new Color(1f, 0f, 0f, 128 / 255f), Assets.parseColor("#80FF0000"));
        // the colour frame of a button compares "#" + the first six digits of toString
        assertEquals("fffacd", Assets.parseColor("#FFFACD").toString().substring(0, 6));
    }
}

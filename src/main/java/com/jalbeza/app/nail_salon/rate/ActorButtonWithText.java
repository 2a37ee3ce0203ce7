/*
 * Draws the button texture through ActorButton and then a text label centred over it. The label's
 * alpha is the actor's alpha times a dimming factor that setWorking switches. The cached glyph
 * layout supplies the text size for centring, so each setter that changes the font or the text
 * refreshes it.
 */
package com.jalbeza.app.nail_salon.rate;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.jalbeza.app.nail_salon.screen.MainScreen;

/**
 * Class to handle the
 * creation of a button
 * with text
 */
public class ActorButtonWithText extends ActorButton {
	
	/**
	 * Dimming factor for the label only: 1 while working, 0.25 otherwise. The texture is never
	 * dimmed.
	 */
	private float alpha = 1f;
	private String stringToDraw;
	private BitmapFont font;
	private GlyphLayout glyphLayout;
	
	public ActorButtonWithText(String texture, float x, float y, final String text, BitmapFont f, final MainScreen mainScreen, ActionInterface action) {
		
		// Normal actor button management
		super(texture, x, y, mainScreen, action);
		
		font = f;
		stringToDraw = text;
		
		// Create a layout to get title's bounds
		glyphLayout = new GlyphLayout(font, stringToDraw);
	}
	
	@Override
    public void draw(Batch batch, float parentAlpha) {
		
		super.draw(batch, parentAlpha);
		
		// Retrieve the color before the draw
		Color oldFontColor = font.getColor();
		float alphaColor = getColor().a;
		// Kept as a float before setColor, so the font's original alpha can be restored after
		// drawing.
		float alphaFont = font.getColor().a;
		font.setColor(oldFontColor.r, oldFontColor.g, oldFontColor.b, alphaColor * alpha);
		
		// Offset from the bottom: half the text height plus half the button height. Text hangs
		// below this point, so a 20-high label on an 80-high button spans 30 to 50.
		float y = (glyphLayout.height / 2f) + getHeight() / 2f;
		font.draw(batch, stringToDraw, getX() + getWidth() / 2f - glyphLayout.width / 2f, getY() + y, glyphLayout.width, Align.center, true);
		
		// Restore old font color
		font.setColor(oldFontColor.r, oldFontColor.g, oldFontColor.b, alphaFont);
    }
	
	public void setFont(BitmapFont f) {
		font = f;
		glyphLayout.setText(font, stringToDraw);
	}
	
	public void setStringToDraw(String n) {
		stringToDraw = n;
		glyphLayout.setText(font, stringToDraw);
	}

	public void setWorking(boolean working) {
		if (working)
			alpha = 1f;
		else alpha = 0.25f;
	}
}

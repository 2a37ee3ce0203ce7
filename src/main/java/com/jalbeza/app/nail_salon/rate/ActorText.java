package com.jalbeza.app.nail_salon.rate;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;

public class ActorText extends Actor {

	private BitmapFont font;
	private GlyphLayout glyphLayout;
	private int alignment;
	/**
	 * Edited in place by setStringToDraw, so no new builder is made per update.
	 */
	private StringBuilder stringToDraw;
	
	
	public ActorText(float x, float y, float width, float height, String t, BitmapFont f, int alignment) {
		
		// Basic alignment
		setBounds(x, y, width, height);
		
		font = f;
		stringToDraw = new StringBuilder(t);
		glyphLayout = new GlyphLayout(font, t);
		this.alignment = alignment;
		
		// Allow no inputs over this element
		setTouchable(Touchable.disabled);
	}
	
	@Override
    public void draw(Batch batch, float parentAlpha) {
		
		// Retrieve the color before the draw
		Color oldFontColor = font.getColor();
		float alphaColor = getColor().a;
		float alphaFont = font.getColor().a;
		
		// Only a translucent actor, or one in a fading parent, changes the font alpha.
		if (alphaColor * parentAlpha < 1f)
			font.setColor(oldFontColor.r, oldFontColor.g, oldFontColor.b, alphaColor * alphaFont * parentAlpha);
		
		// Bottom alignment draws the text centered vertically and horizontally,
		// top alignment draws it centered vertically and left aligned
		if (alignment == Align.bottom) {
			float y = (glyphLayout.height / 2f) + getHeight() / 2f;
			font.draw(batch, stringToDraw, getX(), getY() + y, getWidth(), Align.center, true);
		} else if (alignment == Align.top) {
			float y = (glyphLayout.height / 2f) + getHeight() / 2f;
			font.draw(batch, stringToDraw, getX(), getY() + y, getWidth(), Align.left, true);
		} else {
			// The text's top is placed at y plus its height, so the text rests on the actor's
			// bottom edge.
			font.draw(batch, stringToDraw, getX(), getY() + glyphLayout.height, getWidth(), alignment, true);
		}
		
		// Restore old font color
		font.setColor(oldFontColor.r, oldFontColor.g, oldFontColor.b, alphaFont);
    }
	
	public void setAlpha(float alpha) {
		
		Color c = getColor();
		
		c.a = alpha;
		
		setColor(c);
	}
	
	public void setStringToDraw(String t) {
		stringToDraw.replace(0, stringToDraw.length(), t);
		// The layout must be remeasured, or centring uses the old text height.
		glyphLayout.setText(font, t);
	}
}

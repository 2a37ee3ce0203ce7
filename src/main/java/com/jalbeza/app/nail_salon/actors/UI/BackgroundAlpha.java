package com.jalbeza.app.nail_salon.actors.UI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.ConstGdx;

/**
 * Full-size overlay that draws one texture across its bounds, from the origin.
 */
public class BackgroundAlpha extends Actor implements ConstGdx {
	
	private boolean isExit = false;	 
	
	public BackgroundAlpha(float w, float h) {
		setBounds(0, 0, w, h);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		float a = color.a;
		// The batch colour and parent alpha apply only when this actor or its parent is partly
		// transparent. Afterwards the batch keeps this actor's rgb with alpha 1.
		if (a * parentAlpha < 1) batch.setColor(color.r, color.g, color.b, a * parentAlpha);
		batch.draw(Assets.getTexture("background_alpha_50.png"), getX(), getY(), getWidth(), getHeight());
		if (a * parentAlpha < 1) batch.setColor(color.r, color.g, color.b, 1);
	}

	
}

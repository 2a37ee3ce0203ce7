package com.jalbeza.app.nail_salon.rate;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalbeza.app.nail_salon.Assets;

/**
 * Class to create a background
 * panel used to capture clicks
 */
public class ActorActiveBackground extends Actor {
	
	private String texturePath;
	
	/**
	 * Basic constructor
	 * 
	 * @param texture - texture to draw
	 * @param x - x position of the actor
	 * @param y - y position of the actor
	 * @param width - the width of the actor
	 * @param height - the height of the actor
	 */
	public ActorActiveBackground(String texture, float x, float y, float width, float height) {
		
		texturePath = texture;
		setBounds(x, y, width, height);
		
		// This is necessary to scale and rotate the actor
		setOrigin(getWidth() / 2f, getHeight() / 2f);
		
		// Add a listener to handle input
		addListener(new ActorGestureListener() {
			// The handlers are empty, so touches on the panel are taken without running anything.
			public void tap(InputEvent event, float x, float y, int count, int button) {
				// Nothing to do
			}
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Nothing to do
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Nothing to do
			}
		});
	}
	
	/**
	 * Same as the other constructor, but a tap runs action; a null action throws on the first tap.
	 */
	public ActorActiveBackground(String texture, float x, float y, float width, float height, final ActionInterface action) {
		
		texturePath = texture;
		setBounds(x, y, width, height);
		
		// This is necessary to scale and rotate the actor
		setOrigin(getWidth() / 2f, getHeight() / 2f);
		
		// Add a listener to handle input
		addListener(new ActorGestureListener() {
			public void tap(InputEvent event, float x, float y, int count, int button) {
				action.startAction();
			}
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Nothing to do
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Nothing to do
			}
		});
	}
	
	/**
	 * Draws the whole texture stretched to the bounds, scaled and rotated about the centre origin.
	 */
	@Override
    public void draw(Batch batch, float parentAlpha) {
		
		Color c = getColor();
		
		// Manage alpha color
		float alpha = c.a;
		// parentAlpha only counts when it or the actor's own alpha is below 1, and the batch is
		// then reset to opaque, not to its previous colour.
		if (alpha * parentAlpha < 1f)
			batch.setColor(c.r, c.g, c.b, alpha * parentAlpha);
		
		// Draw texture
		batch.draw(Assets.getTexture(texturePath), getX(), getY(), 
				   getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(), 
				   0, 0, Assets.getTexture(texturePath).getWidth(), Assets.getTexture(texturePath).getHeight(), 
				   false, false);
		
		// Restore alpha
		if (alpha * parentAlpha < 1f)
			batch.setColor(c.r, c.g, c.b, 1f);
    }
	
}

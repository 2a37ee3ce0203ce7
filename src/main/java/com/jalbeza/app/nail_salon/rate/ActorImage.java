package com.jalbeza.app.nail_salon.rate;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbeza.app.nail_salon.Assets;

/**
 * Class used to create an image
 * attached to an actor
 * 
 */
public class ActorImage extends Actor {
	
	// Image attached to the actor
	public String texturePath;
	
	/**
	 * Flag kept for callers; nothing in this class reads it.
	 */
	private boolean state = false;
	
	/**
	 * Constructor
	 * 
	 * @param texture - the path to the texture
	 * @param x - the x position of the actor
	 * @param y - the y position of the actor
	 */
	public ActorImage(String texture, float x, float y) {
		
		texturePath = texture;
		
		// Bounds come from the texture's pixel size.
		setBounds(x, y, Assets.getTexture(texturePath).getWidth(), Assets.getTexture(texturePath).getHeight());
		// This is necessary to scale and rotate the actor
		setOrigin(getWidth() / 2f, getHeight() / 2f);
	}
	
	public ActorImage(String texture, float x, float y, float width, float height) {
		
		texturePath = texture;
		
		setBounds(x, y, width, height);
		// This is necessary to scale and rotate the actor
		setOrigin(getWidth() / 2f, getHeight() / 2f);
	}
	
	protected String getTexturePath() {
		return texturePath;
	}
	
	@Override
    public void draw(Batch batch, float parentAlpha) {
		
		Color c = getColor();
		
		// Manage alpha color
		float alpha = c.a;
		if(alpha * parentAlpha < 1f)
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
	
	public boolean isState() {
		return state;
	}
	
	public void setAlpha(float alpha) {
		
		// getColor returns the actor's own Color, so the edit applies at once; setColor copies it
		// onto itself.
		Color c = getColor();
		
		c.a = alpha;
		
		setColor(c);
	}
	
	public void setState(boolean b) {
        state = b;
    }
	
	/**
	 * Bounds are kept, so a texture of another size is stretched to them.
	 */
	public void setTexturePath(String texture) {
		texturePath = texture;
	}
}

package com.jalbeza.app.nail_salon.rate;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.screen.MainScreen;
import com.jalbeza.app.nail_salon.tween_engine.ActorTweenAccessor;

/**
 * Class to create a button with an image
 */
public class ActorButton extends Actor {
	
	// Descriptor of the image of the button
	private String texturePath;
	// Indicate if the button is currently touched
	private boolean isTouched = false;
	// Action attached to the button
	private ActionInterface action;
	
	/**
	 * Constructor using the original size of the texture
	 * 
	 * @param texture - texture to draw
	 * @param x - x position of the actor
	 * @param y - y position of the actor
	 * @param mainScreen - the Main Screen 
	 * @param action - the action button should perform when clicked
	 */
	public ActorButton(String texture, float x, float y, final MainScreen mainScreen, ActionInterface action) {
		
		// Size is taken from the texture's own pixel dimensions.
		init(texture, x, y, Assets.getTexture(texture).getWidth(), Assets.getTexture(texture).getHeight(), mainScreen, action);
	}
	
	/**
	 * Basic constructor
	 * 
	 * @param texture - texture to draw
	 * @param x - x position of the actor
	 * @param y - y position of the actor
	 * @param width - the width, it's better to don't modify the original width of the image
	 * @param height - the height, it's better to don't modify the original height of the image
	 * @param mainScreen - the Main Screen 
	 * @param action - the action button should perform when clicked
	 */
	public ActorButton(String texture, float x, float y, float width, float height, final MainScreen mainScreen, ActionInterface action) {
		
		init(texture, x, y, width, height, mainScreen, action);
	}
	
	/**
	 * Set the texturePath, keep alignment of the button and add the listener for user feedback 
	 * 
	 * @param texture - texture to draw
	 * @param x - x position of the actor
	 * @param y - y position of the actor
	 * @param width - the width, it's better to don't modify the original width of the image
	 * @param height - the height, it's better to don't modify the original height of the image
	 * @param mainScreen - the Main Screen 
	 * @param action - the action button should perform when clicked
	 */
	private void init(String texture, float x, float y, float width, float height, final MainScreen mainScreen, ActionInterface action) {
		
		texturePath = texture;
		this.action = action;
		setBounds(x, y, width, height);
		
		// This is necessary to scale and rotate the actor
		setOrigin(getWidth() / 2f, getHeight() / 2f);
		
		// Add a listener to handle input
		addListener(new ActorGestureListener() {
			
			@Override
			// Panning restores the scale of the button without executing its action
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				super.pan(event, x, y, deltaX, deltaY);

				Timeline tl = Timeline.createSequence();                 // create the timeline
				Tween tween = Tween.set(ActorButton.this, ActorTweenAccessor.SCALE); // define the tween
				tween.target(getScaleX());
				tl.push(tween);                                // add the tween to the timeline
				Tween tween2 = Tween.to(ActorButton.this, ActorTweenAccessor.SCALE, 0.25f);
				tween2.ease(TweenEquations.easeInCubic);
				tween2.target(1f);
				tl.push(tween2);

				tl.setCallback(new TweenCallback() {
					public void onEvent(int type, BaseTween<?> source) {
						isTouched = false;
					};
				});
				tl.start(mainScreen.getTweenManager());
				
			}
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				
				// isTouched is true from touchUp until its callback clears it, so presses during
				// that time start no new animation.
				if (!isTouched) {
					
					// Start time for the 500 ms check made in the touchUp callback.
					timeTouchDown = System.currentTimeMillis();
					
					Timeline tl = Timeline.createSequence();                 // create the timeline
					Tween tween = Tween.set(ActorButton.this, ActorTweenAccessor.SCALE); // define the tween
					tween.target(getScaleX());
					tl.push(tween);                                // add the tween to the timeline
					Tween tween2 = Tween.to(ActorButton.this, ActorTweenAccessor.SCALE, 0.25f);
					tween2.ease(TweenEquations.easeInCubic);
					// Pressed scale is 0.8; the touchUp and pan paths pass 1 here instead.
					tween2.target(0.8f);
					tl.push(tween2);
					tl.start(mainScreen.getTweenManager());
				}
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				
				if (!isTouched) {
					
					// Set before the timeline starts, so further touchDown and touchUp events are
					// skipped until the callback resets it.
					isTouched = true;
					
					Timeline tl = Timeline.createSequence();                 // create the timeline
					Tween tween = Tween.set(ActorButton.this, ActorTweenAccessor.SCALE); // define the tween
					tween.target(getScaleX());
					tl.push(tween);                                // add the tween to the timeline
					Tween tween2 = Tween.to(ActorButton.this, ActorTweenAccessor.SCALE, 0.25f);
					tween2.ease(TweenEquations.easeInCubic);
					tween2.target(1f);
					tl.push(tween2);
					
					tl.setCallback(new TweenCallback() {
						public void onEvent(int type, BaseTween<?> source) {
							// If the touch lasts more than 0.5 seconds don't execute the action of the button
							if (System.currentTimeMillis() - timeTouchDown < 500) {
								// Reads the field, so an action replaced with setAction meanwhile
								// is the one run.
								ActorButton.this.action.startAction();
							}
							isTouched = false;
						}

					});
					
					tl.start(mainScreen.getTweenManager());
				}
			}
			
			// Kept in the listener, so each button has its own press time; it is 0 until the first
			// touchDown.
			long timeTouchDown;     // The time when touch down
		});
	}
	
	@Override
    public void draw(Batch batch, float parentAlpha) {
		
		Color c = getColor();
		
		// Manage alpha color
		float alpha = c.a;
		// As in the other actors, the colour changes only when the actor or its parent is
		// translucent.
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
	
	String getTexturePath() {
		return texturePath;
	}
	
	/**
	 * Takes effect on the next completed tap.
	 */
	public void setAction(ActionInterface action) {
		this.action = action;
	}
	
	/**
	 * Bounds are not recomputed, so a texture of another size is stretched to the current bounds.
	 */
	public void setTexturePath(String texture) {
		texturePath = texture;
	}
}

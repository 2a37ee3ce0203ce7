package com.jalbeza.app.nail_salon.rate;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.screen.MainScreen;
import com.jalbeza.app.nail_salon.tween_engine.ActorTweenAccessor;

/**
 * Dialog panel made of a bottom, a stretched middle and a top texture; it takes touches and can
 * grow downward.
 */
public class ActorDialogBackground extends Actor {
	
	// Paths of the four textures used to draw the actor
	final private static String TOP = "rate_dialog/background/top.png";
	final private static String MIDDLE = "rate_dialog/background/middle.png";
	final private static String BOTTOM = "rate_dialog/background/bottom.png";
	final private static String SEPARATOR = "rate_dialog/background/separator.png";
	
	private float separatorY;
	
	// Textures
	private Texture top;
	private Texture middle;
	private Texture bottom;
	private Texture separator;
	
	// Secondary positions of elements(not the position of the actor)
	private float topY;
	private float middleY;
	private float middleHeight;
	
	// Indicate if the separator should be drawn
	private boolean withSeparator;
	
	private boolean isAnimationActive;
	
	private MainScreen mainScreen;
	
	/**
	 * Constructor
	 * 
	 * @param x - the x position of the actor
	 * @param y - the y position of the actor
	 * @param width - the width of the actor
	 * @param height - the height of the actor
	 * @param separatorY - the y position of the separator
	 * @param withSeparator - if true the separator is drawn
	 * @param screen - MainScreen needed to perform tweens
	 */
	public ActorDialogBackground(float x, float y, float width, float height, float separatorY, boolean withSeparator, final MainScreen screen) {
		
		setBounds(x, y, width, height);
		this.withSeparator = withSeparator;
		this.separatorY = separatorY;
		mainScreen = screen;
		
		// Set the texture from the assets manager
        top = Assets.getTexture(TOP);
        middle = Assets.getTexture(MIDDLE);
        bottom = Assets.getTexture(BOTTOM);
        separator = Assets.getTexture(SEPARATOR);
        
        // Initialize the 'real' values as the the values set at the beginning
        // Could be modified by tweens
        middleY = getY() + bottom.getHeight();
        // Example: y 100, height 300, bottom 20, top 30 gives middleY 120, middleHeight 250, topY
        // 370.
        middleHeight = getHeight() - bottom.getHeight() - top.getHeight();
        topY = getY() + bottom.getHeight() + (getHeight() - bottom.getHeight() - top.getHeight());
        
        // Add a listener to block input
        addListener(new ActorGestureListener() {
        	
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
				// Nothing to do
			};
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
	
	@Override
    public void act(float delta) {
		
		// Modify secondary positions only during tween
		if (isAnimationActive) {
			
			// While animating, topY stays fixed and the middle spans from the moving bottom up to
			// it; -1 and +2 make it overlap each neighbour by one unit so no gap shows.
			middleY = getY() + bottom.getHeight() - 1;
			middleHeight = topY - (getY() + bottom.getHeight()) + 2;
			// Height follows y so the bounds still reach the top of the top piece.
			setHeight(topY + top.getHeight() - getY());
		}
    }
	
	@Override
    public void draw(Batch batch, float parentAlpha) {
		
		
		Color c = getColor();
		
		// Manage alpha color
		float alpha = c.a;
		if (alpha * parentAlpha < 1f)
			batch.setColor(c.r, c.g, c.b, alpha * parentAlpha);
		
		// Drawing of the element, the four elements are put by order
		batch.draw(bottom, getX(), getY(), bottom.getWidth(), bottom.getHeight());
		// Pieces are drawn at their texture widths; the actor width only affects hit testing.
		batch.draw(middle, getX(), middleY, middle.getWidth(), middleHeight);
		batch.draw(top, getX(), topY, top.getWidth(), top.getHeight());
		if (withSeparator)
			batch.draw(separator, getX() + 40, separatorY, separator.getWidth(), separator.getHeight());
		
		// Restore alpha
		if (alpha * parentAlpha < 1f)
			batch.setColor(c.r, c.g, c.b, 1f);
    }

	/**
	 * Expand down the actor from top
	 * works only to increase the height
	 * by moving down the bottom of 
	 * the actor
	 * 
	 * @param totalDiff - the amount to expand the actor
	 */
	void expandDown(float totalDiff) {
		
		// Must be true before the timeline starts so act relayouts every frame; once the callback
		// clears it the last layout stays.
		isAnimationActive = true;
		
		Timeline tl = Timeline.createSequence();                 // create the timeline
		Tween tween = Tween.set(ActorDialogBackground.this, ActorTweenAccessor.Y); // define the tween
		tween.target(getY());
		tl.push(tween);                                // add it to the timeline
		Tween tween2 =  Tween.to(ActorDialogBackground.this, ActorTweenAccessor.Y, 1f);
		tween2.ease(TweenEquations.easeInQuad);
		// Example: y 100 and totalDiff 50 end with y 50 and height 50 larger, with topY unchanged.
		tween2.target(getY() - totalDiff);
		tl.push(tween2);
		tl.setCallback(new TweenCallback() {
			public void onEvent(int type, BaseTween<?> source) {
				// The tween ends before the stage acts again, so the last position is laid out here.
				act(0f);
				isAnimationActive = false;
			};
		});
		tl.start(mainScreen.getTweenManager());
	}
}

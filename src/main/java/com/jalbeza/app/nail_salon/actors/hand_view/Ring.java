/*
 * Places a ring at one of four fixed positions and angles chosen by Type, and sizes it to a fixed
 * width for that type with a height that keeps the texture's aspect ratio. The constructor sets
 * position and angle from the type, then reCreate loads the texture or pack and applies bounds, a
 * bottom-left origin and the rotation. reCreate can be called again to swap the texture while
 * keeping the type's placement. A path containing ".pack" gives a two-frame animation driven by
 * time accumulated in act.
 */
package com.jalbeza.app.nail_salon.actors.hand_view;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.ConstGdx;
import com.jalbeza.app.nail_salon.screen.MainScreen;

/**
 * The Class Ring.
 */
public class Ring extends Actor implements ConstGdx {

	/**
	 * The Enum Type.
	 */
	public static enum Type {

		/** The type01. */
		TYPE01,
		/** The type02. */
		TYPE02,
		/** The type03. */
		TYPE03,
		/** The type04. */
		TYPE04
	}

	/** The elapsed time. */
	private float elapsedTime;
	/**
	 * Derived in reCreate as width divided by the texture's width-to-height ratio.
	 */
	private float height;

	/** The is animated. */
	private boolean isAnimated;

	/** The original height. */
	private float originalHeight;

	/** The original width. */
	private float originalWidth;

	/** The ratio. */
	private float ratio;

	/** The texture path. */
	private String texturePath;

	/** The type. */
	private Type type;
	/**
	 * Display width fixed per type; set in reCreate.
	 */
	private float width;

	/** The x. */
	private float x;

	/** The y. */
	private float y;
	/**
	 * Per-type angle in degrees, applied by reCreate through setRotation.
	 */
	private float rotation;

	/**
	 * Instantiates a new ring.
	 * 
	 * @param path
	 *          the texture path
	 * @param type
	 *          the type
	 */
	public Ring(MainScreen mainScreen, String path, Type type) {
		this.type = type;
		// x, y and rotation must be set before reCreate, which reads them for setBounds and
		// setRotation.
		switch (type) {
			case TYPE01:
				this.x = 221f;
				this.y = 682f;
				this.rotation = 11f;
				break;

			case TYPE02:
				this.x = 318f;
				this.y = 734f;
				this.rotation = 0f;
				break;

			case TYPE03:
				this.x = 408f;
				this.y = 712f;
				this.rotation = -7.45f;
				break;

			case TYPE04:
				this.x = 521f;
				this.y = 693f;
				this.rotation = -18.42f;
				break;

			default:
				break;
		}

		reCreate(path);
	}

	/**
	 * Draw texture.
	 * 
	 * @param batch
	 *          the batch
	 */
	private void drawTexture(Batch batch) {
		if (isAnimated) {
			// Two-frame animation cycle
			float ANIMATION_SPEED = 0.666f;
			float TEXTURE_01_VISIBLE_UNTIL = 0.333f;

			TextureRegion animationFrame = null;
			// Period 0.666: a remainder above 0.333 shows frame 0, otherwise frame 1. For example
			// 0.5 gives frame 0, and 0.8 % 0.666 = 0.134 gives frame 1.
			if ((elapsedTime % ANIMATION_SPEED) > TEXTURE_01_VISIBLE_UNTIL) {
				animationFrame = Assets.getTextureRegion(texturePath).getRegions().get(0);
			} else {
				animationFrame = Assets.getTextureRegion(texturePath).getRegions().get(1);
			}

			// Unlike the bracelet, this uses the actor's own origin and scale, so the (0,0) origin
			// set in reCreate makes rotation pivot on the bottom-left corner.
			batch.draw(animationFrame, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(),
				getRotation());
		} else {
			batch.draw(Assets.getTexture(texturePath), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(),
				getScaleY(), getRotation(), 0, 0, Assets.getTexture(texturePath).getWidth(), Assets.getTexture(texturePath).getHeight(),
				false, false);
		}
		batch.flush();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		this.elapsedTime += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (texturePath == null) {
			return;
		}

		drawTexture(batch);
	}

	public String getTexturePath() {
		return texturePath;
	}

	/**
	 * Gets the type.
	 * 
	 * @return the type
	 */
	public Type getType() {
		return type;
	}

	/**
	 * Re create.
	 * 
	 * @param path
	 *          the texture path
	 */
	public void reCreate(String path) {
		// A null path hides the ring without touching its bounds or isAnimated.
		if (path == null) {
			this.texturePath = null;
			return;
		}

		this.texturePath = path;
		this.isAnimated = path.contains(".pack");

		float textureWidth = 0;
		float textureHeight = 0;

		if (isAnimated) {
			// For packs the size comes from frame 0 only.
			textureWidth = Assets.getTextureRegion(texturePath).getRegions().get(0).getRegionWidth();
			textureHeight = Assets.getTextureRegion(texturePath).getRegions().get(0).getRegionHeight();
		} else {
			textureWidth = Assets.getTexture(texturePath).getWidth();
			textureHeight = Assets.getTexture(texturePath).getHeight();
		}

		// This local width-to-height ratio shadows the field of the same name.
		float ratio = textureWidth / textureHeight;

		switch (type) {
			case TYPE01:
				this.width = 133f;
				break;

			case TYPE02:
				this.width = 127f;
				break;

			case TYPE03:
				this.width = 120f;
				break;

			case TYPE04:
				this.width = 97f;
				break;

			default:
				break;
		}
		// Keeps the aspect ratio at the type's width; a 200x100 texture gives ratio 2, so TYPE01
		// gets 133 by 66.5.
		this.height = width / ratio;

		setBounds(x, y, this.width, this.height);
		// A zero origin means the ring turns about the fixed (x, y) point of its type.
		setOrigin(0, 0);
		setRotation(rotation);

		originalWidth = this.width;
		originalHeight = this.height;
		this.ratio = originalHeight / originalWidth;
	}
}

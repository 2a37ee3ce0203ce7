/*
 * Draws a bracelet sprite that does not react to touch. It is either a single texture or a
 * three-frame animation from a texture pack, chosen by whether the path contains ".pack". reCreate
 * stores the path, picks the mode, places the actor at a fixed spot and sizes it to the texture,
 * or to the pack's first frame, with the origin at its centre. act accumulates time, and
 * drawTexture uses that time to pick the current frame.
 */
package com.jalbeza.app.nail_salon.actors.hand_view;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.ConstGdx;
import com.jalbeza.app.nail_salon.screen.MainScreen;

public class Bracelet extends Actor implements ConstGdx {

	private float elapsedTime;
	/**
	 * Set in reCreate from the path; not reset when reCreate gets null, so it keeps the last
	 * value.
	 */
	private boolean isAnimated;

	private String texturePath;

	public Bracelet(MainScreen mainScreen, String braceletPath) {
		reCreate(braceletPath);
		setTouchable(Touchable.disabled);
	}

	private void drawTexture(Batch batch, float x, float y, float TEXTURE_WIDTH, float TEXTURE_HEIGHT) {
		if (isAnimated) {
			// Three-frame animation cycle
			float ANIMATION_SPEED = 0.999f;
			float TEXTURE_01_VISIBLE_UNTIL = 0.666f;
			float TEXTURE_02_VISIBLE_UNTIL = 0.333f;

			TextureRegion animationFrame = null;
			// The remainder of elapsedTime over 0.999 picks the frame: above 0.666 gives frame 0,
			// above 0.333 gives frame 1, otherwise frame 2. For example 1.5 % 0.999 = 0.501, which
			// gives frame 1, so in time the frames run 2, 1, 0.
			if ((elapsedTime % ANIMATION_SPEED) > TEXTURE_01_VISIBLE_UNTIL) {
				animationFrame = Assets.getTextureRegion(texturePath).getRegions().get(0);
			} else {
				if ((elapsedTime % ANIMATION_SPEED) > TEXTURE_02_VISIBLE_UNTIL) {
					animationFrame = Assets.getTextureRegion(texturePath).getRegions().get(1);
				} else {
					animationFrame = Assets.getTextureRegion(texturePath).getRegions().get(2);
				}
			}

			// Passing half the given size as origin rotates the frame about its own centre, at
			// scale 1.
			batch.draw(animationFrame, x, y, TEXTURE_WIDTH / 2, TEXTURE_HEIGHT / 2, TEXTURE_WIDTH, TEXTURE_HEIGHT, 1f, 1f,
				getRotation());
		} else {
			batch.draw(Assets.getTexture(texturePath), x, y, TEXTURE_WIDTH / 2, TEXTURE_HEIGHT / 2, TEXTURE_WIDTH, TEXTURE_HEIGHT, 1f, 1f,
				getRotation(), 0, 0, Assets.getTexture(texturePath).getWidth(), Assets.getTexture(texturePath).getHeight(), false,
				false);
		}
		batch.flush();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Grows without bound; the modulo in drawTexture keeps the frame choice periodic.
		this.elapsedTime += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// A null path hides the bracelet; the last bounds stay as they were.
		if (texturePath == null) {
			return;
		}

		drawTexture(batch, getX(), getY(), getWidth(), getHeight());
	}

	public String getTexturePath() {
		return texturePath;
	}

	public void reCreate(String path) {
		if (path == null) {
			this.texturePath = null;
			return;
		}

		this.texturePath = path;
		this.isAnimated = path.contains(".pack");

		if (isAnimated) {
			setBounds(162f, 0f, Assets.getTextureRegion(texturePath).getRegions().first().getRegionWidth(),
				Assets.getTextureRegion(texturePath).getRegions().first().getRegionHeight());
		} else {
			setBounds(162f, 0f, Assets.getTexture(texturePath).getWidth(), Assets.getTexture(texturePath).getHeight());
		}

		// Centre origin so getRotation turns the actor about its middle.
		setOrigin(getWidth() / 2f, getHeight() / 2f);
	}
}

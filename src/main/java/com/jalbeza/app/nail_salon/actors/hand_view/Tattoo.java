/*
 * Shows a tattoo the user places on the hand, as a static texture or a looping animation. While
 * selected it is drawn directly. Otherwise it is drawn into a 720x1280 frame buffer whose alpha is
 * first filled from a hand mask, so only the parts over the hand survive, and the buffer is then
 * drawn at the camera. Tapping an unselected tattoo selects it and calls mainScreen.tattooEdit.
 * For undo, getStartedUndoValues snapshots the geometry before an edit, undoStack pushes that
 * snapshot, and setValues restores geometry and deselects.
 */
package com.jalbeza.app.nail_salon.actors.hand_view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.ConstGdx;
import com.jalbeza.app.nail_salon.screen.MainScreen;
import com.jalbeza.app.nail_salon.undoredo.changeables.hand_view.TattooChangeable;

/**
 * The Class Tattoo.
 */
public class Tattoo extends Actor implements ConstGdx {

	/** The elapsed time. */
	private float elapsedTime;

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

	/**
	 * The drawn area is inset 10% of originalWidth/Height on each side and scaled to 80%; at x 360
	 * with originalWidth 200, tempX is 380 and tempWidth is 160.
	 */
	private float tempWidth;

	private float tempX;

	private float tempY;
	private float tempHeight;

	/**
	 * Offscreen target for the masked pass; held only while on a stage.
	 */
	private FrameBuffer frameBuffer;

	private MainScreen mainScreen;

	private Animation<TextureRegion> animation;

	// Constructor for creating new tattoo
	public Tattoo(MainScreen mainScreen, String texturePath, boolean confirmed) {
		this.mainScreen = mainScreen;

		this.texturePath = texturePath;
		this.isAnimated = texturePath.contains(".pack");

		// Created here, so the first setStage finds it non-null and does not make another.
		this.frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, 720, 1280, false);

		if (isAnimated) {
			setBounds(360, 320, Assets.getTextureRegion(texturePath).getRegions().first().getRegionWidth(),
				Assets.getTextureRegion(texturePath).getRegions().first().getRegionHeight());

			originalWidth = Assets.getTextureRegion(texturePath).getRegions().first().getRegionWidth();
			originalHeight = Assets.getTextureRegion(texturePath).getRegions().first().getRegionHeight();

			// Each frame lasts 0.083 s. The frames come from the dialogs asset manager, while the
			// size above is read with the single-argument lookup.
			this.animation = new Animation<>(0.083f, Assets.getTextureRegion(Assets.getAssetManagerDialogs(), texturePath).getRegions());

		} else {
			setBounds(360, 320, Assets.getTexture(texturePath).getWidth(), Assets.getTexture(texturePath).getHeight());

			originalWidth = Assets.getTexture(texturePath).getWidth();
			originalHeight = Assets.getTexture(texturePath).getHeight();
		}
		setOrigin(getWidth() / 2f, getHeight() / 2f);

		ratio = originalHeight / originalWidth;

		reCalculateTempVariables();

		// A new tattoo starts selected and drawn unmasked; only one built unconfirmed is flagged
		// for its first confirm.
		isSelected = true;
		if (!confirmed) {
			isFirstTimeConfirm = true;
		}

		this.addListener(new ActorGestureListener() {
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
				// Taps on a tattoo that is already selected do nothing here.
				if (!isSelected) {
					isSelected = true;
					mainScreen.tattooEdit(Tattoo.this, false);
				}

				super.tap(event, x, y, count, button);
			}
		});
	}

	/**
	 * Draw texture.
	 * 
	 * @param batch
	 *          the batch
	 */
	private void drawTexture(Batch batch, float x, float y, float TEXTURE_WIDTH, float TEXTURE_HEIGHT) {
		if (isAnimated) {
			// Looping key frame: at 0.2 s this is frame index 2, wrapping by frame count.
			batch.draw(animation.getKeyFrame(elapsedTime, true), x, y, TEXTURE_WIDTH / 2, TEXTURE_HEIGHT / 2,
				TEXTURE_WIDTH, TEXTURE_HEIGHT, 1f, 1f, getRotation());
		} else {
			batch.draw(Assets.getTexture(texturePath), x, y, TEXTURE_WIDTH / 2, TEXTURE_HEIGHT / 2, TEXTURE_WIDTH, TEXTURE_HEIGHT, 1f, 1f,
				getRotation(), 0, 0, Assets.getTexture(texturePath).getWidth(), Assets.getTexture(texturePath).getHeight(), false, false);
		}

		// Transparent rectangle above the tattoo, rotated with it
		Texture tx = Assets.getTextureTransparent();
		batch.draw(tx, -1280f, y + TEXTURE_HEIGHT, x + 1280f + (TEXTURE_WIDTH / 2), -TEXTURE_HEIGHT / 2, 3840f, 1280f,
			1f, 1f, getRotation(), 0, 0, 1, 1, false, false);

		// Transparent rectangle below the tattoo, rotated with it
		tx = Assets.getTextureTransparent();
		batch.draw(tx, -1280f, -1280f, x + 1280f + (TEXTURE_WIDTH / 2), y + 1280f + (TEXTURE_HEIGHT / 2),
			3840f, y + 1280f, 1f, 1f, getRotation(), 0, 0, 1, 1, false, false);

		// Transparent rectangle left of the tattoo, rotated with it
		tx = Assets.getTextureTransparent();
		batch.draw(tx, -720f, y, x + 720f + (TEXTURE_WIDTH / 2), (TEXTURE_HEIGHT / 2), x + 720f, TEXTURE_HEIGHT, 1f, 1f,
			getRotation(), 0, 0, 1, 1, false, false);

		// Transparent rectangle right of the tattoo, rotated with it
		tx = Assets.getTextureTransparent();
		batch.draw(tx, x + TEXTURE_WIDTH, y, -TEXTURE_WIDTH / 2, (TEXTURE_HEIGHT / 2), 1440f, TEXTURE_HEIGHT, 1f, 1f,
			getRotation(), 0, 0, 1, 1, false, false);

		batch.flush();
	}

	/**
	 * The origin follows the current actor size, but the temp values follow originalWidth/Height,
	 * so resizing must go through those setters to change the drawn size.
	 */
	private void reCalculateTempVariables() {
		setOrigin(getWidth() / 2f, getHeight() / 2f);

		this.ratio = originalHeight / originalWidth;
		this.tempX = getX() + (originalWidth * 0.1f);
		this.tempY = getY() + (originalHeight * 0.1f);
		this.tempWidth = originalWidth * 0.8f;
		this.tempHeight = originalHeight * 0.8f;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		this.elapsedTime += delta;
	}

	public void cancel() {
		mainScreen.tattooCancel();
	}

	public void confirm() {
		mainScreen.tattooConfirm();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Runs every frame, so temp values given to setValues are overwritten from the position
		// and original size on the next draw.
		reCalculateTempVariables();

		if (!isSelected) {
			// Render into the frame buffer masked by the hand's alpha
			frameBuffer.begin();
			// Only alpha is written, and ONE, ZERO copies the mask's alpha into the buffer
			// unblended, across the full 720x1280.
			Gdx.gl.glColorMask(false, false, false, true);
			batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);

			batch.draw(Assets.getTexture("mask_hand.png"), 0f, 0f, 360f, 640f, 720f, 1280f, 1f, 1f, 0f, 0, 0,
				Assets.getTexture("mask_hand.png").getWidth(), Assets.getTexture("mask_hand.png").getHeight(), false, false);
			batch.flush();

			Gdx.gl.glColorMask(true, true, true, true);
			// DST_ALPHA, ZERO scales the tattoo by the stored mask alpha, so where the mask alpha
			// is 0.5 an opaque pixel is stored at half strength and half alpha.
			batch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ZERO);

			drawTexture(batch, tempX, tempY, tempWidth, tempHeight);
			frameBuffer.end();

			// Restores normal alpha blending. The buffer is drawn centred on the camera and
			// flipped vertically, because frame buffer textures are stored upside down relative to
			// batch coordinates.
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			batch.draw(frameBuffer.getColorBufferTexture(), getStage().getCamera().position.x - 360f,
				getStage().getCamera().position.y - 640f, frameBuffer.getColorBufferTexture().getWidth(),
				frameBuffer.getColorBufferTexture().getHeight(), 0, 0, frameBuffer.getColorBufferTexture().getWidth(),
				frameBuffer.getColorBufferTexture().getHeight(), false, true);
			batch.flush();
		} else {
			// A selected tattoo is shown whole, so it can be placed freely while editing.
			drawTexture(batch, tempX, tempY, tempWidth, tempHeight);
		}
	}

	/**
	 * The frame buffer is held only while the tattoo is on a stage. Cancel, delete, a new project
	 * or the screen's dispose take it off and free the buffer; undo or redo brings it back with a
	 * new one.
	 */
	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		if (stage == null && frameBuffer != null) {
			frameBuffer.dispose();
			frameBuffer = null;
		} else if (stage != null && frameBuffer == null) {
			frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, 720, 1280, false);
		}
	}

	public void edit() {
		mainScreen.tattooEdit(this, false);
	}

	public float getOriginalHeight() {
		return originalHeight;
	}

	public float getOriginalWidth() {
		return originalWidth;
	}

	public float getRatio() {
		return ratio;
	}

	/**
	 * Geometry snapshot taken by getStartedUndoValues and passed to the undo entry by undoStack.
	 */
	private float undoX;
	private float undoY;
	private float undoWidth;
	private float undoHeight;
	private float undoRotation;
	private float undoOriginalWidth;
	private float undoOriginalHeight;

	/**
	 * Call before an edit starts, so that undoStack afterwards records the state from before the
	 * edit.
	 */
	public void getStartedUndoValues() {
		undoX = getX();
		undoY = getY();
		undoWidth = getWidth();
		undoHeight = getHeight();
		undoRotation = getRotation();

		undoOriginalWidth = originalWidth;
		undoOriginalHeight = originalHeight;
	}

	public float getTempHeight() {
		return tempHeight;
	}

	public float getTempWidth() {
		return tempWidth;
	}

	public float getTempX() {
		return tempX;
	}

	public float getTempY() {
		return tempY;
	}

	public String getTexturePath() {
		return texturePath;
	}

	public float getUndoHeight() {
		return undoHeight;
	}

	public float getUndoOriginalHeight() {
		return undoOriginalHeight;
	}

	public float getUndoOriginalWidth() {
		return undoOriginalWidth;
	}

	public float getUndoRotation() {
		return undoRotation;
	}

	public float getUndoWidth() {
		return undoWidth;
	}

	public float getUndoX() {
		return undoX;
	}

	public float getUndoY() {
		return undoY;
	}

	public boolean isAnimated() {
		return isAnimated;
	}

	/**
	 * Set only for tattoos created with confirmed false, until cleared through the setter.
	 */
	private boolean isFirstTimeConfirm;

	public boolean isFirstTimeConfirm() {
		return isFirstTimeConfirm;
	}

	/**
	 * Chooses the draw path: true draws directly, false draws masked through the frame buffer.
	 */
	private boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setFirstTimeConfirm(boolean isFirstTimeConfirm) {
		this.isFirstTimeConfirm = isFirstTimeConfirm;
	}

	public void setOriginalHeight(float originalHeight) {
		this.originalHeight = originalHeight;
	}

	public void setOriginalWidth(float originalWidth) {
		this.originalWidth = originalWidth;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Restores full geometry, for example from an undo entry, and deselects, so the next draw is
	 * masked.
	 */
	public void setValues(float originalWidth, float originalHeight, float ratio, float tempX, float tempY, float tempWidth,
		float tempHeight, float x, float y, float width, float height, float rotation) {

		this.originalWidth = originalWidth;
		this.originalHeight = originalHeight;
		this.ratio = ratio;

		this.tempX = tempX;
		this.tempY = tempY;
		this.tempWidth = tempWidth;
		this.tempHeight = tempHeight;
		setBounds(x, y, width, height);
		setRotation(rotation);

		setOrigin(getWidth() / 2f, getHeight() / 2f);

		isSelected = false;
	}

	public void undoStack() {
		// The entry holds the snapshot from getStartedUndoValues, so calling this without it
		// records zeros or an older state.
		mainScreen.getChangeManager().addToUndoStack(new TattooChangeable(mainScreen.getGroupTattoos(), this, false, false, undoX, undoY,
			undoWidth, undoHeight, undoRotation, undoOriginalWidth, undoOriginalHeight));
	}
}

package com.jalbeza.app.nail_salon.actors.hand_view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.ConstGdx;
import com.jalbeza.app.nail_salon.Tools;
import com.jalbeza.app.nail_salon.data.DataNail;
import com.jalbeza.app.nail_salon.screen.MainScreen;

/**
 * One nail on the hand. It owns the nail's DataNail and shows the frames NailEdit made of it,
 * cut to the small mask of the current shape. A tap opens the nail view for this nail.
 */
public class Nail extends Actor implements ConstGdx {

	// The nail height NailEdit draws by default; a nail slot on the hand is that long.
	private static final float DEFAULT_SCALE_HEIGHT = 1.125f;

	private DataNail dataNail;

	/**
	 * Widens the strips of one side and narrows the other, as NailEdit's scaleWidth does: 1 draws
	 * the nail evenly, a negative value turns it sideways (the thumb).
	 */
	private float scaleWidth;

	private float elapsedTime;

	/**
	 * x, y, width and height are the nail's slot at the default length; it turns by rotation
	 * degrees about the point pivot. The addons group is the nail's own in the nail view, where
	 * undo and redo of its data put the addon actors back.
	 */
	public Nail(final MainScreen mainScreen, DataNail.NailType nailType, Group addonsGroup, int x, int y, int width, int height, float rotation,
		float scaleWidth, Vector2 pivot) {
		this.scaleWidth = scaleWidth;
		this.dataNail = new DataNail(nailType);
		dataNail.setAddonsGroup(addonsGroup);

		setBounds(x, y, width, height);
		setOrigin(pivot.x - x, pivot.y - y);
		setRotation(rotation);

		this.addListener(new ActorGestureListener() {
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
				// The hand stays touchable in STATE_NAIL_NONE, where it is not shown; only the
				// hand view's states (listed first in State) open a nail.
				if (mainScreen.getState().ordinal() <= MainScreen.State.STATE_MAIN_SETTINGS.ordinal()) {
					dataNail.setScaleHeight(1f + 0.25f * Tools.getFloatFromPreferences("prefsCurrentNailLength", 0.5f));
					mainScreen.setNailEditNailData(dataNail);
					mainScreen.changeState(MainScreen.State.STATE_NAIL_NONE);
				}
				super.tap(event, x, y, count, button);
			}
		});
	}

	public DataNail getDataNail() {
		return dataNail;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		elapsedTime += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		TextureAtlas textureAtlas = dataNail.getTextureAtlas();
		if (textureAtlas == null) {
			// NailEdit has not made the frames yet.
			return;
		}
		// The nail length slider keeps its value (0..1) in prefs; 0.5 is the default height 1.125.
		float length = 1f + 0.25f * Tools.getFloatFromPreferences("prefsCurrentNailLength", 0.5f);
		// The nail grows from its base as NailEdit's nail does: 0.4 of it fixed, 0.6 stretched.
		float height = getHeight() * (0.4f + 0.6f * length) / (0.4f + 0.6f * DEFAULT_SCALE_HEIGHT);

		// Write the shape into the destination alpha only.
		Gdx.gl.glColorMask(false, false, false, true);
		batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);
		Texture mask = Assets.getTexture(prefs.getString("prefsCurrentMaskSmall", "shapes/maska_round_small.png"));
		drawStrips(batch, mask, height, 0, mask.getWidth(), mask.getHeight(), false);
		batch.flush();
		Gdx.gl.glColorMask(true, true, true, true);

		// The two frames alternate as in NailEdit, so jewels sparkle on the hand too.
		Texture texture = textureAtlas.getRegions().get(elapsedTime % 0.666f > 0.333f ? 0 : 1).getTexture();
		// A frame is 1.3 nail heights tall and starts 0.125 - 0.25 * (scaleHeight - 1) nail heights
		// below the nail, its rows stored bottom-up; only the nail part is drawn, at the height the
		// frame was made with.
		float scaleHeight = dataNail.getScaleHeight();
		float nailUnit = texture.getHeight() / 1.3f;
		int srcY = (int) (nailUnit * (0.125f - 0.25f * (scaleHeight - 1f)));
		int srcHeight = (int) (nailUnit * (0.4f + 0.6f * scaleHeight));
		batch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA);
		drawStrips(batch, texture, height, srcY, texture.getWidth(), srcHeight, true);
		batch.flush();
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Draws the texture over the nail in eight vertical strips of equal source width. Strip k of
	 * each half is weighted as in NailEdit.drawGlow, so the widths always add up to the nail's.
	 */
	private void drawStrips(Batch batch, Texture texture, float height, int srcY, int srcWidth, int srcHeight, boolean flipY) {
		float[] weights = {0.4f, 0.3f, 0.2f, 0.1f, 0.1f, 0.2f, 0.3f, 0.4f};
		float stripX = getX();
		for (int k = 0; k < weights.length; k++) {
			float factor = k < 4 ? 1f + (scaleWidth - 1f) * weights[k] : 1f + (1f - scaleWidth) * weights[k];
			float stripWidth = getWidth() / weights.length * factor;
			batch.draw(texture, stripX, getY(), getOriginX() - (stripX - getX()), getOriginY(), stripWidth, height, 1f, 1f, getRotation(),
				srcWidth * k / weights.length, srcY, srcWidth / weights.length, srcHeight, false, flipY);
			stripX += stripWidth;
		}
	}
}

package com.jalbeza.app.nail_salon.rate;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.GameEventListener;
import com.jalbeza.app.nail_salon.screen.MainScreen;
import com.jalbeza.app.nail_salon.screen.ScreenManager;
import com.jalbeza.app.nail_salon.tools.FontFactory;
import com.jalbeza.app.nail_salon.tween_engine.ActorTweenAccessor;

import java.util.Locale;

/**
 * Asks the user to rate the app: a dimmed screen, a panel that opens downward and three buttons
 * (rate, not now, never ask again). Whether to ask is the host's choice (canShowAppRater), which
 * a forced dialog skips; the host learns each answer through its logAppRater* calls.
 */
public class RateDialog {

	private static final String BUTTON = "ui/rate_01_box2.png";
	private static final float PANEL_X = 60f;
	private static final float PANEL_WIDTH = 600f;
	private static final float PANEL_TOP = 1080f;
	private static final float TEXT_HEIGHT = 320f;
	private static final float BUTTON_SPACE = 20f;

	private final boolean isForced;
	private final Stage stage;
	private final MainScreen mainScreen;
	private final Group group = new Group();

	public RateDialog(boolean isForced, Stage stage, MainScreen mainScreen) {
		this.isForced = isForced;
		this.stage = stage;
		this.mainScreen = mainScreen;
	}

	public void show() {
		final GameEventListener listener = ScreenManager.getInstance().getGameEventListener();
		if (!isForced && (listener == null || !listener.canShowAppRater())) {
			return;
		}
		if (listener != null) {
			listener.logAppRaterShowDialog();
		}

		FontFactory.getInstance().initialize(35);
		BitmapFont font = FontFactory.getInstance().getFont(Locale.ENGLISH);

		// Takes every touch outside the panel, so nothing under the dialog reacts.
		group.addActor(new ActorActiveBackground(Assets.BACKGROUND_ALPHA_BLACK_50, 0f, 0f, 720f, 1280f));

		float textBottom = PANEL_TOP - TEXT_HEIGHT;
		ActorDialogBackground panel = new ActorDialogBackground(PANEL_X, textBottom, PANEL_WIDTH, TEXT_HEIGHT, textBottom, true, mainScreen);
		group.addActor(panel);
		// The game's black text font on the light panel; the white dialog font on the buttons.
		group.addActor(new ActorText(PANEL_X + 20f, textBottom, PANEL_WIDTH - 40f, TEXT_HEIGHT,
				"Do you enjoy this app?\nIf so, please rate it.\nThanks!", Assets.bitmapFont, Align.bottom));

		float buttonHeight = Assets.getTexture(BUTTON).getHeight();
		float buttonY = textBottom - BUTTON_SPACE - buttonHeight;
		addButton(buttonY, "Rate", font, new ActionInterface() {
			@Override
			public void startAction() {
				if (listener != null) {
					listener.logAppRaterClickYes();
				}
				group.remove();
			}
		});
		buttonY -= BUTTON_SPACE + buttonHeight;
		addButton(buttonY, "No thanks", font, new ActionInterface() {
			@Override
			public void startAction() {
				if (listener != null) {
					listener.logAppRaterClickNo();
				}
				group.remove();
			}
		});
		buttonY -= BUTTON_SPACE + buttonHeight;
		addButton(buttonY, "Don't ask again", font, new ActionInterface() {
			@Override
			public void startAction() {
				if (listener != null) {
					listener.logAppRaterClickDontShow();
				}
				group.remove();
			}
		});

		stage.addActor(group);
		// The panel grows down over the buttons while they fade in.
		panel.expandDown(textBottom - buttonY + BUTTON_SPACE);
	}

	/**
	 * A button centred on the screen, widened where its text needs it.
	 */
	private void addButton(float y, String text, BitmapFont font, ActionInterface action) {
		ActorButtonWithText button = new ActorButtonWithText(BUTTON, 0f, y, text, font, mainScreen, action);
		float width = Math.max(button.getWidth(), new GlyphLayout(font, text).width + 40f);
		button.setBounds(360f - width / 2f, y, width, button.getHeight());
		button.setOrigin(width / 2f, button.getHeight() / 2f);
		button.getColor().a = 0f;
		Tween.to(button, ActorTweenAccessor.ALPHA, 1f).target(1f).start(mainScreen.getTweenManager());
		group.addActor(button);
	}
}

/*
 * Builds a fixed, non-movable scene2d Window asking the user to rate the app, with a message and
 * three tappable tables whose taps each forward to their own WindowEventListener. The text
 * language comes from the device locale reported through ScreenManager's game event listener,
 * falling back to English. A matching font is registered in the shared Skin under the style name
 * "apprater_dialog" before any label is built. The window is added to the stage hidden, and
 * callers show or hide it later through setVisibleWindow and query it with isWindowVisible.
 */
package com.jalbeza.app.nail_salon.actors.UI;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.interfaces.WindowEventListener;
import com.jalbeza.app.nail_salon.screen.ScreenManager;
import com.jalbeza.app.nail_salon.tools.FontFactory;

import java.util.Locale;

public class AppRaterDialog {

	private Stage stage;
	private Window window;
	private Skin skin;
	
	/**
	 * Size and position of the window in stage coordinates; width also sets the message label's
	 * wrap width.
	 */
	private float width, height;
	private float x, y;
		
	private Table tableScroll;
	private Table changeRow;
	
	private WindowEventListener exitBtnListener;
	private Table buttonsTable;
    
	/**
	 * Builds the whole dialog at once. The three listeners map, in order, to the rate, no-thanks
	 * and don't-ask-again tables, so passing them in the wrong order swaps their actions.
	 */
	public AppRaterDialog(Stage stage, Skin skin, float x, float y, float width, float height, final WindowEventListener btn1Listener,
			final WindowEventListener btn2Listener, final WindowEventListener btn3Listener) {
		this.stage = stage;
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
		this.skin = skin;
		// Runs before initWindowAppRater, so the FontFactory is set up at size 35 before getFont
		// is called there.
		FontFactory.getInstance().initialize(35);

		initWindowAppRater(skin, btn1Listener, btn2Listener, btn3Listener);
	}

	
	private void initWindowAppRater(Skin skin, final WindowEventListener btn1Listener, 
			final WindowEventListener btn2Listener, final WindowEventListener btn3Listener) {
		
		window = new Window("", skin);
		window.setMovable(false);
		window.background(Assets.getTextureDrawable("ui/rate_01_box.png"));
		window.align(Align.center);

		buttonsTable = new Table();

		// Starts as English so a missing game event listener still gives a usable language.
		String language = "en";
		
		if (ScreenManager.getInstance().getGameEventListener() != null)
			language = ScreenManager.getInstance().getGameEventListener().getDeviceLocale();

		// A null or empty locale string from the listener also falls back to English.
		if (language == null || language.equals("")) {
			language = "en";
		}
		
		// The language code is reused as an upper-case country code, e.g. "de" gives Locale("de",
		// "DE"); only getLanguage() is read below.
		Locale locale = new Locale(language, language.toUpperCase());
		
		// In libGDX's Skin, adding again under the same name and type replaces the earlier font,
		// so each new dialog uses the font for its own locale.
		skin.add("apprater_dialog", FontFactory.getInstance().getFont(locale), BitmapFont.class);
		
		CustomLabel msgLabel;
		Label rateLabel, noLabel, laterLabel;
		
		// Chooses the texts by language code; any code not listed here gets English. The third
		// label's scale varies per language (0.6 to 0.8) so its text can fit a button.
		if (locale.getLanguage().equals("ru")) {
			msgLabel = new CustomLabel("Вам нравится приложение?\n Если да, пожалуйста, оцените его.\n Спасибо!", skin, "apprater_dialog", "dialog_color").setFontScaleCustom(1.f);
			rateLabel = new CustomLabel("Оценивать его", skin, "apprater_dialog", "white").setFontScaleCustom(0.8f);
			noLabel = new CustomLabel("Нет, спасибо", skin, "apprater_dialog", "white").setFontScaleCustom(0.8f);
			laterLabel = new CustomLabel("Не спрашивай снова", skin, "apprater_dialog", "white").setFontScaleCustom(0.7f);
		} else if (locale.getLanguage().equals("pl")) {
			msgLabel = new CustomLabel("Podoba Ci się aplikacja?\n Jeśli tak, oceń ją proszę.\n Dziękujemy!", skin, "apprater_dialog", "dialog_color").setFontScaleCustom(1.f);
			rateLabel = new CustomLabel("Oceń", skin, "apprater_dialog", "white").setFontScaleCustom(0.8f);
			noLabel = new CustomLabel("Nie dziękuję", skin, "apprater_dialog", "white").setFontScaleCustom(0.8f);
			laterLabel = new CustomLabel("Nie pytaj więcej", skin, "apprater_dialog", "white").setFontScaleCustom(0.8f);
		} else if (locale.getLanguage().equals("de")) {
			msgLabel = new CustomLabel("Gefällt dir die Anwendung?\n Wenn ja, bitte bewerte es.\n Vielen Dank!", skin, "apprater_dialog", "dialog_color").setFontScaleCustom(1.f);
			rateLabel = new CustomLabel("Bewerte es.", skin, "apprater_dialog", "white").setFontScaleCustom(0.8f);
			noLabel = new CustomLabel("Nein Danke.", skin, "apprater_dialog", "white").setFontScaleCustom(0.8f);
			laterLabel = new CustomLabel("Frag nicht noch einmal.", skin, "apprater_dialog", "white").setFontScaleCustom(0.7f);
		} else if (locale.getLanguage().equals("fr")) {
			msgLabel = new CustomLabel("Aimez-vous l'application?\n Si oui, s'il vous plaît noter qu'il.\n Merci!", skin, "apprater_dialog", "dialog_color").setFontScaleCustom(1.f);
			rateLabel = new CustomLabel("Notez le.", skin, "apprater_dialog", "white").setFontScaleCustom(0.8f);
			noLabel = new CustomLabel("Non merci.", skin, "apprater_dialog", "white").setFontScaleCustom(0.8f);
			laterLabel = new CustomLabel("Ne plus demander.", skin, "apprater_dialog", "white").setFontScaleCustom(0.75f);
		} else if (locale.getLanguage().equals("es")) {
			msgLabel = new CustomLabel("¿Te gusta la aplicación?\n Si es así, por favor calificar el producto.\n ¡Gracias!", skin, "apprater_dialog", "dialog_color").setFontScaleCustom(1.f);
			rateLabel = new CustomLabel("Calificalo.", skin, "apprater_dialog", "white").setFontScaleCustom(0.8f);
			noLabel = new CustomLabel("No, gracias.", skin, "apprater_dialog", "white").setFontScaleCustom(0.8f);
			laterLabel = new CustomLabel("No preguntes de nuevo.", skin, "apprater_dialog", "white").setFontScaleCustom(0.7f);
		} else if (locale.getLanguage().equals("uk")) {
			msgLabel = new CustomLabel("Вам подобається додаток?\n Якщо так, будь ласка, оцініть це.\n Дякую!", skin, "apprater_dialog", "dialog_color").setFontScaleCustom(1.f);
			rateLabel = new CustomLabel("Оцініть це", skin, "apprater_dialog", "white").setFontScaleCustom(0.8f);
			noLabel = new CustomLabel("Ні, дякую.", skin, "apprater_dialog", "white").setFontScaleCustom(0.8f);
			laterLabel = new CustomLabel("Не запитуйте знову.", skin, "apprater_dialog", "white").setFontScaleCustom(0.7f);
		} else if (locale.getLanguage().equals("pt")) {
			msgLabel = new CustomLabel("Você gosta da aplicação?\n Se sim, por favor classifique-lo.\n Obrigado!", skin, "apprater_dialog", "dialog_color").setFontScaleCustom(1.f);
			rateLabel = new CustomLabel("Avalie-o.", skin, "apprater_dialog", "white").setFontScaleCustom(0.8f);
			noLabel = new CustomLabel("Não, obrigado.", skin, "apprater_dialog", "white").setFontScaleCustom(0.8f);
			laterLabel = new CustomLabel("Não pergunte novamente.", skin, "apprater_dialog", "white").setFontScaleCustom(0.6f);
		} else {
			msgLabel = new CustomLabel("Do you enjoy this app? \n If so, please rate it.\n Thanks!", skin, "apprater_dialog", "dialog_color").setFontScaleCustom(1.f);
			rateLabel = new CustomLabel("Rate", skin, "apprater_dialog", "white").setFontScaleCustom(0.8f);
			noLabel = new CustomLabel("No thanks", skin, "apprater_dialog", "white").setFontScaleCustom(0.8f);
			laterLabel = new CustomLabel("Don't ask again", skin, "apprater_dialog", "white").setFontScaleCustom(0.7f);
		}
		
		
		msgLabel.setAlignment(Align.center);
		msgLabel.setLabelWidth((int) width);
		msgLabel.setWrap(true);

		Table contentTable = new Table();
		// The message cell is 10 units narrower than the window, e.g. a 600-wide window gives a
		// 590-wide cell.
		contentTable.add(msgLabel).width(width - 10).center();

		Table rateButton = new Table();
		rateButton.setBackground(Assets.getTextureDrawable("ui/rate_01_box2.png"));
		// A tap fades the table to half alpha over 0.12 s, back to full over 0.12 s, and only then
		// calls btn1Listener. The callback therefore fires about 0.24 s after the tap and only
		// while the stage keeps acting.
		rateButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				rateButton.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade), Actions.alpha(1, 0.12f, Interpolation.fade),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								btn1Listener.windowButtonClicked();
							}
						})));
			}
		});

		rateLabel.setAlignment(Align.center);
		rateButton.add(rateLabel).expand().fill();
		// Widens the button when the label plus a 20-unit margin is wider than the background's
		// minimum width. For example, a 180-wide label against a 160 minimum sets 200. Raising the
		// drawable's minimum width makes the table's own preferred width include it during layout.
		if (rateLabel.getPrefWidth() + 20 > rateButton.getBackground().getMinWidth()) {
			rateButton.setWidth(rateLabel.getPrefWidth() + 20);
			rateButton.defaults().setActorWidth(rateLabel.getPrefWidth() + 20);
			rateButton.getBackground().setMinWidth(rateLabel.getPrefWidth() + 20);
		}

		Table noThanksButton = new Table();
		noThanksButton.setBackground(Assets.getTextureDrawable("ui/rate_01_box2.png"));
		// Same pulse-then-callback pattern as the rate button, ending in btn2Listener.
		noThanksButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				noThanksButton.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade), Actions.alpha(1, 0.12f, Interpolation.fade),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								btn2Listener.windowButtonClicked();
							}
						})));
			}
		});

		noLabel.setAlignment(Align.center);
		noThanksButton.add(noLabel).expand().fill().center();
		// Same widening rule as the rate button, using the no-thanks label's preferred width.
		if (noLabel.getPrefWidth() + 20 > noThanksButton.getBackground().getMinWidth()) {
			noThanksButton.setWidth(noLabel.getPrefWidth() + 20);
			noThanksButton.defaults().setActorWidth(noLabel.getPrefWidth() + 20);
			noThanksButton.getBackground().setMinWidth(noLabel.getPrefWidth() + 20);
		}

		Table dontAskButton = new Table();
		dontAskButton.setBackground(Assets.getTextureDrawable("ui/rate_01_box2.png"));
		// Same pulse-then-callback pattern, ending in btn3Listener.
		dontAskButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				dontAskButton.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade), Actions.alpha(1, 0.12f, Interpolation.fade),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								btn3Listener.windowButtonClicked();
							}
						})));
			}
		});

		laterLabel.setAlignment(Align.center);
		dontAskButton.add(laterLabel).expand().fill().center();
		// Same widening rule, using the don't-ask-again label.
		if (laterLabel.getPrefWidth() + 20 > dontAskButton.getBackground().getMinWidth()) {
			dontAskButton.setWidth(laterLabel.getPrefWidth() + 20);
			dontAskButton.defaults().setActorWidth(laterLabel.getPrefWidth() + 20);
			dontAskButton.getBackground().setMinWidth(laterLabel.getPrefWidth() + 20);
		}

		// All three buttons sit in one row with 5 units of padding around each; the row's width is
		// the sum of their widths plus padding.
		buttonsTable.add(rateButton).pad(5).left();
		buttonsTable.add(noThanksButton).pad(5);
		buttonsTable.add(dontAskButton).pad(5).right();

		// The message goes on the first row with 60 units of top padding, and the buttons go on a
		// second row below it.
		window.add(contentTable).expandX().padTop(60);
		window.row();
		window.add(buttonsTable).padTop(10);
	
		// Size and position are set explicitly after the content is added, so the window keeps the
		// given bounds rather than packing to its content.
		window.invalidate();
		window.setWidth(width);
		window.setHeight(height);
		window.setX(x);
		window.setY(y);
		// The window is on the stage but hidden right away, so nothing is drawn until
		// setVisibleWindow(true) runs.
		stage.addActor(window);
		window.setVisible(false);
	}

	
	/**
	 * Reads the current flag; a setVisibleWindow call takes effect only after the next stage act.
	 */
	public boolean isWindowVisible() {
		return window.isVisible();
	}

	public void setVisibleWindow(boolean visible) {
		// Visibility changes through an action, so it applies when the stage next acts, in order
		// with any actions already queued on the window.
		window.addAction(Actions.visible(visible));
	}
}

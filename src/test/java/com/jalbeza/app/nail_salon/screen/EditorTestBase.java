package com.jalbeza.app.nail_salon.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.jalbeza.app.nail_salon.ConstGdx;
import com.jalbeza.app.nail_salon.DesktopGame;
import com.jalbeza.app.nail_salon.MyGame;

import org.junit.After;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Test-side steps of a user in the editor on the desktop host: start, taps at stage points,
 * drags, dialog buttons and the colour of a drawn point.
 */
public abstract class EditorTestBase
{
	protected DesktopGame desktop;

	@After
	public void exit()
	{
		if (desktop != null)
			desktop.exit();
	}

	/** Starts the game and waits until the nails of the design are drawn. */
	protected void start(boolean fresh)
	{
		desktop = DesktopGame.start(MyGame.Type.MAIN, fresh);
		desktop.waitFor(() -> !flag("isLoadingProject"));
	}

	/** A flag of MainScreen, read on the calling thread (also inside waitFor). */
	protected boolean flag(String name) throws ReflectiveOperationException
	{
		Field field = MainScreen.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.getBoolean(desktop.mainScreen());
	}

	protected MainScreen screen()
	{
		return desktop.mainScreen();
	}

	protected Actor child(String group, int index)
	{
		Group menu = desktop.field(group);
		return menu.getChildren().get(index);
	}

	protected void tap(String group, int index)
	{
		desktop.tap(child(group, index));
	}

	protected void openNail(int index)
	{
		desktop.tap(screen().getListNails().get(index));
	}

	protected void backToHand()
	{
		desktop.tap(desktop.field("uiThirdRowButtonBack"));
		desktop.waitFor(() -> screen().getState() == MainScreen.State.STATE_MAIN_NONE);
	}

	/** A touch moved in steps from one stage point to another, one event a frame. */
	protected void drag(String stageName, float x1, float y1, float x2, float y2)
	{
		Stage stage = desktop.field(stageName);
		for (int i = 0; i <= 11; i++)
		{
			final int step = i;
			desktop.run(() -> {
				float t = Math.min(step, 10) / 10f;
				Vector2 point = stage.stageToScreenCoordinates(new Vector2(x1 + (x2 - x1) * t, y1 + (y2 - y1) * t));
				if (step == 0)
					Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
				else if (step <= 10)
					Gdx.input.getInputProcessor().touchDragged((int) point.x, (int) point.y, 0);
				else
					Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
			});
		}
		desktop.frames(2);
	}

	protected void tapAt(String stageName, float x, float y)
	{
		drag(stageName, x, y, x, y);
	}

	protected boolean shown(String dialogName)
	{
		Dialog dialog = desktop.field(dialogName);
		return desktop.call(() -> dialog.getStage() != null);
	}

	/** A touch down and up on the actor's centre, then the check before the next frame. */
	protected boolean tapNow(Actor actor, BooleanSupplier then)
	{
		Vector2 point = centre(actor);
		return desktop.call(() -> {
			Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
			Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
			return then.getAsBoolean();
		});
	}

	/** Taps a dialog button; a button that leaves the game gets no frames after it. */
	protected void answer(String dialogName, int button, boolean leaves)
	{
		Dialog dialog = desktop.field(dialogName);
		Actor actor = desktop.call(() -> dialog.getButtonTable().getChildren().get(button));
		if (leaves)
			tapNow(actor, () -> true);
		else
			desktop.tap(actor);
	}

	/** Waits until the game has left the design cleanly and its window is gone. */
	protected void awaitLeave() throws InterruptedException
	{
		for (int i = 0; i < 400 && !ConstGdx.prefs.getBoolean("prefsLatestSessionExitSuccess"); i++)
			Thread.sleep(50);
		desktop.exit();
		desktop = null;
	}

	private Vector2 centre(Actor actor)
	{
		return desktop.call(() -> actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2f, actor.getHeight() / 2f))));
	}

	/** The colour drawn at a point of the stage, in the next frame. */
	protected Color colorAt(String stageName, float x, float y)
	{
		Stage stage = desktop.field(stageName);
		return pixel(desktop.call(() -> stage.stageToScreenCoordinates(new Vector2(x, y))));
	}

	protected Color colorAt(Actor actor)
	{
		return pixel(centre(actor));
	}

	private Color pixel(Vector2 point)
	{
		Pixmap frame = desktop.frame();
		return new Color(frame.getPixel((int) point.x, (int) point.y));
	}

	protected static boolean near(Color expected, Color actual)
	{
		return Math.abs(expected.r - actual.r) < 0.08f && Math.abs(expected.g - actual.g) < 0.08f && Math.abs(expected.b - actual.b) < 0.08f;
	}
}

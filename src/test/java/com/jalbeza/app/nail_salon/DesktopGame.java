package com.jalbeza.app.nail_salon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.jalbeza.app.nail_salon.desktop.DesktopLauncher;
import com.jalbeza.app.nail_salon.screen.MainScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * Test-side: runs the real MyGame on the desktop host (LWJGL3, under Xvfb) in its own thread, with
 * the desktop listener behind a recorder, and lets a test act on the game thread as a user would.
 */
public final class DesktopGame
{
	/** Each listener call, as "method arg0 arg1 ...". */
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/** Answers a test gives instead of the desktop host's, by method name. */
	public final Map<String, Function<Object[], Object>> answers = new ConcurrentHashMap<String, Function<Object[], Object>>();

	public final MyGame game;
	private final Thread thread;
	private volatile Pixmap captured;
	private volatile CountDownLatch captureDone;

	private DesktopGame(MyGame.Type type, boolean fresh)
	{
		final DesktopLauncher host = new DesktopLauncher();
		GameEventListener listener = (GameEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {GameEventListener.class}, (proxy, method, args) -> {
					StringBuilder call = new StringBuilder(method.getName());
					for (Object arg : args == null ? new Object[0] : args)
						call.append(' ').append(arg);
					calls.add(call.toString());
					Function<Object[], Object> answer = answers.get(method.getName());
					return answer != null ? answer.apply(args) : method.invoke(host, args);
				});
		game = new MyGame(listener, type)
		{
			@Override
			public void create()
			{
				if (fresh)
				{
					ConstGdx.prefs.clear();
					ConstGdx.prefs.flush();
					Gdx.files.external("NailSalon").deleteDirectory();
				}
				super.create();
			}

			@Override
			public void render()
			{
				super.render();
				if (captureDone != null && captureDone.getCount() > 0)
				{
					int width = Gdx.graphics.getBackBufferWidth();
					int height = Gdx.graphics.getBackBufferHeight();
					byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, width, height, true);
					Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
					BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
					captured = pixmap;
					captureDone.countDown();
				}
			}
		};
		thread = new Thread(() -> new Lwjgl3Application(game, DesktopLauncher.configuration()), "desktop-game");
	}

	/**
	 * Starts the game (with fresh prefs and files unless told to keep them) and waits until a
	 * design is open, or the first screen is shown for the gallery.
	 */
	public static DesktopGame start(MyGame.Type type, boolean fresh)
	{
		DesktopGame desktopGame = new DesktopGame(type, fresh);
		desktopGame.thread.start();
		long end = System.currentTimeMillis() + 20000;
		while (desktopGame.game.getScreen() == null && System.currentTimeMillis() < end && desktopGame.thread.isAlive())
		{
			try
			{
				Thread.sleep(20);
			} catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
		desktopGame.waitFor(() -> !(desktopGame.game.getScreen() instanceof MainScreen) || desktopGame.mainScreen().isAssetsLoaded());
		desktopGame.frames(2);
		return desktopGame;
	}

	public static DesktopGame start(MyGame.Type type)
	{
		return start(type, true);
	}

	/** Runs on the game thread, between frames, and returns its result. */
	public <T> T call(Callable<T> callable)
	{
		final Object[] result = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try
			{
				result[0] = callable.call();
			} catch (Throwable t)
			{
				result[1] = t;
			}
			done.countDown();
		});
		await(done);
		if (result[1] != null)
			throw new AssertionError("on the game thread", (Throwable) result[1]);
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	public void run(Runnable runnable)
	{
		call(() -> {
			runnable.run();
			return null;
		});
	}

	public void frames(int count)
	{
		for (int i = 0; i < count; i++)
			run(() -> {});
	}

	/** Waits (up to 20 s of frames) until the condition, checked on the game thread, holds. */
	public void waitFor(Callable<Boolean> condition)
	{
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end)
		{
			try
			{
				if (Boolean.TRUE.equals(call(condition)))
					return;
				Thread.sleep(20);
			} catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out");
	}

	public MainScreen mainScreen()
	{
		return (MainScreen) game.getScreen();
	}

	/** A touch down and up on the centre of the actor, through the game's input processor. */
	public void tap(Actor actor)
	{
		run(() -> {
			Vector2 point = actor.getStage().stageToScreenCoordinates(
					actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2f, actor.getHeight() / 2f)));
			Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
			Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
		});
		frames(2);
	}

	public void key(int keycode)
	{
		run(() -> {
			Gdx.input.getInputProcessor().keyDown(keycode);
			Gdx.input.getInputProcessor().keyUp(keycode);
		});
		frames(2);
	}

	/** The first actor of the class under the group (depth first) that matches. */
	public static <T extends Actor> T find(Group group, Class<T> type, java.util.function.Predicate<T> test)
	{
		for (Actor child : group.getChildren())
		{
			if (type.isInstance(child) && test.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof Group)
			{
				T found = find((Group) child, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** A private field of MainScreen, read on the game thread. */
	public <T> T field(String name)
	{
		return call(() -> {
			Field field = MainScreen.class.getDeclaredField(name);
			field.setAccessible(true);
			@SuppressWarnings("unchecked")
			T value = (T) field.get(mainScreen());
			return value;
		});
	}

	/** The next frame as drawn, top row first, in window pixels. */
	public Pixmap frame()
	{
		captureDone = new CountDownLatch(1);
		await(captureDone);
		return captured;
	}

	public void exit()
	{
		Gdx.app.exit();
		try
		{
			thread.join(20000);
		} catch (InterruptedException e)
		{
			throw new AssertionError(e);
		}
	}

	private static void await(CountDownLatch latch)
	{
		try
		{
			if (!latch.await(20, TimeUnit.SECONDS))
				throw new AssertionError("the game thread did not answer");
		} catch (InterruptedException e)
		{
			throw new AssertionError(e);
		}
	}
}

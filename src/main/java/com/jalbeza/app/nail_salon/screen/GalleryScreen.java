package com.jalbeza.app.nail_salon.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.Tools;
import com.jalbeza.app.nail_salon.camera.OrthoCamera;
import com.jalbeza.app.nail_salon.jsons.gallery.JsonGalleryData;

import java.util.Arrays;

/**
 * The local gallery: the designs saved to NailSalon/jsons, in the order they were saved, as a grid
 * of their thumbnails that scrolls by drag. A tap opens the design in the main screen, which saves
 * over its file and comes back here; BACK leaves the game. The list is read when the screen is
 * made, and the screen is disposed when a design opens, so each return shows the new thumbnails.
 */
public class GalleryScreen implements com.badlogic.gdx.Screen
{
	private static final int COLUMNS = 3;

	private final OrthoCamera orthoCamera = new OrthoCamera();
	private final Stage stage;

	public GalleryScreen()
	{
		orthoCamera.resize();
		orthoCamera.setPosition(360f, 640f);
		stage = new Stage(new StretchViewport(720f, 1280f, orthoCamera));

		FileHandle[] files = Gdx.files.external("NailSalon/jsons").list(".json");
		// Names start with the save counter (nails001_...), so they sort in the order saved.
		Arrays.sort(files, (a, b) -> a.name().compareTo(b.name()));
		Json json = new Json();
		Table table = new Table();
		table.top().left().pad(18f);
		for (int i = 0; i < files.length; i++)
		{
			final FileHandle file = files[i];
			// A design saved without a thumbnail shows the loading image instead.
			Texture thumbnail = Assets.getTextureExternal(json.fromJson(JsonGalleryData.class, file).getThumbnailPath());
			Image image = new Image(thumbnail != null ? thumbnail : Assets.getTexture(Assets.BACKGROUND_LOADING));
			image.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					Tools.putStringToPreferences("prefsLoadedProjectJson", file.path());
					ScreenManager.getInstance().show(Screen.MAIN_SCREEN);
					ScreenManager.getInstance().dispose(Screen.GALLERY_SCREEN);
				}
			});
			table.add(image).size(216f, 384f).pad(6f);
			if (i % COLUMNS == COLUMNS - 1)
			{
				table.row();
			}
		}
		ScrollPane scrollPane = new ScrollPane(table);
		scrollPane.setBounds(0f, 0f, 720f, 1280f);
		stage.addActor(scrollPane);

		stage.addListener(new InputListener()
		{
			@Override
			public boolean keyDown(InputEvent event, int keycode)
			{
				if (keycode == Keys.BACK)
				{
					Gdx.app.exit();
				}
				return false;
			}
		});
	}

	@Override
	public void show()
	{
		Gdx.input.setInputProcessor(stage);
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void render(float delta)
	{
		Gdx.gl.glClearColor(1f, 0.9f, 0.93f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height)
	{
		stage.getViewport().update(width, height);
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void hide()
	{
	}

	/**
	 * The thumbnails belong to the external asset manager, which the main screen clears when it is
	 * shown.
	 */
	@Override
	public void dispose()
	{
		stage.dispose();
	}
}

package com.jalbeza.app.nail_salon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.lang.reflect.Proxy;

/**
 * A 720x1280 stage on a 720x1280 screen for tests without a window: GL, graphics and the batch
 * answer every call with nothing (0, false, null), except that a frame buffer is complete. Textures
 * can be made (their pixels stay in memory) and input runs as on a device; nothing is drawn.
 */
public final class GdxStage
{
    public static Stage create()
    {
        HeadlessGdx.start();
        Gdx.gl = Gdx.gl20 = stub(GL20.class);
        Gdx.graphics = stub(Graphics.class);
        StretchViewport viewport = new StretchViewport(720f, 1280f, new OrthographicCamera());
        Stage stage = new Stage(viewport, stub(Batch.class));
        viewport.update(720, 1280, true);
        return stage;
    }

    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type)
    {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            switch (method.getName())
            {
            case "getWidth":
                return 720;
            case "getHeight":
                return 1280;
            case "glCheckFramebufferStatus":
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            }
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == float.class) return 0f;
            if (r == long.class) return 0L;
            return r == int.class ? (Object) 0 : null;
        });
    }
}

package com.jalbeza.app.nail_salon.rate;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalbeza.app.nail_salon.GameEventListener;
import com.jalbeza.app.nail_salon.GdxStage;
import com.jalbeza.app.nail_salon.screen.ScreenManager;

import org.junit.Test;

import java.lang.reflect.Proxy;

public class RateDialogTest
{
    @Test
    public void afterASaveTheDialogWaitsForTheHostsWord()
    {
        Stage stage = GdxStage.create();
        final StringBuilder calls = new StringBuilder();
        // a host that does not want the prompt now
        GameEventListener host = (GameEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {GameEventListener.class}, (proxy, method, args) -> {
                    calls.append(method.getName()).append(';');
                    return method.getReturnType() == boolean.class ? false : null;
                });
        ScreenManager.getInstance().initialize(null, host);

        // as MainScreen.render does after a save
        new RateDialog(false, stage, null).show();

        assertEquals("canShowAppRater;", calls.toString());
        assertEquals(0, stage.getActors().size);
    }
}

/*
 * Two checks on the rate prompt. The first gives the ScreenManager a host built as a dynamic proxy
 * that logs each call and refuses the prompt, shows the dialog as after a save, and checks that
 * only canShowAppRater was asked and nothing reached the stage. The second draws an ActorText
 * through a proxy Batch that records the font's alpha at each draw call, to check that the parent
 * alpha is applied while drawing and the font's own colour is restored after.
 */
package com.jalbeza.app.nail_salon.rate;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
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
                    // Methods returning boolean get false and all others get null, so the host
                    // always declines.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        // The host is registered on the ScreenManager singleton before show, so the proxy receives
        // the dialog's calls.
        ScreenManager.getInstance().initialize(null, host);

        // as MainScreen.render does after a save
        new RateDialog(false, stage, null).show();

        assertEquals("canShowAppRater;", calls.toString());
        // Nothing was added to the stage, since the host declined.
        assertEquals(0, stage.getActors().size);
    }

    @Test
    public void theTextFadesWithItsGroup()
    {
        GdxStage.create();
        BitmapFont font = new BitmapFont();
        final float[] drawnAlpha = {-1f};
        Batch batch = (Batch) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Batch.class}, (proxy, method, args) -> {
            // Records the font alpha at the moment of each draw call.
            if (method.getName().equals("draw"))
                drawnAlpha[0] = font.getColor().a;
            return null;
        });

        // a fully opaque text in a group at half alpha, as Group.draw hands it on
        new ActorText(0f, 0f, 200f, 50f, "Thanks!", font, Align.bottom).draw(batch, 0.5f);

        // The font's alpha 1 times the parent's 0.5 gives 0.5 at draw time, and afterwards the
        // font is back at 1.
        assertEquals(0.5f, drawnAlpha[0], 0.001f);
        assertEquals(1f, font.getColor().a, 0f);
    }
}

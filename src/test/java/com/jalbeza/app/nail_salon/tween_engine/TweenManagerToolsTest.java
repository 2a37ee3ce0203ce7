/*
 * Checks the press animation that animateTouchButton plays on a bare actor: touch-down runs at
 * once, touch-up after the first step with the scale near 0.8, and the action after the second,
 * with scale back to 1. An X tween started on the same actor beforehand must still reach its
 * target, so the press does not stop other tweens on that actor.
 */
package com.jalbeza.app.nail_salon.tween_engine;

import static org.junit.Assert.assertEquals;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbeza.app.nail_salon.interfaces.ActionInterface;

import org.junit.Test;

public class TweenManagerToolsTest
{
    @Test
    public void thePressRunsTouchDownThenTouchUpThenTheActionAndLeavesAScrollRunning()
    {
        // The accessor has to be registered before any tween on an Actor starts.
        Tween.registerAccessor(Actor.class, new ActorTweenAccessor());
        TweenManager tweenManager = new TweenManager();
        Actor button = new Actor();
        final StringBuilder calls = new StringBuilder();
        Tween.to(button, ActorTweenAccessor.X, 0.4f).target(-400f).start(tweenManager);

        TweenManagerTools.animateTouchButton(tweenManager, button, new ActionInterface()
        {
            public void startAction()
            {
                calls.append("action");
            }

            public void startActionTouchUp()
            {
                calls.append("up,");
            }

            public void startActionTouchDown()
            {
                calls.append("down,");
            }
        });
        assertEquals("down,", calls.toString());
        // Steps of 0.12 s: after the first, touch-up has fired; after the second, scale is 1 and
        // the action has run; 0.2 s more makes 0.44 s in all, past the 0.4 s the X tween needs to
        // end at -400.
        tweenManager.update(0.12f);
        assertEquals("down,up,", calls.toString());
        assertEquals(0.8f, button.getScaleX(), 0.05f);
        tweenManager.update(0.12f);
        assertEquals("down,up,action", calls.toString());
        assertEquals(1f, button.getScaleY(), 0f);
        tweenManager.update(0.2f);
        assertEquals(-400f, button.getX(), 0f);
    }
}

package com.jalbeza.app.nail_salon.tween_engine;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbeza.app.nail_salon.interfaces.ActionInterface;

/**
 * The press animation of the game's buttons: the actor shrinks to 80% and grows back, 0.2 s in
 * all. A press during a running press animation starts it again; other tweens of the actor (a
 * row scrolling) go on.
 */
public class TweenManagerTools
{
    private static final float PRESSED_SCALE = 0.8f;
    private static final float HALF_DURATION = 0.1f;

    public static void animateTouchButton(TweenManager tweenManager, Actor actor)
    {
        tweenManager.killTarget(actor, ActorTweenAccessor.SCALE);
        Timeline.createSequence()
                .push(Tween.set(actor, ActorTweenAccessor.SCALE).target(1f))
                .push(Tween.to(actor, ActorTweenAccessor.SCALE, HALF_DURATION).target(PRESSED_SCALE))
                .push(Tween.to(actor, ActorTweenAccessor.SCALE, HALF_DURATION).target(1f))
                .start(tweenManager);
    }

    /**
     * Calls startActionTouchDown at once, startActionTouchUp when the actor is fully pressed, and
     * startAction when the animation has ended.
     */
    public static void animateTouchButton(TweenManager tweenManager, Actor actor, final ActionInterface actionInterface)
    {
        tweenManager.killTarget(actor, ActorTweenAccessor.SCALE);
        actionInterface.startActionTouchDown();
        Timeline.createSequence()
                .push(Tween.set(actor, ActorTweenAccessor.SCALE).target(1f))
                .push(Tween.to(actor, ActorTweenAccessor.SCALE, HALF_DURATION).target(PRESSED_SCALE))
                .push(Tween.call(new TweenCallback()
                {
                    @Override
                    public void onEvent(int type, BaseTween<?> source)
                    {
                        actionInterface.startActionTouchUp();
                    }
                }))
                .push(Tween.to(actor, ActorTweenAccessor.SCALE, HALF_DURATION).target(1f))
                .setCallback(new TweenCallback()
                {
                    @Override
                    public void onEvent(int type, BaseTween<?> source)
                    {
                        actionInterface.startAction();
                    }
                })
                .start(tweenManager);
    }
}

/*
 * A full-screen, non-touchable overlay that draws fixed circle and tap-here images at the actor's
 * current alpha. The constructor chains three tween timelines on MainScreen's tween manager
 * through completion callbacks: fade in, blink, then fade out and hide. hide() cuts that chain
 * short by killing the tweens on this actor before starting its own fade-out, so both paths end
 * with the actor invisible.
 */
package com.jalbeza.app.nail_salon.actors.UI;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalbeza.app.nail_salon.Assets;
import com.jalbeza.app.nail_salon.ConstGdx;
import com.jalbeza.app.nail_salon.screen.MainScreen;
import com.jalbeza.app.nail_salon.tween_engine.ActorTweenAccessor;

public class UITutorial extends Actor implements ConstGdx {

    private MainScreen mainScreen;

    /**
     * mainScreen is final because the anonymous callbacks use the parameter, not the field, to
     * reach the tween manager.
     */
    public UITutorial(final MainScreen mainScreen) {
        this.mainScreen = mainScreen;

        setBounds(0, 0, 720, 1280);

        // With touch disabled, presses reach the actors under the overlay.
        setTouchable(Touchable.disabled);

        // Fade in, blink a few times, then fade out and hide
        Timeline showMovesSequence = Timeline.createSequence();

        // Alpha is forced to 0 first, so the fade-in starts from transparent whatever colour the
        // actor was created with.
        Tween tweenColorA = Tween.set(this, ActorTweenAccessor.ALPHA);
        tweenColorA.target(0f);
        showMovesSequence.push(tweenColorA);

        Tween tweenColorB = Tween.to(this, ActorTweenAccessor.ALPHA, 0.5f).ease(TweenEquations.easeOutQuad);
        tweenColorB.target(1f);
        showMovesSequence.push(tweenColorB);

        // Runs when the fade-in completes (the callback's default trigger) and only then starts
        // the blink timeline. Each blink is a 0.5 s fade out and a 0.5 s fade in, replayed by
        // repeat(5, 0) with no pause between runs.
        showMovesSequence.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {

                Timeline.createSequence()
                        .beginSequence()

                        .push(Tween.set(UITutorial.this, ActorTweenAccessor.ALPHA).target(1f))
                        .push(Tween.to(UITutorial.this, ActorTweenAccessor.ALPHA, 0.5f).ease(TweenEquations.easeInQuad).target(0f))
                        .push(Tween.to(UITutorial.this, ActorTweenAccessor.ALPHA, 0.5f).ease(TweenEquations.easeInQuad).target(1f))
                        .end()
                        .repeat(5, 0)

                        .setCallback(new TweenCallback() {
                            @Override
                            public void onEvent(int i, BaseTween<?> baseTween) {
                                // Runs after the blink repetitions finish. The final timeline
                                // fades from 1 to 0 in 0.5 s and then hides the actor.
                                Timeline.createSequence()
                                        .push(Tween.set(UITutorial.this, ActorTweenAccessor.ALPHA).target(1f))
                                        .push(Tween.to(UITutorial.this, ActorTweenAccessor.ALPHA, 0.5f).ease(TweenEquations.easeInQuad).target(0f))
                                        .setCallback(new TweenCallback() {
                                            @Override
                                            public void onEvent(int i, BaseTween<?> baseTween) {
                                                setVisible(false);
                                            }
                                        })
                                        .start(mainScreen.getTweenManager());
                            }
                        })
                        .start(mainScreen.getTweenManager());
            }
        });
        showMovesSequence.start(mainScreen.getTweenManager());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        Color c = getColor();

        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);

        // Positions are absolute coordinates in the 720 by 1280 space of the bounds and ignore
        // getX() and getY().
        batch.draw(Assets.getTexture("ui/tutorial/circle.png"), 12, 655);
        batch.draw(Assets.getTexture("ui/tutorial/circle.png"), 150, 1021);
        batch.draw(Assets.getTexture("ui/tutorial/circle.png"), 320, 1091);
        batch.draw(Assets.getTexture("ui/tutorial/circle.png"), 430, 1011);
        batch.draw(Assets.getTexture("ui/tutorial/circle.png"), 570, 839);

        batch.draw(Assets.getTexture("ui/tutorial/tap_here.png"), 10, 1175);

        // Resets alpha to 1 for later draws but leaves the actor's RGB on the batch.
        batch.setColor(c.r, c.g, c.b, 1);
    }


    public void hide() {

        // Killing this target also stops running timelines that contain it, so their callbacks
        // cannot start a new sequence that would fight this fade-out.
        mainScreen.getTweenManager().killTarget(this);

        // Fading from the current alpha avoids a jump when hide() is called mid-blink.
        Timeline.createSequence()
                .push(Tween.set(this, ActorTweenAccessor.ALPHA).target(getColor().a))
                .push(Tween.to(this, ActorTweenAccessor.ALPHA, 0.5f).ease(TweenEquations.easeInQuad).target(0f))
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        setVisible(false);
                    }
                })
                .start(mainScreen.getTweenManager());
    }
}

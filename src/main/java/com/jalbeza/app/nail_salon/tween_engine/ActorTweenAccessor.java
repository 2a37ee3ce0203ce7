/*
 * Maps the tween engine's integer tween types onto an Actor's properties. The engine calls
 * getValues once to read a start value and setValues on every step to write the interpolated one,
 * so both switches must use the same codes. Each supported type carries exactly one float, which
 * is why getValues returns 1 for a known code and 0 otherwise.
 */
package com.jalbeza.app.nail_salon.tween_engine;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Lets the tween engine animate an actor's x, y, alpha and uniform scale (one value each).
 */
public class ActorTweenAccessor implements TweenAccessor<Actor>
{
    /**
     * Any code outside these four falls to the default branches, which read no values and write
     * nothing.
     */
    public static final int X = 1;
    public static final int Y = 2;
    public static final int ALPHA = 4;
    public static final int SCALE = 5;

    @Override
    public int getValues(Actor target, int tweenType, float[] returnValues)
    {
        switch (tweenType)
        {
            case X:
                returnValues[0] = target.getX();
                return 1;
            case Y:
                returnValues[0] = target.getY();
                return 1;
            case ALPHA:
                returnValues[0] = target.getColor().a;
                return 1;
            // Only scaleX is read, but setScale below writes both axes, so a non-uniform scale
            // becomes uniform on the first step.
            case SCALE:
                returnValues[0] = target.getScaleX();
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public void setValues(Actor target, int tweenType, float[] newValues)
    {
        switch (tweenType)
        {
            case X:
                target.setX(newValues[0]);
                break;
            case Y:
                target.setY(newValues[0]);
                break;
            case ALPHA:
                // Keeps the tint's red, green and blue and replaces only alpha.
                Color color = target.getColor();
                target.setColor(color.r, color.g, color.b, newValues[0]);
                break;
            case SCALE:
                target.setScale(newValues[0]);
                break;
            default:
                break;
        }
    }
}

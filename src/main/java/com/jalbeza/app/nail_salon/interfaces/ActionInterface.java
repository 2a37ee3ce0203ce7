package com.jalbeza.app.nail_salon.interfaces;

/**
 * Callbacks of a button's press animation (TweenManagerTools.animateTouchButton).
 */
public interface ActionInterface
{
    void startAction();

    void startActionTouchUp();

    void startActionTouchDown();
}

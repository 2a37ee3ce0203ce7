package com.jalbeza.app.nail_salon.interfaces;

/**
 * A button of a dialog window was clicked.
 */
public interface WindowEventListener
{
    void windowButtonClicked();
}

package com.jalbeza.app.nail_salon.undoredo;

/**
 * One change the user made, which can be taken back and made again.
 */
public interface Changeable
{
    void undo();

    void redo();
}

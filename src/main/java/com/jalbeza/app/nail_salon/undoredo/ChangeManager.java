/*
 * Keeps two LIFO stacks of Changeable records in one eagerly built instance shared by the whole
 * app. Callers apply a change themselves and then record it with addToUndoStack. undo and redo
 * call the top record's method and then move that record to the other stack.
 */
package com.jalbeza.app.nail_salon.undoredo;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The undo and redo history of the design. A new change drops what could be redone.
 */
public class ChangeManager
{
    private static final ChangeManager instance = new ChangeManager();

    private final Deque<Changeable> undoStack = new ArrayDeque<>();
    private final Deque<Changeable> redoStack = new ArrayDeque<>();

    private ChangeManager()
    {
    }

    public static ChangeManager getInstance()
    {
        return instance;
    }

    public void addToUndoStack(Changeable changeable)
    {
        undoStack.push(changeable);
        // A new change branches the history, so the old redo records no longer match the current
        // state.
        redoStack.clear();
    }

    public void undo()
    {
        // On an empty stack the call does nothing.
        if (isUndoAvailable())
        {
            Changeable changeable = undoStack.pop();
            changeable.undo();
            redoStack.push(changeable);
        }
    }

    public void redo()
    {
        if (isRedoAvailable())
        {
            Changeable changeable = redoStack.pop();
            changeable.redo();
            undoStack.push(changeable);
        }
    }

    public boolean isUndoAvailable()
    {
        return !undoStack.isEmpty();
    }

    public boolean isRedoAvailable()
    {
        return !redoStack.isEmpty();
    }

    public void clear()
    {
        undoStack.clear();
        redoStack.clear();
    }
}

/*
 * Stand-in for Play services Tasks (com.google.android.gms.tasks.Tasks): a task completed with a result.
 */
package com.google.android.gms.tasks;

public final class Tasks {

    public static <T> Task<T> forResult(T result) {
        return new Task<>(true);
    }
}

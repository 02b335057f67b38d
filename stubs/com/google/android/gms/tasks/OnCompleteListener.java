/*
 * Stand-in for Google Play services' tasks: a task that is already complete,
 * whose listeners run on the main thread.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}

/* Stand-in for the Play Core tasks library, which no registry serves: the callback of a finished task. */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}

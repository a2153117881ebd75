/*
 * Callback with one no-argument method, called when some work completes.
 */
package com.alvolor.cameratranslator.c;

public interface ResultCallback {
    void onComplete();
}

/*
 * One-shot timer on the main looper. start posts this object with the delay, cancel removes it,
 * and run hands the call to the listener.
 */
package com.dorvonor.easyriding.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its listener once, on the main thread, when the given time has passed since start.
 */
public class Countdown implements Runnable {
    public interface CountdownListener {
        void onFinish();
    }

    /**
     * Bound to the main looper, so onFinish runs on the UI thread whatever thread calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long millis;
    private final CountdownListener listener;

    public Countdown(long millis, CountdownListener listener) {
        this.millis = millis;
        this.listener = listener;
    }

    public void start() {
        // Calling start twice queues two runs. Nothing here blocks that.
        handler.postDelayed(this, millis);
    }

    public void cancel() {
        // Removes every pending run of this object. It has no effect once run has already
        // happened.
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        listener.onFinish();
    }
}

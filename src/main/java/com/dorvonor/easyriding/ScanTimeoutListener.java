/*
 * Ends a scan when MainActivity's scan Countdown finishes. Like stopScan, it disposes and clears
 * scanSubscription, so the scan button can start a new scan afterwards.
 */
package com.dorvonor.easyriding;

import android.util.Log;

import com.dorvonor.easyriding.util.Countdown;

/**
 * 扫描超时监听器
 */
class ScanTimeoutListener implements Countdown.CountdownListener {
    final MainActivity activity;

    ScanTimeoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        Log.d("rnd", "count down!");
        // A scan stopped earlier leaves the field null or disposed, so only a log line is written.
        if (activity.scanSubscription != null && !activity.scanSubscription.isDisposed()) {
            activity.scanSubscription.dispose();
            activity.scanSubscription = null;
            Log.d("rnd", "scan stopped.");
        } else {
            Log.d("rnd", "scan was already stop");
        }
    }
}

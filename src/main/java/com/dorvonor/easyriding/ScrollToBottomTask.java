/*
 * Scrolls the owning activity's log ScrollView to its bottom; it is posted after each new log
 * line.
 */
package com.dorvonor.easyriding;

import android.view.View;

class ScrollToBottomTask implements Runnable {
    final DeviceSelectListener owner;

    ScrollToBottomTask(DeviceSelectListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.logScroll.fullScroll(View.FOCUS_DOWN);
    }
}

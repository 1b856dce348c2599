/*
 * Runs when the Countdown started in BleManager.connect's doFinally finishes. It only calls the
 * stored listener's onDisconnected, so that listener decides what happens next.
 */
package com.dorvonor.easyriding.ble.manager;

import com.dorvonor.easyriding.util.Countdown;

class ReconnectListener implements Countdown.CountdownListener {
    final BleManager manager;
    final BleEventListener listener;

    ReconnectListener(BleManager manager, BleEventListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        listener.onDisconnected();
    }

}

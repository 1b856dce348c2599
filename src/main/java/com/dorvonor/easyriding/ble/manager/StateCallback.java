/*
 * Receives BleManager.stateToCode values: 0 to 4 for known states, -1 otherwise.
 */
package com.dorvonor.easyriding.ble.manager;

public interface StateCallback {
    void onStateChanged(int code);
}

/*
 * BleManager.sendCommandWithCallback reports write success, or failures with code -1, here.
 */
package com.dorvonor.easyriding.ble.manager;

public interface CommandCallback {
    void onSuccess();
    void onError(int code, String msg);
}

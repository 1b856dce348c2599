/*
 * BleManager.connect reports to these callbacks: state names, errors with code -1, connection
 * events, disconnections and raw notification bytes.
 */
package com.dorvonor.easyriding.ble.manager;

public interface BleEventListener {
    void onError(int code, String msg);

    void onStateNamed(String name);

    void onDisconnected();

    void onDeviceDisconnected(String deviceId);

    void onDataReceived(byte[] data);

    void onDeviceConnected(String deviceId);
}

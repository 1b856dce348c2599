/*
 * Declares the screen updates the presenter and its callbacks drive: status by state code, found
 * devices, the scan and end-of-scan animations, and opening the control screen.
 */
package com.dorvonor.easyriding.car.connection;

import android.view.View;

import com.dorvonor.easyriding.ride.data.ScannedDevice;
import com.dorvonor.easyriding.callback.TypeMarker;

public interface ConnectView extends TypeMarker<ConnectPresenter> {

    void showStatus(int stringId, View.OnClickListener listener);

    void addDevice(ScannedDevice device);

    void showConnected();

    void openControlScreen();

    void showScanning();
}

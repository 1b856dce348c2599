/*
 * Hands the device of a tapped list cell to the fragment's presenter, whose connectDevice stops
 * the scan, stores the device and opens the control screen.
 */
package com.dorvonor.easyriding.car.connection;

import android.support.annotation.NonNull;

import com.dorvonor.easyriding.ride.data.ScannedDevice;

class DeviceSelectListener implements com.jaychang.srv.SimpleCell.OnCellClickListener<ScannedDevice> {

    final ConnectFragment fragment;

    DeviceSelectListener(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCellClicked(@NonNull ScannedDevice scannedDevice) {
        fragment.presenter.connectDevice(scannedDevice);
    }
}

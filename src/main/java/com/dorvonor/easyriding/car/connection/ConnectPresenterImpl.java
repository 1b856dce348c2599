package com.dorvonor.easyriding.car.connection;

import com.dorvonor.easyriding.RNDApplication;
import com.dorvonor.easyriding.ride.data.BleDevice;
import com.dorvonor.easyriding.ride.data.ScannedDevice;
import com.dorvonor.easyriding.ble.manager.BleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Provide Presenter for Scan View.
 * <p>Search for and connect new device.</p>
 */
public class ConnectPresenterImpl implements ConnectPresenter {

    /**
     * Null until attachView and again after detachView. Scan and state callbacks check it before use.
     */
    ConnectView view;
    /**
     * Devices seen in the current scan, used to skip duplicates by equals. Cleared on every
     * startScan.
     */
    List<ScannedDevice> devices = new ArrayList<>();
    private BleManager bluetoothManager = BleManager.getInstance();

    ConnectPresenterImpl() { }

    @Override
    public void stopScan() {
        bluetoothManager.cancelScan();
    }

    @Override
    public void startScan() {
        // Cleared first so devices from an earlier scan are not skipped as duplicates.
        devices.clear();
        if (view != null) {
            view.showScanning();
        }
        bluetoothManager.startScan(new ScanCallback(this));
    }

    @Override
    public void checkEnvironment() {
        bluetoothManager.observeState(new PermissionCallback(this));
    }

    @Override
    public void attachView(ConnectView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void connectDevice(ScannedDevice device) {
        // Scanning is cancelled before the device is saved and the control screen opens.
        stopScan();

        // Set the session id depending on the device header.
        if (((BleDevice) device).isValidHeader()) {
            ((RNDApplication) RNDApplication.getContext()).setSessionId("01");
        } else {
            ((RNDApplication) RNDApplication.getContext()).setSessionId("00");
        }

        // Save connected device.
        bluetoothManager.setDevice(device);

        if (view != null) {
            view.openControlScreen();
        }
    }
}

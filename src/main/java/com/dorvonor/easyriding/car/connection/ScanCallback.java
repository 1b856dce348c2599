/*
 * Takes each scan result from BleManager and passes new, matching devices to the presenter's list
 * and the view. When the scan ends, it asks the view to play the end-of-scan animation.
 */
package com.dorvonor.easyriding.car.connection;

import com.dorvonor.easyriding.ride.data.BleDevice;
import com.dorvonor.easyriding.ride.data.ScannedDevice;

class ScanCallback implements com.dorvonor.easyriding.ble.manager.ScanCallback {

    final ConnectPresenterImpl presenter;

    ScanCallback(ConnectPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDeviceFound(ScannedDevice scannedDevice) {
        // Skip devices already listed; accept RND-named devices or those with a valid header.
        if (presenter.view != null && !presenter.devices.contains(scannedDevice) &&
                (scannedDevice.getName() != null && scannedDevice.getName().contains("RND") ||
                        ((BleDevice) scannedDevice).isValidHeader())) {
            // Reached for a device not yet in devices whose name contains RND or, named or not,
            // whose header is valid. startScan clears the list, so each scan can list the device
            // again.
            presenter.devices.add(scannedDevice);
            presenter.view.addDevice(scannedDevice);
        }
    }

    @Override
    public void onScanFinished() {
        if (presenter.view != null) {
            presenter.view.showConnected();
        }
    }
}

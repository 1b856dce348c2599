/*
 * BleManager.startScan reports each scan result here, and onScanFinished once the scan ends.
 */
package com.dorvonor.easyriding.ble.manager;

import com.dorvonor.easyriding.ride.data.ScannedDevice;

public interface ScanCallback {
    void onDeviceFound(ScannedDevice device);
    void onScanFinished();
}

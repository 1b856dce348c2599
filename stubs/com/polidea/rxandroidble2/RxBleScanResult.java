// Stand-in for RxAndroidBle's scan result (see RxBleClient).
package com.polidea.rxandroidble2;

public class RxBleScanResult {
    private final RxBleDevice device;
    private final int rssi;
    private final byte[] scanRecord;

    RxBleScanResult(RxBleDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public RxBleDevice getBleDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }
}

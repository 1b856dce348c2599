/*
 * Wraps one BLE scan result as a ScannedDevice, reading address, name and signal strength from it
 * on each call. The constructor decides once whether the raw scan record carries the expected
 * header: it hex-encodes the record and compares three of its bytes. Callers read that outcome
 * through isValidHeader. Equality compares MAC addresses.
 */
package com.dorvonor.easyriding.ride.data;

import android.util.Log;

import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.RxBleScanResult;

public class BleDevice implements ScannedDevice<RxBleDevice> {
    private RxBleScanResult scanResult;
    /**
     * Fixed at construction and false when the record is missing or too short to hold the header
     * bytes.
     */
    private boolean validHeader;

    /**
     * Hex-encodes the scan record at two digits per byte, so characters 34 to 39 are bytes 17 to
     * 19. A null, empty or shorter record has no header.
     */
    public BleDevice(RxBleScanResult scanResult) {
        this.scanResult = scanResult;
        StringBuilder builder=new StringBuilder();
        byte [] raw=scanResult.getScanRecord();
        if(raw!=null&&raw.length!=0) {
            for (int j = 0; j < raw.length; ++j) {
                // Masking with 0xFF maps negative bytes to 0..255, so byte -1 becomes "ff" and not
                // a sign-extended string. The zero pad keeps every byte at two characters, so the
                // character offsets stay aligned with byte positions.
                String temp = Integer.toHexString(0XFF & (int) raw[j]);
                if (temp.length() < 2)
                    builder.append(0);
                builder.append(temp);
            }
        }
        Log.d("jdoe",builder.toString().toLowerCase()+" "+(builder.length()>=40?builder.toString().toLowerCase().substring(34,40):""));
        // compare the header bytes of the hex-encoded scan record
        validHeader=builder.length()>=40&&builder.toString().toLowerCase().substring(34,40).equals("524e44");
    }

    @Override
    public String getAddress() {
        return scanResult.getBleDevice().getMacAddress();
    }

    @Override
    public int getRssi() {
        return scanResult.getRssi();
    }

    public boolean isValidHeader() {
        return validHeader;
    }

    @Override
    public boolean equals(Object obj) {
        // Two wrappers are equal when their MAC addresses match, whatever their RSSI or scan
        // record.
        return ((BleDevice)obj).getDevice().getMacAddress().equals(getAddress());
    }

    @Override
    public String getName() {
        return scanResult.getBleDevice().getName();
    }

    @Override
    public RxBleDevice getDevice() {
        return scanResult.getBleDevice();
    }
}

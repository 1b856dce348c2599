/*
 * Common view of a discovered device: address, signal strength, name and the wrapped device.
 */
package com.dorvonor.easyriding.ride.data;

public interface ScannedDevice<T> {
    String getAddress();
    int getRssi();
    String getName();
    T getDevice();
}

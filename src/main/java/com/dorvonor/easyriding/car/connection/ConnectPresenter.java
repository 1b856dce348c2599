package com.dorvonor.easyriding.car.connection;

import com.dorvonor.easyriding.ride.data.ScannedDevice;
import com.dorvonor.easyriding.callback.ConnectionCallback;

/**
 * attachView and onStart come from ConnectionCallback.
 */
public interface ConnectPresenter extends ConnectionCallback<ConnectView> {

    void connectDevice(ScannedDevice device);

    void checkEnvironment();

    void stopScan();

    void startScan();
}

/*
 * Declares what the connection screen asks of its presenter: checking the environment, starting
 * and stopping the scan, and connecting a chosen device.
 */
package com.dorvonor.easyriding.car.connection;

import com.dorvonor.easyriding.ride.data.ScannedDevice;
import com.dorvonor.easyriding.callback.BasePresenter;

/**
 * attachView and detachView come from BasePresenter.
 */
public interface ConnectPresenter extends BasePresenter<ConnectView> {

    void connectDevice(ScannedDevice device);

    void checkEnvironment();

    void stopScan();

    void startScan();
}

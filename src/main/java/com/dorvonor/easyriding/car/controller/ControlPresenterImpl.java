/*
 * Presenter for the control screen that holds the BLE connection, the attached view and the car
 * state that ConnectionCallback fills in. Commands go out through BleManager with a callback
 * object per command: exit uses StopChargeCallback, lock uses LockCallback and mode changes use
 * ModeChangeCallback, each reporting back to the attached view. Lock and mode changes are ignored
 * until a car exists and are refused with an error while its speed is above 1.
 */
package com.dorvonor.easyriding.car.controller;

import android.util.Log;

import com.dorvonor.easyriding.R;
import com.dorvonor.easyriding.RNDApplication;
import com.dorvonor.easyriding.ble.manager.BleManager;
import com.dorvonor.easyriding.ride.data.RideDataHandler;

public class ControlPresenterImpl implements ControlPresenter
{
    ControlView view;
    RideDataHandler car = null;
    private float throttle = 0;
    /**
     * Empty and -1 mean not yet received; ConnectionCallback builds the car only once both are
     * set.
     */
    String typeCode = "";
    int initMode = -1;
    BleManager connection;

    ControlPresenterImpl()
    {
        connection = BleManager.getInstance();
    }

    @Override
    public void connect()
    {
        // A new ConnectionCallback is handed to the manager only when no device is connected yet.
        if (connection.isConnected())
        {
            Log.d("CarApp", connection.getConnectedDevice().getName() + " is already connected!");
        }
        else
        {
            connection.connect(new ConnectionCallback(this));
        }
    }

    @Override
    public void confirmExit()
    {
        byte[] bytes = {0x42};
        connection.sendCommandWithCallback(BleManager.writeUuid, bytes, new StopChargeCallback(this));
    }

    @Override
    public void lock()
    {
        if (car == null)
        {
            return;
        }

        if (car.getSpeed() > 1)
        {
            view.showError(4, RNDApplication.getContext().getString(R.string.busy_notice));
            return;
        }

        byte[] bytes = {0x41};
        connection.sendCommandWithCallback(BleManager.writeUuid, bytes, new LockCallback(this));
    }

    @Override
    public void disconnect()
    {
        connection.disconnect();
    }

    @Override
    public void attachView(ControlView controlView)
    {
        view = controlView;
    }

    @Override
    public void detachView()
    {
        view = null;
    }

    /**
     * Sends the mode command; refused while the car is moving.
     *
     * @param mode mode to switch to
     */
    @Override
    public void setMode(int mode)
    {
        if (car == null)
        {
            return;
        }

        if (car.getSpeed() > 1)
        {
            view.showError(5, RNDApplication.getContext().getString(R.string.edit_error_notice));
            return;
        }

        // The mode is applied in ModeChangeCallback on success, not here.
        connection.sendCommandWithCallback(BleManager.writeUuid, car.buildCommand(mode),
                new ModeChangeCallback(this, mode));
    }
}

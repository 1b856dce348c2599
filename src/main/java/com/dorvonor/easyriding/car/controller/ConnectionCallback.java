/*
 * Turns BLE notifications into presenter state and view updates for the control screen, based on
 * the application's session id. Under "00" the first packet alone yields the model and starting
 * mode. Under "01" the callback first sends two query commands and waits for their replies to fill
 * the presenter's typeCode and initMode before it builds the RideDataHandler. Once presenter.car
 * exists, accepted packets are parsed into it and the view is refreshed, while connection events
 * map to view calls.
 */
package com.dorvonor.easyriding.car.controller;

import android.util.Log;

import com.dorvonor.easyriding.RNDApplication;
import com.dorvonor.easyriding.ble.manager.BleEventListener;
import com.dorvonor.easyriding.ble.manager.BleManager;
import com.dorvonor.easyriding.util.ByteFormatter;
import com.dorvonor.easyriding.ride.data.RideDataHandler;
import com.dorvonor.easyriding.ride.data.ScooterModel;

import java.util.ArrayList;
import java.util.List;

class ConnectionCallback implements BleEventListener
{
    final ControlPresenterImpl presenter;

    ConnectionCallback(ControlPresenterImpl controlPresenterImpl)
    {
        presenter = controlPresenterImpl;
    }

    @Override
    public void onDataReceived(byte[] data)
    {
        if (((RNDApplication)RNDApplication.getContext()).getSessionId().equals("00"))
        {
            int mode = 1;
            if (presenter.car == null)
            {
                // Named maxSpeed but it is the raw first byte: its remainder mod 5 is the model
                // index and the rest is the level. Example: 47 gives carType 2 and level 45, so
                // mode 1.
                int maxSpeed = ByteFormatter.toUnsignedInt(data[0]);
                int carType = maxSpeed % 5;
                int errorCode = ByteFormatter.toUnsignedInt(data[4]);

                // The first byte without its type digit selects the initial mode
                int level = ByteFormatter.toUnsignedInt(data[0]) - carType;
                // Only levels 30, 45 and 50 map to modes 0, 1 and 2; any other level falls back to
                // 0.
                if (level == 30)
                {
                    mode = 0;
                }
                else if (level == 45)
                {
                    mode = 1;
                }
                else if (level == 50)
                {
                    mode = 2;
                }
                else
                {
                    mode = 0;
                }

                presenter.car = new RideDataHandler(ScooterModel.createByIndex(carType), mode);
                // Every view call is null-checked because view is null until setView and is set
                // back to null by detachView.
                if (presenter.view != null)
                {
                    presenter.view.setMode(mode);
                }
                // Byte 4 in 64–79 or 192–207 makes the view play its scale-in animation; this
                // check runs only on the packet that creates the car.
                if ((errorCode >= 64 && errorCode <= 79) ||
                        (errorCode >= 192 && errorCode <= 207))
                {
                    if (presenter.view != null)
                    {
                        presenter.view.playScaleIn();
                    }
                }

                Log.d("CarApp", "found car! maxA is " + maxSpeed + ",type is " + carType
                + ",mode is " + mode);
            }

            presenter.car.parsePacket(data);

            if (presenter.view != null)
            {
                presenter.view.updateStatus(presenter.car);
            }
        }
        else if (((RNDApplication)RNDApplication.getContext()).getSessionId().equals("01"))
        {
            // Setup phase: until both typeCode and initMode are known, each packet may send a
            // query and is checked for a reply.
            if (presenter.car == null)
            {
                // The type query is re-sent on every packet while typeCode is empty, so a missing
                // reply is asked for again on the next notification.
                if (presenter.typeCode.equals(""))
                {
                    List<Integer> commandList = new ArrayList<>();
                    byte[] commandBytes = new byte[3];
                    commandList.add(0xF0);
                    commandList.add(0x4D);
                    commandList.add(0x04);
                    for (int j = 0; j < commandList.size(); j++)
                    {
                        commandBytes[j] = commandList.get(j).byteValue();
                    }
                    presenter.connection.sendCommand(BleManager.writeUuid, commandBytes);
                    Log.d("ControlPresenter", "get typeCode");
                }

                // Runs before this packet's replies are read, so the initMode query goes out only
                // on a later packet than the one that filled typeCode.
                if (presenter.initMode == -1 && !presenter.typeCode.equals(""))
                {
                    List<Integer> commandList = new ArrayList<>();
                    byte[] commandBytes = new byte[3];
                    commandList.add(0xF0);
                    commandList.add(0x4D);
                    commandList.add(0x11);
                    for (int j = 0; j < commandList.size(); j++)
                    {
                        commandBytes[j] = commandList.get(j).byteValue();
                    }
                    presenter.connection.sendCommand(BleManager.writeUuid, commandBytes);
                    Log.d("ControlPresenter", "get initMode");
                }

                // Reply whose first two bytes are F1 04: bytes 3 and 4 become a four-digit
                // uppercase hex typeCode, e.g. 0x12 and 0x0A give "120A".
                if (ByteFormatter.toUnsignedInt(data[0]) == 0xF1 && ByteFormatter.toUnsignedInt(data[1]) == 0x04)
                {
                    presenter.typeCode = String.format("%02X", ByteFormatter.toUnsignedInt(data[3])) +
                            String.format("%02X", ByteFormatter.toUnsignedInt(data[4]));
                    Log.d("ControlPresenter", "typeCode is " + presenter.typeCode);
                }

                if (ByteFormatter.toUnsignedInt(data[0]) == 0xF1 && ByteFormatter.toUnsignedInt(data[1]) == 0x11)
                {
                    // Byte 3 minus one, so a reply byte of 1 gives mode 0 and 2 gives mode 1; the
                    // view is told at once, before the car is built.
                    presenter.initMode = ByteFormatter.toUnsignedInt(data[3]) - 1;
                    Log.d("ControlPresenter", "initMode is " + presenter.initMode);
                    if(presenter.view != null)
                    {
                        presenter.view.setMode(presenter.initMode);
                    }
                }

                // The car is created in the same packet that supplies the second of the two
                // values, so status parsing below can start immediately.
                if (!(presenter.typeCode.equals("")) && presenter.initMode != -1)
                {
                    presenter.car = new RideDataHandler(ScooterModel.createFromCode(
                            presenter.typeCode), presenter.initMode);
                }


                if (data.length > 15)
                {
                    if ((ByteFormatter.toUnsignedInt(data[4]) >= 64 && ByteFormatter.toUnsignedInt(data[4]) <= 79) ||
                            (ByteFormatter.toUnsignedInt(data[4]) >= 192 && ByteFormatter.toUnsignedInt(data[4]) <= 207))
                    {
                        if (presenter.view != null)
                        {
                            presenter.view.playScaleIn();
                        }
                    }
                }
            }
            // Only packets longer than 15 bytes are parsed as status; shorter ones serve just the
            // reply checks above.
            if (presenter.car != null && data.length > 15)
            {
                presenter.car.parsePacket(data);

                if (presenter.view != null)
                {
                    presenter.view.updateStatus(presenter.car);
                }
            }
        }
    }

    /**
     * A lost device only sends the view back to loading, while onDisconnected below finishes the
     * screen.
     */
    @Override
    public void onDeviceDisconnected(String deviceName)
    {
        if (presenter.view != null)
        {
            presenter.view.showLoading();
        }
    }

    @Override
    public void onDeviceConnected(String deviceName)
    {
        if (presenter.view != null)
        {
            presenter.view.onConnected();
        }
    }

    @Override
    public void onStateNamed(String state)
    {
        if (presenter.view != null)
        {
            presenter.view.showMessage(state);
        }
    }

    @Override
    public void onDisconnected()
    {
        if (presenter.view != null)
        {
            presenter.view.finishScreen();
        }
    }

    /**
     * Errors are ignored and the view is not updated.
     */
    @Override
    public void onError(int code, String message)
    {

    }
}

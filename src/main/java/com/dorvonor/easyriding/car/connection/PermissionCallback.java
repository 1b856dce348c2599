/*
 * Turns each state code from BleManager.observeState into a screen update. Codes 1 to 3 get a
 * button listener that opens Bluetooth settings for 1 or location settings for 2 and 3. Code 2
 * also requests the location permission first, and code 4 starts a scan with no listener. Every
 * code, known or not, then goes with its listener to showStatus if a view is attached.
 */
package com.dorvonor.easyriding.car.connection;

import android.app.Fragment;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.dorvonor.easyriding.ble.manager.StateCallback;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Request;

class PermissionCallback implements StateCallback {

    final ConnectPresenterImpl presenter;

    PermissionCallback(ConnectPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStateChanged(int stateCode) {
        View.OnClickListener listener;
        switch (stateCode) {
            case 2:
                if (presenter.view != null) {
                    // The cast requires the attached view to be a Fragment, which ConnectFragment
                    // is.
                    Request request = AndPermission.with((Fragment) presenter.view);
                    request.requestCode(102);
                    request.permission(Permission.LOCATION);
                    request.start();
                }
                // The lambdas read presenter.view when tapped, not now, so they use whichever view
                // is attached at that moment.
                listener = view -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    ((Fragment) presenter.view).startActivity(intent);
                };
                break;
            case 3:
                listener = view -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    ((Fragment) presenter.view).startActivity(intent);
                };
                break;
            case 1:
                listener = view -> {
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    ((Fragment) presenter.view).startActivity(intent);
                };
                break;
            case 4:
                // startScan runs before showStatus, so showScanning reaches the view before the
                // state 4 cross-fade starts.
                presenter.startScan();
                // Fall through: no action listener.
            default:
                listener = null;
                break;
        }
        if (presenter.view != null) {
            presenter.view.showStatus(stateCode, listener);
        }
    }
}

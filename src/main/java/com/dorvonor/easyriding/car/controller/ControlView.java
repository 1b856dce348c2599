/*
 * Callbacks the presenter uses to drive the control screen, such as stats, errors, loading,
 * connect animation, panel scale-in, mode, closing and connection success; ControlFragment
 * implements them.
 */
package com.dorvonor.easyriding.car.controller;

import com.dorvonor.easyriding.callback.TypeMarker;
import com.dorvonor.easyriding.ride.data.RideStats;

public interface ControlView extends TypeMarker<ControlPresenter>
{
    void updateStatus( RideStats stats );

    void showError( int errorCode, String message );

    void showMessage( String message );

    void showLoading();

    void startConnectAnimation();

    void playScaleIn();

    void setMode( int mode );

    void finishScreen();

    void onConnected();
}

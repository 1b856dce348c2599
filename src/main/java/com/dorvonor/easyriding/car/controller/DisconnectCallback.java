/*
 * Exit-dialog callback registered with onAny, so whichever button is pressed, it asks the
 * fragment's presenter to disconnect, reading that presenter at click time.
 */
package com.dorvonor.easyriding.car.controller;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DisconnectCallback implements MaterialDialog.SingleButtonCallback
{
    final ControlFragment fragment;

    DisconnectCallback( ControlFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( @NonNull MaterialDialog dialog, @NonNull DialogAction which )
    {
        this.fragment.presenter.disconnect();
    }
}

/*
 * Mode-dialog callback that ignores which button was pressed and always asks the fragment's
 * presenter for mode 2, reading the presenter field at click time.
 */
package com.dorvonor.easyriding.car.controller;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ModeSelectCallback implements MaterialDialog.SingleButtonCallback
{
    final ControlFragment fragment;

    ModeSelectCallback( ControlFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( @NonNull MaterialDialog dialog, @NonNull DialogAction which )
    {
        this.fragment.presenter.setMode( 2 );
    }
}

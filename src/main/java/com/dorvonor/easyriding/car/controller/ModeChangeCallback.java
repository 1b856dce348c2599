/*
 * Command callback that applies a mode to the presenter's car and view only once the device
 * confirms the write. It reads the presenter's car and view fields directly, so they must be
 * reachable from this package.
 */
package com.dorvonor.easyriding.car.controller;

import com.dorvonor.easyriding.ble.manager.CommandCallback;

/**
 * Applies the mode only after the device confirms it. car is non-null here because setMode returns
 * early without one.
 */
class ModeChangeCallback implements CommandCallback
{
    final ControlPresenterImpl presenter;
    final int position;

    ModeChangeCallback(ControlPresenterImpl controlPresenter, int modePosition)
    {
        presenter = controlPresenter;
        position = modePosition;
    }

    @Override
    public void onSuccess()
    {
        // The car is updated before the view is checked, so the mode sticks even when no view is
        // attached at the time.
        presenter.car.setSpeedSource(position);
        if (presenter.view != null)
        {
            presenter.view.setMode(position);
        }
    }

    @Override
    public void onError(int code, String message)
    {

    }
}

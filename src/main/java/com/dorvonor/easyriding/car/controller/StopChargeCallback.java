/*
 * Completes the exit command: once it succeeds the attached view, if any, starts its connect
 * animation; a failed command leaves the view unchanged.
 */
package com.dorvonor.easyriding.car.controller;

import com.dorvonor.easyriding.ble.manager.CommandCallback;

class StopChargeCallback implements CommandCallback
{
    final ControlPresenterImpl presenter;

    StopChargeCallback(ControlPresenterImpl controlPresenter)
    {
        presenter = controlPresenter;
    }

    @Override
    public void onSuccess()
    {
        if (presenter.view != null)
        {
            presenter.view.startConnectAnimation();
        }
    }

    @Override
    public void onError(int code, String message)
    {

    }
}

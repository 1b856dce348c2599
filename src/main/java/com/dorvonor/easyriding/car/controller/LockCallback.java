/*
 * Completes the lock command: on success it plays the view's scale-in animation if a view is
 * attached; errors are ignored.
 */
package com.dorvonor.easyriding.car.controller;

import com.dorvonor.easyriding.ble.manager.CommandCallback;

class LockCallback implements CommandCallback
{
    final ControlPresenterImpl presenter;

    LockCallback(ControlPresenterImpl controlPresenter)
    {
        presenter = controlPresenter;
    }

    @Override
    public void onSuccess()
    {
        if (presenter.view != null)
        {
            presenter.view.playScaleIn();
        }
    }

    @Override
    public void onError(int code, String message)
    {

    }
}

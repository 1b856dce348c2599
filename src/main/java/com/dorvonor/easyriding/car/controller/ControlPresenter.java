/*
 * Actions the control screen sends to its presenter, which is bound to a ControlView through
 * BasePresenter.
 */
package com.dorvonor.easyriding.car.controller;

import com.dorvonor.easyriding.callback.BasePresenter;

public interface ControlPresenter extends BasePresenter<ControlView>
{
    void setMode( int mode );
    void disconnect();
    void connect();
    void confirmExit();
    void lock();
}

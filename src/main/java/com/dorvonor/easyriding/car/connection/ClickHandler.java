/*
 * Sends taps on the radar image and the stop button to the presenter, and ignores every tap while
 * the fragment's animating flag is set.
 */
package com.dorvonor.easyriding.car.connection;

import android.view.View;

import com.dorvonor.easyriding.R;

class ClickHandler implements View.OnClickListener {

    final ConnectFragment fragment;

    ClickHandler(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.animating) {
            switch (view.getId()) {
                // A tap on the radar stops the scan, and a tap on the stop button starts a new
                // one.
                case R.id.gif_radar:
                    fragment.presenter.stopScan();
                    break;
                case R.id.btn_stop:
                    fragment.presenter.startScan();
                    break;
                default:
                    break;
            }
        }
    }
}

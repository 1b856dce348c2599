/*
 * Finishes the cross-fade that showStatus starts for state 3, location off. It hides the faded-out
 * connectingLayout, fades connectedLayout in over 200 ms, and then clears the old listener.
 */
package com.dorvonor.easyriding.car.connection;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideConnectingOnErrorListener extends AnimatorListenerAdapter {

    final ConnectFragment fragment;

    HideConnectingOnErrorListener(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.connectingLayout.setVisibility(View.INVISIBLE);
        fragment.connectedLayout.setVisibility(View.VISIBLE);
        fragment.connectedLayout.animate().alpha(1f).setDuration(200);
        // Remove listener for next animation.
        fragment.connectingLayout.animate().setListener(null);
    }
}

/*
 * Finishes the state 1 cross-fade by hiding the faded-out connectingLayout and fading
 * connectedLayout in over 200 ms.
 */
package com.dorvonor.easyriding.car.connection;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideConnectingListener extends AnimatorListenerAdapter {

    final ConnectFragment fragment;

    HideConnectingListener(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.connectingLayout.setVisibility(View.INVISIBLE);
        fragment.connectedLayout.setVisibility(View.VISIBLE);
        // A view's ViewPropertyAnimator keeps its listener, so a later fade of connectingLayout
        // would otherwise run this swap again.
        fragment.connectedLayout.animate().alpha(1f).setDuration(200);
        // Remove listener for next animation.
        fragment.connectingLayout.animate().setListener(null);
    }
}

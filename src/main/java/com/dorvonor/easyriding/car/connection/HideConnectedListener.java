/*
 * Finishes the cross-fade that showStatus starts for state 4. Once connectedLayout has faded out,
 * it hides that layout and fades connectingLayout back in over 200 ms.
 */
package com.dorvonor.easyriding.car.connection;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideConnectedListener extends AnimatorListenerAdapter {

    final ConnectFragment fragment;

    HideConnectedListener(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // INVISIBLE rather than GONE keeps the layout's space while hidden.
        fragment.connectedLayout.setVisibility(View.INVISIBLE);
        fragment.connectingLayout.setVisibility(View.VISIBLE);
        fragment.connectingLayout.animate().alpha(1f).setDuration(200);
        // Remove listener for next animation.
        fragment.connectedLayout.animate().setListener(null);
    }
}

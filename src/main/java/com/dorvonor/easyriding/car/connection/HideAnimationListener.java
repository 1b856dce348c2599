/*
 * Wraps the end-of-scan hide set. At its start it shows the closing panel and sets the fragment's
 * animating flag, and at its end it stops the radar GIF and clears the flag.
 */
package com.dorvonor.easyriding.car.connection;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.constraint.ConstraintLayout;
import android.view.View;

class HideAnimationListener extends AnimatorListenerAdapter {

    final ConstraintLayout layout;
    final ConnectFragment fragment;

    HideAnimationListener(ConnectFragment fragment, ConstraintLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        layout.setVisibility(View.VISIBLE);
        fragment.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Stopping only after the set ends lets the GIF keep playing while the radar shrinks.
        fragment.gifDrawable.stop();
        fragment.animating = false;
    }
}

/*
 * Keeps the fragment's shared animating flag true from the start to the end of the animator it
 * listens to. ConnectFragment attaches it to the scanning show set.
 */
package com.dorvonor.easyriding.car.connection;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimatingFlagListener extends AnimatorListenerAdapter {

    final ConnectFragment fragment;

    AnimatingFlagListener(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.animating = false;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        fragment.animating = true;
    }
}

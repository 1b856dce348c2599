/*
 * Shows and restarts the radar GIF when the animator it listens to starts. ConnectFragment
 * attaches it to the radar's scaleX animator in the scanning show set.
 */
package com.dorvonor.easyriding.car.connection;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import pl.droidsonroids.gif.GifImageView;

class GifStartListener extends AnimatorListenerAdapter {

    final ConnectFragment fragment;
    final GifImageView gifView;

    GifStartListener(ConnectFragment fragment, GifImageView gifView) {
        this.fragment = fragment;
        this.gifView = gifView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        gifView.setVisibility(View.VISIBLE);
        // reset rewinds to the first frame, so each scan plays the GIF from the start.
        fragment.gifDrawable.reset();
        fragment.gifDrawable.start();
    }
}

/*
 * Makes a layout visible when the animator it is attached to starts, so a layout kept invisible
 * can appear exactly when its own fade-in begins rather than before or after.
 */
package com.dorvonor.easyriding.car.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.constraint.ConstraintLayout;
import android.view.View;

class ShowLayoutStartListener extends AnimatorListenerAdapter
{
    final SplashActivity activity;
    final ConstraintLayout layout;

    ShowLayoutStartListener(SplashActivity splashActivity, ConstraintLayout constraintLayout)
    {
        activity = splashActivity;
        layout = constraintLayout;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        super.onAnimationStart(animation);
        layout.setVisibility(View.VISIBLE);
    }
}

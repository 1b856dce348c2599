package com.dorvonor.easyriding.car.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.constraint.ConstraintLayout;
import android.view.View;

/**
 * Used on A's delayed fade-in in hideAnimSet, so A becomes visible 200 ms in rather than at the
 * start of the set.
 */
class ShowLayoutAStartListener extends AnimatorListenerAdapter
{
    final SplashActivity activity;
    final ConstraintLayout layout;

    ShowLayoutAStartListener(SplashActivity splashActivity, ConstraintLayout constraintLayout)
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

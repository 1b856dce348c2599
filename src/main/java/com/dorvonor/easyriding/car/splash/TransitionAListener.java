/*
 * Bookkeeping for showAnimSet in the splash screen: when the set starts it marks the activity as
 * animating and no longer expanded, and when it ends it hides layout A and clears animating so
 * taps work again.
 */
package com.dorvonor.easyriding.car.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.constraint.ConstraintLayout;
import android.view.View;

class TransitionAListener extends AnimatorListenerAdapter
{
    final SplashActivity activity;
    final ConstraintLayout layout;

    TransitionAListener(SplashActivity splashActivity, ConstraintLayout constraintLayout)
    {
        activity = splashActivity;
        layout = constraintLayout;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        super.onAnimationStart(animation);
        activity.animating = true;
        activity.expanded = false;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
        layout.setVisibility(View.INVISIBLE);
        activity.animating = false;
    }
}

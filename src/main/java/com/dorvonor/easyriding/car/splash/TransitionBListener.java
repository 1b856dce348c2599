/*
 * Counterpart of TransitionAListener for hideAnimSet: at start it sets animating and marks the
 * activity expanded again, so the next tap runs showAnimSet; at end it hides layout B and clears
 * animating.
 */
package com.dorvonor.easyriding.car.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.constraint.ConstraintLayout;
import android.view.View;

class TransitionBListener extends AnimatorListenerAdapter
{
    final SplashActivity activity;
    final ConstraintLayout layout;

    TransitionBListener(SplashActivity splashActivity, ConstraintLayout constraintLayout)
    {
        activity = splashActivity;
        layout = constraintLayout;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        super.onAnimationStart(animation);
        activity.animating = true;
        activity.expanded = true;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
        layout.setVisibility(View.INVISIBLE);
        activity.animating = false;
    }
}

/*
 * Hides a panel around an animation: the connect animation view disappears as soon as the
 * animation starts, and the given layout is made invisible only when it ends, so the layout stays
 * visible while it animates.
 */
package com.dorvonor.easyriding.car.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.constraint.ConstraintLayout;
import android.view.View;

class PanelHideListener extends AnimatorListenerAdapter
{
    final ControlFragment fragment;
    final ConstraintLayout layout;

    PanelHideListener(ControlFragment controlFragment, ConstraintLayout constraintLayout)
    {
        fragment = controlFragment;
        layout = constraintLayout;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        super.onAnimationStart(animation);
        fragment.connectLottie.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
        layout.setVisibility(View.INVISIBLE);
    }
}

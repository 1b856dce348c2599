/*
 * Mirror of PanelHideListener for showing a panel: the layout becomes visible when the animation
 * starts so it can be seen animating in, and when it ends the connect animation replays only its
 * frame range 17 to 36.
 */
package com.dorvonor.easyriding.car.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.constraint.ConstraintLayout;
import android.view.View;

class PanelRevealListener extends AnimatorListenerAdapter
{
    final ControlFragment fragment;
    final ConstraintLayout layout;

    PanelRevealListener(ControlFragment controlFragment, ConstraintLayout constraintLayout)
    {
        fragment = controlFragment;
        layout = constraintLayout;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        super.onAnimationStart(animation);
        // Set at start, not end, or the panel would animate while invisible.
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
        // Made visible before setMinAndMaxFrame(17, 36) and playAnimation() are called on it.
        fragment.connectLottie.setVisibility(View.VISIBLE);
        fragment.connectLottie.setMinAndMaxFrame(17, 36);
        fragment.connectLottie.playAnimation();
    }
}

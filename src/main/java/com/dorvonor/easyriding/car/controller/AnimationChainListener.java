/*
 * Chains two animations once: when the connect animation it listens to ends, it starts the
 * fragment's scale-out animator and unregisters itself from connectLottie, so it fires a single
 * time per registration.
 */
package com.dorvonor.easyriding.car.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationChainListener extends AnimatorListenerAdapter
{
    final ControlFragment fragment;

    AnimationChainListener(ControlFragment controlFragment)
    {
        fragment = controlFragment;
    }


    @Override
    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
        fragment.scaleOutAnimator.start();
        fragment.connectLottie.removeAnimatorListener(this);
    }
}

package com.dorvonor.easyriding.car.controller;

import android.animation.ValueAnimator;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Keeps the gear animation and title text in step with an animated speed value, storing the latest
 * value on the fragment.
 */
class SpeedUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final ControlFragment fragment;

    SpeedUpdateListener(ControlFragment controlFragment)
    {
        fragment = controlFragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // Progress is speed over fragment.totalDistance, clamped to 0..1 and rounded half-up to
        // two places, e.g. 12.5 over 50 gives 0.25; the cast needs a Float animator.
        float value = (float)animation.getAnimatedValue() / fragment.totalDistance;
        if (value > 1)
        {
            value = 1;
        }
        else if (value < 0)
        {
            value = 0;
        }

        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        fragment.gearLottie.setProgress(bigDecimal.floatValue());
        fragment.animatedSpeed = (float)animation.getAnimatedValue();
        DecimalFormat df = new DecimalFormat("#.##");
        fragment.titleText.setText(df.format(animation.getAnimatedValue()));
    }
}

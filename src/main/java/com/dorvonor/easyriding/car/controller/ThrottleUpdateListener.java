/*
 * Mirrors an animated 0–100 value onto the lock animation, the fragment's progressValue and the
 * hint text.
 */
package com.dorvonor.easyriding.car.controller;

import android.animation.ValueAnimator;

import java.math.BigDecimal;
import java.text.DecimalFormat;

class ThrottleUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final ControlFragment fragment;

    ThrottleUpdateListener(ControlFragment controlFragment)
    {
        fragment = controlFragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // Inverted: 0 gives full progress 1 and 100 gives 0, e.g. 25 gives 0.75; values outside
        // 0..100 are clamped. progressValue and the text both show the value rounded to a whole
        // number.
        float value = 1 - (float)animation.getAnimatedValue() / 100;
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
        fragment.lockLottie.setProgress(bigDecimal.floatValue());
        fragment.progressValue = Math.round((float)animation.getAnimatedValue());
        DecimalFormat df = new DecimalFormat("#");
        fragment.hintText.setText(df.format(animation.getAnimatedValue()));
    }
}

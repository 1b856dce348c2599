// Stand-in for Lottie's view (a renderer): it shows its placeholder image and runs each play as a timed
// animation whose start and end reach the listeners; colour filters tint the placeholder.
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

public class LottieAnimationView extends ImageView {
    private static final int FRAMES_PER_SECOND = 30;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float progress;

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> setProgress((float) animation.getAnimatedValue()));
    }

    /** Plays. */
    public void playAnimation() {
        animator.start();
    }

    /** Cancels. */
    public void cancelAnimation() {
        animator.cancel();
    }

    /** Is playing. */
    public boolean isAnimating() {
        return animator.isRunning();
    }

    /** Renders with hardware acceleration. */
    public void useHardwareAcceleration() {
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    /** Plays only the frames from min to max. */
    public void setMinAndMaxFrame(int minFrame, int maxFrame) {
        // Only the duration changes, at a fixed 30 fps; Lottie uses the composition's frame rate
        // and plays only those frames.
        animator.setDuration((maxFrame - minFrame) * 1000L / FRAMES_PER_SECOND);
    }

    public void setProgress(float progress) {
        // Only stored; Lottie draws the frame at this progress.
        this.progress = progress;
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        animator.removeListener(listener);
    }

    public <T> void addValueCallback(KeyPath keyPath, T property, LottieValueCallback<T> callback) {
        if (property == LottieProperty.COLOR_FILTER) setColorFilter((ColorFilter) callback.getValue());
    }
}

/*
 * Robolectric tests for SplashActivity: tapping the icon toggles two panels, and a tap made before
 * a swap settles is dropped. Tapping an animation panel starts its animation and cancels the one
 * that was playing.
 */
package com.dorvonor.easyriding.car.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvonor.easyriding.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.dorvonor.easyriding.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private SplashActivity activity;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the views and their click listeners exist
        // before any tap.
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void iconSwapsPanelsIgnoringTapsMidway() {
        View icon = activity.findViewById(R.id.imageView3);
        View a = activity.findViewById(R.id.transition_a);
        View b = activity.findViewById(R.id.transition_b);
        icon.performClick();
        // This second tap comes before idle(), so it falls inside the first swap; the checks below
        // expect it to change nothing.
        icon.performClick();
        idle();
        assertEquals(View.INVISIBLE, a.getVisibility());
        assertEquals(View.VISIBLE, b.getVisibility());
        // Once idle, a tap swaps back, so the icon toggles rather than always showing b.
        icon.performClick();
        idle();
        assertEquals(View.VISIBLE, a.getVisibility());
        assertEquals(View.INVISIBLE, b.getVisibility());
    }

    @Test
    public void tappedPanelPlaysAndTheOthersStop() {
        int[] lotties = {R.id.lottie_one, R.id.lottie_two, R.id.lottie_three};
        List<Integer> played = new ArrayList<>();
        // Each view logs its id when it starts, so played holds the start order; lottie_two is
        // never tapped and must not appear.
        for (int id : lotties) {
            ((LottieAnimationView) activity.findViewById(id)).addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    played.add(id);
                }
            });
        }
        activity.findViewById(R.id.lottie_one_view).performClick();
        activity.findViewById(R.id.lottie_three_view).performClick();
        assertEquals(List.of(R.id.lottie_one, R.id.lottie_three), played);
        assertFalse(((LottieAnimationView) activity.findViewById(R.id.lottie_one)).isAnimating());
        assertTrue(((LottieAnimationView) activity.findViewById(R.id.lottie_three)).isAnimating());
    }
}

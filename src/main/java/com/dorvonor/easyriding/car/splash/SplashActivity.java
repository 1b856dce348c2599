/*
 * Splash screen that switches between two layouts, A and B, when the rotating icon is tapped, and
 * plays one of three Lottie animations when its panel is tapped. onCreate builds two fixed
 * animator sets: showAnimSet swaps A out for B and turns the icon to 180 degrees, and hideAnimSet
 * does the reverse. The listener classes keep the shared flags: expanded says which set the next
 * tap starts, and animating blocks taps while a set runs. The sets are built once and restarted on
 * each tap.
 */
package com.dorvonor.easyriding.car.splash;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvonor.easyriding.R;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener
{
    LottieAnimationView lottieOne;
    LottieAnimationView lottieTwo;
    LottieAnimationView lottieThree;
    AnimatorSet showAnimSet;
    AnimatorSet hideAnimSet;
    ImageView rotatingIcon;
    /**
     * True while A is the shown layout, so the next icon tap runs showAnimSet; the set listeners
     * flip it when a set starts.
     */
    boolean expanded;
    /**
     * Set between a set's start and end by the transition listeners; taps on the icon are ignored
     * while true.
     */
    boolean animating = false;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        lottieOne = findViewById(R.id.lottie_one);
        lottieTwo = findViewById(R.id.lottie_two);
        lottieThree = findViewById(R.id.lottie_three);
        rotatingIcon = findViewById(R.id.imageView3);
        ConstraintLayout lottieOneView = findViewById(R.id.lottie_one_view);
        ConstraintLayout lottieTwoView = findViewById(R.id.lottie_two_view);
        ConstraintLayout lottieThreeView = findViewById(R.id.lottie_three_view);
        ConstraintLayout transitionB = findViewById(R.id.transition_b);
        ConstraintLayout transitionA = findViewById(R.id.transition_a);
        // B starts hidden; ShowLayoutStartListener shows it when its fade-in starts.
        transitionB.setVisibility(View.INVISIBLE);
        transitionA.setVisibility(View.VISIBLE);

        expanded = true;

        rotatingIcon.setOnClickListener(this);
        lottieTwoView.setOnClickListener(this);
        lottieOneView.setOnClickListener(this);
        lottieThreeView.setOnClickListener(this);

        showAnimSet = new AnimatorSet();
        ObjectAnimator hideA = ObjectAnimator.ofFloat(transitionA, "alpha", 1.0f, 0.0f);
        ObjectAnimator hideATransitionY = ObjectAnimator.ofFloat(transitionA, "translationY",
                transitionA.getTranslationY(), com.blankj.utilcode.util.SizeUtils.dp2px(50f));
        ObjectAnimator showB = ObjectAnimator.ofFloat(transitionB, "alpha", 0.0f, 1.0f);
        ObjectAnimator showBTransitionY = ObjectAnimator.ofFloat(transitionB, "translationY", transitionB.getTranslationY() + com.blankj.utilcode.util.SizeUtils.dp2px(100f), 0f);
        ObjectAnimator rotateForward = ObjectAnimator.ofFloat(rotatingIcon, "rotation", 0f, 180f);
        // The first group runs together: A fades out and slides down to 50dp while the icon turns
        // forward. The second group, B's fade-in sliding up from 100dp below into place, is
        // chained after a delay step.
        showAnimSet.play(hideA).with(hideATransitionY).with(rotateForward);
        showAnimSet.play(showB).with(showBTransitionY).after(200);
        // Applies 400 ms to each child animator rather than to the set as a whole.
        showAnimSet.setDuration(400);
        showB.addListener(new ShowLayoutStartListener(this, transitionB));
        // The set-level listener flips expanded to false when the set starts and hides A when it
        // ends.
        showAnimSet.addListener(new TransitionAListener(this, transitionA));

        hideAnimSet = new AnimatorSet();
        ObjectAnimator hideB = ObjectAnimator.ofFloat(transitionB, "alpha", 1.0f, 0.0f);
        ObjectAnimator hideBTransitionY = ObjectAnimator.ofFloat(transitionB, "translationY",
                transitionA.getTranslationY(), com.blankj.utilcode.util.SizeUtils.dp2px(50f));
        ObjectAnimator showA = ObjectAnimator.ofFloat(transitionA, "alpha", 0.0f, 1.0f);
        ObjectAnimator showATransitionY = ObjectAnimator.ofFloat(transitionA, "translationY", transitionB.getTranslationY() + com.blankj.utilcode.util.SizeUtils.dp2px(100f), 0f);
        ObjectAnimator rotateBackward = ObjectAnimator.ofFloat(rotatingIcon, "rotation", 180f, 0f);
        // Reverse set: B fades out and slides down while the icon turns back, then A fades in,
        // sliding up into place.
        hideAnimSet.play(hideB).with(hideBTransitionY).with(rotateBackward);
        hideAnimSet.play(showA).with(showATransitionY).after(200);
        hideAnimSet.setDuration(400);
        // A's delayed fade-in: A becomes visible 200 ms in rather than at the start of the set.
        showA.addListener(new ShowLayoutStartListener(this, transitionA));
        hideAnimSet.addListener(new TransitionBListener(this, transitionB));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.imageView3:
                // Taps during a running set are dropped rather than queued or reversing it.
                if (!animating)
                {
                    if (expanded)
                    {
                        showAnimSet.start();
                    }
                    else
                    {
                        hideAnimSet.start();
                    }
                }
                break;
            case R.id.lottie_one_view:
                // All three are cancelled first. Then only the tapped one plays, while the other two
                // are set back to progress 0.
                lottieOne.cancelAnimation();
                lottieTwo.cancelAnimation();
                lottieThree.cancelAnimation();
                lottieOne.playAnimation();
                lottieTwo.setProgress(0f);
                lottieThree.setProgress(0f);
                break;
            case R.id.lottie_two_view:
                lottieOne.cancelAnimation();
                lottieTwo.cancelAnimation();
                lottieThree.cancelAnimation();
                lottieOne.setProgress(0f);
                lottieTwo.playAnimation();
                lottieThree.setProgress(0f);
                break;
            case R.id.lottie_three_view:
                lottieOne.cancelAnimation();
                lottieTwo.cancelAnimation();
                lottieThree.cancelAnimation();
                lottieOne.setProgress(0f);
                lottieTwo.setProgress(0f);
                lottieThree.playAnimation();
                break;
            // Any other view id is ignored.
            default:
        }
    }


}

package com.dorvonor.easyriding.car.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.constraint.ConstraintLayout;
import android.view.View;

/**
 * Listens to the whole expandAnimator set. At start it locks the arrow and sets expandNext to false
 * so the next tap collapses. At end it hides the collapsed panel and unlocks the arrow.
 */
class CollapseListener extends AnimatorListenerAdapter
{
    final ControlFragment fragment;
    final ConstraintLayout layout;

    CollapseListener( ControlFragment fragment, ConstraintLayout collapsedLayout )
    {
        this.fragment = fragment;
        this.layout = collapsedLayout;
    }

    @Override
    public void onAnimationEnd( Animator animation )
    {
        super.onAnimationEnd( animation );

        this.layout.setVisibility( View.INVISIBLE );
        this.fragment.animating = false;
    }

    @Override
    public void onAnimationStart( Animator animation )
    {
        super.onAnimationStart( animation );

        this.fragment.animating = true;
        this.fragment.expandNext = false;
    }
}

package com.dorvonor.easyriding.car.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.constraint.ConstraintLayout;
import android.view.View;

/**
 * Listens to the whole collapseAnimator set. At start it locks the arrow and sets expandNext to true
 * so the next tap expands. At end it hides the expanded panel and unlocks the arrow.
 */
class ExpandListener extends AnimatorListenerAdapter
{
    final ControlFragment fragment;
    final ConstraintLayout layout;

    ExpandListener( ControlFragment fragment, ConstraintLayout expandedLayout )
    {
        this.fragment = fragment;
        this.layout = expandedLayout;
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
        this.fragment.expandNext = true;
    }
}

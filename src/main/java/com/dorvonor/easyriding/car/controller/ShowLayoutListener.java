/*
 * Makes the expanded panel visible when the revealExpanded animation starts, so it stays hidden
 * during the delay. CollapseListener hides the collapsed panel once the whole set ends.
 */
package com.dorvonor.easyriding.car.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.constraint.ConstraintLayout;
import android.view.View;

class ShowLayoutListener extends AnimatorListenerAdapter
{
    final ControlFragment fragment;
    final ConstraintLayout layout;

    ShowLayoutListener( ControlFragment fragment, ConstraintLayout expandedLayout )
    {
        this.fragment = fragment;
        this.layout = expandedLayout;
    }

    @Override
    public void onAnimationStart( Animator animation )
    {
        super.onAnimationStart( animation );

        this.layout.setVisibility( View.VISIBLE );
    }
}

/*
 * Makes the collapsed panel visible when the revealCollapsed animation starts, so it stays hidden
 * during the collapse delay. ExpandListener hides the expanded panel only when the whole set ends.
 */
package com.dorvonor.easyriding.car.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.constraint.ConstraintLayout;
import android.view.View;

class RevealLayoutListener extends AnimatorListenerAdapter
{
    final ControlFragment fragment;
    final ConstraintLayout layout;

    RevealLayoutListener( ControlFragment fragment, ConstraintLayout collapsedLayout )
    {
        this.fragment = fragment;
        this.layout = collapsedLayout;
    }

    @Override
    public void onAnimationStart( Animator animation )
    {
        super.onAnimationStart( animation );

        this.layout.setVisibility( View.VISIBLE );
    }
}

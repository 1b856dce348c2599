/*
 * Hosts the control screen. It inflates the activity layout and reuses the ControlFragment already
 * in R.id.control_fragment, for example after the activity is recreated; otherwise it adds a new
 * one. It then gives the fragment a fresh ControlPresenterImpl. The presenter must be set here in
 * onCreate because the fragment's onResume, which runs later, calls it.
 */
package com.dorvonor.easyriding.car.controller;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorvonor.easyriding.R;
import com.dorvonor.easyriding.util.FragmentHelper;

public class ControlActivity extends AppCompatActivity
{
    private ControlFragment controlFragment;

    /**
     * Back never finishes the activity directly; the fragment's exit dialog decides instead.
     */
    @Override
    public void onBackPressed()
    {
        this.controlFragment.showExitDialog();
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.control_list_activity );

        // Reuse the fragment or create it
        this.controlFragment = (ControlFragment) getFragmentManager().findFragmentById( R.id.control_fragment );

        if( controlFragment == null )
        {
            controlFragment = ControlFragment.newInstance();
            FragmentHelper.addFragmentToActivity( getFragmentManager(), controlFragment, R.id.control_fragment );
        }

        // Create the presenter
        ControlPresenterImpl controlPresenter = new ControlPresenterImpl();

        // Attach the presenter to the view
        controlFragment.setPresenter( controlPresenter );
    }
}

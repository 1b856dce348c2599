package com.dorvonor.easyriding.car.connection;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorvonor.easyriding.R;
import com.dorvonor.easyriding.util.FragmentHelper;

/**
 * Provide a Fragment for searching to connect nearby devices.
 */
public class ConnectActivity extends AppCompatActivity {

    private ConnectFragment fragment;
    private ConnectPresenterImpl presenter;

    /**
     * Back press only cancels a running scan animation. super is not called, so back never closes
     * this screen.
     */
    @Override
    public void onBackPressed() {
        if (fragment.isAnimating()) {
            presenter.stopScan();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_activity);

        // Search for fragment by id.
        fragment = (ConnectFragment) getFragmentManager().findFragmentById(R.id.content);
        // Reuses a fragment the manager already holds, and adds a new one only when none is
        // present.
        if (fragment == null) {
            fragment = ConnectFragment.newInstance();
            FragmentHelper.addFragmentToActivity(getFragmentManager(), fragment, R.id.content);
        }

        // Create the Presenter and bind it to the Fragment.
        presenter = new ConnectPresenterImpl();
        // A new presenter is bound on every onCreate, including to a reused fragment.
        fragment.setPresenter(presenter);
    }
}

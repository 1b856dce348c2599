/*
 * Wraps the single fragment transaction used to place a fragment in a layout container.
 */
package com.dorvonor.easyriding.util;

import android.app.Fragment;
import android.app.FragmentManager;

public class FragmentHelper {
    /**
     * Adds the fragment into the container with the given id.
     */
    public static void addFragmentToActivity(FragmentManager manager, Fragment fragment, int containerId) {
        // commit only schedules the transaction, so the fragment is not attached until the main
        // looper runs it.
        manager.beginTransaction().add(containerId, fragment).commit();
    }
}

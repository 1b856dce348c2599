// Stand-in for AndPermission's permission groups (see a_2).
package com.yanzhenjie.permission;

import android.Manifest;

public final class d_2 {
    private d_2() {
    }

    /** The location group. */
    public static final String[] d = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
}

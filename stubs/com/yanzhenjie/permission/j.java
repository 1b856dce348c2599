// Stand-in for AndPermission's request (see a_2).
package com.yanzhenjie.permission;

import android.app.Fragment;

public class j {
    private final Fragment fragment;
    private int requestCode;
    private String[] permissions = new String[0];

    j(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Request code. */
    public j a(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Permissions asked for. */
    public j a(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Asks Android. */
    public void start() {
        fragment.requestPermissions(permissions, requestCode);
    }
}

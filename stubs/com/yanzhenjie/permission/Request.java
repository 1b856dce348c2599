// Stand-in for AndPermission's request (see AndPermission).
package com.yanzhenjie.permission;

import android.app.Fragment;

public class Request {
    private final Fragment fragment;
    private int requestCode;
    private String[] permissions = new String[0];

    Request(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Request code. */
    public Request requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Permissions asked for. */
    public Request permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Asks Android. */
    public void start() {
        // Always asks for every listed permission, unlike AndPermission, which first skips ones
        // already granted.
        fragment.requestPermissions(permissions, requestCode);
    }
}

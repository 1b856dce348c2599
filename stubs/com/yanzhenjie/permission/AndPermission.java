// Stand-in for AndPermission's entry point (its release is an AAR on the support library): it makes
// runtime permission requests that reach Android.
package com.yanzhenjie.permission;

import android.app.Fragment;

public final class AndPermission {
    private AndPermission() {
    }

    /** A request made from the fragment. */
    public static Request with(Fragment fragment) {
        return new Request(fragment);
    }
}

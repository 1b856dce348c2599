// Stand-in for AndPermission's entry point (its release is an AAR on the support library): it makes
// runtime permission requests that reach Android.
package com.yanzhenjie.permission;

import android.app.Fragment;

public final class a_2 {
    private a_2() {
    }

    /** A request made from the fragment. */
    public static j a(Fragment fragment) {
        return new j(fragment);
    }
}

// Stand-in for AndroidUtilCode's set-up (its release is an AAR on the support library).
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application app;

    private Utils() {
    }

    /** Sets up with the application. */
    public static void init(Application application) {
        app = application;
    }

    static Application getApp() {
        // Gives null before init; AndroidUtilCode's getApp throws rather than return null.
        return app;
    }
}

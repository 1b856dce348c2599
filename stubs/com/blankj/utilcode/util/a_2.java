// Stand-in for AndroidUtilCode's size conversions (see Utils).
package com.blankj.utilcode.util;

public final class a_2 {
    private a_2() {
    }

    /** dp to pixels. */
    public static int a(float dp) {
        return (int) (dp * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }
}

// Stand-in for MagicaSakura's theme utilities (its release is an AAR on the support library): the colour
// switch that the application implements.
package com.bilibili.magicasakura.utils;

import android.content.Context;

public class ThemeUtils {
    public interface switchColor {
        int replaceColor(Context context, int originColorId);

        int replaceColorById(Context context, int colorId);
    }
}

/*
 * Publishes the application through a static field so code without a Context can reach one, as
 * BleManager's singleton does, and holds a mutable session id that starts as "00".
 */
package com.dorvonor.easyriding;

import android.app.Application;
import android.content.Context;
import android.support.annotation.ColorRes;

import com.bilibili.magicasakura.utils.ThemeUtils;
import com.blankj.utilcode.util.Utils;

public class RNDApplication extends Application implements ThemeUtils.switchColor{
    private String sessionId;
    private static RNDApplication instance;

    public static Context getContext() {
        return instance;
    }

    public static Boolean isDebug(){
        return false;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // getContext returns null until this line runs, so BleManager.getInstance must not be
        // called first before then.
        instance = this;

        sessionId = "00";

        Utils.init(this);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public int replaceColor(Context context, int originColorId) {
        // Both color hooks return 0 for every input.
        return 0;
    }

    @Override
    public int replaceColorById(Context context, @ColorRes int colorId) {
        return 0;
    }

}

package com.dorvonor.easyriding;

import d.a.d.f;
import d.a.k;

// 原样返回传入的Observable，供flatMap使用
public final class ObservableIdentity implements f {
    public static final ObservableIdentity INSTANCE = new ObservableIdentity();

    private ObservableIdentity() {}

    /**
     * Unchecked cast: an argument that is not a k throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public k apply(Object o) {
        return (k) o;
    }
}

package com.dorvonor.easyriding.ble.manager;

import d.a.d.f;
import d.a.k;

// 原样返回传入的Observable，供flatMap使用
public final class BleObservableIdentity implements f {
    public static final BleObservableIdentity INSTANCE = new BleObservableIdentity();

    private BleObservableIdentity() {}

    @SuppressWarnings("unchecked")
    @Override
    public k apply(Object o) {
        return (k) o;
    }
}

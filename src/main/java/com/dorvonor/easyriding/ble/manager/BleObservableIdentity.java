/*
 * Returns each emitted Observable unchanged, letting flatMap flatten setupNotification's inner
 * Observable<byte[]> into bytes; other items throw ClassCastException.
 */
package com.dorvonor.easyriding.ble.manager;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

// 原样返回传入的Observable，供flatMap使用
public final class BleObservableIdentity implements Function {
    public static final BleObservableIdentity INSTANCE = new BleObservableIdentity();

    private BleObservableIdentity() {}

    @SuppressWarnings("unchecked")
    @Override
    public Observable apply(Object o) {
        return (Observable) o;
    }
}

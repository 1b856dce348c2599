package com.dorvonor.easyriding;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

// 原样返回传入的Observable，供flatMap使用
public final class ObservableIdentity implements Function {
    public static final ObservableIdentity INSTANCE = new ObservableIdentity();

    private ObservableIdentity() {}

    /**
     * Unchecked cast: an argument that is not an Observable throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Observable apply(Object o) {
        return (Observable) o;
    }
}

package com.dorvonor.easyriding.callback;

/**
 * Generic callback with a start event and an attach event carrying T.
 */
public interface ConnectionCallback<T> {
    void onStart();

    void attachView(T view);
}

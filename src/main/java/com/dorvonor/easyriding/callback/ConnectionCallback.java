package com.dorvonor.easyriding.callback;

/**
 * Generic callback with a start event and a connect event carrying T.
 */
public interface ConnectionCallback<T> {
    void onStart();

    void onConnect(T device);
}

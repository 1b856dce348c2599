package com.dorvonor.easyriding.callback;

/**
 * Base of the presenters: a start event and an attach event carrying the view T.
 */
public interface BasePresenter<T> {
    void onStart();

    void attachView(T view);
}

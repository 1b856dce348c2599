/*
 * Contract for presenters that are given a view and later released from it.
 */
package com.dorvonor.easyriding.callback;

/**
 * Base of the presenters: the view T is attached and detached.
 */
public interface BasePresenter<T> {
    void detachView();

    void attachView(T view);
}

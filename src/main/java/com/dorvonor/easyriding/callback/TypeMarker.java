/*
 * Declares an empty generic interface; its type parameter T has no members.
 */
package com.dorvonor.easyriding.callback;

public interface TypeMarker<T> {
}

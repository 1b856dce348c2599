// Stand-in for Lottie's layer path (see LottieAnimationView).
package com.airbnb.lottie.model;

public class KeyPath {
    private final String[] keys;

    public KeyPath(String... keys) {
        this.keys = keys;
    }
}

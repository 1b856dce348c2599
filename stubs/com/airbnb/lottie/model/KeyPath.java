// Stand-in for Lottie's layer path (see LottieAnimationView, which applies values to the whole placeholder).
package com.airbnb.lottie.model;

public class KeyPath {
    public KeyPath(String... keys) {
    }
}

// Stand-in for Lottie's value callback (see LottieAnimationView).
package com.airbnb.lottie.value;

public class LottieValueCallback<T> {
    private final T value;

    public LottieValueCallback(T value) {
        this.value = value;
    }

    /**
     * Lottie's getValue takes frame info; this one takes none.
     */
    public T getValue() {
        return value;
    }
}

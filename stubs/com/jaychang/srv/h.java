// Stand-in for SimpleRecyclerView's cell (see SimpleRecyclerView).
package com.jaychang.srv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class h<T, VH extends p> {
    public interface a_2<T> {
        void a(T item);
    }

    private final T item;
    private a_2<T> listener;

    public h(T item) {
        this.item = item;
    }

    /** The cell's item. */
    public T a() {
        return item;
    }

    /** Sets the tap listener. */
    public void a(a_2<T> listener) {
        this.listener = listener;
    }

    /** The row layout. */
    protected abstract int c();

    protected abstract VH a(ViewGroup parent, View view);

    protected abstract void a(VH holder, int position, Context context, Object payload);

    void onTap() {
        if (listener != null) listener.a(item);
    }
}

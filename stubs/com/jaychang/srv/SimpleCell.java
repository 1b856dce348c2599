// Stand-in for SimpleRecyclerView's cell (see SimpleRecyclerView).
package com.jaychang.srv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class SimpleCell<T, VH extends SimpleViewHolder> {
    public interface OnCellClickListener<T> {
        void onCellClicked(T item);
    }

    private final T item;
    private OnCellClickListener<T> listener;

    public SimpleCell(T item) {
        this.item = item;
    }

    /** The cell's item. */
    public T getItem() {
        return item;
    }

    /** Sets the tap listener. */
    public void setOnCellClickListener(OnCellClickListener<T> listener) {
        this.listener = listener;
    }

    /** The row layout. */
    protected abstract int getLayoutRes();

    protected abstract VH onCreateViewHolder(ViewGroup parent, View view);

    protected abstract void onBindViewHolder(VH holder, int position, Context context, Object payload);

    void onTap() {
        if (listener != null) listener.onCellClicked(item);
    }
}

// Stand-in for SimpleRecyclerView (its release is an AAR on the support library): a vertical list that
// inflates, binds and passes taps on each cell added.
package com.jaychang.srv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class SimpleRecyclerView extends LinearLayout {
    public SimpleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Adds a row for the cell. */
    @SuppressWarnings("unchecked")
    public void addCell(SimpleCell cell) {
        // Rows are inflated and bound once, when added; the real view, a RecyclerView, recycles
        // rows and rebinds them on scroll.
        View view = LayoutInflater.from(getContext()).inflate(cell.getLayoutRes(), this, false);
        SimpleViewHolder holder = cell.onCreateViewHolder(this, view);
        cell.onBindViewHolder(holder, getChildCount(), getContext(), null);
        view.setOnClickListener(v -> cell.onTap());
        addView(view);
    }

    /** Removes every row. */
    public void removeAllCells() {
        removeAllViews();
    }
}

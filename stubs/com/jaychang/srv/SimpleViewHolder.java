// Stand-in for SimpleRecyclerView's view holder (see SimpleRecyclerView).
package com.jaychang.srv;

import android.view.View;

public class SimpleViewHolder {
    /**
     * The view is dropped, unlike the real holder, a RecyclerView.ViewHolder that keeps it as
     * itemView.
     */
    public SimpleViewHolder(View view) {
    }
}

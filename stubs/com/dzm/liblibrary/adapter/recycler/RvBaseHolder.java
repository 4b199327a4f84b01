// Stand-in for the maker's base library (com.dzm.liblibrary), written from this app's calls; not the real library.
package com.dzm.liblibrary.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of a RvBaseAdapter. initView() runs once after construction; bindData() per bind, with
 * data already set to the item.
 */
public abstract class RvBaseHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** The bound item. */
    protected T data;

    public RvBaseHolder(View itemView) {
        super(itemView);
    }

    public void initView() {
    }

    public abstract void bindData(T item, RvBaseAdapter adapter, int position);

    /** Clicks on views registered with addOnClick. */
    @Override
    public void onClick(View v) {
    }

    protected void addOnClick(int viewId) {
        itemView.findViewById(viewId).setOnClickListener(this);
    }

    protected View findView(int id) {
        return itemView.findViewById(id);
    }
}

// Stand-in for the maker's base library (com.dzm.liblibrary), written from this app's calls; not the real library.
package com.dzm.liblibrary.adapter.recycler;

import android.view.View;

public interface OnItemClickListener<T> {
    void itemClick(T data, int position, View itemView, RvBaseAdapter adapter);
}

// Stand-in for the maker's base library (com.dzm.liblibrary), written from this app's calls; not the real library.
package com.dzm.liblibrary.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A list adapter: holders from onCreateHolder, a row click goes to onItemClick. */
public abstract class RvBaseAdapter<T> extends RecyclerView.Adapter<RvBaseHolder<T>> {

    protected Context context;
    private final OnItemClickListener<T> listener;
    private List<T> items = new ArrayList<>();

    public RvBaseAdapter(Context context, OnItemClickListener<T> listener) {
        this.context = context;
        this.listener = listener;
    }

    protected abstract RvBaseHolder<T> onCreateHolder(ViewGroup parent, int viewType);

    protected View inflate(int layoutRes, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutRes, parent, false);
    }

    /** Shows a copy of the list. */
    public void setData(List<T> data) {
        items = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    /** Shows this very list; later changes to it show after the next notify. */
    public void setItems(List<T> data) {
        items = data;
        notifyDataSetChanged();
    }

    /** The live list. */
    public List<T> getData() {
        return items;
    }

    protected void onItemClick(T data, RvBaseHolder<T> holder, View itemView, RvBaseAdapter<T> adapter) {
        if (listener != null) {
            listener.itemClick(data, holder.getAdapterPosition(), itemView, this);
        }
    }

    @NonNull
    @Override
    public RvBaseHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RvBaseHolder<T> holder = onCreateHolder(parent, viewType);
        holder.initView();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder.data, holder, v, RvBaseAdapter.this);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RvBaseHolder<T> holder, int position) {
        T item = items.get(position);
        holder.data = item;
        holder.bindData(item, this, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

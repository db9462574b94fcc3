/*
 * Binds a RecyclerView row from a TypeItem: the final bind unwraps the item's content as C and
 * passes it with the whole item to the subclass. The cast is unchecked, so a content type mismatch
 * surfaces inside the subclass's bind.
 */
package com.eldatia.mobile_mall.base_adapter.multiple_adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torsanix.model.basic_entity.TypeItem;

public abstract class ItemViewProvider<C, V extends RecyclerView.ViewHolder> {

    public final void onBindViewHolder(V viewHolder, TypeItem data) {
        onBindViewHolder(viewHolder, (C) data.content, data);
    }

    protected abstract V onCreateViewHolder(LayoutInflater inflater, ViewGroup viewGroup);

    protected abstract void onBindViewHolder(V viewHolder, C item, TypeItem data);

}

/*
 * Binds a list of TypeItems to a RecyclerView. For each item, it looks up the index of the
 * content's class in ItemTypePool and uses that index both as the view type and to fetch the
 * ItemViewProvider that creates and binds the row. The list is held by reference, so any change to
 * it needs the usual notify calls.
 */
package com.eldatia.mobile_mall.base_adapter.multiple_adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torsanix.model.basic_entity.TypeItem;

import java.util.List;

/**
 * RecyclerView adapter over TypeItems: each row is created and bound by the ItemViewProvider
 * registered in ItemTypePool for its content's class.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<TypeItem> mItems;
    private LayoutInflater mInflater;

    public MultiTypeAdapter(List<TypeItem> items) {
        mItems = items;
    }

    @Override
    public int getItemViewType(int position) {
        TypeItem item = mItems.get(position);
        // The type is worked out from the content's class on every call and written back to
        // item.type. A null content or an unregistered class throws.
        int type = item.content == null ? -1 : ItemTypePool.indexOf(item.content.getClass());
        if (type < 0) {
            throw new IllegalStateException("No ItemViewProvider registered for " + item.content);
        }
        item.type = type;
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One inflater is taken from the first parent and reused for every later row.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }
        return ItemTypePool.getProviderByIndex(viewType).onCreateViewHolder(mInflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TypeItem item = mItems.get(position);
        // The provider is fetched again on each bind, so a provider registered later for the same
        // class takes over from then on.
        ItemTypePool.getProviderByIndex(getItemViewType(position)).onBindViewHolder(holder, item);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }
}

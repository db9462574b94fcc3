/*
 * Narrows the multi-type adapter to a single row layout. Both constructors register one delegate
 * that claims every item and forwards binding to the subclass's convert.
 */
package com.eldatia.mobile_mall.base_adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;

import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ItemViewDelegate;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

   protected int mLayoutId;
   protected LayoutInflater mInflater;

   /**
    * Starts with an empty list, so rows appear only once data is supplied later.
    */
   public CommonAdapter(final Context context, final int layoutId) {
      super(context, new ArrayList<>());
      init(context, layoutId);
   }

   public CommonAdapter(final Context context, final int layoutId, List<T> datas) {
      super(context, datas);
      init(context, layoutId);
   }

   private void init(Context context, final int layoutId) {
      mInflater = LayoutInflater.from(context);
      mLayoutId = layoutId;

      ItemViewDelegate<T> delegate = new ItemViewDelegate<T>() {
         @Override
         public int getItemViewLayoutId() {
            return layoutId;
         }

         @Override
         public boolean isForViewType(T item, int position) {
            // Always true, so this delegate handles every item and position.
            return true;
         }

         @Override
         public void convert(ViewHolder holder, T t, int position) {
            // Routes binding to the subclass, so subclasses implement convert instead of writing
            // delegates.
            CommonAdapter.this.convert(holder, t, position);
         }
      };
      addItemViewDelegate(delegate);
   }

   protected abstract void convert(ViewHolder holder, T t, int position);

}

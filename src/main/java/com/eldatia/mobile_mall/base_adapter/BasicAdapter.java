/*
 * Provides a ListView-style adapter base: it supplies the BaseAdapter plumbing over a list, and
 * each subclass provides one layout id and a binding method. For each row, getView asks
 * CommonViewHolder for a holder. The holder inflates the layout for a new row, or is recovered
 * from the recycled row's tag. Holder, item and position then go to initView. The holder caches
 * child views by id, so repeated binds of a recycled row skip findViewById.
 */
package com.eldatia.mobile_mall.base_adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public abstract class BasicAdapter<T> extends BaseAdapter {
    private List<T> entityList;
    private Context context;


    public BasicAdapter(Context context, List<T> list) {
        this.context = context;
        entityList = list;
    }

    /**
     * Called on every getView, but a recycled row keeps the layout it was first inflated with, so
     * a different id only affects newly created rows.
     */
    public abstract int getLayoutId();

    public abstract void initView(CommonViewHolder holder, T t1, int position);

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so the list widget never calls getItem or
        // getView, which index the list directly.
        if (entityList == null || entityList.isEmpty()) return 0;
        return entityList.size();
    }

    @Override
    public Object getItem(int position) {
        return entityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than items when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a fresh row to inflate; otherwise the holder stored on the
        // recycled row's tag is reused.
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, getLayoutId(), parent, position);
        //让子类去实现
        initView(holder, entityList.get(position), position);
        return holder.getConvertView();
    }



    public static class CommonViewHolder {
        private final SparseArray<View> mViews;
        private int mPosition;
        private View mConvertView;

        private CommonViewHolder holder;

        public CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            this.mViews = new SparseArray<>();
            mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // The tag links the inflated row back to this holder; get() relies on it to recover
            // the holder from a recycled convertView.
            mConvertView.setTag(this);
        }

        /**
         * 获取ViewHolder对象
         *
         * @param context
         * @param convertView
         * @param layoutId
         * @param parent
         * @param position
         * @return
         */
        public static CommonViewHolder get(Context context, View convertView, int layoutId, ViewGroup parent, int position) {
            if (convertView == null) {
                return new CommonViewHolder(context, parent, layoutId, position);
            }
            // Assumes convertView was built by this class; a row carrying any other tag type fails
            // this cast.
            return (CommonViewHolder) convertView.getTag();
        }

        /**
         * 获取控件
         *
         * @param viewId
         * @param <T>
         * @return
         */
        public <T extends View> T getView(int viewId) {
            View view = mViews.get(viewId);
            // On a cache miss the view is looked up once and remembered; an id that finds nothing
            // stores null and is searched again on the next call.
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // The cast is unchecked, so a wrong target type fails at the caller's assignment, not
            // here.
            return (T) view;
        }

        /**
         * 获取自定义宽度高度的控件
         *
         * @param viewId
         * @param <T>
         * @return
         */
        public <T extends View> T getView(int viewId, int newWidth, int newHeight) {
            View view = mViews.get(viewId);
            // The new width and height are applied only on the first lookup of this id; if either
            // overload already cached the view, the size passed here is ignored.
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = newWidth;
                layoutParams.height = newHeight;
                mViews.put(viewId, view);
            }
            return (T) view;
        }

        /*************************
         * 以下是常用控件的处理，请自己拓展
         *********************************************************/
        public TextView getTextView(int viewId) {
            View view = getView(viewId);
            // Returns null instead of throwing when the id maps to a view that is not a TextView.
            if (view instanceof TextView) return (TextView) view;
            return null;
        }

        public ImageView getImageView(int viewId) {
            View view = getView(viewId);
            if (view instanceof ImageView) return (ImageView) view;
            return null;
        }

        public ImageView getImageView(int viewId, int newWidth, int newHeight) {
            View view = getView(viewId, newWidth, newHeight);
            if (view instanceof ImageView) return (ImageView) view;
            return null;
        }

        /**
         * 获取convertView
         *
         * @return
         */
        public View getConvertView() {
            return mConvertView;
        }
    }

}

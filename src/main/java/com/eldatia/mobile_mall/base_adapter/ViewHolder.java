/*
 * Holds one inflated ListView row and a cache of its child views by id, so adapters can fill a row
 * through chained setters that each return the holder. get reuses the holder found in a recycled
 * row's tag when its layout id matches and updates its position. Otherwise it inflates the layout
 * into a new holder, which stores itself in the row's tag. Each child view is found with
 * findViewById on first use and then served from the SparseArray.
 */
package com.eldatia.mobile_mall.base_adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Row holder of the ListView adapters. The holder is kept in the row's tag; child views are
 * looked up once per id.
 */
public class ViewHolder {
    /**
     * Cache from view id to child view for one row. An id that is missing from the layout is
     * stored as null, so it is looked up again on every call.
     */
    private final SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;
    private Context mContext;
    private int mLayoutId;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mContext = context;
        mLayoutId = layoutId;
        mPosition = position;
        mViews = new SparseArray<>();
        // Inflating with attachToRoot false applies the parent's layout params but leaves adding
        // the row to the ListView.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * Reuses the holder of a recycled row only when it was made for the same layout.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A null row, or a tag set by other code, falls through to a new inflation.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Comparing layout ids stops a row of one layout from being reused for an item of
            // another, which MultiItemCommonAdapter relies on.
            if (holder.mLayoutId == layoutId) {
                holder.mPosition = position;
                return holder;
            }
        }
        return new ViewHolder(context, parent, layoutId, position);
    }

    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: a wrong target type fails with ClassCastException in the caller,
        // and an id that is not in the layout gives null.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public Context getContext() {
        return mContext;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // false sets GONE rather than INVISIBLE, so the hidden view gives up its space; use the
        // int overload to get INVISIBLE.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setSelect(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        // A view that is not Checkable is left unchanged, and no error is raised.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        SimpleDraweeView view = getView(viewId);
        // Uri.parse is only given non-empty urls; a null or empty url sets Uri.EMPTY instead.
        view.setImageURI(TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url));
        return this;
    }

    /**
     * Loads the picture resized to width x height px (less memory for small icons).
     */
    public ViewHolder setImageByUrl(int viewId, String url, int width, int height) {
        SimpleDraweeView view = getView(viewId);
        // With no url, or a width or height that is zero or negative, this falls back to the plain
        // load; for example, width 0 loads the picture at full size.
        if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
            return setImageByUrl(viewId, url);
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, height)).build();
        // Passing the view's current controller lets Fresco reuse it for the new request when the
        // row is recycled.
        view.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setOldController(view.getController()).build());
        return this;
    }

    /**
     * Same as setImageByUrl; the small placeholder comes from the view's own hierarchy.
     */
    public ViewHolder setImageByUrlSmallPlaceHolder(int viewId, String url) {
        return setImageByUrl(viewId, url);
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}

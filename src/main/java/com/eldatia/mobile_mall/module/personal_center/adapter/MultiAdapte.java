/*
 * Grid adapter for picked image paths that adds one extra "add" cell while fewer than mMaxNum
 * paths are shown. getCount and getItem expose that cell, with getItem returning an empty string
 * for it. convert draws it as the chooser icon with tips and delete hidden. Tapping any cell's
 * icon opens MultiImageSelectorActivity for a result under mRequestCode and preselects
 * mSelectedPaths. The hosting activity must handle that result and update both lists.
 */
package com.eldatia.mobile_mall.module.personal_center.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.module.image_select.MultiImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class MultiAdapte extends CommonAdapter<String> {
    private int mRequestCode=0;
    /**
     * The defaults are request code 0 and up to nine images, until setRequestCodeAndMaxNum changes
     * them.
     */
    private int mMaxNum=9;
    /**
     * Paths the picker should preselect. They are kept apart from mDatas because the host may
     * display different paths, such as scaled copies.
     */
    private List<String> mSelectedPaths= new ArrayList<>();
    public MultiAdapte(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void setSelectedPaths(List<String> mSelectedPaths) {
        // Stores the caller's list as given. It must be an ArrayList, because the click handler
        // casts it for the intent extra.
        this.mSelectedPaths = mSelectedPaths;
    }

    @Override
    public void convert(final ViewHolder holder, String t, int position) {
        SimpleDraweeView icon = holder.getView(R.id.icon);
        TextView tips = holder.getView(R.id.tips);
        TextView delete = holder.getView(R.id.delete);
        // Example with mMaxNum 5 and two paths: getCount is 3 and position 2 is the add cell. With
        // five paths there is no add cell.
        if (mDatas.size() == holder.getPosition() && mDatas.size() != mMaxNum) {
            tips.setVisibility(View.INVISIBLE);
            delete.setVisibility(View.INVISIBLE);
            Uri uri = Uri.parse("res://drawable/" + R.drawable.chooseicon_selector);

            icon.setTag(uri);
            icon.setImageURI(uri);
        } else {
            tips.setVisibility(View.VISIBLE);
            delete.setVisibility(View.VISIBLE);
            // A blank path in a real cell shows the placeholder drawable instead of a file.
            if (TextUtils.isEmpty(t)) {
                Uri uri = Uri.parse("res://drawable/" + R.drawable.placeholder);

                icon.setTag(uri);
                icon.setImageURI(uri);
            } else {
                Uri uri = Uri.parse("file://" + t);

                icon.setTag(uri);
                icon.setImageURI(uri);
            }
        }
        icon.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(mContext, MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                // 选择模式
                intent.putExtra("select_count_mode", 1);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", mMaxNum);
                // 默认选择
                if (mDatas != null && mDatas.size() > 0) {
                    intent.putStringArrayListExtra("default_list", (ArrayList<String>) mSelectedPaths);
                }
                ((Activity) mContext).startActivityForResult(intent, mRequestCode);
            }
        });

        delete.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Removes the entry from the displayed list and the one at the same position from
                // mSelectedPaths, so the picker no longer preselects it. The host shows scaled
                // copies of the picked paths in the same order, so the paths themselves differ.
                int position = holder.getPosition();
                mDatas.remove(position);
                if (position < mSelectedPaths.size()) {
                    mSelectedPaths.remove(position);
                }
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getCount()
    {
        // Adds the add cell only while under the limit: with a limit of 5, four paths give 5 and
        // five paths also give 5.
        int count = super.getCount();
        if (count < mMaxNum)
        {
            count = count + 1;
        }

        return count;
    }

    @Override
    public String getItem(int position)
    {
        if (mDatas.size() == position && mDatas.size() != mMaxNum)
        {
            return "";
        } else
        {
            return super.getItem(position);
        }
    }

    /**
     * 设置请求码和最大数量（默认为9）
     *
     * @param requestCode 请求码
     * @param mMaxNum 最大数量
     */
    public void setRequestCodeAndMaxNum(int requestCode,int mMaxNum) {
        this.mRequestCode=requestCode;
        this.mMaxNum = mMaxNum;
    }
}

/*
 * Drives a grid of locally picked photo paths for one comment, holding at most mMaxNum photos.
 * While fewer are held, one extra trailing cell shows an add button. Tapping any cell opens
 * MultiImageSelectorActivity, and its result returns to the hosting activity under mRequestCode. A
 * cell's delete mark removes that path from the data list and from mSelectedPaths.
 */
package com.eldatia.mobile_mall.module.comment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.eldatia.mobile_mall.module.image_select.MultiImageSelectorActivity;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalCommentAdapter extends CommonAdapter<String> {

    private int mRequestCode = 0;
    /**
     * A quarter of the screen width less 12dp. On a 1080px screen at density 3 that is 270 - 36 =
     * 234px per square cell.
     */
    private int cellWidth = UIHelper.getDisplayWidth() / 4 - UIHelper.dip2px(12);// 显示图片 九宫格item大小
    private int mMaxNum = 3;// 图片选择最大数目
    /**
     * Sent to the picker as the pre-checked set; it holds the reference passed to
     * setSelectedPaths, not a copy.
     */
    private List<String> mSelectedPaths = new ArrayList<>();// 选择中的图片列表

    public LocalCommentAdapter(Context context, List<String> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    public void setSelectedPaths(List<String> selectedPaths) {
        this.mSelectedPaths = selectedPaths;
    }

    @Override
    public void convert(final ViewHolder holder, String item, int position) {
        String photoPath = item;
        SimpleDraweeView photoView = (SimpleDraweeView) holder.getView(R.id.icon);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
        layoutParams.width = layoutParams.height = cellWidth;// 改变ImageView的大小
        photoView.setLayoutParams(layoutParams);
        ImageView photoDel = (ImageView) holder.getView(R.id.delete);// 删除标识
        // 默认替换成添加按钮
        if (mDatas.size() == holder.getPosition() && mDatas.size() != mMaxNum) {
            photoDel.setVisibility(View.INVISIBLE);
            Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ic_add_pic)).build();
            photoView.setTag(uri);
            photoView.setImageURI(uri);
        } else {
            photoDel.setVisibility(View.VISIBLE);
            // An empty path shows a default image instead of loading a file.
            if (TextUtils.isEmpty(photoPath)) {
                Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ic_default_adimage)).build();
                photoView.setTag(uri);
                photoView.setImageURI(uri);
            } else {
                Uri uri = new Uri.Builder().scheme("file").path(photoPath).build();
                photoView.setTag(uri);
                // Fresco is given a file URI, so the raw path gets the file scheme prefix.
                String realPath = "file://" + photoPath;
                FrescoUtils.showThumb(realPath, photoView, cellWidth, cellWidth);
            }
            photoView.setBackgroundResource(R.drawable.shape_square_white);
        }
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开图片选择界面
                Intent intent = new Intent();
                intent.setClass(mContext, MultiImageSelectorActivity.class);
                // 是否显示相机
                intent.putExtra("show_camera", true);
                intent.putExtra("select_count_mode", 1);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", mMaxNum);
                // 已经存在的图片路径
                if (mDatas != null && mDatas.size() > 0) {
                    intent.putStringArrayListExtra("default_list", (ArrayList<String>) mSelectedPaths);
                }
                // 开启图片选择器
                ((Activity) mContext).startActivityForResult(intent, mRequestCode);
            }
        });
        photoDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the path at this cell's position. mSelectedPaths loses the same index
                // only when it is long enough, and then the grid redraws.
                mDatas.remove(holder.getPosition());
                if (!ListUtils.isEmpty(mSelectedPaths) && mSelectedPaths.size() > holder.getPosition()) {
                    mSelectedPaths.remove(holder.getPosition());
                }

                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        int dataCount = super.getCount();
        // Adds the add-button cell while below the limit. With a limit of 3, 0 paths give 1 cell,
        // 2 paths give 3 cells, and 3 paths give 3 cells.
        return dataCount < mMaxNum ? ++dataCount : dataCount;
    }

    @Override
    public String getItem(int position) {
        // Returns "" for the add-button slot, whose position is one past the last path.
        if (mDatas.size() == position && mDatas.size() != mMaxNum) {
            return "";
        }
        return super.getItem(position);
    }

    /**
     * Without this call the limit stays 3 and the request code stays 0.
     */
    public void setRequestCodeAndMaxNum(int requestCode, int maxNum) {
        this.mRequestCode = requestCode;
        this.mMaxNum = maxNum;
    }
}

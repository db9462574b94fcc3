/*
 * Backs a grid of refund photos, holding up to mMaxNum images plus a trailing "add" cell while
 * fewer than mMaxNum are present. Each cell is square and shows a remote http path directly or a
 * local path as a file thumbnail. Tapping any cell starts MultiImageSelectorActivity for a result
 * with mRequestCode, passing the current selection, so the hosting Activity must handle that
 * result. The delete button removes the same index from both mDatas and mSelectedPaths.
 * setRequestCodeAndMaxNum should be called before the grid is shown, since getCount and the picker
 * both read mMaxNum.
 */
package com.eldatia.mobile_mall.module.order.adapter;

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

public class RefundUpdateAdapter extends CommonAdapter<String> {
    private int mRequestCode = 0;
    private int mMaxNum = 3;
    /**
     * Parallel to mDatas and sent to the picker as its default selection; setSelectedPaths
     * replaces the reference rather than copying.
     */
    private List<String> mSelectedPaths;

    public void setSelectedPaths(List<String> mSelectedPaths) {
        this.mSelectedPaths = mSelectedPaths;
    }

    private int cellWidth;

    public RefundUpdateAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
        mSelectedPaths = new ArrayList<>();
        mSelectedPaths.addAll(datas);

        // A quarter of the display width minus UIHelper.dip2px(12), e.g. 1080 px with dip2px(12) =
        // 36 gives 270 - 36 = 234 px per cell.
        cellWidth = UIHelper.getDisplayWidth() / 4 - UIHelper.dip2px(12);
    }

    /**
     * Counts entries whose path starts with "http", i.e. remote images as opposed to local files.
     */
    private int getHttpImgCount() {
        int count = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).startsWith("http")) {
                count += 1;
            }
        }
        return count;
    }

    @Override
    public void convert(final ViewHolder holder, String photoPath, int position) {
        SimpleDraweeView view = holder.getView(R.id.icon);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = cellWidth;
        layoutParams.height = cellWidth;
        view.setLayoutParams(layoutParams);

        ImageView deleteView = holder.getView(R.id.delete);
        // Position mDatas.size() is the extra cell appended by getCount, shown as the add icon
        // with delete hidden. With 2 photos and max 3, getCount is 3 and position 2 is the add
        // cell.
        if (mDatas.size() == holder.getPosition() && mDatas.size() != mMaxNum) {
            deleteView.setVisibility(View.INVISIBLE);
            // A res: URI whose path is the drawable id lets the image view load a local resource.
            Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ic_add_pic)).build();
            view.setTag(uri);
            view.setImageURI(uri);
        } else {
            deleteView.setVisibility(View.VISIBLE);
            // Covers the "" that getItem returns as well as empty stored paths.
            if (TextUtils.isEmpty(photoPath)) {
                Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ic_default_adimage)).build();
                view.setTag(uri);
                view.setImageURI(uri);
            } else if (photoPath.startsWith("http")) {
                view.setTag(photoPath);
                view.setImageURI(photoPath);
            } else {
                view.setTag(new Uri.Builder().scheme("file").path(photoPath).build());
                // Local files are loaded as thumbnails with cellWidth passed as both target
                // dimensions.
                FrescoUtils.showThumb("file://" + photoPath, view, cellWidth, cellWidth);
            }
            view.setBackgroundResource(R.drawable.shape_square_white);
        }
        // Every cell, including photo cells, opens the picker; mContext must be an Activity for
        // the cast below.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("max_select_count", mMaxNum);
                if (mDatas != null && mDatas.size() > 0) {
                    // The cast requires mSelectedPaths to be an ArrayList, which holds for the
                    // list built in the constructor.
                    intent.putStringArrayListExtra("default_list", (ArrayList<String>) mSelectedPaths);
                }
                ((Activity) mContext).startActivityForResult(intent, mRequestCode);
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing from mDatas first and then the same index from mSelectedPaths, if that
                // index is in range, keeps the two lists aligned. notifyDataSetChanged then
                // redraws, bringing back the add cell once below the maximum.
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
        // With max 3, counts of 0 to 2 become 1 to 3 to make room for the add cell, and 3 stays 3.
        int count = super.getCount();
        if (count < mMaxNum) {
            count += 1;
        }
        return count;
    }

    @Override
    public String getItem(int position) {
        // Returns "" for the add cell so binding never reads past the end of mDatas.
        if (mDatas.size() == position && mDatas.size() != mMaxNum) {
            return "";
        }
        return super.getItem(position);
    }

    public void setRequestCodeAndMaxNum(int requestCode, int maxNum) {
        this.mRequestCode = requestCode;
        this.mMaxNum = maxNum;
    }
}

/*
 * Shows a list of PicBean picture cells as equal squares, each drawn by a PicView with its upload
 * loader from UpLoadManager. Tapping an empty cell starts MultiImageSelectorActivity in
 * multi-select mode under mRequestCode. Tapping a filled cell starts it in single mode under
 * baseCode plus the cell position, with results going to the hosting Activity. Deleting blanks the
 * bean and drops its upload.
 */
package com.eldatia.mobile_mall.module.shop_manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.base.ViewHolder;
import com.eldatia.mobile_mall.module.image_select.MultiImageSelectorActivity;
import com.eldatia.mobile_mall.module.shop_manager.widiget.PicView;
import com.eldatia.mobile_mall.module.shop_manager.widiget.UpLoadManager;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.shop_entity.PicBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishPicAndTxtAdapter extends RecyclerView.Adapter<ViewHolder> {

    private int baseCode = 1000;
    private Context mContext;
    private int mRequestCode = 400;
    private LayoutInflater mInflater;
    private List<PicBean> mItems;
    private int mMaxNum = 20;
    private UpLoadManager upLoadManager;
    private int cellWidth;
    private RecyclerView mRecyclerView;

    public PublishPicAndTxtAdapter(Context context, List<PicBean> items, UpLoadManager upLoadManager, RecyclerView recyclerView) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mItems = items;
        this.upLoadManager = upLoadManager;
        mRecyclerView = recyclerView;
        // Five cells share the screen width minus 44dp; e.g. a 1080px screen at 3x density gives
        // (1080 - 132) / 5 = 189px, with integer division dropping the remainder.
        cellWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(44)) / 5;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recyclerview_item_publish_product, parent, false);
        // Both the item root and the PicView are forced square at cellWidth.
        view.getLayoutParams().width = cellWidth;
        view.getLayoutParams().height = cellWidth;
        PicView picView = (PicView) view.findViewById(R.id.picView);
        picView.getLayoutParams().width = cellWidth;
        picView.getLayoutParams().height = cellWidth;
        return new ViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final PicBean picBean = mItems.get(position);
        final PicView picView = holder.getView(R.id.picView);
        picView.setPicData(picBean, upLoadManager.getLoader(picBean));
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picBean.isEmpty()) {
                    // mContext must be an Activity, because it is cast to start the selector for a
                    // result.
                    Intent intent = new Intent();
                    intent.setClass(mContext, MultiImageSelectorActivity.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("select_count_mode", 1);
                    List<String> urlPaths = getUrlPaths();
                    // Only remote-only images count against the limit; e.g. mMaxNum 20 with three
                    // remote-only images allows 17.
                    intent.putExtra("max_select_count", mMaxNum - urlPaths.size());
                    if (!ListUtils.isEmpty(mItems)) {
                        // The cast holds because getSelectPaths builds an ArrayList.
                        intent.putStringArrayListExtra("default_list", (ArrayList<String>) getSelectPaths());
                    }
                    ((Activity) mContext).startActivityForResult(intent, mRequestCode);
                } else {
                    // A filled cell asks for one replacement image under baseCode + position, e.g.
                    // 1000 + 2 = 1002, so the receiver can recover the cell index by subtracting
                    // baseCode.
                    Intent intent = new Intent();
                    intent.setClass(mContext, MultiImageSelectorActivity.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("select_count_mode", 0);
                    ((Activity) mContext).startActivityForResult(intent, baseCode + position);
                }
            }
        });
        picView.setActionListener(new PicView.ActionListener() {
            @Override
            public void deletePic() {
                // The bean stays in mItems with its URL fields blanked, is redrawn without a
                // loader, and its upload is removed from upLoadManager.
                picBean.setUrl("");
                picBean.setUpUrl("");
                picBean.setLocalUrl("");
                picView.setPicData(picBean, null);
                upLoadManager.removeLoad(picBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    /**
     * The values are read only when a selector is started, so call this before the user taps a
     * cell.
     */
    public void setRequestCodeAndMaxNum(int requestCode, int maxNum) {
        mRequestCode = requestCode;
        mMaxNum = maxNum;
    }

    public int getBaseCode() {
        return baseCode;
    }

    public void setBaseCode(int code) {
        baseCode = code;
    }

    /**
     * 获取远程图片的url
     *
     * @return
     */
    private List<String> getUrlPaths() {
        // Remote-only images are those with a non-empty url and no local path.
        List<String> paths = new ArrayList<>();
        for (PicBean picBean : mItems) {
            if (TextUtils.isEmpty(picBean.getLocalUrl()) && !TextUtils.isEmpty(picBean.getUrl())) {
                paths.add(picBean.getUrl());
            }
        }
        return paths;
    }

    /**
     * 获得当前本地选择的图片
     *
     * @return
     */
    private List<String> getSelectPaths() {
        // These local paths are passed to the selector as its preselected list.
        List<String> paths = new ArrayList<>();
        for (PicBean picBean : mItems) {
            if (!TextUtils.isEmpty(picBean.getLocalUrl())) {
                paths.add(picBean.getLocalUrl());
            }
        }
        return paths;
    }

    public int getMaxNum() {
        return mMaxNum;
    }

    public List<String> getGraphicinformationImg() {
        // Collects every non-empty getRealUrl in list order, skipping empty cells.
        List<String> paths = new ArrayList<>();
        for (PicBean picBean : mItems) {
            if (!TextUtils.isEmpty(picBean.getRealUrl())) {
                paths.add(picBean.getRealUrl());
            }
        }
        return paths;
    }

}

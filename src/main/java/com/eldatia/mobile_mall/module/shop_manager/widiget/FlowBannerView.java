/*
 * Shows picture beans as a flow of square cells, and opens the multi-image picker from the host
 * activity when an empty slot is tapped. Call setMaxNumAndRequest and then setData; the picker
 * result comes back to that activity under the request code. The caller passes the chosen paths to
 * updata, which drops local pictures no longer chosen and strips the already-present paths from
 * its list. Remote pictures stay and count against the cap.
 */
package com.eldatia.mobile_mall.module.shop_manager.widiget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.eldatia.mobile_mall.module.image_select.MultiImageSelectorActivity;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.shop_entity.PicBean;
import com.torsanix.ui.FlowLayout;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片轮播图
 */
public class FlowBannerView extends FlowLayout {
    /**
     * Host activity stored by setData; item clicks start the picker from it, so setData must run
     * before any tap.
     */
    private Activity activity;
    private List<PicBean> mDatas = new ArrayList<>();
    private int cellWidth;
    private int maxNum = 5;
    private int mRequestCode;

    private void init() {
        // Five cells and six 10dp gaps fill the screen width: on a 1080px screen where 10dp is
        // 30px, (1080 - 180) / 5 = 180px per cell.
        cellWidth = (UIHelper.getDisplayWidth() - UIHelper.dip2px(10) * 6) / 5;

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only a bean that reports isEmpty opens the picker; tapping a real picture does
                // nothing here.
                if (!(mDatas.get(position).isEmpty()))
                    return;
                Intent intent = new Intent();
                intent.setClass(getContext(), MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                // 选择模式
                intent.putExtra("select_count_mode", 1);

                // The local paths already chosen go back to the picker as its preselection, and
                // the picker limit is maxNum less the remote pictures, e.g. 5 - 2 = 3.
                List<String> list = getSelectPaths();

                //已经经过远程加载选择过的图片不可以再次选择;
                intent.putExtra("max_select_count", maxNum - getUrlPaths().size());

                // 选择列表数据
                if (mDatas != null && mDatas.size() > 0) {
                    // 已选中的列表路径
                    intent.putStringArrayListExtra("default_list", (ArrayList<String>) (list));
                }
                activity.startActivityForResult(intent, mRequestCode);
            }
        });
    }

    /**
     * Call this before setData, because setData stops building cells at maxNum.
     */
    public void setMaxNumAndRequest(int maxNum, int requestCode) {
        this.maxNum = maxNum;
        this.mRequestCode = requestCode;
    }

    public void setData(Activity activity, List<PicBean> datas) {
        this.activity = activity;
        this.mDatas.clear();
        if (ListUtils.isEmpty(datas))
            return;
        this.mDatas.addAll(datas);

        for (int i = 0; i < datas.size(); i++) {
            PicBean bean = datas.get(i);
            // Beans past maxNum stay in mDatas but get no cell, e.g. 7 beans with maxNum 5 give 5
            // cells.
            if (i >= maxNum)
                break;

            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(cellWidth, cellWidth);
            params.leftMargin = UIHelper.dip2px(10);
            params.topMargin = UIHelper.dip2px(10);
            PicView view = new PicView(getContext());
            // The bean tag lets updata and removeAllLocal find this cell again with
            // findViewWithTag.
            view.setTag(bean);
            // The image gets a pixel size before setPicData, so its thumbnail is requested at
            // cellWidth rather than at the fallback size.
            view.getImageView().getLayoutParams().width = view.getImageView().getLayoutParams().height = cellWidth;
            view.setPicData(bean, null);
            addView(view, params);
        }
    }

    public FlowBannerView(Context context) {
        super(context);
        init();
    }

    public FlowBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 获取本地路径图片
     *
     * @return
     */
    private List<String> getSelectPaths() {
        List<String> list = new ArrayList<>();
        for (PicBean bean : mDatas) {
            if (!TextUtils.isEmpty(bean.getLocalUrl()))
                list.add(bean.getLocalUrl());
        }
        return list;
    }


    /**
     * 获取远程路径图片
     *
     * @return
     */
    private List<String> getUrlPaths() {
        List<String> list = new ArrayList<>();
        for (PicBean bean : mDatas) {
            if (TextUtils.isEmpty(bean.getLocalUrl()))
                if (!TextUtils.isEmpty(bean.getUrl()))
                    list.add(bean.getUrl());
        }
        return list;
    }


    /**
     * 更新选择的图片,去除掉
     *
     * @param paths
     */
    public void updata(List<String> paths) {

        if (ListUtils.isEmpty(paths)) {
            removeAllLocal();
        } else {
            for (int i = 0; i < mDatas.size(); i++) {
                PicBean bean = mDatas.get(i);
                // Example: local a and b, remote r, paths [b, c]. a is removed with its cell, b is
                // struck from paths, r stays, and paths ends as [c]. Only the first copy of a
                // duplicated path is struck.
                if (paths.contains(bean.getLocalUrl())) {
                    //选中的paths存在这个原有的图片，就直接从列表中删除,剩余没被删除的需要手动remove掉
                    paths.remove(bean.getLocalUrl());
                } else if (!TextUtils.isEmpty(bean.getLocalUrl())) {
                    // A local picture left out of the selection goes, bean and cell, so cell
                    // positions keep matching mDatas; remote pictures can't be reselected and stay.
                    PicView view = (PicView) findViewWithTag(bean);
                    if (view != null) {
                        view.clear();
                        removeView(view);
                    }
                    // Stepping i back keeps the loop on the bean that slid into this index.
                    mDatas.remove(i--);
                }
            }
        }

    }

    /**
     * 删除所有本地的url
     */
    private void removeAllLocal() {
        // Looks up each cell by its bean tag; a bean with no cell has only itself removed.
        for (int i = 0; i < mDatas.size(); i++) {
            PicBean bean = mDatas.get(i);
            if (!TextUtils.isEmpty(bean.getLocalUrl())) {
                PicView view = (PicView) findViewWithTag(bean);
                if (view != null) {
                    view.clear();
                    removeView(view);
                }
                mDatas.remove(i--);
            }
        }
    }

}

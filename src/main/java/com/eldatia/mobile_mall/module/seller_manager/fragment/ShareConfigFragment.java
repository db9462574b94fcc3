/*
 * Lets a seller manage share images. A header shows the current image inside a scrollable area, a
 * grid lists template images, and a footer button opens the image picker. The picked photo comes
 * back in onActivityResult and is sent to the presenter for upload, and the presenter fills the
 * screen through setDataView. Tapping a template asks the presenter to save it as the selection,
 * and its delete icon asks the presenter to delete it. refreshData is forwarded to the MyCallBack
 * handed in by newInstance, and a touch listener stops the grid's parents from intercepting
 * touches inside the current-image scroll area.
 */
package com.eldatia.mobile_mall.module.seller_manager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.image_select.MultiImageSelectorActivity;
import com.eldatia.mobile_mall.module.seller_manager.presenter.ShareConfigPresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.IShareConfigView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.seller_entity.ShareConfigBean;
import com.torsanix.utils.ext.FileUtils;
import com.torsanix.utils.ext.ListUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareConfigFragment extends BasicFragment implements IShareConfigView {
    ShareConfigAdapter mAdapter;
    @BindView(R.id.rv_pic)
    RecyclerView mRvPic;
    Unbinder unbinder;

    /**
     * Header view showing the current share image; filled in setDataView.
     */
    SimpleDraweeView mCurrentSDV;

    NestedScrollView mSvCurrentImg;
    LinearLayout mSdvContainer;

    private LinearLayout mTemplateLl;
    private Uri imageUri;
    private ShareConfigPresenter mPresenter;
    Unbinder unbinder1;
    /**
     * Held in a field, not in the arguments Bundle; refreshData does nothing while it is null.
     */
    private MyCallBack mCallBack;


    public static ShareConfigFragment newInstance(MyCallBack callBack) {
        Bundle args = new Bundle();
        ShareConfigFragment fragment = new ShareConfigFragment();
        fragment.setCallBack(callBack);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallBack(MyCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void bindData() {
        // Header and footer are attached to the adapter, so adapter position 0 is the header and
        // the template items follow it.
        mAdapter = new ShareConfigAdapter(new ArrayList<>());
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_share_header, null);
        mCurrentSDV = headerView.findViewById(R.id.sdv_current_img);
        mSvCurrentImg = headerView.findViewById(R.id.sv_current_img);
        mSdvContainer = headerView.findViewById(R.id.ll_sdv_container);
        mTemplateLl = headerView.findViewById(R.id.ll_choose_templates);
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_share_footer, null);
        footerView.findViewById(R.id.tv_pick_photo).setOnClickListener(this);
        mAdapter.addHeaderView(headerView);
        mAdapter.addFooterView(footerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0, the header, takes one of the two spans; every other position,
                // templates and footer included, takes both.
                return position == 0 ? 1 : 2;
            }
        });
        mRvPic.setLayoutManager(gridLayoutManager);
        mRvPic.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_pick_photo) {
            // onActivityResult acts only on this same request code 100.
            final int requestCode = 100;
            Intent intent = new Intent(getContext(), MultiImageSelectorActivity.class);
            // 是否显示调用相机拍照
            intent.putExtra("show_camera", true);
            // 设置选择模式
            intent.putExtra("select_count_mode", 0);
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void setListener() {
        mRvPic.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e == null) return false;
                // Only touches over a child view are handled; elsewhere the earlier disallow state
                // is left as it was.
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    rv.getChildViewHolder(child);
                    // 触摸在当前图片的滚动区域内时，不让父容器拦截事件
                    boolean isTouchNsv = isTouchNsv(e.getRawX(), e.getRawY());
                    // Asks the parents not to intercept while the finger is inside the
                    // current-image scroll view so it can scroll; outside it the request is
                    // withdrawn. Returning false leaves the event to the RecyclerView.
                    rv.requestDisallowInterceptTouchEvent(isTouchNsv);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }
        });
    }

    /**
     * Tests screen coordinates against the scroll view's on-screen rectangle, edges included. With
     * the view at (40, 300) and a measured size of 200 × 400, x from 40 to 240 and y from 300 to
     * 700 count as inside.
     */
    public boolean isTouchNsv(float x, float y) {
        int[] ints = new int[2];
        mSvCurrentImg.getLocationOnScreen(ints);
        int width = mSvCurrentImg.getMeasuredWidth();
        int height = mSvCurrentImg.getMeasuredHeight();
        if (x >= ints[0] && x <= ints[0] + width && y >= ints[1] && y <= ints[1] + height) {
            return true;
        }
        return false;

    }

    @Override
    public ShareConfigPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ShareConfigPresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public View initView() {
        View view = getLayoutInflater().inflate(R.layout.fragment_share_config, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this mRvPic is null, so nothing may use it once the view is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches upload only the first selected path.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            File file;
            // Above API 23 the path is wrapped in a FileProvider content Uri, handleUriFile copies
            // it, and the copy is uploaded; on older versions the original file is uploaded
            // directly.
            if (Build.VERSION.SDK_INT > 23) {
                List<String> list = data.getStringArrayListExtra("select_result");
                Uri uri = FileProvider.getUriForFile(
                        getContext(),
                        "com.eldatia.mobile_mall.file_provider", new File(list.get(0)));
                try {
                    String path = handleUriFile(uri);
                    File file1 = new File(path);
                    mPresenter.uploadImage(file1, requestCode);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                List<String> list = data.getStringArrayListExtra("select_result");
                file = new File(list.get(0));
                mPresenter.uploadImage(file, 100);
            }
        }
    }


    public void setDataView(String currentImg, List<String> mList) {
        if (!ListUtils.isEmpty(mList)) {
            // An odd count gets one empty string added so the items pair up; 3 templates become 4
            // items, and the blank one renders invisible. The caller's list itself is changed.
            if (mList.size() % 2 != 0) {
                mList.add("");
            }
            mAdapter.replaceData(mList);
            mTemplateLl.setVisibility(View.VISIBLE);
        } else {
            mTemplateLl.setVisibility(View.GONE);
            mAdapter.replaceData(new ArrayList<>());
        }
        // The adapter compares each item with mCurrentUrl to highlight the current image.
        mCurrentUrl = currentImg;
        FrescoUtils.setControllerListener(mCurrentSDV, mSdvContainer, currentImg, UIHelper.dip2px(210f), UIHelper.dip2px(310f));
    }

    private String mCurrentUrl;

    @Override
    public void refreshData() {
        if (mCallBack != null) {
            mCallBack.refresh();
        }
    }

    @Override
    public void onShowTemplates(ShareConfigBean data) {

    }

    /**
     * Copies the content behind uri into the public DCIM directory under the provider's display
     * name and returns that file's path. The name comes from the first cursor row, and a file with
     * the same name is deleted first so the copy replaces it.
     */
    private String handleUriFile(final Uri uri) throws IOException {
        Cursor returnCursor =
                getContext().getContentResolver().query(uri, null, null, null, null);
        /*
         * Get the column indexes of the data in the Cursor,
         * move to the first row in the Cursor, get the data,
         * and display it.
         */
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        returnCursor.moveToFirst();
        String name = returnCursor.getString(nameIndex);
        long size = returnCursor.getLong(sizeIndex);
        InputStream inputStream = getContext().getContentResolver().openInputStream(uri);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), name);
        if (file.exists()) {
            file.delete();
        }
        FileUtils.writeFile(file, inputStream);
        return file.getAbsolutePath();
    }

    /**
     * Binds template URL strings to grid cells.
     */
    public class ShareConfigAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ShareConfigAdapter(List<String> data) {
            super(R.layout.item_share_img, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            SimpleDraweeView sdv = helper.getView(R.id.sdv_template);
            // item must not be null here. The matching cell gets an 8-pixel border in c_f75b47;
            // the others get a transparent border of the same width and the same corner radius, so
            // every cell keeps the same size.
            if (item.equals(mCurrentUrl)) {
                int colorInt = getResources().getColor(R.color.c_f75b47);
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                roundingParams.setBorder(colorInt, 8f);
                sdv.getHierarchy().setRoundingParams(roundingParams);
            } else {
                int colorInt = getResources().getColor(R.color.transparent);
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                roundingParams.setBorder(colorInt, 8f);
                sdv.getHierarchy().setRoundingParams(roundingParams);
            }
            // Empty strings are the padding added in setDataView: the cell keeps its space but
            // shows nothing and gets no click handlers.
            if (TextUtils.isEmpty(item)) {
                helper.getView(R.id.iv_delete).setVisibility(View.INVISIBLE);
                sdv.setVisibility(View.INVISIBLE);
            } else {
                helper.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
                sdv.setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.deleteTemplates(item);
                    }
                });
                FrescoUtils.showThumb(item, sdv);


                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.saveSelectedTemplates(item);
                    }
                });
            }
        }
    }

    /**
     * Supplied through newInstance and called from refreshData.
     */
    public interface MyCallBack {
        void refresh();
    }
}

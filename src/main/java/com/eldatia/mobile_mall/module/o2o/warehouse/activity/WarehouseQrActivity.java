/*
 * Shows two QR codes for a warehouse, one built from the share info's QR code link and one from
 * its "share devp" link, selected by a radio group. The user can share or save them. bindData
 * requests the share info by warehouse id. setShareInfo stores the bean, renders both QR bitmaps
 * with the launcher icon as a logo, and reveals the content and the share button. The toolbar
 * share button and the long-press dialog both lead to share() or save2Local, which choose the bean
 * part or bitmap from the checked radio button. Share SDK callbacks report the outcome with
 * toasts.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.dialog.LongPressDialog;
import com.eldatia.mobile_mall.module.o2o.warehouse.presenter.WarehouseSharePresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IWarehouseShareView;
import com.eldatia.mobile_mall.sharesdk.widget_dialog.PdcShareDialog;
import com.eldatia.mobile_mall.utils.PictureUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.o2o_entity.warehouse_entity.ShareWarehouseEntity;
import com.torsanix.utils.ext.ToastUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

public class WarehouseQrActivity extends BasicActivity implements IWarehouseShareView, View.OnLongClickListener, LongPressDialog.LongCallBack, PlatformActionListener {
    private static final String EXTRA_WAREHOUSE_ID = "warehouse_id";
    SimpleDraweeView mQr;
    private ShareWarehouseEntity.ShareBean mShareBean;
    private ImageView mShareIv;
    private LinearLayout mLinearContainer;
    private WarehouseSharePresenter mPresenter;
    private PdcShareDialog mShareDialog;
    private RadioGroup mRg_qr;
    private String mWarehouseId;
    /**
     * Labels for the two entries of the long-press dialog opened on the QR image.
     */
    private final String[] BOTTOM_TITLE_ARRAY = {"分享给好友", "保存到手机"};
    /**
     * Both bitmaps stay null until setShareInfo succeeds; the radio listener and save2Local check
     * for null before using them.
     */
    private Bitmap mWarehouseBitmap;
    private Bitmap mDistributorBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_warehouse_qr);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        if (intent.hasExtra(EXTRA_WAREHOUSE_ID)) {
            mWarehouseId = intent.getStringExtra(EXTRA_WAREHOUSE_ID);
        }
    }

    @Override
    public void initView() {
        mShareDialog = new PdcShareDialog(this);
        mLinearContainer = (LinearLayout) findViewById(R.id.linear_container);
        // The content and the share button stay invisible until share info arrives.
        mLinearContainer.setVisibility(View.INVISIBLE);
        mShareIv = (ImageView) Utils.findViewById(this, R.id.search);
        mShareIv.setVisibility(View.INVISIBLE);
        // The toolbar view with id search is reused as the share button; its clicks reach onClick,
        // which matches on that id.
        mShareIv.setImageResource(R.drawable.ic_share);
        mShareIv.setOnClickListener(this);
        mQr = (SimpleDraweeView) Utils.findViewById(this, R.id.qr);
        mRg_qr = (RadioGroup) findViewById(R.id.rg_qr);
        // Defaults to the warehouse code, matching the bitmap that setShareInfo shows first.
        mRg_qr.check(R.id.rb_my_warehouse);
    }

    @Override
    public void bindData() {
        setTitle("推广二维码");
        mPresenter.getShareInfo(mWarehouseId);
    }

    @Override
    public void setListener() {
        mQr.setOnLongClickListener(this);
        mRg_qr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_my_warehouse:
                        // Before the bitmaps exist, switching tabs changes only the radio state
                        // and leaves the image as it is.
                        if (mWarehouseBitmap != null) {
                            mQr.setImageBitmap(mWarehouseBitmap);
                        }
                        break;
                    case R.id.rb_share_devp:
                        if (mDistributorBitmap != null) {
                            mQr.setImageBitmap(mDistributorBitmap);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void decodeImage() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search) {
            share();
        }
    }

    private void share() {
        // With no share info loaded yet, tapping share re-requests the data instead of opening the
        // dialog.
        if (mShareBean != null) {

            if (mRg_qr.getCheckedRadioButtonId() == R.id.rb_my_warehouse) {
                ShareWarehouseEntity.WarehouseShareBean shareInfo = mShareBean.getQrCodeInfo();
                // This activity is passed as the PlatformActionListener, so the dialog's result
                // arrives in onComplete, onError or onCancel.
                mShareDialog.share(shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getShareImage(), "", shareInfo.getShareLink(), this);
            } else {
                ShareWarehouseEntity.WarehouseShareBean shareInfo = mShareBean.getShareDevp();
                mShareDialog.share(shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getShareImage(), "", shareInfo.getShareLink(), this);
            }
        }else{
            bindData();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new WarehouseSharePresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void setShareInfo(ShareWarehouseEntity.ShareBean shareBean) {
        // A null bean is ignored silently, so the screen stays hidden and shows no error.
        if (shareBean == null) {
            return;
        }
        mShareBean = shareBean;
        Resources r = getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(r, R.drawable.ic_launcher);
        // 185dp is converted to pixels, so the code has the same physical size on any screen
        // density; both codes share the same decoded logo bitmap.
        mWarehouseBitmap = PictureUtils.createQRCodeWithLogo(mShareBean.getQrCodeInfo().getShareLink(), UIHelper.dip2px(185.0F), bitmap);
        mDistributorBitmap = PictureUtils.createQRCodeWithLogo(mShareBean.getShareDevp().getShareLink(), UIHelper.dip2px(185.0F), bitmap);
        mQr.setImageBitmap(mWarehouseBitmap);
        mShareIv.setVisibility(View.VISIBLE);
        mLinearContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getShareInfo(mWarehouseId);
    }

    @Override
    public void share2Friends() {
        share();
    }

    @Override
    public void save2Local() {
        // Saves whichever code is currently selected, each to its own file name, and shows the
        // resulting path in a toast.
        if (mRg_qr.getCheckedRadioButtonId() == R.id.rb_my_warehouse) {
            if (mWarehouseBitmap != null) {
                File file = PictureUtils.saveBitmap(mWarehouseBitmap, "QR_CODE_WH_SHARE.jpg");
                showToast("图片已存储到路径:" + file.getPath());
            }
        } else {
            if (mDistributorBitmap != null) {
                File file = PictureUtils.saveBitmap(mDistributorBitmap, "QR_CODE_WH_DISTRIBUTOR.jpg");
                showToast("图片已存储到路径:" + file.getPath());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        LongPressDialog dialog = new LongPressDialog(this);
        dialog.setDataList(Arrays.asList(BOTTOM_TITLE_ARRAY), this);
        dialog.show();
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // The share toasts use the application context from ApplicationHelper rather than this
        // activity.
        ToastUtils.show(ApplicationHelper.getInstance().getContext(), "分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        ToastUtils.show(ApplicationHelper.getInstance().getContext(), "分享失败" + throwable.getMessage());
    }

    @Override
    public void onCancel(Platform platform, int action) {
        ToastUtils.show(ApplicationHelper.getInstance().getContext(), "取消分享");
    }

    /**
     * The warehouse id extra is optional; without it mWarehouseId stays null and is still passed
     * to the presenter.
     */
    public static void startMe(Context c, String warehouseId) {
        Intent intent = new Intent(c, WarehouseQrActivity.class);
        intent.putExtra(EXTRA_WAREHOUSE_ID, warehouseId);
        c.startActivity(intent);
    }
}

/*
 * Shows a QR code image in mQr. Two tabs choose between a warehouse bitmap and a distributor
 * bitmap, and mCurrentCheck records the choice as "0" or "1". Switching tabs swaps the displayed
 * bitmap. A long press opens a LongPressDialog with three labelled options, and the activity
 * itself receives the dialog's callbacks share2Friends, decodeImage and save2Local. save2Local
 * writes the current tab's bitmap to a fixed file name and shows the saved path in a toast.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.dialog.LongPressDialog;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.o2o.warehouse.presenter.SpreadQrCodePresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.ISpreadQrCodeView;
import com.eldatia.mobile_mall.utils.PictureUtils;

import java.util.Arrays;
import java.util.HashMap;

public class SpreadQrCodeActivity extends BasicActivity implements ISpreadQrCodeView, PlatformActionListener, View.OnLongClickListener, LongPressDialog.LongCallBack, RadioGroup.OnCheckedChangeListener {

    private SimpleDraweeView mQr;
    private RadioGroup mTabGroup;
    /**
     * The selected tab: "0" for radio_tab_1 and "1" for radio_tab_2. It starts at "0".
     */
    private String mCurrentCheck = "0";
    private SpreadQrCodePresenter mPresenter;
    private Bitmap mWarehouseBitmap;    //门店二维码
    private Bitmap mDistributorBitmap;    //店主分享二维码
    /**
     * Option labels given to the long-press dialog in this order.
     */
    private final String[] QR_CODE_ARRAY = {"分享给好友", "扫描二维码", "保存到手机"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_spread_qr_code);
    }

    @Override
    public void initView() {
        mQr = (SimpleDraweeView) findViewById(R.id.iv_qr_code);
        mTabGroup = (RadioGroup) findViewById(R.id.rg_qr);
    }

    @Override
    public void setListener() {
        mQr.setOnClickListener(this);
        mTabGroup.setOnCheckedChangeListener(this);
        mQr.setOnLongClickListener(this);
    }


    @Override
    public void bindData() {
    }

    /**
     * The presenter is built on the first call and reused after that.
     */
    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new SpreadQrCodePresenter(this, this);
        }
        return mPresenter;
    }

    /**
     * Returns true, so the long press is consumed and no click on mQr follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        LongPressDialog dialog = new LongPressDialog(SpreadQrCodeActivity.this);
        dialog.setDataList(Arrays.asList(QR_CODE_ARRAY), this);
        dialog.show();
        return true;
    }

    /**
     * If the chosen tab's bitmap is still null, the previous image stays, but mCurrentCheck still
     * changes.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_tab_1:
                mCurrentCheck = "0";
                if (mWarehouseBitmap != null) {
                    mQr.setImageBitmap(mWarehouseBitmap);
                }
                break;
            case R.id.radio_tab_2:
                mCurrentCheck = "1";
                if (mDistributorBitmap != null) {
                    mQr.setImageBitmap(mDistributorBitmap);
                }
                break;
        }
    }

    @Override
    public void share2Friends() {
        switch (mCurrentCheck) {
            case "0":
                break;
            case "1":
                break;
        }
    }

    @Override
    public void decodeImage() {
        switch (mCurrentCheck) {
            case "0":
                break;
            case "1":
                break;
        }
        ShowHtml5Activity.startMe(this, "", "");
    }

    /**
     * Each tab saves to its own fixed file name, so saving the same tab again uses the same name.
     * While that tab's bitmap is null, nothing is saved and no toast appears.
     */
    @Override
    public void save2Local() {
        switch (mCurrentCheck) {
            case "0":
                if (mWarehouseBitmap != null) {
                    showToast("图片已存储到路径:" + PictureUtils.saveBitmap(mWarehouseBitmap, "QR_CODE_WH_SHARE.jpg").getPath());
                }
                break;
            case "1":
                if (mDistributorBitmap != null) {
                    showToast("图片已存储到路径:" + PictureUtils.saveBitmap(mDistributorBitmap, "QR_CODE_WH_DISTRIBUTOR.jpg").getPath());
                }
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int action) {

    }

    /**
     * @param context
     * @param warehouseId 门店
     */
    public static void startMe(Context context, String warehouseId) {
        Intent intent = new Intent(context, SpreadQrCodeActivity.class);
        context.startActivity(intent);
    }
}

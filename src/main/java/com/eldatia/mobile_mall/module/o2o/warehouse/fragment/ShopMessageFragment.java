/*
 * Shows a warehouse's share page. The warehouse id and name arrive as fragment arguments, and
 * bindData asks a lazily created WarehouseSharePresenter for share info. setShareInfo keeps the
 * returned bean, fills in the address and coordinates, and starts a background task that draws two
 * QR bitmaps. The content container stays hidden until that task finishes and shows the warehouse
 * code; a radio group then switches between the warehouse and distributor codes. Long-pressing the
 * code opens a menu whose callbacks share, open the distributor link or save the selected bitmap,
 * and the map icon starts a driving route.
 */
package com.eldatia.mobile_mall.module.o2o.warehouse.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.dialog.LongPressDialog;
import com.eldatia.mobile_mall.module.common.activity.DriveRouteActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.o2o.warehouse.presenter.WarehouseSharePresenter;
import com.eldatia.mobile_mall.module.o2o.warehouse.view.IWarehouseShareView;
import com.eldatia.mobile_mall.sharesdk.widget_dialog.PdcShareDialog;
import com.eldatia.mobile_mall.utils.PictureUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.o2o_entity.warehouse_entity.ShareWarehouseEntity;
import com.torsanix.ui.ShopObservableScrollView;
import com.torsanix.utils.ext.ToastUtils;

import java.util.Arrays;
import java.util.HashMap;

public class ShopMessageFragment extends BasicFragment implements ShopObservableScrollView.CanInterceptListener, IWarehouseShareView,
 View.OnLongClickListener, LongPressDialog.LongCallBack, PlatformActionListener
{
    private WarehouseSharePresenter mPresenter;

    private LinearLayout mLinearContainer;
    SimpleDraweeView mQr;

    private TextView mAddressTv;
    private ImageView mNaviMapIv;

    private String mWarehouseId;

    /**
     * Both stay 0.0 until setShareInfo parses the shop coordinates, and a failed parse leaves the
     * current value unchanged.
     */
    private double mLatitude;
    private double mLongitude;

    /**
     * Assigned only when the bean carries both QR info and distributor share info, so share() and
     * the QR task can read both sub-objects from it.
     */
    private ShareWarehouseEntity.ShareBean mShareBean;

    /**
     * Both bitmaps are null until MakeQrImageTask finishes, which is why the radio listener and
     * save2Local check them before use.
     */
    private Bitmap mDistributorBitmap;
    private Bitmap mWarehouseBitmap;

    private RadioGroup mRg_qr;
    private String mWarehouseName;
    private PdcShareDialog mShareDialog;


    @Override
    public View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_shop_message, null);
        mShareDialog= new PdcShareDialog(getContext());
        mLinearContainer = (LinearLayout) view.findViewById(R.id.linear_container);
        // Hidden so the page does not appear without a QR image; onPostExecute makes it visible.
        mLinearContainer.setVisibility(View.INVISIBLE);

        mQr = Utils.findViewById(view, R.id.qr);
        mAddressTv = Utils.findViewById(view, R.id.tv_address);
        mNaviMapIv = Utils.findViewById(view, R.id.iv_warehouse_map);
        mRg_qr = (RadioGroup) view.findViewById(R.id.rg_qr);
        // Selects the warehouse option by default, matching the bitmap that onPostExecute first
        // puts in mQr.
        mRg_qr.check(R.id.rb_my_warehouse);

        return view;
    }

    @Override
    public void getIntentData(Intent intent) {
        // Reads the fragment arguments set by newInstance, not the passed Intent; with no
        // arguments both fields stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mWarehouseId = bundle.getString("warehouseId");
            mWarehouseName = bundle.getString("warehouseName");
        }
    }

    @Override
    public void bindData() {
        getPresenter().getShareInfo(mWarehouseId);
    }

    @Override
    public void reloadData() {
        super.reloadData();
    }

    private MakeQrImageTask makeQrImageTask;
    @Override
    public void onDestroy() {
        if (makeQrImageTask != null){
            // Cancelling keeps onPostExecute from touching views after destroy, because a
            // cancelled AsyncTask calls onCancelled instead.
            makeQrImageTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * 生成二维码图片的AsyncTask
     */
    final class MakeQrImageTask extends AsyncTask<ShareWarehouseEntity.ShareBean, Void, Void> {

        @Override
        protected void onPreExecute() {
            showPageLoadingView();
        }

        @Override
        protected Void doInBackground(ShareWarehouseEntity.ShareBean... params) {

            // execute() is called with no arguments, so the links come from mShareBean, which
            // setShareInfo assigns before starting the task.
            String devpLink = mShareBean.getShareDevp().getShareLink();
            String warehouseLink = mShareBean.getQrCodeInfo().getShareLink();
            int devpLinkLength = devpLink.length();
            int warehouseLinkLength = warehouseLink.length();
            // Example: a 30-character distributor link and a 25-character warehouse link give max
            // 30, so the distributor link gets 0 padding spaces and the warehouse link gets 5.
            int maxLinkLength = devpLinkLength > warehouseLinkLength ? devpLinkLength : warehouseLinkLength;
            int devpLinkDValue = maxLinkLength - devpLinkLength;
            int warehouseLinkDValue = maxLinkLength - warehouseLinkLength;

            // 生成分销二维码
            Bitmap bitmapLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_qr_devp_logo);
            // With the suffix added, both payloads have the same length: 30 + 11 = 41 and 25 + 11
            // + 5 = 41 in the example above.
            mDistributorBitmap = PictureUtils.createQRCodeWithLogo(devpLink + getNumBlankStr(devpLink.contains("?"), devpLinkDValue),
                    UIHelper.dip2px(185f), bitmapLogo);

            // 生成仓库二维码
            bitmapLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_qr_warehouse_logo);
            mWarehouseBitmap = PictureUtils.createQRCodeWithLogo(warehouseLink + getNumBlankStr(warehouseLink.contains("?"), warehouseLinkDValue),
                    UIHelper.dip2px(185f) , bitmapLogo);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            hidePageLoadingView();
            // Runs on the UI thread. It shows the warehouse code because the radio group starts on
            // the warehouse option.
            mQr.setImageBitmap(mWarehouseBitmap);
            mLinearContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListener() {
        mQr.setOnLongClickListener(this);
        // The map icon is handled by this fragment's onClick, which passes the parsed coordinates
        // and the displayed address to the route screen.
        mNaviMapIv.setOnClickListener(this);
        mRg_qr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.rb_my_warehouse:
                        // A switch made before the task finishes leaves the current image in
                        // place.
                        if (mWarehouseBitmap != null)
                             mQr.setImageBitmap(mWarehouseBitmap);
                        break;

                    case R.id.rb_share_devp:
                        if (mDistributorBitmap != null)
                        mQr.setImageBitmap(mDistributorBitmap);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                share();
                break;
            case R.id.iv_warehouse_map:
                DriveRouteActivity.startMe(getActivity(), mLatitude, mLongitude, mWarehouseName, mAddressTv.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     */
    private void share() {
        // Shares only with complete info. Otherwise it requests the share info again through
        // bindData.
        if (mShareBean != null && mShareBean.getShareDevp() != null && mShareBean.getQrCodeInfo() != null) {
            if (mRg_qr.getCheckedRadioButtonId() == R.id.rb_my_warehouse) {
                ShareWarehouseEntity.WarehouseShareBean warehouseShareBean = mShareBean.getQrCodeInfo();
                // The warehouse option uses the warehouse title, content and link, but the
                // distributor's share image.
                String shareImage = mShareBean.getShareDevp().getShareImage();
                mShareDialog.share(warehouseShareBean.getShareTitle(), warehouseShareBean.getShareContent(), shareImage, "", warehouseShareBean.getShareLink(), this);
            } else {
                ShareWarehouseEntity.WarehouseShareBean bean = mShareBean.getShareDevp();
                mShareDialog.share(bean.getShareTitle(), bean.getShareContent(), bean.getShareImage(), "", bean.getShareLink(), this);
            }
        }else {
            bindData();
        }

    }

    @Override
    public WarehouseSharePresenter getPresenter() {
        // Created on first use. bindData and share both go through this getter.
        if (mPresenter == null) {
            mPresenter = new WarehouseSharePresenter(getContext(), this);
        }
        return mPresenter;
    }

    @Override
    public void setShareInfo(ShareWarehouseEntity.ShareBean shareBean) {
        // A bean missing either QR section is ignored, so no task starts and the container stays
        // hidden.
        if (shareBean != null && shareBean.getQrCodeInfo() != null && shareBean.getShareDevp() != null) {
            mShareBean = shareBean;
            makeQrImageTask = new MakeQrImageTask();
            makeQrImageTask.execute();

            // getShopInfo() is dereferenced without a check, so the bean is expected to carry shop
            // info.
            mAddressTv.setText(shareBean.getShopInfo().getAddress());

            String latitude = shareBean.getShopInfo().getLatitude();
            String longitude = shareBean.getShopInfo().getLongitude();
            // A null string throws NullPointerException and bad text throws NumberFormatException.
            // Both are caught, so if only longitude fails, the new latitude is kept while
            // longitude keeps its old value.
            try {
                mLatitude = Double.parseDouble(latitude);
                mLongitude = Double.parseDouble(longitude);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *
     * 为二维码生成差异性链接
     * @param isQuestion 链接中是否已包含？号
     * @param numSpace 追加的空格数
     * @return 追加到链接后的参数串
     */
    private String getNumBlankStr(boolean isQuestion, int numSpace) {
        // Example: a link already containing "?" with numSpace 3 gets "&someBlank=" plus three
        // spaces. Without "?" it gets "?someBlank=", so the suffix is always 11 characters plus
        // the padding.
        StringBuilder space = isQuestion ? new StringBuilder("&someBlank=") : new StringBuilder("?someBlank=");
        for (int i = 0; i < numSpace; i++) {
            space.append(" ");
        }
        return space.toString();
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getShareInfo(mWarehouseId);
    }

    /**
     * The long-press menu lists: the two-entry array for the warehouse code, and the three-entry
     * array, which adds a QR-scan entry, for the distributor code.
     */
    private final String[] BOTTOM_TITLE_ARRAY = {"分享给好友", "保存到手机"};
    private final String[] BOTTOM_TITLE_ARRAY2 = {"分享给好友", "扫描二维码", "保存到手机"};

    @Override
    public void share2Friends() {
        share();
    }

    /**
     * Opens the distributor share link, titled with the distributor share title, whichever code is
     * selected.
     */
    @Override
    public void decodeImage() {
        // 跳转到share url
        ShowHtml5Activity.startMe(getContext(), mShareBean.getShareDevp().getShareTitle(),
                mShareBean.getShareDevp().getShareLink());
    }

    @Override
    public void save2Local() {
        // Saves whichever bitmap matches the radio selection under a fixed file name per code, and
        // toasts the saved path. Nothing happens before the bitmap exists.
        if (mRg_qr.getCheckedRadioButtonId() == R.id.rb_my_warehouse) {
            if (mWarehouseBitmap != null) {
                showToast("图片已存储到路径:" + PictureUtils.saveBitmap(mWarehouseBitmap, "QR_CODE_WH_SHARE.jpg").getPath());
            }

        } else {
            if (mDistributorBitmap != null) {
                showToast("图片已存储到路径:" + PictureUtils.saveBitmap(mDistributorBitmap, "QR_CODE_WH_DISTRIBUTOR.jpg").getPath());
            }

        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Builds a new dialog on each long press, with this fragment as its callback. The entry
        // list depends on the selected code.
        if (mRg_qr.getCheckedRadioButtonId() == R.id.rb_my_warehouse) {
            LongPressDialog longPressDialog = new LongPressDialog(getContext());
            longPressDialog.setDataList(Arrays.asList(BOTTOM_TITLE_ARRAY), this);
            longPressDialog.show();
        } else {
            LongPressDialog longPressDialog = new LongPressDialog(getContext());
            longPressDialog.setDataList(Arrays.asList(BOTTOM_TITLE_ARRAY2), this);
            longPressDialog.show();
        }

        // Returning true consumes the long press so no click follows it.
        return true;
    }


    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Share results are toasted through the application-wide context obtained from
        // ApplicationHelper.
        ToastUtils.show(ApplicationHelper.getInstance().getContext(), "分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // The error toast appends the throwable's message to the failure text.
        ToastUtils.show(ApplicationHelper.getInstance().getContext(), "分享失败" + throwable.getMessage());
    }

    @Override
    public void onCancel(Platform platform, int action) {
        ToastUtils.show(ApplicationHelper.getInstance().getContext(), "取消分享");
    }

    /**
     * Stores both values under the same keys that getIntentData reads back.
     */
    public static ShopMessageFragment newInstance(String warehosueId, String warehouseName) {
        ShopMessageFragment shopMessageFragment = new ShopMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("warehouseId", warehosueId);
        bundle.putString("warehouseName", warehouseName);
        shopMessageFragment.setArguments(bundle);
        return shopMessageFragment;
    }

    @Override
    public boolean isCanIntercept(int dy) {
        // Returns true for every scroll delta, whatever its sign or size.
        return true;
    }
}

/*
 * Hosts the behalf-order list fragment and turns the top-right icon into a QR scanner. Tapping
 * scan asks for camera permission. Once passPermission receives the camera permission, the
 * scanner's callback parses the result as URL parameters and opens a pickup-code page, a warehouse
 * page, the behalf pay page, a module page or a web page. A pickup code scanned while logged out
 * is cached in mCacheResult and opened in onActivityResult when the login started with SCAN_FLAG
 * returns.
 */
package com.eldatia.mobile_mall.module.behalf_order.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV2Activity;
import com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity;
import com.eldatia.mobile_mall.module.seller_manager.fragment.BehalfOrderFragment;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.StringUtils;

import java.util.Map;

public class BehalfOrderListActivity extends BasicActivity{
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.search)
    ImageView mSearch;
    @BindView(R.id.iv_right2)
    ImageView mIvRight2;

    private BehalfOrderFragment mBehalfOrderFragment;
    /**
     * Request code that links the login started for a cached pickup code to its return in
     * onActivityResult.
     */
    private final int SCAN_FLAG = 2184;
    /**
     * Holds a scanned pickup-code result across the login round trip, and is emptied once that
     * page has been opened.
     */
    private String mCacheResult = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_behalf_order_list);

    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void initView() {
        mBehalfOrderFragment = BehalfOrderFragment.newInstance();
        // All list content comes from this fragment, and the activity itself has no presenter.
        getFragmentTransaction().add(R.id.fragment_container,mBehalfOrderFragment).commit();
        mSearch.setImageResource(R.drawable.ic_scan_black);
        mSearch.setVisibility(View.VISIBLE);

    }

    @Override
    public void bindData() {
        setTitle("代客订单");
        setPageTitle("代客订单");

    }

    @Override
    public void setListener() {

    }
       public static void start(Context context) {
        Intent starter = new Intent(context, BehalfOrderListActivity.class);
        context.startActivity(starter);
    }
    @OnClick({R.id.back, R.id.search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.search:
                // The scanner opens from passPermission rather than here, so it starts only once
                // passPermission reports the camera permission.
                requestNeedPermissions(Manifest.permission.CAMERA);

                break;
        }
    }

    /**
     * 登录返回后打开缓存的提货二维码页面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode is checked, so the cached page opens whenever login returns for this
        // request. sessionId is appended only for URLs that UrlUtil.isOwnHost accepts.
        if (requestCode == SCAN_FLAG) {//login success & qr result
            ShowHtml5Activity.startMe(this, "提货二维码", mCacheResult + (UrlUtil.isOwnHost(mCacheResult) ? "&sessionId=" + UserOperation.getInstance().getSessionId() : ""));
            mCacheResult = "";
        }
    }

    @Override
    public void passPermission(String permission) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            CaptureActivity.startMe(this, new CaptureActivity.CaptureCallback() {
                @Override
                public void onCallback(final String result) {
                    LogUtil.d("zdl_reult", result);
                    Map<String, String> map = StringUtils.getUrlParams(result);
                    boolean isQr = false;
                    // Only the pair action=qrCode marks the result as an app QR code, and other
                    // keys are ignored in this search.
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if ("action".equals(key) && "qrCode".equals(value)) {
                            isQr = true;
                            break;
                        }
                    }
                    if (isQr) {//action=qrCode&code=67487
                        // The code, warehouseId and order_pay checks are independent, so a result
                        // that carries several of them opens several pages.
                        if (map.containsKey("code") && !TextUtils.isEmpty(map.get("code"))) {
                            if (UserOperation.getInstance().isUserLogin()) {
                                ShowHtml5Activity.startMe(BehalfOrderListActivity.this, "提货二维码", result + (UrlUtil.isOwnHost(result) ? "&sessionId=" + UserOperation.getInstance().getSessionId() : ""));
                            } else {
                                mCacheResult = result;
                                // A logged-out user's result is kept and reopened after login
                                // instead of being dropped.
                                LoginActivity.startMeForResult(BehalfOrderListActivity.this, SCAN_FLAG);
                            }
                        }
                        if (map.containsKey("warehouseId")) {
                            String warehouseId = map.get("warehouseId");
                            if (!TextUtils.isEmpty(warehouseId))
                                WarehouseV2Activity.startMe(BehalfOrderListActivity.this, warehouseId);
                        }
                        //订单支付
                        if (result.contains("order_pay")) {
                            // The orderCode parameter is passed on as the pay page's orderId.
                            if (map.containsKey("orderCode")) {
                                BehalfGoPayActivity.startMe(BehalfOrderListActivity.this, map.get("orderCode"));
                            }
                        }
                    } else {//链接地址
                        // A non-QR result ending in .json opens as a module page. Any other
                        // non-empty text opens as a web page with an empty title, and an empty
                        // result does nothing.
                        if (!TextUtils.isEmpty(result)) {
                            if (result.endsWith(".json")) {
                                ModuleSecondPageActivity.startMe(BehalfOrderListActivity.this, result);
                            } else {
                                ShowHtml5Activity.startMe(BehalfOrderListActivity.this, "", result);
                            }
                        }
                    }


                }
            });
        }
    }
}

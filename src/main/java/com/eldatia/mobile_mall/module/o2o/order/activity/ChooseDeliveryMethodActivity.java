/*
 * Lets the user pick how one shop's part of an order is delivered (cbPeisong, or cbZiti with one
 * of two sub-options) and returns that choice to the calling screen. startMe packs the shop and
 * its list position into the intent, getDataFromIntent unpacks them, initView presets the radio
 * buttons from the shop's psMehtod and starts the draw-info request, and bindData draws product
 * thumbnails. The request's reply comes back through EventBus under the "get_date" tag and fills
 * the time and address fields. summit maps the checked buttons to a send-way code (1, 2 or 3) and
 * returns it with the position and time text via setResult.
 */
package com.eldatia.mobile_mall.module.o2o.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.o2o.order.widget.ZtDateSelectDialog;
import com.eldatia.mobile_mall.module.order.activity.ShopProductListActivity;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.o2o_entity.order_entity.DrawTimeBean;
import com.torsanix.model.order_entity.OrderMessageBean;
import com.torsanix.utils.ext.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseDeliveryMethodActivity extends BasicActivity implements RadioGroup.OnCheckedChangeListener {
    TextView mTvTime;
    private RadioGroup radioGroup;
    private RadioButton cbZiti;
    private RadioButton cbPeisong;
    private TextView summit;
    private View mViewSelectTime, mViewZiti;
    private RadioButton mRb_Hdxc, mRb_Dczj;
    private LinearLayout mLyProductsLy;
    private TextView mTvCount;
    private TextView mTvAddress, mTvHint;
    /**
     * Send-way code returned to the caller: 1 for cbPeisong, 2 for cbZiti with mRb_Dczj, 3 for
     * cbZiti with mRb_Hdxc.
     */
    int mSendWay;
    int currentPosition;
    private static final String EXTRA_INFO = "e_info";
    private static final String EXTRA_POSITION = "e_position";
    OrderMessageBean.ShopMessage mShopMessage;

    /**
     * Opens this screen for a result with request code 2; the caller reads back "send_way",
     * "position" and "time" from the result intent.
     */
    public static void startMe(Activity con, int position, OrderMessageBean.ShopMessage info) {
        Intent in = new Intent(con, ChooseDeliveryMethodActivity.class);
        in.putExtra(EXTRA_INFO, info);
        in.putExtra(EXTRA_POSITION, position);
        con.startActivityForResult(in, 2);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.ench_activity_zhifupeisong);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // Must run before initView and bindData, which read mShopMessage and currentPosition.
        mShopMessage = (OrderMessageBean.ShopMessage) intent.getSerializableExtra(EXTRA_INFO);
        currentPosition = intent.getIntExtra(EXTRA_POSITION, 0);
    }

    @Override
    public void initView() {
        // startMe puts no "send_way" extra, so when opened through it the code starts at 1.
        mSendWay = getIntent().getIntExtra("send_way", 1);
        ImageView back = (ImageView) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        mLyProductsLy = (LinearLayout) findViewById(R.id.ll_product);
        mTvCount = (TextView) findViewById(R.id.tv_allProduct);
        mRb_Dczj = (RadioButton) findViewById(R.id.rb_dczj);
        mRb_Hdxc = (RadioButton) findViewById(R.id.rb_hdxczt);
        mViewSelectTime = findViewById(R.id.tv_selecttime);
        mViewZiti = findViewById(R.id.ly_ziti);
        back.setOnClickListener(this);
        title.setText("选择配送方式");
        radioGroup = (RadioGroup) findViewById(R.id.rg_1);
        cbZiti = (RadioButton) findViewById(R.id.cb_ziti);
        cbPeisong = (RadioButton) findViewById(R.id.cb_peisong);
        summit = (TextView) findViewById(R.id.tv_summit);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        if (mShopMessage != null) {
            // psMehtod 2 presets cbZiti with mRb_Dczj and shows the time selector, 3 presets
            // cbZiti with mRb_Hdxc and hides it, and any other value presets cbPeisong and hides
            // the cbZiti options. Visibility is set here directly rather than relying on the
            // change listeners.
            if (mShopMessage.getPsMehtod() == 2) {
                mRb_Hdxc.setChecked(false);
                cbPeisong.setChecked(false);
                cbZiti.setChecked(true);
                mRb_Dczj.setChecked(true);
                mViewZiti.setVisibility(View.VISIBLE);
                mViewSelectTime.setVisibility(View.VISIBLE);
            } else if (mShopMessage.getPsMehtod() == 3) {
                mRb_Dczj.setChecked(false);
                cbPeisong.setChecked(false);
                cbZiti.setChecked(true);
                mRb_Hdxc.setChecked(true);
                mViewSelectTime.setVisibility(View.GONE);
                mViewZiti.setVisibility(View.VISIBLE);
            } else {
                cbZiti.setChecked(false);
                mRb_Hdxc.setChecked(false);
                mRb_Dczj.setChecked(false);
                cbPeisong.setChecked(true);
                mViewZiti.setVisibility(View.GONE);
            }
            mTvTime.setText(mShopMessage.getZtDate());
        }
        // Starts the request for pick-up times and address as soon as the views exist, so the
        // reply has mTvTime and mTvAddress to fill.
        initEvent();
    }

    @Override
    public void bindData() {
        mLyProductsLy.removeAllViews();
        // A non-empty logistics hint is shown and disables the cbZiti button with a grey
        // background, so only cbPeisong stays selectable.
        if (!StringUtils.isEmpty(mShopMessage.getLogisticsHint())) {
            mTvHint.setVisibility(View.VISIBLE);
            mTvHint.setText(mShopMessage.getLogisticsHint());
            cbZiti.setBackgroundResource(R.drawable.cricle_button_d4d4d4);
            cbZiti.setEnabled(false);
        }
        if (mShopMessage != null) {
            if (mShopMessage.getProducts() != null) {
                products = mShopMessage.getProducts();
                // Draws at most four 55dp tiles. With six products, indices 0 to 2 get rounded,
                // bordered product logos, index 3 gets a fixed packaged image with no border, and
                // the rest are not drawn.
                for (int i = 0; i < products.size() && i < 4; i++) {
                    SimpleDraweeView img = new SimpleDraweeView(this);
                    GenericDraweeHierarchy mhierarchy = img.getHierarchy();
                    mhierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                    mhierarchy.setPlaceholderImage(R.drawable.ic_small_default_not9);
                    RoundingParams mRoundingParams = new RoundingParams();
                    mRoundingParams.setCornersRadius(UIHelper.dip2px(5));

                    if (i == 3) {
                        img.setImageURI(Uri.parse("res://com.eldatia.mall/2131232124"));
                    } else if (i < 3) {
                        mRoundingParams.setBorderColor(Color.parseColor("#e1e1e1"));
                        mRoundingParams.setBorderWidth(1.0f);
                        mhierarchy.setRoundingParams(mRoundingParams);
                        img.setImageURI(UrlUtil.wrapImageByType(products.get(i).getProductLogo(), UrlUtil.TARGET_SMALL, UIHelper.dip2px(55), UIHelper.dip2px(55)));

                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIHelper.dip2px(55), UIHelper.dip2px(55));
                    layoutParams.rightMargin = UIHelper.dip2px(7);
                    mLyProductsLy.addView(img, layoutParams);

                }
                int number = 0;
                // The total counts every product's quantity, not just the drawn tiles. Quantities
                // 2 and 3 give 5.
                for (OrderMessageBean.Product product : products) {
                    number += product.getQuantity();
                }
                mTvCount.setText("共" + number + "件");
            }
        }
    }

    @Override
    public void setListener() {
        radioGroup.setOnCheckedChangeListener(this);
        mViewSelectTime.setOnClickListener(this);
        findViewById(R.id.rl_product_list).setOnClickListener(this);
        // Keeps the two sub-options exclusive by hand, since they are not in one RadioGroup.
        // Unchecking mRb_Dczj also hides the time selector.
        mRb_Dczj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRb_Hdxc.setChecked(false);
                    mViewSelectTime.setVisibility(View.VISIBLE);
                } else {
                    mViewSelectTime.setVisibility(View.GONE);
                }
            }
        });
        mRb_Hdxc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked case acts; clearing mRb_Dczj here fires its own listener, which
                // hides the selector again.
                if (isChecked) {
                    mRb_Dczj.setChecked(false);
                    mViewSelectTime.setVisibility(View.GONE);
                }
            }
        });
        mLyProductsLy.setOnClickListener(this);
    }

    /**
     * 时间选择
     */
    @Subscriber(tag = "get_date")
    public void onGetDateInfo(DrawTimeBean timeData) {
        // Delivered by EventBus when the draw-info reply parses as DrawTimeBean under the
        // "get_date" tag. It keeps the list for the date dialog and pre-fills mTvTime with the
        // first date joined to that date's first hour, overwriting any ztDate set in initView.
        hideLoadingDialog();
        if (timeData.getData().getDrawTimes() != null) {
            timeInfo = timeData.getData().getDrawTimes();
            if (!timeInfo.isEmpty()) {
                mTvTime.setText(timeInfo.get(0).getDate() + timeInfo.get(0).getHourList().get(0).getHour());
            }
            mTvAddress.setText(timeData.getData().getAddress());
        }

    }

    /**
     * 时间选择失败
     */
    @Subscriber(tag = "get_date")
    public void onGetDateInfoError(ErrorEntity errorEntity) {
        // Receives the ErrorEntity from the same "get_date" request, closes the loading dialog and
        // shows the error description.
        hideLoadingDialog();
        showToast(errorEntity.getDesc());
    }


    public void initEvent() {
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("shopId", mShopMessage.getShopId());
        // The handler posts its parsed result to subscribers tagged "get_date", which routes it to
        // onGetDateInfo or onGetDateInfoError by type. The submit listener is attached here, so it
        // exists only once this method has run.
        RestUtils.post(this, "https://app.mall.example/mall-h2h/order/apis/v1/order/drawInfo", map, new HttpResponseHandler(DrawTimeBean.class, "get_date", this));
        summit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_product_list:
                intent = new Intent(this, ShopProductListActivity.class);
                bundle = new Bundle();
                // Passes the full product list, not just the four drawn tiles, to the list screen.
                bundle.putSerializable("products", (Serializable) products);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_selecttime:
                // The dialog opens on the indices chosen last time (deft, defd), and the callback
                // stores the new indices so the next opening starts from the same date and hour.
                ZtDateSelectDialog dateDialog = new ZtDateSelectDialog(this, deft, defd, timeInfo, new ZtDateSelectDialog.onDataChangeListener() {
                    @Override
                    public void onDateSet(DrawTimeBean.DrawTimeInfo date, DrawTimeBean.DrawTime time, int defdate, int deftime) {
                        mTvTime.setText(date.getDate() + time.getHour());
                        defd = defdate;
                        deft = deftime;
                    }
                });
                dateDialog.show();
                break;
            case R.id.tv_summit:
                if (cbZiti.isChecked()) {
                    // Blocks submission only for cbZiti with mRb_Dczj and an empty time text.
                    // mRb_Hdxc and cbPeisong need no date.
                    if (mRb_Dczj.isChecked() && mTvTime.getText().toString().length() == 0) {
                        showToast("请选择自提日期");
                        return;
                    }
                }
                summit();
                break;
        }
    }

    /**
     * Indices of the last date and hour picked in the dialog; 0 selects the first entries.
     */
    int defd = 0, deft = 0;
    /**
     * Starts empty so the dialog and product screen get a list even before a reply arrives.
     */
    List<DrawTimeBean.DrawTimeInfo> timeInfo = new ArrayList<>();
    List<OrderMessageBean.Product> products = new ArrayList<>();

    private void summit() {
        // If cbZiti is checked with neither sub-option checked, mSendWay keeps its previous value
        // from the intent or onCheckedChanged.
        if (cbPeisong.isChecked()) {
            mSendWay = 1;
        } else if (cbZiti.isChecked()) {
            if (mRb_Dczj.isChecked()) {
                mSendWay = 2;

            } else if (mRb_Hdxc.isChecked()) {
                mSendWay = 3;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("send_way", mSendWay);
        intent.putExtra("position", currentPosition);
        // The time text is returned for every send way, including cbPeisong, so the caller decides
        // whether it is used.
        intent.putExtra("time", mTvTime.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Fires when the top-level group changes. Switching to cbZiti with no sub-option checked
        // defaults to mRb_Dczj, code 2, and shows the time selector.
        switch (checkedId) {
            case R.id.cb_peisong:
                if (cbPeisong.isChecked()) {
                    mSendWay = 1;
                    mViewZiti.setVisibility(View.GONE);
                }
                break;
            case R.id.cb_ziti:
                if (cbZiti.isChecked()) {
                    if (mRb_Dczj.isChecked()) {
                        mSendWay = 2;
                        mViewSelectTime.setVisibility(View.VISIBLE);
                    } else if (mRb_Hdxc.isChecked()) {
                        mSendWay = 3;
                        mViewSelectTime.setVisibility(View.GONE);
                    } else {
                        mSendWay = 2;
                        mRb_Dczj.setChecked(true);
                        mViewSelectTime.setVisibility(View.VISIBLE);
                    }
                    mViewZiti.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}

/*
 * Shows one seller order as a ticket preview and starts printing it through a Bluetooth service.
 * The order id arrives in the launching intent, bindData asks the presenter for the order detail,
 * and setDataForView fills the product list plus the header and footer views that setListener
 * builds. setDataForView depends on the adapter and those views, so setListener must have run
 * before the detail is delivered. Printing needs a loaded order, Bluetooth switched on and a saved
 * default printer name, then a confirmation dialog hands the order bean to BtService. EventBus
 * events tagged for print start and print count show a toast or make the presenter record a print
 * for the order.
 */
package com.eldatia.mobile_mall.module.seller_manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.dialog.RrintSureDialog;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.bluetooth.BluetoothController;
import com.eldatia.mobile_mall.module.bluetooth.BtService;
import com.eldatia.mobile_mall.module.bluetooth.SearchBluetoothActivity;
import com.eldatia.mobile_mall.module.bluetooth.print.PrintUtil;
import com.eldatia.mobile_mall.module.seller_manager.adapter.PrintOrderAdapter;
import com.eldatia.mobile_mall.module.seller_manager.presenter.SellerOrderDetailPresenter;
import com.eldatia.mobile_mall.module.seller_manager.view.ISellerOrderDetailView;
import com.eldatia.mobile_mall.utils.TimeUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.androideventbus.ThreadMode;
import com.torsanix.model.order_entity.DingdanItemBean;
import com.torsanix.model.order_entity.LogisticsInfoBean;
import com.torsanix.model.seller_entity.SellerOrderDetailBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PrintTicketActivity extends BasicActivity implements ISellerOrderDetailView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private RrintSureDialog printSureDialog;
    private PrintOrderAdapter mAdapter;
    private TextView tvShopName;
    private TextView tvOrderId;
    private TextView tvOrderTime;
    private TextView tvOrderLogisticsType;
    private TextView tvReciver;
    private TextView tvPhone;
    private TextView tvAdress;
    private TextView tvNum;
    private TextView tvAmount;
    private TextView tvFreight;
    private TextView tvRealAmount;
    private TextView tvPayMethod;
    private LinearLayout llMessage;
    private LinearLayout llAdressssage;
    private TextView tvMessage;
    /**
     * Shared with the adapter and only changed in place (cleared in bindData, appended in
     * setDataForView) followed by a notify, so the adapter keeps seeing the same list object.
     */
    private List<DingdanItemBean> productlist = new ArrayList<>();
    @BindView(R.id.tv_print_ticket)
    TextView tvPrintTicket;
    @BindView(R.id.tv_bluethooth_search)
    TextView tvBluethoothSearch;
    /**
     * Static, so the value is shared by every instance of this screen and survives the activity
     * being recreated.
     */
    private static long lastClickTime;
    private static final int FAST_CLICK_DELAY_TIME = 1500; // 快速点击间隔
    private String orderId;
    private SellerOrderDetailPresenter mPresenter;
    private TipDialog tipDialog;
    private SellerOrderDetailBean sellerOrderDetailBean;

    /**
     * The "orderId" extra key must match the one bindData reads.
     */
    public static void startMe(Context context, String orderId) {
        Intent intent = new Intent(context, PrintTicketActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_ticket);
        ButterKnife.bind(this);
        // Registration lets the two @Subscriber methods receive their tagged events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        setTitle("打印小票");
    }

    @Override
    public void bindData() {
        // A missing or empty id skips the request and leaves the list empty. The list is cleared
        // first because setDataForView appends, so running this again would otherwise duplicate
        // the products.
        orderId = getIntent().getStringExtra("orderId");
        if (!TextUtils.isEmpty(orderId)) {
            productlist.clear();
            mPresenter.getOrderDetail(orderId);
        }

    }

    @Override
    public void setListener() {
        // Header and footer are inflated without a parent and handed to the adapter; the text
        // views taken from them are the ones setDataForView writes into.
        mAdapter = new PrintOrderAdapter(productlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        LinearLayout headLayout = (LinearLayout) View.inflate(this, R.layout.layout_print_head, null);
        tvMessage = headLayout.findViewById(R.id.tv_message);
        tvShopName = headLayout.findViewById(R.id.tv_shop_name);
        tvOrderId = headLayout.findViewById(R.id.tv_order_id);
        tvOrderTime = headLayout.findViewById(R.id.tv_order_time);
        tvOrderLogisticsType = headLayout.findViewById(R.id.tv_order_logisticsType);
        tvAdress = headLayout.findViewById(R.id.tv_adress);
        tvReciver = headLayout.findViewById(R.id.tv_reciver);
        tvPhone = headLayout.findViewById(R.id.tv_phone);
        llMessage = headLayout.findViewById(R.id.ll_message);
        llAdressssage = headLayout.findViewById(R.id.ll_adress);
        LinearLayout footLayout = (LinearLayout) View.inflate(this, R.layout.layout_print_foot, null);
        tvNum = footLayout.findViewById(R.id.tv_num);
        tvAmount = footLayout.findViewById(R.id.tv_amount);
        tvFreight = footLayout.findViewById(R.id.tv_freight);
        tvRealAmount = footLayout.findViewById(R.id.tv_real_amount);
        tvPayMethod = footLayout.findViewById(R.id.tv_pay_method);
        mAdapter.setHeaderView(headLayout);
        mAdapter.setFooterView(footLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved device name is shown only when Bluetooth is open and a name exists. Because
        // this runs on every resume, returning from SearchBluetoothActivity refreshes the label.
        if (BluetoothController.isopen() && !TextUtils.isEmpty(PrintUtil.getDefaultBluetoothDeviceName(getApplicationContext()))) {

            tvBluethoothSearch.setText(PrintUtil.getDefaultBluetoothDeviceName(getApplicationContext()));
        } else {
            tvBluethoothSearch.setText("请选择打印设备");
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Creates the presenter lazily; bindData and addPrintCount use mPresenter directly, so
        // this must have been called before either runs.
        if (mPresenter == null) {
            mPresenter = new SellerOrderDetailPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void setDataForView(SellerOrderDetailBean bean) {
        this.sellerOrderDetailBean = bean;
        productlist.addAll(bean.getProducts());
        mAdapter.notifyDataSetChanged();
        tvShopName.setText(bean.getShopName());
        if (!TextUtils.isEmpty(bean.getMessage())) {
            llMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(bean.getMessage());
        } else {
            llMessage.setVisibility(View.GONE);
        }
        tvOrderId.setText(bean.getOrderId());
        tvOrderTime.setText(TimeUtils.milliseconds2String(bean.getCreateTime()));
        // A logistics type of 1 shows the address row, with province, city, area and address
        // joined without separators; any other value hides the row and marks the order as pickup.
        if (sellerOrderDetailBean.getLogisticsType() == 1) {
            tvOrderLogisticsType.setText("物流配送");
            llAdressssage.setVisibility(View.VISIBLE);
            tvAdress.setText(bean.getProvince() + bean.getCity() + bean.getArea() + bean.getAddress());
        } else {
            llAdressssage.setVisibility(View.GONE);
            tvOrderLogisticsType.setText("自提");
        }
        tvReciver.setText(bean.getReceiver());
        tvPhone.setText(bean.getPhone());
        // Sums quantities rather than counting lines, so two products with quantities 2 and 3 show
        // 5.
        int count = 0;
        for (int i = 0; i < bean.getProducts().size(); i++) {
            count += bean.getProducts().get(i).getQuantity();
        }
        tvNum.setText(String.valueOf(count));
        // The pattern "#0.00" keeps at least one integer digit and exactly two decimals: 0.5
        // becomes "0.50" and 12 becomes "12.00".
        tvAmount.setText("¥"+new DecimalFormat("#0.00").format(bean.getAmount()));
        tvRealAmount.setText("¥"+new DecimalFormat("#0.00").format(bean.getAmount()));
        tvFreight.setText("¥"+new DecimalFormat("#0.00").format(bean.getFreight()));
        tvPayMethod.setText(bean.getPayMethod());
    }

    @Override
    public void onPrintComplete() {
        printSureDialog = new RrintSureDialog(this);
        printSureDialog.show();
    }


    /**
     * Returns true when less than 1500 ms have passed since the previous call, and always records
     * the current time. With calls at 0, 1000 and 2600 ms, the second is fast (1000 < 1500) and
     * the third is not (1600). The very first call compares against 0, so it is not fast.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFast = (time - lastClickTime) < FAST_CLICK_DELAY_TIME;
        lastClickTime = time;
        return isFast;
    }

    @OnClick({R.id.ll_bluethooth_search, R.id.tv_print_ticket})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_print_ticket:
                // Ignores the tap until the order detail has loaded, because the service needs the
                // bean.
                if (sellerOrderDetailBean == null) {
                    return;
                }
               // If turnOnBluetooth reports false, the user is told to enable Bluetooth and
               // nothing is printed.
               if(!BluetoothController.turnOnBluetooth()){
                   showToast("请打开手机蓝牙");
                   return;
               }
               if(TextUtils.isEmpty(PrintUtil.getDefaultBluetoothDeviceName(getApplicationContext()))){
                   showToast("请连接蓝牙打印机");
                   return;
               }
               // A new dialog is built on each tap. Confirming starts BtService with the order
               // bean under the "SellerOrderDetailBean" extra key, which the service must read
               // under the same name.
               tipDialog = new TipDialog(this);
               tipDialog.setOnSureListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       Intent intent = new Intent(getApplicationContext(), BtService.class);
                       intent.putExtra("SellerOrderDetailBean", sellerOrderDetailBean);
                       startService(intent);
                       tipDialog.dismiss();
                   }
               });
               tipDialog.setOnCancelListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       tipDialog.dismiss();
                   }
               });
               tipDialog.setMessage("确认打印该订单");
               tipDialog.show();
                break;
            case R.id.ll_bluethooth_search:
                startActivity(new Intent(this, SearchBluetoothActivity.class));
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Asks to stop the print service started from this screen before the activity is torn
        // down.
        stopService(new Intent(this, BtService.class));
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs in ASYNC mode, off the main thread, and records the print against the orderId taken
     * from the launching intent.
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = "tag_add_print_count")
    public void addPrintCount(String tag) {
        mPresenter.addPrintcount(orderId);
    }

    /**
     * Runs when an event tagged tag_start_print is posted; the tag string's value is not used.
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = "tag_start_print")
    public void beginPrint(String tag) {
        showToast("打印中,请稍等 ~ ! ");
    }
    /**
     * This screen makes no use of logistics info, so the callback is left empty.
     */
    @Override
    public void setDataForLogistics(LogisticsInfoBean logisticsInfoBean) {

    }

}

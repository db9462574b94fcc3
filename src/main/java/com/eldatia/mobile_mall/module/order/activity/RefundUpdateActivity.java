/*
 * Edits an existing after-sales request for one order line and resubmits it. startMe passes the
 * saved request and the order line as intent extras. getDataFromIntent reads them, bindData shows
 * the product and asks the presenter for service options, and setListener wires the form and
 * refills it from the saved request. Count and amount fields are checked through one shared tip
 * dialog, both when they lose focus and when a tap lands outside them. On submit, getCommitData
 * copies the form into the request bean, which the presenter (created with its update flag set)
 * sends; picked photos are compressed into temporary files tracked for deletion.
 */
package com.eldatia.mobile_mall.module.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.order.adapter.RefundUpdateAdapter;
import com.eldatia.mobile_mall.module.order.presenter.RefundApplyPresenter;
import com.eldatia.mobile_mall.module.order.view.IRefundApplyView;
import com.eldatia.mobile_mall.module.order.widget.ReasonSelectDialog;
import com.eldatia.mobile_mall.utils.PictureUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.order_entity.DingdanItemBean;
import com.torsanix.model.order_entity.SaleServiceBean;
import com.torsanix.model.order_entity.SaleServiceData;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 售后申请
 */
public class RefundUpdateActivity extends BasicActivity implements IRefundApplyView,RadioGroup.OnCheckedChangeListener {
    /**
     * Extra keys shared by startMe and getDataFromIntent, so both sides agree on where each bean
     * is stored.
     */
    private static final String E_INFO = "info";
    private static final String E_ORDERITEM = "orderitem";
    public static final int TO_COMMENT = 273;
    private TextView mTvTitle;
    private TextView mTvSku;
    private TextView mTvPrice;
    private TextView mTvDPrice;
    private TextView mTvCount;
    private SimpleDraweeView mDraweeView;
    private EditText mEdtRemark;
    private GridView mPhotoGrid;
    private EditText mEdtAmount;
    private TextView mTvReason;
    private TextView mTvNum;
    private RadioGroup mRgType;
    private RadioGroup mRgState;
    private RadioButton mRbType_1,mRbType_2,mRbState_1,mRbState_2;
    private LinearLayout mLyCount,mLyRgState,mLinReason;
    private Button mBtnSubmit;
    private EditText mEdtCount;
    RefundApplyPresenter mPresenter;
    private RefundUpdateAdapter mAdapter;
    /**
     * Photo paths shown by the grid adapter and sent as the request's temporary image array;
     * seeded from the saved images and refilled whenever new photos are picked.
     */
    private List<String> mFileList = new ArrayList<>();
    private List<String> tempPhotos = new ArrayList<>(); // 处理后的照片路径，可能是网络地址
    private List<String> needDeleteTemp = new ArrayList<>(); // 需要删除的临时照片（压缩生成的文件）
    /**
     * Stays null until onSetDataForView receives service options; the reason picker and
     * getCommitData do nothing while it is null.
     */
    SaleServiceData.SaleServiceInfo mSaleServiceInfo;
    /**
     * One dialog shared by the count and amount checks; each check reconfigures it only when it is
     * not already showing, so a visible prompt is never overwritten by another.
     */
    TipDialog mTipDialog;
    private DingdanItemBean mOrderItem;
    /**
     * Replaced by the bean read from the intent, and later filled by getCommitData just before
     * submission.
     */
    private SaleServiceBean mSaleServiceBean=new SaleServiceBean();
    /**
     * Pattern "#0.00" prints two decimals and at least one integer digit, e.g. 5 becomes "5.00"
     * and 0.5 becomes "0.50"; it is created in bindData, so check-change handlers that format
     * amounts need bindData to have run first.
     */
    private DecimalFormat mFormat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_applysale);
    }

    public static void startMe(Context context,DingdanItemBean orderBean,SaleServiceBean serviceBean){
        Intent intent = new Intent(context,RefundUpdateActivity.class);
        // Both beans are read back with getSerializableExtra in getDataFromIntent, under the same
        // keys.
        intent.putExtra(E_INFO,serviceBean);
        intent.putExtra(E_ORDERITEM,orderBean);
        context.startActivity(intent);
    }
    @Override
    public void initView() {
        mTvTitle  =(TextView) findViewById(R.id.itemName);
        mTvSku  =(TextView) findViewById(R.id.itemdesc);
        mTvPrice  =(TextView) findViewById(R.id.itemPrice);
        mTvDPrice  =(TextView) findViewById(R.id.tv_activityprice);
        mTvCount  =(TextView) findViewById(R.id.itemNum);
        mDraweeView  =(SimpleDraweeView) findViewById(R.id.itemIcon);
        mEdtRemark =(EditText)   findViewById(R.id.edt_remark);
        mPhotoGrid=(GridView) findViewById(R.id.grid_photo);
        mEdtAmount =(EditText) findViewById(R.id.tv_amount);
        mTvReason =(TextView) findViewById(R.id.tv_reason);
        mTvNum =(TextView)   findViewById(R.id.tv_textnum);
        mRgType =(RadioGroup) findViewById(R.id.rg_type);
        mRgState =(RadioGroup) findViewById(R.id.rg_state);
        mLinReason =(LinearLayout)  findViewById(R.id.ly_reason);
        mRbType_1 =(RadioButton)  findViewById(R.id.rb_type_1);
        mRbType_2 =(RadioButton)  findViewById(R.id.rb_type_2);
        mRbState_1 =(RadioButton)  findViewById(R.id.rb_state_1);
        mRbState_2 =(RadioButton)  findViewById(R.id.rb_state_2);
        mLyRgState =(LinearLayout)  findViewById(R.id.ly_rgstate);
        mLyCount  =(LinearLayout)  findViewById(R.id.ly_count);
        mBtnSubmit =(Button)  findViewById(R.id.btn_commit);
        mEdtCount  =(EditText)  findViewById(R.id.edt_count);
        // Created once and reused by every validation prompt on this screen.
        mTipDialog=new TipDialog(this);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mOrderItem= (DingdanItemBean) intent.getSerializableExtra(E_ORDERITEM);
        mSaleServiceBean= (SaleServiceBean) intent.getSerializableExtra(E_INFO);
        // The editable photo list starts as the saved image array; setListener seeds mFileList
        // from it.
        mSaleServiceBean.setTempImgArray(mSaleServiceBean.getImageArray());
    }
    private double getPrice(DingdanItemBean item) {
        // Returns the activity price only when it is non-zero (at least 0.000001) and the sale
        // type is "2" or "9"; otherwise the list price, e.g. activity price 0 with type "2" still
        // gives the list price.
        if (item.getActivityPrice() < 0.000001)
            return item.getPrice();
        if("2".equals(item.getSaleType())||"9".equals(item.getSaleType())){
            return item.getActivityPrice();
        }else {
            return item.getPrice();
        }
    }
    @Override
    public void bindData() {
        setTitle("申请售后");
        // The options come back through onSetDataForView, which relabels the radio buttons and
        // enables the reason picker.
        mPresenter.getServiceData();
        mFormat = new DecimalFormat("#0.00");
        mDraweeView.setImageURI(UrlUtil.wrapImageByType(mOrderItem.getImage(), UrlUtil.TARGET_SMALL, UIHelper.dip2px(55),UIHelper.dip2px(55)));
        mTvTitle.setText(mOrderItem.getProductName());
        mTvSku.setText(mOrderItem.getSkuDesc()+";");
        mTvCount.setText("x "+mOrderItem.getQuantity());
        mEdtCount.setText("1");
        // Sale types "2" and "9" with a differing activity price show getPrice as the main price
        // and the list price struck through beside it; every other case shows the list price
        // alone. With an activity price of zero, getPrice falls back to the list price, so both
        // views show the same number.
        if(mOrderItem.getSaleType()!=null&&(mOrderItem.getSaleType().equals("2")||mOrderItem.getSaleType().equals("9"))
                &&(mOrderItem.getActivityPrice()!=mOrderItem.getPrice())){
            mTvPrice.setText("¥"+mFormat.format(getPrice(mOrderItem)));
            mTvDPrice.setText("¥"+mFormat.format(mOrderItem.getPrice()));
            mTvDPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mTvDPrice.setVisibility(View.VISIBLE);
        }else {
            mTvPrice.setText("¥"+mFormat.format(mOrderItem.getPrice()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void setListener() {
        // Both radio groups share onCheckedChanged, and the reason row and submit button route to
        // onClick.
        mRgType.setOnCheckedChangeListener(this);
        mRgState.setOnCheckedChangeListener(this);
        mLinReason.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        // Caps the remark at 100 characters and keeps the counter label in step with the current
        // length.
        mEdtRemark.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;// 监听前的文本
            private int editStart;// 光标开始位置
            private int editEnd;// 光标结束位置
            private final int charMaxNum = 100;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int number = s.length();
                // The label shows the current length over the limit, e.g. "37/100".
                mTvNum.setText(number+"/100");
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = mEdtRemark.getSelectionStart();
                editEnd = mEdtRemark.getSelectionEnd();
                // Over the limit, the character before the cursor is removed together with any
                // selection; typing a 101st character at the end, with the cursor at 101, deletes
                // the range 100 to 101.
                if (temp.length() > charMaxNum) {
                    s.delete(editStart - 1, editEnd);
                    // The delete re-enters this watcher, which sets editStart to the cursor after
                    // the removal, so this is within the shorter text.
                    int tempSelection = editStart;
                    mEdtRemark.setText(s);
                    mEdtRemark.setSelection(tempSelection);
                }
            }
        });
        // On focus loss the count is checked against 1 and the ordered quantity by
        // setValueForCount.
        mEdtCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String count = mEdtCount.getText().toString();
                if(!hasFocus){
                    setValueForCount(count);
                }
            }
        });
        // On focus loss the amount is checked against the line total by setValueForAmount.
        mEdtAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String amount = mEdtAmount.getText().toString();
                if(!hasFocus){
                    setValueForAmount(amount);
                }
            }
        });

        mEdtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                int dot = str.indexOf(".");
                // 小数点后最多保留两位
                if(dot>=0 && str.length() -dot-1> 2){
                    s.delete(dot+3, dot+4);
                }
            }
        });
        // The listeners are registered before these calls, so checking a type button runs
        // onCheckedChanged, which lays out the form but also clears the reason and rewrites the
        // amount. The saved cause, remark, fee and quantity are written afterwards so that they
        // win.
        if ("2".equals(mSaleServiceBean.getServiceType())) {
            mRbType_2.setChecked(true);
        } else {
            mRbType_1.setChecked(true);
        }
        mTvReason.setText(mSaleServiceBean.getCause());
        mEdtRemark.setText(mSaleServiceBean.getExplain());
        mEdtAmount.setText(mSaleServiceBean.getRefundFee());
        mEdtCount.setText(mSaleServiceBean.getQty());
        // Enables submit outright, overriding the setBtnState result from the check above, which
        // ran while the reason was still empty.
        mBtnSubmit.setEnabled(true);
        if (!ListUtils.isEmpty(mSaleServiceBean.getTempImgArray())) {
            mFileList.addAll(mSaleServiceBean.getTempImgArray());
        }
        // The adapter is given mFileList itself, which updateLocalPhoto later refills before
        // notifying.
        mAdapter = new RefundUpdateAdapter(this, mFileList, R.layout.item_comment);
        mPhotoGrid.setAdapter(mAdapter);
    }
    private void setValueForCount(String count) {
        // A count of at least 1 that exceeds the ordered quantity raises a cancelable prompt whose
        // button resets the count to that quantity. A valid count sets the amount to count times
        // unit price, e.g. 3 at 19.9 gives "59.70".
        if ((count.length() > 0) && (Integer.parseInt(count) >= 1)) {
            if(mOrderItem.getQuantity()<Integer.parseInt(count)){
                if(!mTipDialog.isShowing()){
                    mTipDialog.setTitle("温馨提示");
                    mTipDialog.setMessage("退货数量不能大于"+mOrderItem.getQuantity()+"件");
                    mTipDialog.setSingleBtnText("确认");
                    mTipDialog.setCancelable(true);
                    mTipDialog.setOnSingleBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mEdtCount.setText(mOrderItem.getQuantity()+"");
                            mTipDialog.dismiss();
                        }
                    });
                    mTipDialog.show();
                }
            }else {
                // Reads the field rather than the argument; both callers pass this field's current
                // text, so the two agree.
                Double price = Double.parseDouble(mEdtCount.getText().toString()) * mOrderItem.getPrice();
                mEdtAmount.setText(mFormat.format(price));
            }
        }else {
            // An empty or zero count raises a non-cancelable prompt whose button resets the count
            // to "1".
            if ((count.length() <= 0) || (Integer.parseInt(count) == 0)) {
                if(!mTipDialog.isShowing()) {
                    mTipDialog.setTitle("温馨提示");
                    mTipDialog.setMessage("退货数量不能小于1件");
                    mTipDialog.setSingleBtnText("确认");
                    mTipDialog.setCancelable(false);
                    mTipDialog.setOnSingleBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mEdtCount.setText("1");
                            mTipDialog.dismiss();
                        }
                    });
                    mTipDialog.show();
                }
            }
        }
    }
    private void setValueForAmount(String amount) {
        // The ceiling is unit price times ordered quantity, e.g. 12.5 × 2 = 25.0. A larger entry
        // shows the raw double "25.0" in the message, and the button writes the formatted "25.00".
        // An empty entry is not checked.
        double total = mOrderItem.getPrice() * mOrderItem.getQuantity();
        if ((amount.length() > 0) && (Double.parseDouble(amount) > total)) {
            if(!mTipDialog.isShowing()){
                mTipDialog.setTitle("温馨提示");
                mTipDialog.setMessage("退货金额不能大于"+total+"元");
                mTipDialog.setSingleBtnText("确认");
                mTipDialog.setCancelable(true);
                mTipDialog.setOnSingleBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEdtAmount.setText(mFormat.format(total));
                        mTipDialog.dismiss();
                    }
                });
                mTipDialog.show();
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_reason:
                // Ignored until the service options have loaded.
                if (mSaleServiceInfo == null) {
                    break;
                }
                List<SaleServiceData.ServiceType> reasonList;
                // Each service type has its own reason list: cause1 for the first type and cause2
                // for the second. The dialog's selection fills the reason text and refreshes the
                // submit state.
                if (mRbType_1.isChecked()) {
                    reasonList = mSaleServiceInfo.getCause1();
                } else {
                    reasonList = mSaleServiceInfo.getCause2();
                }
                new ReasonSelectDialog(this,0,reasonList,new ReasonSelectDialog.onDataChangeListener() {
                    @Override
                    public void onReasonSelect(SaleServiceData.ServiceType date, int defReason) {
                        mTvReason.setText(date.getValue());
                        setBtnState();
                    }
                }).show();
                break;
            case R.id.btn_commit:
                // A tap on the button first passes through dispatchTouchEvent, whose validation of
                // a focused count or amount field may already have shown the tip dialog; in that
                // case submission is skipped. If options never loaded, getCommitData leaves the
                // bean as read from the intent.
                getCommitData();
                if(mTipDialog.isShowing())return;
                mPresenter.applySaleService(mSaleServiceBean);
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily with the update flag set; bindData and reloadDataIfNetworkError call
        // mPresenter directly and rely on this having run first.
        if (mPresenter == null) {
            mPresenter = new RefundApplyPresenter(this, this);
            mPresenter.setUpdate(true);
        }
        return mPresenter;
    }
    private void getCommitData(){
        // Nothing is copied until the service options have loaded, since the product status and
        // service type keys come from them.
        if (null != mSaleServiceInfo) {
            mSaleServiceBean.setCause(mTvReason.getText().toString());
            mSaleServiceBean.setExplain(mEdtRemark.getText().toString().trim());
            mSaleServiceBean.setOrderId(mSaleServiceBean.getOrderId());
            List<SaleServiceData.ServiceType> pList=mSaleServiceInfo.getProductStatus();
            // Product status and service type map by position: the first radio button of each
            // group picks entry 0 and the second picks entry 1, so each list needs at least two
            // entries. The second service type sends an empty product status.
            if(mRbType_1.isChecked()) {
                if (mRbState_1.isChecked()) {
                    mSaleServiceBean.setProductStatus(pList.get(0).getKey());
                } else {
                    mSaleServiceBean.setProductStatus(pList.get(1).getKey());
                }
            }else {
                mSaleServiceBean.setProductStatus("");
            }
            // Only the second service type uses the typed count; the first always requests the
            // full ordered quantity.
            if(mRbType_2.isChecked()){
                mSaleServiceBean.setQty(mEdtCount.getText().toString().trim());
            }else {
                mSaleServiceBean.setQty(mOrderItem.getQuantity()+"");
            }
            // Example: quantity 3 at 10.5 gives 31.5, sent as the unformatted string "31.5". When
            // the second product status is checked, the amount field's text is sent as typed
            // instead.
            double  price=mOrderItem.getPrice()*(double)Integer.parseInt((mSaleServiceBean.getQty()));
            if(mRbState_2.isChecked()){
                mSaleServiceBean.setRefundFee(mEdtAmount.getText().toString());
            }else {
                mSaleServiceBean.setRefundFee(price+"");
            }
            List<SaleServiceData.ServiceType> sList=mSaleServiceInfo.getServiceTypes();
            if(mRbType_1.isChecked()) {
                mSaleServiceBean.setServiceType(sList.get(0).getKey());
            }else {
                mSaleServiceBean.setServiceType(sList.get(1).getKey());
            }
            mSaleServiceBean.setSkuId(mOrderItem.getSkuId());
            // Sends the current photo list, including any replacements made by updateLocalPhoto.
            mSaleServiceBean.setTempImgArray(mFileList);
        }
    }
    @Override
    public void onCommitSuccess(String desc) {
        // Shows the returned message and closes the screen; on failure the message is shown and
        // the form stays open.
        ToastUtils.show(this,desc);
        finish();
    }

    @Override
    public void onCommitFailed(String message) {
        ToastUtils.show(this,message);
    }

    @Override
    public void onSetDataForView(SaleServiceData serviceData) {
        // Stores the options and relabels each radio pair only when its list has at least two
        // entries; missing or short lists keep the layout's own labels.
        if(serviceData!=null
                &&serviceData.getData()!=null){
            mSaleServiceInfo=serviceData.getData();
            SaleServiceData.SaleServiceInfo serviceInfo=serviceData.getData();
            if(serviceInfo.getServiceTypes()!=null&&serviceInfo.getServiceTypes().size()>=2){
                mRbType_1.setText(serviceInfo.getServiceTypes().get(0).getValue());
                mRbType_2.setText(serviceInfo.getServiceTypes().get(1).getValue());
            }
            if(serviceInfo.getProductStatus()!=null&&serviceInfo.getProductStatus().size()>=2){
                mRbState_1.setText(serviceInfo.getProductStatus().get(0).getValue());
                mRbState_2.setText(serviceInfo.getProductStatus().get(1).getValue());
            }
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getServiceData();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code with RESULT_OK is treated as a photo picker result carrying
        // "select_result".
        if (resultCode == RESULT_OK) {
            List<String> paths = data.getStringArrayListExtra("select_result");
            updateLocalPhoto(paths);
        }
    }
    /**
     * 更新本地图片
     */
    public void updateLocalPhoto(List<String> paths) {
        // 重新设置当前已经选择的图片
        mAdapter.setSelectedPaths(paths);

        // A null or empty selection still updates the adapter's selection but leaves mFileList and
        // earlier temporary files unchanged.
        if (paths != null && paths.size() > 0) {

            // 先清除之前压缩生成的临时照片
            clearTempFile();
            mFileList.clear();
            tempPhotos = new ArrayList<>();

            for (int i = 0; i < paths.size(); i++) {

                String path;

                // Paths starting with "http" are kept as they are; local files are compressed
                // through PictureUtils.scal, which returns the file to use.
                if (paths.get(i).startsWith("http")) {
                    path = paths.get(i);
                } else {
                    path = PictureUtils.scal(paths.get(i)).getAbsolutePath();

                }

                // A compressed result at a new path is a generated file, so it is queued for
                // deletion the next time photos are replaced.
                if (!paths.get(i).equals(path)) {
                    needDeleteTemp.add(path);
                }

                // path 可能是网络地址
                tempPhotos.add(path);
            }

            // Refilled in place rather than reassigned, because this is the list given to the
            // adapter and later submitted.
            mFileList.addAll(tempPhotos);

            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 清理临时文件
     */
    public void clearTempFile() {
        // Empty entries are skipped and each delete result is ignored; the list is cleared
        // afterwards so no path is deleted twice.
        for (String filePath : needDeleteTemp) {
            if (TextUtils.isEmpty(filePath)) {
                continue;
            }
            File file = new File(filePath);
            file.delete();
        }
        needDeleteTemp.clear();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One handler serves both groups, switched on the id of the newly checked button.
        switch (checkedId){
            // The first type shows the status group and hides the count. With the first status
            // checked, the reason row is hidden and the amount is fixed at quantity × price, e.g.
            // 2 × 15 gives "30.00"; otherwise the amount becomes editable from "0.00".
            case R.id.rb_type_1:
                if(mRbState_1.isChecked()){
                    mLinReason.setVisibility(View.GONE);
                }else {
                    mLinReason.setVisibility(View.VISIBLE);
                }
                mLyRgState.setVisibility(View.VISIBLE);
                mLyCount.setVisibility(View.GONE);
                if(mRbState_1.isChecked()){
                    mEdtAmount.setText(mFormat.format(
                            mOrderItem.getQuantity()*mOrderItem.getPrice()));
                    mEdtAmount.setEnabled(false);
                }else {
                    mEdtAmount.setEnabled(true);
                    mEdtAmount.setText("0.00");
                }
                // Reasons come from per-type lists, so a reason picked under the other type is
                // cleared.
                mTvReason.setText("");
                break;
            // The second type hides the status group, shows count and reason, and locks the amount
            // at count × unit price, e.g. count "2" at 15 gives "30.00"; an empty count is first
            // set to "1".
            case R.id.rb_type_2:
                mLyRgState.setVisibility(View.GONE);
                mLyCount.setVisibility(View.VISIBLE);
                mLinReason.setVisibility(View.VISIBLE);
                mEdtAmount.setEnabled(false);
                if(StringUtils.isEmpty(mEdtCount.getText().toString())){
                    mEdtCount.setText("1");
                }
                mEdtAmount.setText( mFormat.format(Double.parseDouble(mEdtCount.getText().toString())*mOrderItem.getPrice()));
                mEdtAmount.clearFocus();
                mTvReason.setText("");
                break;
            // The first status fixes the amount at the whole line, quantity × price, and asks for
            // no reason.
            case R.id.rb_state_1:
                mLinReason.setVisibility(View.GONE);
                mEdtAmount.setEnabled(false);
                mEdtAmount.setText( mFormat.format(
                        mOrderItem.getQuantity()*mOrderItem.getPrice()));
                mEdtAmount.clearFocus();
                break;
            // The second status lets the user type the amount and requires a reason.
            case R.id.rb_state_2:
                mLinReason.setVisibility(View.VISIBLE);
                mEdtAmount.setEnabled(true);
                break;
        }
        // Re-evaluated after every change, since the submit rules depend on which buttons are
        // checked.
        setBtnState();
    }
    private void  setBtnState(){
        // Submit needs a reason for the first type with the second status, and a reason plus a
        // non-empty count for the second type; every other combination, including nothing checked,
        // enables it.
        if(mRbType_1.isChecked()){
            if(mRbState_2.isChecked()){
                if(mTvReason.getText().toString().length()==0){
                    mBtnSubmit.setEnabled(false);
                }else {
                    mBtnSubmit.setEnabled(true);
                }
            }else {
                mBtnSubmit.setEnabled(true);
            }
        }else if(mRbType_2.isChecked()){
            if(mTvReason.getText().toString().length()==0){
                mBtnSubmit.setEnabled(false);
            }else {
                if(StringUtils.isEmpty(mEdtCount.getText().toString())){
                    mBtnSubmit.setEnabled(false);
                }else {
                    mBtnSubmit.setEnabled(true);
                }
            }
        }else {
            mBtnSubmit.setEnabled(true);
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is inspected, and the event is always passed on so the tap
        // still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v ,ev)) {
                hideSoftInput(v .getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isHideInput(View v, MotionEvent ev) {
        // The focused field's window position is compared with the touch point; strict comparisons
        // count a touch exactly on the border as outside. Example: a field at left 40 and top 300,
        // 200 wide and 50 high, ignores a tap at (100, 320) and reacts to one at (100, 400).
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                // Validating here covers taps on views that do not take focus, where the focus
                // listeners would not fire; the remark field only gets its keyboard hidden.
                switch (v.getId()){
                    case R.id.edt_count: setValueForCount(mEdtCount.getText().toString());
                        break;
                    case R.id.tv_amount: setValueForAmount(mEdtAmount.getText().toString());
                        break;
                }
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }
    // 获取InputMethodManager，隐藏软键盘
    private void hideSoftInput(IBinder token) {
        // A view without a window token is skipped; HIDE_NOT_ALWAYS keeps a keyboard that was
        // shown forcibly.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}

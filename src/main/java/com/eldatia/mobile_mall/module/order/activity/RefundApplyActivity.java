/*
 * Shows an after-sale application screen for one order item, opened through startMe with an order
 * id and a serializable item. The presenter loads the service options, and onSetDataForView stores
 * them and labels the radio buttons. The reason picker and the submit button both need those
 * stored options, so they do nothing until they arrive. The radio groups, the count field and the
 * amount field work together: onCheckedChanged, the focus listeners and the outside-touch check
 * recompute or limit the refund amount, and setBtnState decides whether submission is allowed.
 * Picked photos arrive in onActivityResult and are compressed into temp files; getCommitData
 * copies the whole form into mSaleServiceBean just before the presenter submits it.
 */
package com.eldatia.mobile_mall.module.order.activity;

import android.app.Activity;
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
import com.eldatia.mobile_mall.module.comment.adapter.LocalCommentAdapter;
import com.eldatia.mobile_mall.module.order.presenter.RefundApplyPresenter;
import com.eldatia.mobile_mall.module.order.view.IRefundApplyView;
import com.eldatia.mobile_mall.module.order.widget.ReasonSelectDialog;
import com.eldatia.mobile_mall.utils.PictureUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.order_entity.DingdanItemBean;
import com.torsanix.model.order_entity.SaleServiceBean;
import com.torsanix.model.order_entity.SaleServiceData;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Description :  售后申请页面
 */

public class RefundApplyActivity extends BasicActivity implements IRefundApplyView, RadioGroup
        .OnCheckedChangeListener {


    public static final int TO_COMMENT = 0x111;

    /**
     * Extra keys shared by startMe, which writes them, and getDataFromIntent, which reads them
     * back; both sides must use the same keys.
     */
    private static final String E_ORDERID = "orderid";
    private static final String E_ORDERITEM = "orderitem";
    /**
     * 商品名称
     */
    private TextView mTvTitle;
    /**
     * 商品sku
     */
    private TextView mTvSku;
    /**
     * 商品价格，活动结束后即原价
     */
    private TextView mTvPrice;
    /**
     * 商品数量
     */
    private TextView mTvCount;
    /**
     * 商品图标
     */
    private SimpleDraweeView mDraweeView;
    /**
     * 说明输入框
     */
    private EditText mEdtRemark;
    /**
     * 图片选择列表
     */
    private GridView mPhotoGrid;
    /**
     * 退款原因
     */
    private TextView mTvReason;
    /**
     * 字数计数
     */
    private TextView mTvNum;
    /**
     * 售后类型
     * */
    private RadioGroup mRgType;
    /**
     * 商品状态
     * */
    private RadioGroup mRgState;
    private LinearLayout mLinReason;
    private RadioButton mRbType_1;
    private RadioButton mRbType_2;
    private RadioButton mRbState_1;
    private RadioButton mRbState_2;
    private LinearLayout mLyRgState;
    private Button mBtnSubmit;
    private EditText mEdtCount;
    private EditText mEdtAmount;
    /**
     * 原价
     * */
    private TextView mTvDPrice;
    private LinearLayout mLyCount;
    private DecimalFormat mFormat;

    /**
     * One shared dialog is reused by the count and amount checks. The isShowing guards keep a
     * second check from overwriting its text and listener while it is open.
     */
    TipDialog mTipDialog;

    RefundApplyPresenter mPresenter;

    /**
     * Null until onSetDataForView receives server data. The reason picker, the submit click and
     * getCommitData all return early while it is null.
     */
    SaleServiceData.SaleServiceInfo mSaleServiceInfo;

    /**
     * 订单id
     */
    private String mOrderId;
    /**
     * 申请售后的商品
     */
    private DingdanItemBean mOrderItem;

    private LocalCommentAdapter mAdapter;
    /**
     * Display paths handed to the adapter. updateLocalPhoto clears and refills this same list
     * object rather than replacing it, and then calls notifyDataSetChanged.
     */
    private List<String> mFileList = new ArrayList<>();
    /**
     * 临时文件，仅用来存放压缩过的图片
     */
    private List<String> tempPhotos = new ArrayList<>();

    /**
     * 需要清除的临时文件
     */
    private List<String> needDeleteTemp = new ArrayList<>();
    /**
     * 要提交给服务器的售后数据
     */
    private SaleServiceBean mSaleServiceBean = new SaleServiceBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_applysale);

    }

    public static void startMe(Context context, String orderID, DingdanItemBean item) {
        Intent i = new Intent(context, RefundApplyActivity.class);
        i.putExtra(E_ORDERID, orderID);
        i.putExtra(E_ORDERITEM, item);
        context.startActivity(i);
    }

    @Override
    public void initView() {
        mTvTitle = (TextView) findViewById(R.id.itemName);
        mTvSku = (TextView) findViewById(R.id.itemdesc);
        mTvPrice = (TextView) findViewById(R.id.itemPrice);
        mTvDPrice = (TextView) findViewById(R.id.tv_activityprice);
        mTvCount = (TextView) findViewById(R.id.itemNum);
        mDraweeView = (SimpleDraweeView) findViewById(R.id.itemIcon);
        mEdtRemark = (EditText) findViewById(R.id.edt_remark);
        mPhotoGrid = (GridView) findViewById(R.id.grid_photo);
        mEdtAmount = (EditText) findViewById(R.id.tv_amount);
        mTvReason = (TextView) findViewById(R.id.tv_reason);
        mTvNum = (TextView) findViewById(R.id.tv_textnum);
        mRgType = (RadioGroup) findViewById(R.id.rg_type);
        mRgState = (RadioGroup) findViewById(R.id.rg_state);
        mLinReason = (LinearLayout) findViewById(R.id.ly_reason);
        mRbType_1 = (RadioButton) findViewById(R.id.rb_type_1);
        mRbType_2 = (RadioButton) findViewById(R.id.rb_type_2);
        mRbState_1 = (RadioButton) findViewById(R.id.rb_state_1);
        mRbState_2 = (RadioButton) findViewById(R.id.rb_state_2);
        mLyRgState = (LinearLayout) findViewById(R.id.ly_rgstate);
        mLyCount = (LinearLayout) findViewById(R.id.ly_count);
        mBtnSubmit = (Button) findViewById(R.id.btn_commit);

        mEdtCount = (EditText) findViewById(R.id.edt_count);
        mTipDialog = new TipDialog(this);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mOrderId = intent.getStringExtra(E_ORDERID);
        mOrderItem = (DingdanItemBean) intent.getSerializableExtra(E_ORDERITEM);

    }

    /**
     * Returns the unit price to display. An activity price below 0.000001 counts as absent, and
     * the activity price is used only for sale types "2" or "9". For example, price 10 and
     * activity price 8 with type "2" gives 8; the same prices with type "1" give 10.
     */
    private double getPrice(DingdanItemBean item) {
        if (item.getActivityPrice() < 0.000001) {
            return item.getPrice();
        } else if ("2".equals(item.getSaleType()) || "9".equals(item.getSaleType())) {
            return item.getActivityPrice();
        } else {
            return item.getPrice();
        }
    }

    @Override
    public void bindData() {
        setTitle("申请售后");
        // Dereferences mPresenter, so getPresenter must have created it before bindData runs.
        mPresenter.getServiceData();
        mFormat = new DecimalFormat("#0.00");
        if (mOrderItem != null && !StringUtils.isEmpty(mOrderItem.getImage())) {
            mDraweeView.setImageURI(UrlUtil.wrapImageByType(mOrderItem.getImage(), UrlUtil.TARGET_SMALL, UIHelper.dip2px
                    (55), UIHelper
                    .dip2px(55)));
        }
        mTvTitle.setText(mOrderItem.getProductName());
        mTvSku.setText(mOrderItem.getSkuDesc() + ";");
        mTvCount.setText("x " + mOrderItem.getQuantity());
        mEdtCount.setText("1");
        // For sale types "2" and "9" with a different activity price, the effective price is shown
        // next to the original price, which is struck through. Refund amounts elsewhere are always
        // computed from getPrice() and never from the activity price.
        if (null != mOrderItem.getSaleType() && (mOrderItem.getSaleType().equals("2") || mOrderItem.getSaleType().equals
                ("9")) && mOrderItem
                .getActivityPrice() != mOrderItem.getPrice()) {
            mTvPrice.setText("¥" + mFormat.format(getPrice(mOrderItem)));
            mTvDPrice.setText("¥" + mFormat.format(mOrderItem.getPrice()));
            mTvDPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mTvDPrice.setVisibility(View.VISIBLE);
        } else {
            mTvPrice.setText("¥" + mFormat.format(mOrderItem.getPrice()));
        }

        mAdapter = new LocalCommentAdapter(this, mFileList, R.layout.item_comment);
        mPhotoGrid.setAdapter(mAdapter);

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void setListener() {
        mRgType.setOnCheckedChangeListener(this);
        mRgState.setOnCheckedChangeListener(this);
        mLinReason.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        /**
         * 限制说明输入框字数
         * */
        mEdtRemark.addTextChangedListener(new TextWatcher() {
            // Set to the text object before each change; afterTextChanged tests its length against
            // the limit.
            private CharSequence temp; //监听前的文本
            private int editStart; //光标开始位置
            private int editEnd; //光标结束位置
            private final int charMaxNum = 100;//限制最大限制为100

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int number = s.length();
                // Updates the counter on every change, for example "37/100"; the count can briefly
                // read 101 before afterTextChanged trims it.
                mTvNum.setText(number + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {
                /** 得到光标开始和结束位置,超过最大数后记录刚超出的数字索引进行控制 */
                editStart = mEdtRemark.getSelectionStart();
                editEnd = mEdtRemark.getSelectionEnd();
                // When the text goes past 100 characters, the character just before the cursor is
                // removed. For example, typing the 101st character with the cursor at 101 deletes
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

        mEdtCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String str = mEdtCount.getText().toString();
                // The count is checked only when the field loses focus, not on every keystroke, so
                // partial input is not flagged while the user is typing.
                if (!hasFocus) {
                    setValueForCount(str);
                }
            }
        });


        mEdtAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String str = mEdtAmount.getText().toString();
                if (!hasFocus) {
                    setValueForAmount(str);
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

            // Allows at most two decimal places. For "12.345", posDot is 2 and three digits
            // follow, so index 5 is deleted, leaving "12.34". Each delete fires this watcher
            // again, so longer pasted decimals are trimmed one character at a time.
            @Override
            public void afterTextChanged(Editable s) {
                // 最多保留两位小数
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot >= 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }

            }
        });

    }

    /**
     * Checks the return count against the ordered quantity. A valid count also sets the amount to
     * count times unit price: with a count of 2 and a price of 10, the amount becomes "20.00".
     */
    private void setValueForCount(String str) {
        if (str.length() > 0 && Integer.parseInt(str) >= 1) {
            // Too large a count shows a dialog, and confirming it resets the field to the ordered
            // quantity, for example 3 when 5 was entered against 3 ordered.
            if (mOrderItem.getQuantity() < Integer.parseInt(str)) {
                if (!mTipDialog.isShowing()) {
                    mTipDialog.setTitle("温馨提示");
                    mTipDialog.setMessage("退货数量不能大于" + (mOrderItem.getQuantity()) + "件");
                    mTipDialog.setSingleBtnText("确认");
                    mTipDialog.setCancelable(true);
                    mTipDialog.setOnSingleBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mEdtCount.setText("" + mOrderItem.getQuantity());

                            mTipDialog.dismiss();
                        }
                    });
                    mTipDialog.show();

                }

            } else {
                Double t = Double.parseDouble(mEdtCount.getText().toString()) * mOrderItem.getPrice();
                mEdtAmount.setText(mFormat.format(t));
            }
        } else if (str.length() <= 0 || Integer.parseInt(str) == 0) {
            if (!mTipDialog.isShowing()) {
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

    /**
     * The upper limit is unit price times ordered quantity, for example 10 × 3 = 30.0. Entering 35
     * shows a dialog, and confirming it resets the field to "30.00". The message shows the raw
     * double, so it reads "30.0". Amounts at or below the limit are left unchanged.
     */
    private void setValueForAmount(String str) {
        final double total = mOrderItem.getPrice() * mOrderItem.getQuantity();
        if (str.length() > 0 && Double.parseDouble(str) > total) {
            if (!mTipDialog.isShowing()) {
                mTipDialog.setTitle("温馨提示");
                mTipDialog.setMessage("退货金额不能大于" + total
                        + "元");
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
            case com.eldatia.mobile_mall.R.id.back:
                onBackPressed();
                break;
            case com.eldatia.mobile_mall.R.id.ly_reason:
                // The reason list depends on the service type: getCause1 when the first type is
                // checked, and getCause2 otherwise, including when neither is checked.
                List<SaleServiceData.ServiceType> list;
                if (null == mSaleServiceInfo) {
                    break;
                }
                if (mRbType_1.isChecked()) {
                    list = mSaleServiceInfo.getCause1();
                } else {
                    list = mSaleServiceInfo.getCause2();
                }
                ReasonSelectDialog dialog = new ReasonSelectDialog(this, 0, list, new ReasonSelectDialog
                        .onDataChangeListener() {
                    @Override
                    public void onReasonSelect(SaleServiceData.ServiceType type, int selectId) {
                        mTvReason.setText(type.getValue());
                        // Choosing a reason can meet the last condition for submitting, so the
                        // button state is recomputed here.
                        setBtnState();
                    }
                });
                dialog.show();
                break;
            case com.eldatia.mobile_mall.R.id.btn_commit:
                // Submission is blocked while a validation dialog is open, so a value still being
                // corrected is not sent, and also blocked until the service options have loaded.
                if (mTipDialog.isShowing() || null == mSaleServiceInfo) {
                    return;
                }
                getCommitData();
                mPresenter.applySaleService(mSaleServiceBean);
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily on the first call; bindData, the submit click and
        // reloadDataIfNetworkError all use mPresenter and rely on this having run first.
        if (null == mPresenter) {
            mPresenter = new RefundApplyPresenter(this, this);
        }
        return mPresenter;
    }

    /**
     * Copies the form into mSaleServiceBean. The product status and service type keys are read
     * from index 0 or 1 of the server lists, so each list needs at least two entries.
     */
    private void getCommitData() {
        if (null == mSaleServiceInfo) {
            return;
        }
        mSaleServiceBean.setCause(mTvReason.getText().toString());
        mSaleServiceBean.setExplain(mEdtRemark.getText().toString().trim());
        mSaleServiceBean.setOrderId(mOrderId);
        List<SaleServiceData.ServiceType> listState = mSaleServiceInfo.getProductStatus();
        // A product status is sent only for the first service type; the second type sends an empty
        // string.
        if (mRbType_1.isChecked()) {
            mSaleServiceBean.setProductStatus(mRbState_1.isChecked() ? listState.get(0).getKey() : listState.get
                    (1).getKey());
        } else {
            mSaleServiceBean.setProductStatus("");
        }

        // Only the second service type uses the count the user entered; otherwise the full ordered
        // quantity is sent.
        if (mRbType_2.isChecked()) {
            mSaleServiceBean.setQty(mEdtCount.getText().toString().trim());
        } else {
            mSaleServiceBean.setQty("" + mOrderItem.getQuantity());
        }
        // The default refund is quantity times unit price, sent as an unformatted double string,
        // for example 3 × 10.0 gives "30.0". Only the second product status sends the amount the
        // user typed instead.
        double target = Integer.parseInt(mSaleServiceBean.getQty()) * mOrderItem.getPrice();
        if (mRbState_2.isChecked()) {
            mSaleServiceBean.setRefundFee(mEdtAmount.getText().toString());

        } else {
            mSaleServiceBean.setRefundFee("" + target);
        }
        List<SaleServiceData.ServiceType> listType = mSaleServiceInfo.getServiceTypes();
        mSaleServiceBean.setServiceType(mRbType_1.isChecked() ? listType.get(0).getKey() : listType.get(1).getKey());
        mSaleServiceBean.setSkuId(mOrderItem.getSkuId());
        mSaleServiceBean.setTempImgArray(tempPhotos);

    }

    @Override
    public void onCommitSuccess(String desc) {
        ToastUtils.show(this, desc);
        finish();
    }

    @Override
    public void onCommitFailed(String desc) {
        ToastUtils.show(this, desc);
    }

    @Override
    public void onSetDataForView(SaleServiceData data) {
        if (data == null || data.getData() == null) {
            return;
        }
        // Stored even when a list has fewer than two entries; the button labels are then left as
        // they were.
        mSaleServiceInfo = data.getData();
        SaleServiceData.SaleServiceInfo info = data.getData();
        if (info.getServiceTypes() != null && info.getServiceTypes().size() >= 2) {
            mRbType_1.setText(info.getServiceTypes().get(0).getValue());
            mRbType_2.setText(info.getServiceTypes().get(1).getValue());
        }
        if (info.getProductStatus() != null && info.getProductStatus().size() >= 2) {
            mRbState_1.setText(info.getProductStatus().get(0).getValue());
            mRbState_2.setText(info.getProductStatus().get(1).getValue());
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getServiceData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is treated as a photo selection, whatever its request code, and the paths
        // are read from the "select_result" extra.
        if (resultCode == Activity.RESULT_OK) {
            // 获取返回的图片列表
            List<String> paths = data.getStringArrayListExtra("select_result");
            updateLocalPhoto(paths);

        }
    }


    /**
     * 绑定本地图片到售后申请
     */
    public void updateLocalPhoto(List<String> paths) {
        // The adapter receives the selected original paths even when the list is empty. In that
        // case the earlier compressed files and tempPhotos are kept.
        mAdapter.setSelectedPaths(paths);
        if (paths == null || paths.size() <= 0) {
            return;
        }
        String path;
        String tempPath;
        // Deletes the compressed files from the previous selection before new ones are made, so
        // repeated selections do not leave old temp files behind.
        clearTempFile();
        mFileList.clear();
        tempPhotos = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            path = paths.get(i);
            // PictureUtils.scal returns a compressed file; when its path equals the original path,
            // no copy was made.
            tempPath = PictureUtils.scal(paths.get(i)).getAbsolutePath();
            if (!path.equals(tempPath)) {// 相等说明未生成压缩文件，此判断是防止删除原图
                needDeleteTemp.add(tempPath);
            }
            tempPhotos.add(tempPath);
        }
        mFileList.addAll(tempPhotos);

        mAdapter.notifyDataSetChanged();

    }

    /**
     * 清除临时文件(防止在压缩之前的时候已有的临时文件)
     */
    public void clearTempFile() {
        // Deletes only the files recorded in needDeleteTemp, skipping empty paths, and then
        // forgets them all.
        for (String temp : needDeleteTemp) {
            if (!TextUtils.isEmpty(temp)) {
                new File(temp).delete();
            }
        }
        needDeleteTemp.clear();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case com.eldatia.mobile_mall.R.id.rb_type_1:
                // For the first type, the reason row is hidden when the first product status is
                // checked. The amount is then fixed at the full order value, for example 3 × 10 =
                // "30.00"; otherwise the amount becomes editable and is reset to "0.00".
                if (mRbState_1.isChecked()) {
                    mLinReason.setVisibility(View.GONE);
                } else {
                    mLinReason.setVisibility(View.VISIBLE);
                }
                mLyRgState.setVisibility(View.VISIBLE);
                mLyCount.setVisibility(View.GONE);
                if (mRbState_1.isChecked()) {
                    mEdtAmount.setText(mFormat.format(mOrderItem.getQuantity() * mOrderItem.getPrice()));
                    mEdtAmount.setEnabled(false);

                } else {
                    mEdtAmount.setEnabled(true);
                    mEdtAmount.setText("0.00");
                }
                // Switching the type clears the reason, because each type has its own reason list.
                mTvReason.setText("");
                break;
            case R.id.rb_type_2:
                mLyRgState.setVisibility(View.GONE);
                mLyCount.setVisibility(View.VISIBLE);
                mLinReason.setVisibility(View.VISIBLE);
                mEdtAmount.setEnabled(false);
                // An empty count is replaced with "1" first, so the parse below always has a
                // number to read.
                if (StringUtils.isEmpty(mEdtCount.getText().toString())) {
                    mEdtCount.setText("1");
                }
                // For the second type, the amount is locked to count times unit price, for example
                // a count of 2 at a price of 10 gives "20.00".
                mEdtAmount.setText(mFormat.format(Double.parseDouble(mEdtCount.getText().toString()) * mOrderItem.getPrice()));
                mEdtAmount.clearFocus();
                mTvReason.setText("");
                break;
            case R.id.rb_state_1:
                mLinReason.setVisibility(View.GONE);
                mEdtAmount.setEnabled(false);
                // Locks the amount to the full order value; clearFocus stops the disabled field
                // from keeping the keyboard focus.
                mEdtAmount.setText(mFormat.format(mOrderItem.getQuantity() * mOrderItem.getPrice()));
                mEdtAmount.clearFocus();

                break;
            case R.id.rb_state_2:
                mLinReason.setVisibility(View.VISIBLE);
                mEdtAmount.setEnabled(true);
                break;
        }

        setBtnState();

    }

    /**
     * Decides whether submitting is allowed. The first type with the second status needs a reason.
     * The second type needs a reason and a non-empty count. Every other combination, including the
     * first status or nothing checked, enables the button.
     */
    private void setBtnState() {
        if (mRbType_1.isChecked() && mRbState_2.isChecked()) {
            if (mTvReason.getText().toString().length() == 0) {
                mBtnSubmit.setEnabled(false);
            } else {
                mBtnSubmit.setEnabled(true);
            }
        } else if (mRbType_2.isChecked()) {
            if (mTvReason.getText().toString().length() == 0) {
                mBtnSubmit.setEnabled(false);
            } else if (StringUtils.isEmpty(mEdtCount.getText().toString())) {
                mBtnSubmit.setEnabled(false);
            } else {
                mBtnSubmit.setEnabled(true);
            }
        } else {
            mBtnSubmit.setEnabled(true);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, so a single tap outside a focused text field
        // validates it and hides the keyboard once.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
     */
    private boolean isHideInput(View v, MotionEvent event) {
        // Compares the touch point with the focused field's position in the window. Because the
        // comparisons are strict, a touch exactly on the border counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 保留点击EditText的事件
                return false;
            } else {
                // A touch outside the field also validates it, in the same way as losing focus,
                // because hiding the keyboard may not move the focus away.
                switch (v.getId()) {
                    case R.id.edt_count:
                        setValueForCount(mEdtCount.getText().toString());
                        break;
                    case R.id.tv_amount:
                        setValueForAmount(mEdtAmount.getText().toString());
                        break;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard only if the user did not explicitly force it
            // open; a null token skips the call entirely.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}

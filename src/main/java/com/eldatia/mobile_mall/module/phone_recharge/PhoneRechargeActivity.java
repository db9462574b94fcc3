package com.eldatia.mobile_mall.module.phone_recharge;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerGridItemNewDecoration;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.pay.activity.PayActivity;
import com.eldatia.mobile_mall.module.phone_recharge.presenter.PhoneRechargePresenter;
import com.eldatia.mobile_mall.module.phone_recharge.view.IPhoneRechargeView;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.order_entity.RechargeOrderBean;
import com.torsanix.model.phone_recharge_entity.PhoneDataBean;
import com.torsanix.model.phone_recharge_entity.RechargeBean;

import java.util.List;
import java.util.Locale;

/**
 * Recharge form where the user types or picks a phone number, sees its province and operator, and
 * taps a denomination tile to order. bindData prefills the account's phone and asks the presenter
 * for the number's data and the denomination list. The presenter answers through onPhoneData and
 * onRechargeList, and after goToPay it calls onOrderSuccess, which opens the payment screen. The
 * number is kept in the EditText in spaced 3-4-4 form and is stripped of spaces before it goes to
 * the presenter.
 */
public class PhoneRechargeActivity extends BasicActivity implements IPhoneRechargeView {

    /**
     * The account's bound phone number, which onPhoneData uses to tell the bound number apart from
     * any other.
     */
    private String phoneNum;
    /**
     * True once the formatted input reaches 13 characters, that is eleven digits plus two spaces.
     */
    boolean isReady = false;
    /**
     * Guard for afterTextChanged. It is set before the watcher rewrites the text itself, so the
     * nested callback from setText returns at once instead of looping.
     */
    private boolean isEdit = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, PhoneRechargeActivity.class);
        startActivityNeedLogin(intent, context);
    }

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_bar)
    FrameLayout mTitleBar;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_brand)
    TextView mTvBrand;
    @BindView(R.id.iv_contract)
    ImageView mIvContract;
    @BindView(R.id.rv_money)
    RecyclerView mRvMoney;
    @BindView(R.id.tv_history)
    TextView mTvHistory;
    PhoneRechargePresenter mPresenter;
    RechargeAdapter mAdapter;
    List<RechargeBean> dataLs;
    DividerGridItemNewDecoration mDividerGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_recharge);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // dataLs is never assigned in this class, so the adapter starts empty; rows arrive later
        // through onRechargeList.
        mAdapter = new RechargeAdapter(dataLs);
        mRvMoney.setAdapter(mAdapter);
        // Three denomination tiles per row, with 10dp gaps from the divider decoration.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRvMoney.setLayoutManager(manager);
        mDividerGrid = new DividerGridItemNewDecoration();
        mDividerGrid.setDivider(UIHelper.dip2px(10), UIHelper.dip2px(10));
        mRvMoney.addItemDecoration(mDividerGrid);
    }

    @Override
    public void bindData() {
        phoneNum = UserOperation.getInstance().getUserPhone();
        if (!TextUtils.isEmpty(phoneNum)) {
            mEtPhone.setText(getEmptyCharBuilder(phoneNum));
            // Moves the cursor after the formatted number.
            mEtPhone.setSelection(mEtPhone.getText().toString().length());
            getPresenter().getPhoneData(phoneNum);
        }
        // The denomination list is fetched with an empty argument whether or not a phone number is
        // known.
        getPresenter().getRechargeMoney("");
    }

    @Override
    public void setListener() {
        mEtPhone.addTextChangedListener(mWatcher);
    }

    @Override
    public PhoneRechargePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new PhoneRechargePresenter(this, this);
        }
        return mPresenter;
    }


    TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isEdit) {
                isEdit = false;
                return;
            }
            isEdit = true;
            // Example: typing the eleventh digit gives "138 1234 5678" with a stray character
            // order; stripping spaces yields "13812345678", which is reformatted to "138 1234
            // 5678" (13 chars). That passes the length check and triggers a lookup if
            // Utils.isMobileNum accepts it.
            String str = s.toString().replaceAll(" ", "");
            String emptyCharBuilder = getEmptyCharBuilder(str);
            // setText re-enters this watcher; because isEdit was set above, that nested call only
            // resets the flag.
            mEtPhone.setText(emptyCharBuilder);
            mEtPhone.setSelection(emptyCharBuilder.length());
            //如果长度达到13则请求网络
            isReady = emptyCharBuilder.toString().length() >= 13 ? true : false;
            if (isReady && Utils.isMobileNum(str)) {
                // Uses the field directly, relying on an earlier getPresenter call such as the one
                // in bindData.
                mPresenter.getPhoneData(str);
            } else {
                // An incomplete or rejected number clears the old operator label.
                mTvBrand.setText("");
            }
        }
    };


    /**
     * 通过手机充值界面获取通信状态联系人
     */
    private void getContacts() {
        // Request code 0 is the one onActivityResult switches on.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data == null) {
                        return;
                    }
                    //处理返回的data,获取选择的联系人信息
                    Uri uri = data.getData();
                    // getPhoneContacts returns null only when the query gives no cursor. Otherwise
                    // it returns a two-slot array whose slots stay null if no row came back, which
                    // leads to the empty-number dialog below.
                    String[] contacts = getPhoneContacts(uri);
                    if (contacts != null && contacts.length > 0) {
                        if (!TextUtils.isEmpty(contacts[1])) {
                            // A 13-character number is set unchanged, and any other length goes
                            // through getEmptyCharBuilder. Either way setText fires the watcher,
                            // which strips the spaces and formats the number again.
                            if (contacts[1].length() == 13) {
                                mEtPhone.setText(contacts[1]);
                                Log.e("wwx", "onActivityResult: "+contacts[0]);
                            } else {
                                mEtPhone.setText(getEmptyCharBuilder(contacts[1]));
                            }
                            Log.d("wwx", "onActivityResult: "+contacts[1]);

                        } else {
                            //弹框提示
                            TipDialog dialog = new TipDialog(this);
                            dialog.setMessage("获取用户手机号码失败，请在 应用设置 中允许获取通讯录权限");
                            dialog.setSingleBtnText("确定");
                            dialog.setOnSingleBtnListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                }
                            });
                            dialog.show();
                            return;
                        }
                    }

                // Case 0 falls through to here after a successful pick, so super.onActivityResult
                // still runs; the empty-number path returns before reaching it.
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取联系人姓名与手机号
     *
     * @param contactUri
     */
    private String[] getPhoneContacts(Uri contactUri) {
        // Slot 0 holds the display name and slot 1 the number; only the first cursor row is read.
        String[] contact = new String[2];
        Cursor cursor = getContentResolver().query(contactUri,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                contact[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                contact[1] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a column throws.
            cursor.close();

        }
        return contact;
    }


    @OnClick({R.id.iv_contract, R.id.tv_history, R.id.back})
    public void onViewClicked(View view) {
        // Back closes the screen, and the contact icon opens the system phone picker.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_contract:
                getContacts();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRechargeList(List<RechargeBean> rechargeList) {
        // Clearing before adding replaces earlier results instead of appending to them.
        mAdapter.setNewData(null);
        mAdapter.addData(rechargeList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPhoneData(PhoneDataBean phoneData) {
        // Formats the account number the same way as the input and compares it with the box's
        // text. A match shows the bound-number label; anything else shows the generic
        // recharge-number label.
        if (phoneNum != null && getEmptyCharBuilder(phoneNum).equals(mEtPhone.getText().toString())) {
            mTvBrand.setText("账号绑定号码(" + phoneData.getProvince() + phoneData.getOperator() + ")");
        } else {
            mTvBrand.setText("充值号码(" + phoneData.getProvince() + phoneData.getOperator() + ")");
        }
    }

    @Override
    public void onOrderSuccess(RechargeOrderBean rechargeOrder) {
        //订单提交成功以后的跳转页面
        PayActivity.startMe(this, rechargeOrder.getOrderCode(), rechargeOrder.getAmount(), false, false, false, "1", false, true);
    }

    @Override
    public void onPhoneFailure() {
    }

    class RechargeAdapter extends BaseQuickAdapter<RechargeBean, BaseViewHolder> {

        public RechargeAdapter(List<RechargeBean> data) {
            super(R.layout.item_recharge_money, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final RechargeBean item) {
            // Example: a quota of 50 gives "50.00元" and a price of 49.8 gives "售价49.80". The span
            // covers only the last character, so 元 is drawn at half size.
            String amontStr = String.format(Locale.CHINESE, "%.2f元", item.getQuota());
            String priceStr = String.format(Locale.CHINESE, "售价%.2f", item.getPrice());
            SpannableString spannableString = new SpannableString(amontStr);
            spannableString.setSpan(new RelativeSizeSpan(0.5f), amontStr.length() - 1, amontStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_money, spannableString);
            helper.setText(R.id.tv_need_pay, priceStr);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the number when the tile is tapped rather than when it is bound, so
                    // edits made after the list loaded are used.
                    String str = mEtPhone.getText().toString().replaceAll(" ", "");
                    getPresenter().goToPay(item, str);
                }
            });
        }
    }


    /**
     * Inserts a space after the characters at index 2 and 6, giving the 3-4-4 grouping:
     * "13812345678" becomes "138 1234 5678". trim drops the trailing space when the input ends
     * right after one of those points, so "138" stays "138" rather than "138 ".
     */
    private String getEmptyCharBuilder(String beforeStr) {
        StringBuilder sb = new StringBuilder();
        int length = beforeStr.length();
        for (int i = 0; i < length; i++) {
            if (i == 2 || i == 6) {
                sb.append(beforeStr.charAt(i) + " ");
            } else {
                sb.append(beforeStr.charAt(i));
            }
        }
        return sb.toString().trim();
    }

}

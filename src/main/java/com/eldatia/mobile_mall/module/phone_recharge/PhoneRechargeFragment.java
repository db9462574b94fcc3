/*
 * Lets the user enter or pick a mobile number, shows its region and carrier, lists recharge
 * amounts in a three-column grid and starts payment for a chosen amount. The phone field is the
 * hub: the text watcher reformats typed input to a spaced 3-4-4 layout and, once eleven digits
 * form a valid mobile number, asks the presenter for the number's data. The onPhoneData callback
 * then requests the amounts and sets the brand label; onRechargeList fills the grid, and a tap on
 * an enabled amount calls goToPay, whose result arrives in onOrderSuccess. Picking a contact
 * normalizes its number into the same field, which re-enters this path.
 */
package com.eldatia.mobile_mall.module.phone_recharge;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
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
import android.view.LayoutInflater;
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
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerGridItemNewDecoration;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhoneRechargeFragment extends BasicFragment implements IPhoneRechargeView {
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_bar)
    FrameLayout mTitleBar;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.iv_contract)
    ImageView mIvContract;
    @BindView(R.id.tv_brand)
    TextView mTvBrand;
    @BindView(R.id.rv_money)
    RecyclerView mRvMoney;
    @BindView(R.id.tv_history)
    TextView mTvHistory;

    PhoneRechargePresenter mPresenter;
    List<RechargeBean> dataLs;
    RechargeAdapter mAdapter;
    Unbinder unbinder;
    String mBrand;
    DividerGridItemNewDecoration mDividerGrid;
    boolean isReady = false;
    String contactName = "";
    private String phoneNum;
    String tempPhoneNum;
    private boolean isEdit = false;

    /**
     * Guards against its own setText: the outer call sets isEdit, the nested call from setText
     * clears it and returns, so each user edit is formatted exactly once.
     */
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
            // Strips every space and dash so formatting always starts from bare digits, including
            // numbers pasted from contacts.
            String s1 = s.toString().replaceAll(" ", "").replaceAll("-", "");

            String emptyCharBuilder = getEmptyCharBuilder(s1);

            mEtPhone.setText(emptyCharBuilder);
            // Any exception from moving the cursor to the end is ignored, and the rest of the
            // handler still runs.
            try {
                mEtPhone.setSelection(emptyCharBuilder.length());
            } catch (Exception e) {
            }

            // A formatted length of 13 means eleven digits plus two spaces, e.g. "13800000000"
            // becomes "138 0000 0000".
            isReady = emptyCharBuilder.toString().length() >= 13;

            // The lookup uses the unformatted digits; if the number is too short or not a mobile
            // number, the old brand label is cleared.
            if (isReady && Utils.isMobileNum(s1)) {
                mPresenter.getPhoneData(s1);
                tempPhoneNum = s1;
                currentAction = QUERY;
            } else {
                mTvBrand.setText("");
            }
        }
    };

    /**
     * Action codes kept in currentAction; typing a valid number sets QUERY and tapping the contact
     * icon sets CONTACT.
     */
    int QUERY = 10;
    int CONTACT = 11;
    int currentAction = QUERY;

    /**
     * Column names for reading a picked contact's display name and phone number.
     */
    public static final String NAME = ContactsContract.Contacts.DISPLAY_NAME;
    public static final String NUM = ContactsContract.CommonDataKinds.Phone.NUMBER;
    private Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

    public static PhoneRechargeFragment newInstance() {
        Bundle args = new Bundle();
        PhoneRechargeFragment fragment = new PhoneRechargeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initView() {
        // ButterKnife binds every @BindView field to this inflated layout, so none of them can be
        // used before this point.
        View layoutView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_phone_recharge, null);
        unbinder = ButterKnife.bind(this, layoutView);
        mAdapter = new RechargeAdapter(dataLs);
        mRvMoney.setAdapter(mAdapter);

        // Three amount tiles per row, with 10dp spacing on both axes.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
        mRvMoney.setLayoutManager(mLayoutManager);
        mDividerGrid = new DividerGridItemNewDecoration();
        mDividerGrid.setDivider(UIHelper.dip2px(10), UIHelper.dip2px(10));
        mRvMoney.addItemDecoration(mDividerGrid);

        return layoutView;
    }

    /**
     * Pre-fills the field with the account's bound number, formatted, and queries it directly; an
     * empty bound number leaves the field blank.
     */
    @Override
    public void bindData() {
        // 获取用户账号绑定手机号码，查询手机号码的运营商和归属地
        phoneNum = UserOperation.getInstance().getUserPhone();
        if (!TextUtils.isEmpty(phoneNum)) {
            mEtPhone.setText(getEmptyCharBuilder(phoneNum));
            mEtPhone.setSelection(mEtPhone.getText().toString().length());
            getPresenter().getPhoneData(phoneNum);
        }
    }

    @Override
    public void setListener() {
        mEtPhone.addTextChangedListener(mWatcher);
    }

    /**
     * Creates the presenter on first use and returns the same instance afterwards.
     */
    @Override
    public PhoneRechargePresenter getPresenter() {
        if (mPresenter == null)
            mPresenter = new PhoneRechargePresenter(getContext(), this);

        return mPresenter;
    }

    private void getContacts() {
        // Opens the system picker over phone rows; the chosen row's URI comes back to
        // onActivityResult with request code 0.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, 0);
    }

    /**
     * Falls back to a fixed label when no contact name is known, so the brand line always has a
     * prefix.
     */
    public String getContactName() {
        if (TextUtils.isEmpty(contactName))
            return "充值号码";
        return contactName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode && requestCode == 0) {
            if (data == null) {
                return;
            }

            Uri uri = data.getData();
            String[] contacts = getPhoneContacts(uri);
            // An empty number usually means the contacts permission was refused, so the user is
            // told how to grant it instead of getting a blank field.
            if (contacts != null && contacts.length > 0) {
                if (TextUtils.isEmpty(contacts[1])) {
                    TipDialog dialog = new TipDialog(getContext());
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
                String mobile = contacts[1];

                // Contact numbers come in several layouts, told apart by length and prefix:
                // "8613800000000" (13) loses its leading 86, "+8613800000000" (14) loses +86, and
                // "+86 138 0000 0000" (17) loses "+86 ". Once the watcher is registered, each
                // setText here also runs through it, which strips spaces and dashes and reformats.
                if (mobile.length() == 13) {
                    if (mobile.startsWith("86")) {
                        String s = mobile.substring(2);
                        mEtPhone.setText(getEmptyCharBuilder(s));
                    } else {
                        mEtPhone.setText(mobile);
                    }
                } else if (mobile.length() == 17 && mobile.startsWith("+86 ")) {
                    String s = mobile.replace("+86 ", "");
                    mEtPhone.setText(s);
                } else if (mobile.length() == 14 && mobile.startsWith("+86")) {
                    String s = mobile.replace("+86", "");
                    mEtPhone.setText(getEmptyCharBuilder(s));
                } else if (mobile.length() == 16 && mobile.startsWith("86")) {
                    String s = mobile.replace("86 ", "");
                    mEtPhone.setText(getEmptyCharBuilder(s));
                } else {
                    mEtPhone.setText(mobile);
                }

                // Stores the name so getContactName and later onPhoneData calls label the number
                // with it.
                contactName = contacts[0];
                mTvBrand.setText(getContactName() + "(" + mBrand + ")");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取联系人姓名和电话号码
     */
    private String[] getPhoneContacts(Uri uri) {
        // Index 0 holds the name and index 1 the number; both stay null when the cursor has no
        // rows, and the method returns null only when the query itself returns no cursor.
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getActivity().getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, new String[]{NAME, NUM}, null, null, null);
        if (cursor != null) {
            // Only the first row is read, because a picker result URI points at a single phone
            // entry.
            if (cursor.moveToFirst()) {
                //取得联系人姓名
                int nameFieldColumnIndex = cursor.getColumnIndex(NAME);
                contact[0] = cursor.getString(nameFieldColumnIndex);
                //取得电话号码
                int numFieldColumnIndex = cursor.getColumnIndex(NUM);
                contact[1] = cursor.getString(numFieldColumnIndex);
            }
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

    /**
     * 获得所有联系人
     */
    public List<PhoneNameBean> getAllContract() {
        // Reads every phone row into name and phone pairs, so a contact with several numbers gives
        // one pair per number, and logs each number.
        List<PhoneNameBean> list = new ArrayList<>();
        ContentResolver contentResolver = getActivity().getContentResolver();
        Cursor cursor = contentResolver.query(phoneUri,
                new String[]{NUM, NAME}, null, null, null);
        while (cursor.moveToNext()) {
            PhoneNameBean phoneNameBean = new PhoneNameBean(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)), cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
            list.add(phoneNameBean);
            Log.e("wwx", "getAllContract: " + phoneNameBean.phone);
        }
        return list;
    }

    public class PhoneNameBean {
        public String name;
        public String phone;

        public PhoneNameBean(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }
    }

    /**
     * Uses the contacts phone-filter URI to find a display name for the number; the first match
     * becomes contactName, otherwise a fixed not-in-contacts label is used.
     */
    public boolean queryContact(String phoneNum) {
        Uri lookupUri = Uri.parse("content://com.android.contacts/data/phones/filter/"
                + phoneNum);
        ContentResolver cr = getContext().getContentResolver();
        Cursor cursor = cr
                .query(lookupUri,
                        new String[]{ContactsContract.Data.DISPLAY_NAME},
                        null,
                        null,
                        null);
        if (cursor.moveToFirst()) {
            Log.e("wwx", "name=" + cursor.getString(0));
            contactName = cursor.getString(0);
        } else
            contactName = "不在通讯录中";

        return false;
    }

    /**
     * The back icon closes the host activity and the contact icon opens the picker; tv_history is
     * bound here but has no case in the switch.
     */
    @OnClick({R.id.tv_history, R.id.iv_contract, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;

            case R.id.iv_contract:
                currentAction = CONTACT;
                getContacts();
                break;
        }
    }

    @Override
    public void onRechargeList(final List<RechargeBean> dataLs) {
        // Clearing with null and then adding replaces the whole list rather than appending to the
        // previous amounts.
        mAdapter.setNewData(null);
        mAdapter.addData(dataLs);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPhoneData(PhoneDataBean bean) {
        // Called once the presenter has the number's data; it hides the keyboard and then loads
        // the amounts for this number.
        Utils.hideKeyboard(getActivity(), mEtPhone);
        // Amounts are requested for the number in the field, with the display spaces removed.
        getPresenter().getRechargeMoney(mEtPhone.getText().toString().replaceAll(" ", ""));

        // Kept so that a contact picked later can show the same region and carrier text.
        mBrand = bean.getProvince() + bean.getOperator();
        String numInEdit = mEtPhone.getText().toString();
        // If the field still shows the formatted account number, the label marks it as the bound
        // number; otherwise it uses the contact name or the fallback label.
        String numCurrent = TextUtils.isEmpty(phoneNum) ? "" : getEmptyCharBuilder(phoneNum);
        if (!TextUtils.isEmpty(numCurrent) && numCurrent.equals(numInEdit)) {
            mTvBrand.setText("账号绑定号码" + "(" + bean.getProvince() + bean.getOperator() + ")");
        } else {
            mTvBrand.setText(getContactName() + "(" + mBrand + ")");
        }
    }

    @Override
    public void onPhoneFailure() {

    }

    @Override
    public void onOrderSuccess(RechargeOrderBean dataBean) {
        // Passes the new order's code and amount to the payment screen along with fixed flags.
        PayActivity.startMe(getActivity(), dataBean.getOrderCode(), dataBean.getAmount(), false, false, false, "1", false, true);
    }

    /**
     * 按 3-4-4 位插入空格，如 138 0000 0000
     */
    private String getEmptyCharBuilder(String beforeStr) {
        // Puts a space after the characters at index 2 and 6, giving 3-4-4 groups: "13800000000"
        // becomes "138 0000 0000". Shorter input only gets the spaces it reaches, and trim drops
        // the trailing space, so "138" stays "138".
        StringBuilder builder = new StringBuilder();
        int length = beforeStr.length();
        for (int i = 0; i < length; i++) {
            if (i == 2 || i == 6) {
                builder.append(beforeStr.charAt(i) + " ");
            } else {
                builder.append(beforeStr.charAt(i));
            }
        }
        return builder.toString().trim();
    }

    class RechargeAdapter extends BaseQuickAdapter<RechargeBean, BaseViewHolder> {
        public RechargeAdapter(List<RechargeBean> data) {
            super(R.layout.item_recharge_money, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final RechargeBean item) {
            // Quota and price strings are parsed as doubles and shown with two decimals; e.g.
            // quota "50" gives "50.00元", and the span below shrinks only that last unit character
            // to half size.
            String moneyFormat = String.format(Locale.CHINESE, "%.2f元", Double.valueOf(item.getQuota()));
            String needPayFormat = String.format(Locale.CHINESE, "售价%.2f", Double.valueOf(item.getPrice()));
            SpannableString moneySpan = new SpannableString(moneyFormat);
            moneySpan.setSpan(new RelativeSizeSpan(0.5f), moneyFormat.length() - 1, moneyFormat.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            helper.setText(R.id.tv_money, moneySpan);
            helper.setText(R.id.tv_need_pay, needPayFormat);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only items with isEnable "1" start payment, using the field's number with
                    // spaces removed.
                    if ("1".equals(item.getIsEnable())) {
                        String phone = mEtPhone.getText().toString().replaceAll(" ", "");
                        getPresenter().goToPay(item, phone);
                    }
                }
            });

            View rootMoney = helper.getView(R.id.rl_money);
            // Items with isEnable "0" get a muted background and text color; every other value is
            // styled like an enabled tile.
            if ("0".equals(item.getIsEnable())) {
                rootMoney.setBackgroundResource(R.drawable.shape_conner_10d_b4b4b4);
                helper.setTextColor(R.id.tv_money, Color.parseColor("#b4b4b4"));
                helper.setTextColor(R.id.tv_need_pay, Color.parseColor("#b4b4b4"));
            } else {
                rootMoney.setBackgroundResource(R.drawable.shape_conner_10d_f1373d);
                helper.setTextColor(R.id.tv_money, Color.parseColor("#f1373d"));
                helper.setTextColor(R.id.tv_need_pay, Color.parseColor("#f1373d"));
            }

        }
    }

    /**
     * Releases the ButterKnife bindings, so the bound views must not be used after the view is
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

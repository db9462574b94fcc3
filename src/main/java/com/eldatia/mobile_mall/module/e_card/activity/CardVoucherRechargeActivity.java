/*
 * Runs the E-card recharge screen. The user picks a preset amount from a grid, types a phone
 * number that is reformatted as they type, and may add a referee and invoice details. The user
 * must also tick the agreement before the presenter is asked for an order. The presenter calls
 * back into this activity through the view interface. onPreparation fills the grid and the default
 * amount, setPhoneInfo and getUserByPhoneFailed report the account lookup, and toPay opens
 * payment. The order id from toPay and the invoice bean from InvoiceActivity are kept in fields
 * and used when the later activity results come back.
 */
package com.eldatia.mobile_mall.module.e_card.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.e_card.adapter.ECardRechargeAdapter;
import com.eldatia.mobile_mall.module.e_card.presenter.CardVoucherRechargePresenter;
import com.eldatia.mobile_mall.module.e_card.view.ICardVoucherRechargeView;
import com.eldatia.mobile_mall.module.order.activity.InvoiceActivity;
import com.eldatia.mobile_mall.module.pay.activity.VirtualPayActivity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.e_card_entity.ERechargeMoneyBean;
import com.torsanix.model.order_entity.InvoiceBean;
import com.torsanix.model.user_entity.UserInfoByPhoneBean;
import com.torsanix.ui.ClearEditText;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * E卡充值页
 */
public class CardVoucherRechargeActivity extends BasicActivity implements ICardVoucherRechargeView {
    private static final int REQUEST_EXCHANGE = 200;
    private TextView                        mNameTextView;
    private Button                          mBtnCharge;
    private ClearEditText                   mEdtReferee;
    private ClearEditText                   mEdtPhone;
    private GridView                        mGridView;
    private TextView                        mTvNoEcardTip;
    /**
     * E卡充值顶部简介文字
     */
    private TextView                        mTvDiscription;
    private ECardRechargeAdapter            mAdapter;
    private String                          mOrderId;
    private CardVoucherRechargePresenter    mPresenter;
    private TextView                        mTvAgreement;
    private CheckBox                        mCbAgreement;
    private TextView                        mTvExchangeMoney;
    private TextView                        mTvSeeInvoice;
    private ScrollView mScrollView;
    /**
     * Starts as an empty bean, so a recharge sent before the invoice screen has returned passes
     * this default. A result from request 100 replaces it.
     */
    private InvoiceBean                     mInvoiceBean   = new InvoiceBean();
    private LinearLayout mLinearXieYiContainer;
    /**
     * Amount of the selected grid item, formatted by mFormat and passed as a string to
     * getRechargeOrderId. It stays empty until onPreparation receives a non-empty list.
     */
    private String                          money          = "";
    /**
     * The pattern drops trailing zeros and keeps at most two decimals. For example, 2000.0 becomes
     * "2000" and 99.5 becomes "99.5".
     */
    private DecimalFormat                   mFormat        = new DecimalFormat("#0.##");
    // 默认的充值说明，缓存配置存在时被替换
    private String disprition = "<p>1.特惠：充值额外送E卡余额，并可即时成为砖石商城主，享受更多权益！（具体以上述展示的充送金额为准）;" +
            "</p><p>2.开具发票需要充值金额*8%税金（如充值2000元，选择开具发票，则实际E卡到账金额=2000-（2000*8%）+赠送金额）;" +
            "</p><p>3.注意推荐人账号和充值账号不能为同一个，同一账号多次充值，推荐人也只能获取一次奖励;" +
            "</p><p>4.为他人充值成功，您可成功其推荐人（若对方已有推荐人，则不生效）</p>" +
            "<p>5.充值成功后，营业额/销售额实时增加，因此使用E卡金额购物不再累计营业额/销售额</p>" +
            "<p><font color='#fd5463'>6.请仔细核对充值号码，一经充值，不予退回。</font></p>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_card_voucher_recharge);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void initView() {
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mLinearXieYiContainer = (LinearLayout) findViewById(R.id.linear_agreement_container);
        mCbAgreement = (CheckBox) findViewById(R.id.id_agree);
        mTvAgreement = (TextView) findViewById(R.id.tv_agreement);
        setSpan(mTvAgreement);
        mBtnCharge = (Button) findViewById(R.id.btn_recharge_commit);
        mEdtReferee = (ClearEditText) findViewById(R.id.edt_referee);
        mEdtPhone = (ClearEditText) findViewById(R.id.edt_recharge_phone);
        mGridView = (GridView) findViewById(R.id.gridView);
        mTvNoEcardTip = (TextView) findViewById(R.id.tv_no_recharge);
        mNameTextView = (TextView) findViewById(R.id.tv_name);
        mTvDiscription = (TextView) findViewById(R.id.tv_discription);
        mTvSeeInvoice = (TextView) findViewById(R.id.tv_invoice_message);
        mTvSeeInvoice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTvExchangeMoney = getTopRightTv();
        mTvExchangeMoney.setVisibility(View.VISIBLE);
        mTvExchangeMoney.setTextColor(0xff333333);
        mTvExchangeMoney.setTextSize(14);
    }

    @Override
    public void bindData() {
        setTitle("充值E卡");
        mTvExchangeMoney.setText("我要转账");
        // A non-empty cached recharge text takes priority over the built-in HTML description.
        String cache = new CacheConfigOperation().getECardRechargeConfig();
        if (!TextUtils.isEmpty(cache)){
            disprition = cache;
        }
        // From API 24 the two-argument fromHtml is used with legacy mode. Older releases only have
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            mTvDiscription.setText(Html.fromHtml(disprition, Html.FROM_HTML_MODE_LEGACY));
        }else {
            mTvDiscription.setText(Html.fromHtml(disprition));
        }
        // Loads the amount list. The result arrives in onPreparation, which also fills the phone
        // field.
        mPresenter.getRechargePreparation();
    }

    /**
     * Fills the phone field with the logged-in user's phone, or clears it. Setting the text fires
     * the phone watcher, so an 11-digit number is grouped and triggers a name lookup.
     */
    private void setInitPhone(){
        if (UserOperation.getInstance().isUserLogin()){
            mEdtPhone.setText(UserOperation.getInstance().getUserInfo().getPhone());
            mNameTextView.setText(UserOperation.getInstance().getUserInfo().getUserName());
        }else {
            mEdtPhone.setText("");
            mNameTextView.setText("");
        }
    }

    /**
     * Gives the first and last characters a dark foreground and underlines everything between
     * them. This suits text wrapped in one leading and one trailing character. Null or empty text
     * is left unchanged.
     */
    private void setSpan(TextView textView){
        if (textView == null || TextUtils.isEmpty(textView.getText())) return;
        SpannableString spannableString = new SpannableString(textView.getText());
        spannableString.setSpan(new ForegroundColorSpan(0xFF333333), 0 ,1, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xFF333333)
                , textView.getText().length()-1, textView.getText().length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underLineSpan = new UnderlineSpan();
        spannableString.setSpan(underLineSpan, 1, textView.getText().length() - 1, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    @Override
    public void setListener() {
        mTvAgreement.setOnClickListener(this);
        mBtnCharge.setOnClickListener(this);
        mTvSeeInvoice.setOnClickListener(this);
        mTvExchangeMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangeMoneyActivity.startMe(CardVoucherRechargeActivity.this);
            }
        });
        mGridView.setOnItemClickListener(
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clicking the item that is already selected does nothing. Any other item
                    // updates both the amount string and the adapter's highlight.
                    if (mAdapter != null && mAdapter.getSelectPosition() != position) {
                        ERechargeMoneyBean.ERechargeMoneyEntity entity =
                            (ERechargeMoneyBean.ERechargeMoneyEntity) parent.getItemAtPosition(position);
                        money = mFormat.format(entity.getRechargeMoney());
                        mAdapter.setSelectPosition(position);
                    }
                }
            });
        mEdtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is skipped. afterTextChanged clears the name in that case.
                if (s == null || s.length() == 0) return;
                // 将手机号格式化为 "xxx xxxx xxxx"
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); ++i){
                    // Positions 3 and 8 are where the separators belong, so any character there is
                    // kept. Spaces anywhere else are dropped, which lets the number be regrouped
                    // after an edit.
                    if (i == 3 || i == 8 || s.charAt(i) != ' '){
                        sb.append(s.charAt(i));
                        // When the built string reaches 4 or 9 characters and its last character
                        // is not a space, a space is inserted before that character. Typing "1381"
                        // gives "138 1", and 11 digits end up as "xxx xxxx xxxx".
                        if (sb.length() == 4 || sb.length() == 9){
                            char lastInsert = sb.charAt(sb.length()-1);
                            if (lastInsert != ' '){
                                sb.insert(sb.length()-1, ' ');
                            }
                        }
                    }
                }
                // The text is only replaced when the grouping changed. The setText call fires this
                // watcher again, but the regrouped text then matches itself and stops the loop.
                if (!sb.toString().equals(s.toString())){
                    // Places the cursor after the edit and steps over an inserted or removed
                    // space. Typing the fourth digit of "1381" gives start 3 and before 0, and
                    // sb[3] is a space, so the index goes from 4 to 5, just after the "1".
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' '){
                        if (before == 0){
                            ++index;
                        }else {
                            --index;
                        }
                    }else {
                        if (before == 1){
                            --index;
                        }
                    }
                    mEdtPhone.setText(sb.toString());
                    mEdtPhone.setSelection(Math.min(index, sb.length()));
                }
                // Thirteen characters means 11 digits plus two spaces, so the bare number is sent
                // for the account-name lookup.
                if (s.length() == 13){
                    mPresenter.getUserInfoByPhone(s.toString().replaceAll(" ", ""));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)){
                    mNameTextView.setText("");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agreement://钻石商城主协议书
                ShowHtml5Activity.startMe(this, "钻石商城主协议书", "https://m.mall.example/college/diamondMallAgreement.html");
                break;
            case R.id.btn_recharge_commit:
                // The agreement check runs before the phone checks, so its toast is shown first.
                if (!mCbAgreement.isChecked()){
                    ToastUtils.show(this, "需同意钻石商城主协议书！");
                    return;
                }
                String phone = mEdtPhone.getText().toString().replaceAll(" ", "");
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(this, "手机号不能为空！");
                } else if (phone.length() != 11) {
                    ToastUtils.show(this, "手机号不正确！");
                } else {
                    // The referee text is sent as typed, with no trimming. The amount is the last
                    // value stored in money.
                    mPresenter.getRechargeOrderId(mEdtPhone.getText().toString().replaceAll(" ", ""), money, mInvoiceBean, mEdtReferee.getText().toString());
                }
                break;
            case R.id.tv_invoice_message://发票
                // Request code 100 is matched in onActivityResult to read the returned invoice
                // bean.
                InvoiceActivity.startMe(this, 100, mInvoiceBean);
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created on first call and then reused. The other methods call mPresenter directly and
        // rely on this method having run.
        if (mPresenter == null) {
            mPresenter = new CardVoucherRechargePresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request 888 returns OK, the result page opens with the order id saved in toPay. The
        // flag tells it whether the recharged phone equals the logged-in user's phone.
        if (requestCode == 888 && resultCode == RESULT_OK) {
            String phone = mEdtPhone.getText().toString().replaceAll(" ", "");
            String userPhone = UserOperation.getInstance().getUserPhone();
            PayECardResultActivity.startMeForRecharge(this, mOrderId, phone.equals(userPhone));
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The returned bean replaces mInvoiceBean and is sent with the next recharge order. An
            // invoice unit of "0" is labelled personal, and any other value is labelled company.
            mInvoiceBean = (InvoiceBean) data.getSerializableExtra("bean");
            if (mInvoiceBean.isInvoiceRequired()) {
                mTvSeeInvoice.setText("开具发票("+("0".equals(mInvoiceBean.getInvoiceUnit()) ? "个人)" : "单位)"));
            } else {
                mTvSeeInvoice.setText("不开发票");
            }
        }
    }

    @Override
    public void setPhoneInfo(UserInfoByPhoneBean bean) {
        // Moves the cursor to the end after the watcher has regrouped the text.
        mEdtPhone.setSelection(mEdtPhone.getText().length());
        // A response without data is shown as a failure with its desc text, and the name is left
        // unchanged.
        if (bean.getData() == null){
            showFailureDialog(bean.getDesc());
        }else {
            mNameTextView.setText(bean.getData().getUserName());
            // Only "1" enables the referee field. Any other value disables it and shows a hint
            // that the referee reward was already given.
            if ("1".equals(bean.getData().getIsEnableReferee())){
                //能填写
                mEdtReferee.setEnabled(true);
                mEdtReferee.setHint("请输入推荐人手机号/编号");
            }else {
                //不能填写
                mEdtReferee.setEnabled(false);
                mEdtReferee.setHint("已为本账号推荐人下发奖励，不能再次填写");
            }
        }
    }

    private void showFailureDialog(String desc){
        TipDialog dialog = new TipDialog(this);
        dialog.setMessage(desc);
        dialog.setSingleBtnText("我知道了");
        dialog.setCancelable(true);
        dialog.hideTitleText();
        dialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void getUserByPhoneFailed(ErrorEntity bean) {
        // The dialog is shown only when the error has a description. The name is cleared in every
        // case.
        if (!StringUtils.isEmpty(bean.getDesc())){
            showFailureDialog(bean.getDesc());
        }
        mNameTextView.setText("");
    }

    @Override
    public void toPay(String orderId, String money) {
        // The order id is kept for the result page opened in onActivityResult.
        mOrderId = orderId;
        // The amount string must parse as a double, or parseDouble throws NumberFormatException.
        VirtualPayActivity.startMeForResult(this, orderId, Double.parseDouble(money), VirtualPayActivity.TYPE_PAY_FROM_CARD_VOUCHER);
    }

    @Override
    public void onPreparation(List<ERechargeMoneyBean.ERechargeMoneyEntity> data) {
        // The content, button and agreement block become visible on every successful preparation,
        // even when the list is empty.
        mScrollView.setVisibility(View.VISIBLE);
        mBtnCharge.setVisibility(View.VISIBLE);
        mLinearXieYiContainer.setVisibility(View.VISIBLE);
        if (ListUtils.isEmpty(data)) {
            // With no amounts, the commit button is disabled and money keeps its previous value.
            mBtnCharge.setEnabled(false);
            mTvNoEcardTip.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        } else {
            mTvNoEcardTip.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            mBtnCharge.setEnabled(true);
            mAdapter = new ECardRechargeAdapter(this, data, R.layout.item_grid_recharge);
            mGridView.setAdapter(mAdapter);
            // The first item becomes the default amount. This relies on the adapter's initial
            // selection also being the first item.
            money = mFormat.format(data.get(0).getRechargeMoney());
        }
        // The phone is filled 100 ms later on the scroll view's message queue, not straight away.
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setInitPhone();
            }
        }, 100);
    }

    @Override
    public void reloadDataIfNetworkError() {
        mPresenter.getRechargePreparation();
    }

    public static void startMe(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, CardVoucherRechargeActivity.class), requestCode);
    }

    public static void startMe(Activity context) {
        context.startActivity(new Intent(context, CardVoucherRechargeActivity.class));
    }
}

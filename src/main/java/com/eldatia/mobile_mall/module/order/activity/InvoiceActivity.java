/*
 * Lets the user edit an order's invoice details and hands the edited bean back to the caller. The
 * static startMe methods start it for a result with an InvoiceBean under "bean", and optionally a
 * "position". getDataFromIntent reads the bean, bindData copies it into the form, and onClick on
 * the commit button runs getAllValue and then isAllPass before returning the bean with RESULT_OK.
 * A single text field serves as either the e-mail or the postal address, depending on the
 * paper/electronic choice, so the address and email fields hold whichever value is not on screen.
 */
package com.eldatia.mobile_mall.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.order.widget.InvoiceHtmlDialog;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.order_entity.InvoiceBean;
import com.torsanix.ui.ExpandableLayout;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

public class InvoiceActivity extends BasicActivity{
    public static final String ADDRESS = "address";
    public static final String INVOICE_REQUIRED = "invoiceRequired";
    public static final String INVOICE_UNIT = "invoiceUnit";
    public static final String NAME="name";
    public static final String PHONE="phone";
    private static final String ISNEED_INVOICE = "is_need_invoice";

    ExpandableLayout mExpandableLayout;
    RadioButton mCbGiveInvoice;
    RadioButton mCbNoNeedInvoice;
    RadioGroup mRgInvoiceType,mRgCategory;
    EditText mEtInvoicePerson;
    TextView mTvPersonDescription;
    EditText mEtPhone;
    EditText mEtEmailAddress;
    LinearLayout mLinear_taxpayer_number;
    EditText mEt_taxpayer_number;
    Button mBtnCommit;
    /**
     * The bean from the "bean" extra; it is edited in place by getAllValue and the commit branch,
     * then returned as the result, so it must be non-null before bindData runs.
     */
    InvoiceBean mInvoiceBean;
    TextView mTvInvoiceWarn;
    RadioButton mRbPaper,mRbElectric;
    InvoiceHtmlDialog mInvoiceHtmlDialog;
    TextView mTvEmail;

    /**
     * The shared field mEtEmailAddress shows only one of these at a time; the other is parked here
     * until the category switches back or getAllValue saves both into the bean.
     */
    String address="";
    String email="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_invoice);
    }

    @Override
    public void initView() {
        mExpandableLayout = (ExpandableLayout) findViewById(R.id.expandableLayout);
        mCbGiveInvoice = (RadioButton) findViewById(R.id.cb_give_invoice);
        mCbNoNeedInvoice = (RadioButton) findViewById(R.id.cb_no_need_invoice);
        mRbPaper=(RadioButton)findViewById(R.id.rb_paper);
        mRbElectric=(RadioButton)findViewById(R.id.rb_electric);
        mRgInvoiceType = (RadioGroup) findViewById(R.id.rg_invoice_type);
        mRgCategory=(RadioGroup) findViewById(R.id.rg_invoice_categroy);
        mEtInvoicePerson = (EditText) findViewById(R.id.tv_invoice_person);
        mTvPersonDescription = (TextView) findViewById(R.id.tv_person_description);
        mEtPhone = (EditText) findViewById(R.id.tv_invoice_phone);
        mEtEmailAddress = (EditText) findViewById(R.id.tv_email_address);
        mLinear_taxpayer_number = (LinearLayout) findViewById(R.id.linear_taxpayer_number);
        mEt_taxpayer_number = (EditText) findViewById(R.id.et_taxpayer_number);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        mTvEmail=(TextView)findViewById(R.id.tv_email_invoice);

        mTvInvoiceWarn = (TextView) findViewById(R.id.forgetZhifu);
        mTvInvoiceWarn.setVisibility(View.VISIBLE);
        mTvInvoiceWarn.setText("发票须知");

        // The notice dialog is configured once here and reopened from onClick when the notice text
        // view is tapped; it is shown and dismissed straight away, so nothing is visible when the
        // screen opens.
        mInvoiceHtmlDialog = new InvoiceHtmlDialog(this);
        mInvoiceHtmlDialog.setInvoiceStyle();
        mInvoiceHtmlDialog.setMessage("https://m.mall.example/desc/invoice.html");
        mInvoiceHtmlDialog.hideTitleText();
        mInvoiceHtmlDialog.setSingleBtnText("我知道了");
        mInvoiceHtmlDialog.show();
        mInvoiceHtmlDialog.dismiss();
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mInvoiceBean= (InvoiceBean) intent.getSerializableExtra("bean");
    }

    @Override
    public void bindData() {
        setTitle("发票信息");

        // When an invoice is required, the "give" option is checked and the expandable section's
        // head is clicked to toggle its body.
        if(mInvoiceBean.isInvoiceRequired()){
            mCbNoNeedInvoice.setChecked(false);
            mCbGiveInvoice.setChecked(true);
            mExpandableLayout.performClickHead();
        }else{
            mCbGiveInvoice.setChecked(false);
            mCbNoNeedInvoice.setChecked(true);
            // The head is clicked only when isOpened() reports true, so an already closed section
            // is left as it is rather than toggled.
            if (mExpandableLayout.isOpened()) {
                mExpandableLayout.performClickHead();
            }
        }

        // Any unit other than "0" selects rb_danwei; a category of "0" selects paper, anything
        // else selects electronic.
        mRgInvoiceType.check("0".equals(mInvoiceBean.getInvoiceUnit())? R.id.rb_person:R.id.rb_danwei);
        mRgCategory.check("0".equals(mInvoiceBean.getInvoiceCategory())?R.id.rb_paper:R.id.rb_electric);
        mEtInvoicePerson.setText(mInvoiceBean.getInvoiceTitle());
        mEt_taxpayer_number.setText(mInvoiceBean.getInvoiceTaxPayerNumber());
        mEtPhone.setText(mInvoiceBean.getInvoiceContactPhone());
        // With category "1" the shared field starts with the e-mail, otherwise with the address;
        // the label and hint below follow the same test.
        mEtEmailAddress.setText("1".equals(mInvoiceBean.getInvoiceCategory())?mInvoiceBean.getInvoiceEmail():mInvoiceBean.getInvoiceAddress());
        address=mInvoiceBean.getInvoiceAddress();
        email=mInvoiceBean.getInvoiceEmail();
        mEtEmailAddress.setHint("1".equals(mInvoiceBean.getInvoiceCategory())?"用于接收电子发票，必填":"请填写地址");
        mTvEmail.setText("1".equals(mInvoiceBean.getInvoiceCategory())?"接收邮箱":"邮寄地址");

        // The taxpayer-number row is shown only for unit "1", while the person description is
        // hidden only for unit "0".
        mLinear_taxpayer_number.setVisibility( "1".equals(mInvoiceBean.getInvoiceUnit()) ? View.VISIBLE: View.GONE);
        mTvPersonDescription.setVisibility( "0".equals(mInvoiceBean.getInvoiceUnit()) ?View.GONE: View.VISIBLE);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void setListener() {
        mCbNoNeedInvoice.setOnClickListener(this);
        mCbGiveInvoice.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        mRbElectric.setOnClickListener(this);
        mRbPaper.setOnClickListener(this);
        mTvInvoiceWarn.setOnClickListener(this);

        mRgCategory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if(checkedId==R.id.rb_electric){
                    address=mEtEmailAddress.getText().toString();
                    mTvEmail.setText("接收邮箱");
                    mEtEmailAddress.setText(email);
                    mEtEmailAddress.setHint("用于接收电子发票，必填");
                }else if(checkedId==R.id.rb_paper){
                    email=mEtEmailAddress.getText().toString();
                    mTvEmail.setText("邮寄地址");
                    mEtEmailAddress.setText(address);
                    mEtEmailAddress.setHint("请填写邮寄地址");
                }
            }
        });


        mRgInvoiceType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing the person option hides the taxpayer-number row and description; the
                // unit option shows both, which matches what bindData sets up for units "0" and
                // "1".
                switch (checkedId) {
                    case R.id.rb_person:
                        mLinear_taxpayer_number.setVisibility(View.GONE);
                        mTvPersonDescription.setVisibility(View.GONE);
                        break;
                    case R.id.rb_danwei:
                        mLinear_taxpayer_number.setVisibility(View.VISIBLE);
                        mTvPersonDescription.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_no_need_invoice:
                // The opposite option is unchecked by hand, and the section is collapsed only if
                // it is open.
                mCbGiveInvoice.setChecked(false);
                if (mExpandableLayout.isOpened()) {
                    mExpandableLayout.performClickHead();
                }
                break;
            case R.id.cb_give_invoice:
                mCbNoNeedInvoice.setChecked(false);
                // Here the head is clicked unconditionally, so the section toggles whatever its
                // current state.
                mExpandableLayout.performClickHead();
                break;
            case R.id.forgetZhifu:
                mInvoiceHtmlDialog.show();
                break;
            case R.id.btn_commit:
                // getAllValue must run first: isAllPass reads the title, tax number, address and
                // phone from the bean, not from the views.
                getAllValue();
                if (isAllPass()) {
                    Intent intent = new Intent();
                    mInvoiceBean.setCommit(true);
                    mInvoiceBean.setInvoiceRequired(mCbGiveInvoice.isChecked());
                    // The unit is derived from the first child of the type group: checked gives
                    // "0", otherwise "1".
                    mInvoiceBean.setInvoiceUnit(((RadioButton) mRgInvoiceType.getChildAt(0)).isChecked() ? "0" : "1");
                    mInvoiceBean.setInvoiceCategory(((RadioButton) mRgCategory.getChildAt(0)).isChecked() ? "1" : "0");
                    intent.putExtra("bean", mInvoiceBean);
                    // The caller's position is echoed back, defaulting to 0 when the
                    // single-position startMe was used.
                    intent.putExtra("position", getIntent().getIntExtra("position", 0));
                    setResult(Activity.RESULT_OK, intent);
                    // Finishes through the back path once the result is set, so the caller
                    // receives the bean in onActivityResult.
                    onBackPressed();
                }
                break;
        }
    }

    private boolean isAllPass() {
        // Declining an invoice skips every other check, so blank fields are accepted in that case.
        if(mCbNoNeedInvoice.isChecked()){
            return true;
        }

        if (TextUtils.isEmpty(mInvoiceBean.getInvoiceTitle())) {
            ToastUtils.show(this,"发票抬头不能为空");
            return false;
        }

        if (mRgInvoiceType.getCheckedRadioButtonId()==R.id.rb_danwei&&TextUtils.isEmpty(mInvoiceBean.getInvoiceTaxPayerNumber())) {
            ToastUtils.show(this, "纳税人识别号不能为空");
            return false;
        }

        // getAllValue has already replaced the tax number with a trimmed string, so length() is
        // safe here. It is checked only for the unit type; for example, a 16-character number is
        // rejected, while 15, 18 or 20 pass.
        int length=mInvoiceBean.getInvoiceTaxPayerNumber().length();
        if(mRgInvoiceType.getCheckedRadioButtonId()==R.id.rb_danwei&&length!=15&&length!=18&&length!=20){
            ToastUtils.show(this, "纳税人识别号长度需为15、18、20位才可确认提交");
            return false;
        }

        // Paper invoices need a non-empty address; electronic ones need an e-mail that passes both
        // the emptiness test and Utils.checkEmail.
        if(mRbPaper.isChecked()) {
            if (TextUtils.isEmpty(mInvoiceBean.getInvoiceAddress())) {
                ToastUtils.show(this, "发票地址不能为空");
                return false;
            }
        }

        // This branch reads the email field rather than the bean, but getAllValue has just written
        // the same value into both.
        if(mRbElectric.isChecked()){
            if(StringUtils.isEmpty(email)){
                ToastUtils.show(this,"请输入电子邮箱");
                return false;
            }
            if(!Utils.checkEmail(email)){
                ToastUtils.show(this,"请输入正确的电子邮箱");
                return false;
            }
        }

        // The phone must be non-empty and must then pass Utils.isMobileNum; it is checked last, so
        // earlier failures show their own toast first.
        if (TextUtils.isEmpty(mInvoiceBean.getInvoiceContactPhone())) {
            ToastUtils.show(this, "联系电话不能为空");
            return false;
        }

        if(!Utils.isMobileNum(mInvoiceBean.getInvoiceContactPhone())){
            ToastUtils.show(this, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    private void getAllValue() {
        mInvoiceBean.setInvoiceTitle(mEtInvoicePerson.getText().toString().trim());
        // The category comes from the first child of the category group: checked gives "1",
        // otherwise "0"; the same rule is repeated at commit.
        mInvoiceBean.setInvoiceCategory(((RadioButton) mRgCategory.getChildAt(0)).isChecked() ? "1" : "0");

        // The visible text in the shared field is saved only to the slot for the current category,
        // so the other slot keeps its last parked value.
        if("0".equals(mInvoiceBean.getInvoiceCategory())){
            address=mEtEmailAddress.getText().toString();
        }else{
            email=mEtEmailAddress.getText().toString();
        }

        // Both values are written to the bean whatever the category, so the returned bean carries
        // the address and the e-mail together.
        mInvoiceBean.setInvoiceAddress(address);
        mInvoiceBean.setInvoiceEmail(email);
        mInvoiceBean.setInvoiceContactPhone(mEtPhone.getText().toString().trim());
        mInvoiceBean.setInvoiceTaxPayerNumber(mEt_taxpayer_number.getText().toString().trim());
    }

    /**
     * Without a position, the result later reports position 0.
     */
    public static void startMe(Activity context, int requestCode, InvoiceBean invoiceBean) {
        Intent intent = new Intent(context, InvoiceActivity.class);
        intent.putExtra("bean", invoiceBean);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The position is passed through unchanged and returned with the result, letting the caller
     * tell which item the invoice belongs to.
     */
    public static void startMe(Activity context, int requestCode,int position, InvoiceBean invoiceBean) {
        Intent intent = new Intent(context, InvoiceActivity.class);
        intent.putExtra("bean", invoiceBean);
        intent.putExtra("position", position);

        context.startActivityForResult(intent, requestCode);
    }
}

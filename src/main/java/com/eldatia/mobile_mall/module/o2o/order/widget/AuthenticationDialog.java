/*
 * Full-width, bottom-anchored dialog that collects a name and an ID card number and passes the
 * number to an AuthListener. The constructor sets the layout, sizes the window, looks up the views
 * and then wires the clicks. That order matters because initEvent uses the views that initView
 * found. The name field cannot take focus, so its text comes only from setName. In onClick, the OK
 * button checks the name and then the ID before calling auth, btn_out calls toOrder, and
 * tv_readauth opens ReadAuthenticationDialog.
 */
package com.eldatia.mobile_mall.module.o2o.order.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

/**
 * 实名认证弹层
 */
public class AuthenticationDialog extends Dialog implements View.OnClickListener {
    public interface  AuthListener {
        void auth(String id);
        void toOrder();
    }

    private AuthListener listener;
    private TextView mTvReadAuth;
    private ImageView mIvClose;
    private Button mBtnOk;
    private EditText mEdtId;
    private EditText mEdtName;
    private String name;

    public String getName() {
        return name;
    }

    /**
     * Relies on the constructor having run, since it writes into the field found in initView;
     * getName returns this stored value, not the field's text.
     */
    public void setName(String name) {
        this.name = name;
        mEdtName.setText(name);
    }

    public void setAuthListener(AuthListener listener) {
        this.listener = listener;
    }


    public AuthenticationDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_authentication);
        initWindow();
        initView();
        initEvent();
    }

    private void initWindow() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    private void initEvent() {
        mIvClose.setOnClickListener(this);
        mTvReadAuth.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mEdtName.setFocusable(false);
        findViewById(R.id.btn_out).setOnClickListener(this);
    }

    private void initView() {
        mTvReadAuth = (TextView) findViewById(R.id.tv_readauth);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mEdtId = (EditText) findViewById(R.id.edt_idcard);
        mEdtName = (EditText) findViewById(R.id.edt_name);
    }

    /**
     * Replaces this dialog as the OK button's click handler, so the empty-field checks and the
     * auth call in onClick no longer run for that button; returns the dialog for chaining.
     */
    public AuthenticationDialog setOnSureListener(View.OnClickListener listener) {
        mBtnOk.setOnClickListener(listener);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_readauth:
                new ReadAuthenticationDialog(getContext()).show();
                break;
            case R.id.btn_ok:
                // The name is checked before the ID, so with both empty only the name toast shows;
                // the dialog is not dismissed here, neither after a failed check nor after auth.
                if(StringUtils.isEmpty(mEdtName.getText().toString())) {
                    ToastUtils.show(getContext(), "请输入姓名");
                    return;
                }
                if(StringUtils.isEmpty(mEdtId.getText().toString())) {
                    ToastUtils.show(getContext(), "请输入身份证号码");
                    return;
                }
                if (listener != null) {
                    // Only the ID number reaches the listener; the name is available through
                    // getName.
                    listener.auth(mEdtId.getText().toString());
                }
                break;
            case R.id.btn_out:
                listener.toOrder();
                break;
            default:
                break;
        }
    }
}

/*
 * A BaseDialog whose content is one numeric text field: setNum writes a number into it with the
 * cursor at the end, getNum parses it back, and show raises the soft keyboard shortly after the
 * dialog appears. The constructor builds the view first, then registers the instance as its own
 * dismiss listener, so every dismissal hides the keyboard. createTipDialog puts these together and
 * passes BaseDialog a click listener for cancel that hides the keyboard and dismisses.
 */
package com.eldatia.mobile_mall.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;

/**
 * 带有EditText 的Dialog
 */
public class InputPriceDialog extends BaseDialog implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
    private String TAG = InputDialog.class.getSimpleName();
    private EditText mEtInput;

    public InputPriceDialog(Context context) {
        super(context);
        // initDialog must run here because it assigns mEtInput; setNum, getNum and show all use
        // it.
        this.initDialog();
        this.setOnDismissListener(this);
    }

    private void initDialog() {
        View view = View.inflate(getContext(), R.layout.dialog_single_price_input, null);
        mEtInput = (EditText) view.findViewById(R.id.txt_dialog_content);
        // Replaces the field's layout params from the inflated layout with a fixed 40dp height and
        // a 10dp top margin; the width wraps its content.
        LinearLayout.LayoutParams etInputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIHelper.dip2px(40));
        etInputParams.topMargin = UIHelper.dip2px(10);
        mEtInput.setLayoutParams(etInputParams);
        this.setContent(view);
    }

    public InputPriceDialog setNum(double num) {
        this.mEtInput.setText(String.valueOf(num));
        // Puts the cursor after the last character so typing appends. For example, setNum(12.5)
        // shows "12.5" with the cursor at index 4.
        this.mEtInput.setSelection(mEtInput.getText().length());
        return this;
    }

    public double getNum() {
        // Leading and trailing spaces are trimmed before parsing, so " 3.5 " returns 3.5. Any
        // parse failure, including an empty field or "abc", is caught and returns 0.0.
        String trim = this.mEtInput.getText().toString().trim();
        double val;
        try {
            val = Double.valueOf(trim);
        } catch (Exception e) {
            val = 0.00;
            e.printStackTrace();
        }
        return val;
    }

    public static InputPriceDialog createTipDialog(Context context, String title, double priceNum) {

        InputPriceDialog dialog = new InputPriceDialog(context);
        dialog.setNum(priceNum).setTitleText(title);
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(dialog.getContext(), dialog.getWindow());
                dialog.dismiss();
            }
        });

        return dialog;

    }

    @Override
    public void show() {
        this.mEtInput.setSelection(mEtInput.getText().length());
        // The keyboard toggle is posted 100 ms later on the field's queue, so it runs after
        // super.show() below has made the window visible. toggleSoftInput flips the keyboard's
        // state rather than forcing it open.
        this.mEtInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager etInput= (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                etInput.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);

        super.show();
    }

    public void closeSoftKey() {
        Utils.hideKeyBoard(this.getContext(), this.getWindow());
    }


    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Hides the keyboard on every dismissal path, including createTipDialog's cancel listener.
        this.closeSoftKey();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}

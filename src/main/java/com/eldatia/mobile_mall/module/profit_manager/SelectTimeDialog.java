/*
 * Bottom-anchored, full-width dialog that lets the user pick one of five time ranges, shown as
 * mutually exclusive checkable TextViews. A tap clears every option and checks the tapped one,
 * recording a numeric key and, for the two year options, a year string. The commit button reports
 * that key and value through the CallBack set with setCallback. The reset button only unchecks the
 * options.
 */
package com.eldatia.mobile_mall.module.profit_manager;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;

import java.util.ArrayList;
import java.util.List;

public class SelectTimeDialog extends Dialog implements View.OnClickListener{
    private TextView mDay1;
    private TextView mDay7;
    private TextView mDay30;
    private TextView mYear1;
    private TextView mLastYear;
    private List<TextView> mViewArray;
    private TextView mResetTv;
    private TextView mCommitTv;
    private Context mContext;

    /**
     * selectKey starts at 0 and selectValue at null, so committing before any tap reports (0,
     * null).
     */
    private int selectKey;
    private String selectValue;
    private CallBack mCallback;

    public SelectTimeDialog(Context context) {
        this(context, R.style.ShareDialogStyle);
    }

    public SelectTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;

        mViewArray = new ArrayList<>();
        setContentView(R.layout.dialog_select_time);
        // The window is resized after setContentView so the layout fills the screen width and sits
        // at the bottom.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;//下方
        window.setAttributes(params);


        mDay1 = findViewById(R.id.tv_day_1);
        mDay7 = findViewById(R.id.tv_day_7);
        mDay30 = findViewById(R.id.tv_day_30);
        mYear1 = findViewById(R.id.tv_year_1);
        mLastYear = findViewById(R.id.tv_year_2);
        mResetTv = findViewById(R.id.tv_reset);
        mCommitTv = findViewById(R.id.tv_commit);

        // clearState walks this list, so any new option view has to be added here or it will stay
        // checked after another is picked.
        mViewArray.add(mDay1);
        mViewArray.add(mDay7);
        mViewArray.add(mDay30);
        mViewArray.add(mYear1);
        mViewArray.add(mLastYear);

        setListener();
    }

    private void setListener() {
        mDay1.setOnClickListener(this);
        mDay7.setOnClickListener(this);
        mDay30.setOnClickListener(this);
        mYear1.setOnClickListener(this);
        mLastYear.setOnClickListener(this);
        mResetTv.setOnClickListener(this);
        mCommitTv.setOnClickListener(this);
    }

    public void setCallback(CallBack callback) {
        this.mCallback = callback;
    }

    /**
     * Unchecks every option and removes its compound drawables, leaving no visible selection.
     */
    public void clearState() {
        for (int i= 0;i<mViewArray.size();i++) {

           mViewArray.get(i).setSelected(false);
           mViewArray.get(i).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
    }

    /**
     * Marks the view selected and sets the red check icon as its left drawable; callers run
     * clearState first so only one option shows as checked.
     */
    public void setSelected(TextView tv) {
        tv.setSelected(true);
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_checked,0,0,0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_day_1:
                clearState();
                setSelected(mDay1);
                // Keys 0, 1 and 2 set no value, so selectValue keeps whatever a year tap stored
                // earlier; tapping "2017" and then the day option commits (0, "2017").
                selectKey = 0;
                break;
            case R.id.tv_day_7:
                clearState();
                setSelected(mDay7);
                selectKey = 1;
                break;
            case R.id.tv_day_30:
                clearState();
                setSelected(mDay30);
                selectKey = 2;
                break;
            case R.id.tv_year_1:
                clearState();
                setSelected(mYear1);
                // Both year options share key 3, and only the value string ("2017" or "2016")
                // tells them apart.
                selectKey = 3;
                selectValue = "2017";
                break;

            case R.id.tv_year_2:
                clearState();
                setSelected(mLastYear);
                selectKey = 3;
                selectValue = "2016";
                break;

            // Reset clears only the check marks; selectKey and selectValue keep their last values
            // and are still sent on commit.
            case R.id.tv_reset:
                clearState();
                break;
            case R.id.tv_commit:
                // Committing does not dismiss the dialog; the callback owner has to do that, and
                // with no callback set the tap does nothing.
                if (mCallback != null) {
                   mCallback.onSelected(selectKey,selectValue);
                }
                break;
        }
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface CallBack {
        void onSelected(int selectKey,String value);
    }
}

/*
 * Edits two pairs of percentage fields in which the two values of each pair should add up to 100.
 * One pair holds the shop and sharer split, and the other holds the warehouse and e-shop ratios.
 * Two tab labels switch which pair's layout is visible and restyle themselves through
 * setBackground. Every field has a TextWatcher: onTextChanged clamps the entry through
 * setChangedValue, and afterTextChanged writes 100 minus the value into the partner field through
 * setAfterValue. Save validates that all four fields are non-empty, copies them into the beans
 * given to the constructor and passes those beans to OnSaveClickListener.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.torsanix.model.cloud_shop_entity.ProfitRatioBean;
import com.torsanix.model.seller_entity.ProfitPercentBean;
import com.torsanix.utils.ext.MyDisplayMetrics;
import com.torsanix.utils.ext.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfitShareDialog extends Dialog {

    private Button mSaveBtn;
    private Button mCancelBtn;
    private EditText mEtShopPrift;
    private EditText mEtSharedProfit;
    private OnSaveClickListener mListener;
    private EditText etWarehouseProft;
    private EditText etEshopProft;
    private TextView tvSshopProfit;
    private TextView tvShareProfit;
    private LinearLayout llEshopProft;
    private LinearLayout llSharedProft;
    private TextView tvEshopProftContent;
    private TextView tvSharedProftContent;
    /**
     * Selected tab: 0 shows the shop-profit layout and 1 shows the shared-profit layout;
     * setBackground reads it to style the labels.
     */
    private int isShopOrShared;
    private PopupWindow popupWindow;
    /**
     * Shared by all four watchers. It alternates on every afterTextChanged so that an edit updates
     * the partner field once, while the partner's own echo only resets the flag.
     */
    private boolean flag = true;
    private String shareRatio = "0";
    private String shopRatio = "100";

    public ProfitShareDialog(final Context context,
                             final ProfitRatioBean ratioBean,
                             final ProfitPercentBean percentBean) {
        super(context, R.style.CitySelectDialogStyle);
        setContentView(R.layout.dialog_profit_share);


        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 设置宽度
        lp.width = (MyDisplayMetrics.getDisPlayMetrics().widthPixels / 100) * 85;

        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.3f;
        // 设置显示和退出的动画
        lp.windowAnimations = R.style.CitySelectDialogAnimation;
        // 使添加的属性生效
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mSaveBtn = (Button) findViewById(R.id.btn_bottom_sure);
        mCancelBtn = (Button) findViewById(R.id.btn_bottom_cancel);
        mEtShopPrift = (EditText) findViewById(R.id.et_value_cloud_warehouse);
        mEtSharedProfit = (EditText) findViewById(R.id.et_value_yundian);

        etWarehouseProft = (EditText) findViewById(R.id.et_eshop_warehouse_proft);
        etEshopProft = (EditText) findViewById(R.id.et_eshop_proft);


        tvSshopProfit = (TextView) findViewById(R.id.tv_eshop_profit);
        tvShareProfit = (TextView) findViewById(R.id.tv_share_profit);

        tvEshopProftContent = (TextView) findViewById(R.id.tv_eshop_proft_content);
        tvSharedProftContent = (TextView) findViewById(R.id.tv_shared_proft_content);

        llEshopProft = (LinearLayout) findViewById(R.id.ll_eshop_proft);

        llSharedProft = (LinearLayout) findViewById(R.id.ll_shared_proft);
        // Starts on the shop tab. The initial layout visibility comes from the XML, and only the
        // click handlers change it afterwards.
        isShopOrShared = 0;
        setBackground();
        tvSshopProfit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShopOrShared = 0;
                setBackground();

                llEshopProft.setVisibility(View.VISIBLE);
                llSharedProft.setVisibility(View.GONE);

            }
        });
        tvShareProfit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShopOrShared = 1;
                setBackground();

                llEshopProft.setVisibility(View.GONE);
                llSharedProft.setVisibility(View.VISIBLE);
            }
        });

        // For each field, onTextChanged clamps the field's own text, and afterTextChanged pushes
        // the complement into its partner; this watcher mirrors the shop value into the sharer
        // field.
        mEtShopPrift.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setChangedValue(s, mEtShopPrift);
            }

            @Override
            public void afterTextChanged(Editable s) {
                setAfterValue(s, mEtSharedProfit);


            }
        });

        mEtSharedProfit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setChangedValue(s, mEtSharedProfit);
            }

            @Override
            public void afterTextChanged(Editable s) {
                setAfterValue(s, mEtShopPrift);
            }
        });

        // Same pairing for the warehouse and e-shop ratios: editing either field rewrites the
        // other as 100 minus its value.
        etWarehouseProft.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setChangedValue(s, etWarehouseProft);
            }

            @Override
            public void afterTextChanged(Editable s) {
                setAfterValue(s, etEshopProft);
            }
        });

        etEshopProft.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setChangedValue(s, etEshopProft);

            }

            @Override
            public void afterTextChanged(Editable s) {
                setAfterValue(s, etWarehouseProft);
            }
        });

        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shopProfitValue = mEtShopPrift.getText().toString()
                        .trim();
                String sharedProfitValue = mEtSharedProfit.getText()
                        .toString().trim();

                if (TextUtils.isEmpty(shopProfitValue)) {
                    ToastUtils.show(context, "请填写店铺的分成比例");
                    return;
                }

                if (TextUtils.isEmpty(sharedProfitValue)) {
                    ToastUtils.show(context, "请填写分享人的分成比例");
                    return;
                }

                // The same toast text is reused for the two ratio fields.
                if (TextUtils.isEmpty(etWarehouseProft.getText()
                        .toString().trim())) {
                    ToastUtils.show(context, "请填写分享人的分成比例");
                    return;
                }
                if (TextUtils.isEmpty(etEshopProft.getText()
                        .toString().trim())) {
                    ToastUtils.show(context, "请填写分享人的分成比例");
                    return;
                }

                // The beans are updated only when a listener is registered. Integer.valueOf relies
                // on the watchers having kept the text numeric; the dialog is not dismissed here.
                if (mListener != null) {
                    ratioBean.setRecruitersRatio(etWarehouseProft.getText().toString().trim());
                    ratioBean.setByRecruitersRatio(etEshopProft.getText().toString().trim());

                    percentBean.setSharedProfit(Integer.valueOf(mEtSharedProfit.getText()
                            .toString().trim()));
                    percentBean.setShopProfit(Integer.valueOf(mEtShopPrift.getText()
                            .toString().trim()));

                    mListener.onSaveClick(ratioBean, percentBean);
                }
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfitShareDialog.this.cancel();
            }
        });

    }

    /**
     * Highlights the selected tab label with dark, bold text and its rounded drawable, and resets
     * the other label to grey, plain text with no background.
     */
    private void setBackground() {
        if (isShopOrShared == 0) {
            tvShareProfit.setTextColor(Color.parseColor("#888888"));
            tvShareProfit.setBackground(null);
            tvShareProfit.getPaint().setFakeBoldText(false);

            tvSshopProfit.setTextColor(Color.parseColor("#333333"));
            tvSshopProfit.setBackground(getContext().getDrawable(R.drawable.seller_home_profit_left));
            tvSshopProfit.getPaint().setFakeBoldText(true);
        } else {
            tvSshopProfit.setTextColor(Color.parseColor("#888888"));
            tvSshopProfit.setBackground(null);
            tvSshopProfit.getPaint().setFakeBoldText(false);

            tvShareProfit.setTextColor(Color.parseColor("#333333"));
            tvShareProfit.setBackground(getContext().getDrawable(R.drawable.seller_home_profit_right));
            tvShareProfit.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Fills all four fields from the beans and replaces the description texts only when non-empty;
     * nothing changes when either bean is null. Each setText fires the field's watchers, so
     * partner fields are recomputed as 100 minus the value just written.
     */
    public void setRatioPercent(ProfitRatioBean ratioBean,
                                ProfitPercentBean percentBean) {
        if (ratioBean != null && percentBean != null) {
            etWarehouseProft.setText(ratioBean.getRecruitersRatio());
            etEshopProft.setText(ratioBean.getByRecruitersRatio());
            mEtShopPrift.setText(percentBean.getShopProfit() + "");
            mEtSharedProfit.setText(percentBean.getSharedProfit() + "");
            if (!TextUtils.isEmpty(ratioBean.getRatioDesc())) {
                tvEshopProftContent.setText(ratioBean.getRatioDesc());
            }
            if (!TextUtils.isEmpty(percentBean.getProfitDesc())) {
                tvSharedProftContent.setText(percentBean.getProfitDesc());
            }
        }
    }

    public interface OnSaveClickListener {
        void onSaveClick(ProfitRatioBean ratioEntity,
                         ProfitPercentBean percentEntity);
    }

    public void setOnSaveClickListener(OnSaveClickListener listener) {
        mListener = listener;

    }

    /**
     * 该方法是用于过滤掉输入内容的非法数字的问题
     */
    private void setChangedValue(CharSequence s, EditText editText) {
        // The pattern accepts only 0 to 100 without leading zeros. Non-matching text is rewritten:
        // "150" becomes "100", "05" becomes "5", and anything that cannot be parsed, such as "-",
        // becomes "0". Empty text is left as it is. The rewrite is itself a text change, so the
        // watcher runs again on the new value.
        String regex = "^(100|[1-9]\\d|\\d)$";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(s.toString());// 获得匹配器
        if (!matcher.find()) {
            if ("".equals(s.toString())) {
                return;
            }
            int value;
            try {
                value = Integer.parseInt(s.toString());
            } catch (Exception e) {
                value = 0;
                e.printStackTrace();
            }
            if (value > 100) {
                value = 100;
            } else if (value < 0) {
                value = 0;
            }
            editText.setText("" + value);
        }

    }

    /**
     * 检查输入比值是大于0，小于100
     * 输入的A值变化,B值也随着变化
     */
    private void setAfterValue(Editable s, EditText editText) {
        /**
         * flag是为了确定B值的输入变化等于的是A值的输出变化
         */
        if (flag) {
            // Cleared before setText so that the partner's afterTextChanged, triggered by that
            // setText, takes the else branch instead of writing back. For example, entering 30
            // sets the partner to 70 and leaves the flag true again.
            flag = false;
            int value;
            try {
                // Empty or non-numeric text parses as 0, so clearing a field makes its partner
                // 100.
                value = Integer.parseInt(s.toString());
            } catch (Exception e) {
                value = 0;
                e.printStackTrace();
            }

            if (value > 100) {
                value = 100;
            } else if (value < 0) {
                value = 0;
            }
            editText.setText(100 - value + "");

        } else {
            flag = true;
        }
    }
}

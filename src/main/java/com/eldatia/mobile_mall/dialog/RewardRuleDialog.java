/*
 * A centered, dimmed dialog that lists reward rules as numbered rows. Calling setData pulls the
 * rule strings from the bean and rebuilds the body. The bound title stays at the top and the bound
 * confirm view stays at the bottom, and the confirm view dismisses the dialog.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.mobile_mall.R;
import com.torsanix.model.cloud_shop_entity.ExpandShopBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

public class RewardRuleDialog extends Dialog {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lin_body)
    LinearLayout linBody;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;



    public RewardRuleDialog(Context context) {
        super(context, R.style.CitySelectDialogStyle);
        setContentView(R.layout.dialog_reward_rule);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.6f;
        lp.windowAnimations = R.style.CitySelectDialogAnimation;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ButterKnife.bind(this);

    }

    /**
     * A null or empty list leaves the current body untouched. Otherwise the body is cleared and
     * rebuilt, so repeated calls do not stack rows. For ["a", "b"], the order is the title, row
     * "1" with "a", row "2" with "b", and then the confirm view.
     */
    private void initUI(List<String> rule) {
        if (!ListUtils.isEmpty(rule)) {
            linBody.removeAllViews();
            linBody.addView(tvTitle);
            int size = rule.size();
            for (int i = 0; i < size; i++) {
                View view = getLayoutInflater().inflate(R.layout.item_reward_rule, null);
                TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
                TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
                tvTag.setText(String.valueOf(i + 1));
                tvTip.setText(rule.get(i));
                // Each row goes in at index i + 1 because index 0 is taken by the title re-added
                // above.
                linBody.addView(view, i + 1);
            }
            linBody.addView(tvConfirm);
        }
    }


    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        dismiss();
    }

    public void setData(ExpandShopBean mBean) {
        initUI(mBean.getRule());
    }
}

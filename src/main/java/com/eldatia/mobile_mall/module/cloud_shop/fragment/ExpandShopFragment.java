/*
 * Shows reward rules and group notes for the expand-shop screen, filled only when an
 * ExpandShopBean arrives on the EventBus tag tag_update_expand_shop. initView registers with
 * EventBus and onDestroyView unregisters, so events are handled only while the view exists. Each
 * event rebuilds linBody: the title comes first, then numbered rule rows, then group rows whose
 * topic and content get different text styles from setTextColor.
 */
package com.eldatia.mobile_mall.module.cloud_shop.fragment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.cloud_shop_entity.ExpandShopBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

public class ExpandShopFragment extends BasicFragment {

    Unbinder unbinder;

    @BindView(R.id.lin_body)
    LinearLayout linBody;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View initView() {
        // This registration pairs with the unregister in onDestroyView, which limits event
        // delivery to the view's lifetime.
        EventBus.getDefault().register(this);
        View view = View.inflate(mContext, R.layout.fragment_expand_shop, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void bindData() {

    }

    @Subscriber(tag = "tag_update_expand_shop")
    public void onUpdateExpandShop(ExpandShopBean expandShopBean) {
        if (expandShopBean != null) {
            List<String> rule = expandShopBean.getRule();
            if (!ListUtils.isEmpty(rule)) {
                // Clears the old rows and puts tvTitle back at index 0, so that rows can be
                // inserted after it; this runs only when the rule list is non-empty.
                linBody.removeAllViews();
                linBody.addView(tvTitle);
                for (int i = 0; i < rule.size(); i++) {
                    View view = getLayoutInflater().inflate(R.layout.item_reward_rule, null);
                    TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
                    // Rows read "1、" plus the first rule, "2、" plus the second, and so on; i + 1 +
                    // "" turns the index into a 1-based string.
                    tvTip.setText(String.format("%s、%s", i + 1 + "", rule.get(i)));
                    linBody.addView(view, i + 1);
                }
            }
            if (!ListUtils.isEmpty(expandShopBean.getGroupInfos())) {
                // Group rows go after the title and the rules: with 2 rules and 3 groups, the
                // rules sit at indexes 1–2 and the groups at 3, 4 and 5.
                int ruleCount = rule == null ? 0 : rule.size();
                for (int i = 0; i < expandShopBean.getGroupInfos().size(); i++) {
                    View view = getLayoutInflater().inflate(R.layout.item_reward_rule, null);
                    TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
                    SpannableString str = setTextColor(expandShopBean.getGroupInfos().get(i).getGroupTopic(), expandShopBean.getGroupInfos().get(i).getGroupContent());
                    tvTip.setText(str);
                    linBody.addView(view, ruleCount + i + 1);
                }
            }
        }
    }

    //设置部分文字颜色
    public SpannableString setTextColor(String groupTopic, String groupContent) {
        // Styles groupTopic with tv_style_12sp_fe4b22 and groupContent with tv_style_12sp_333 in
        // one string. For example, topic "AB" and content "CDE" give spans [0,2) and [2,5). A null
        // topic throws at groupTopic.length(), and a null content is appended as the text "null".
        String tempStr = groupTopic + groupContent;
        SpannableString ss = new SpannableString(tempStr);
        TextAppearanceSpan textAppearanceSpan=new TextAppearanceSpan(mContext,R.style.tv_style_12sp_fe4b22);
        ss.setSpan(textAppearanceSpan, 0, groupTopic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan textAppearanceSpan2=new TextAppearanceSpan(mContext,R.style.tv_style_12sp_333);
        ss.setSpan(textAppearanceSpan2, groupTopic.length(), tempStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public void setListener() {

    }

    @Override
    public BasePresenter getPresenter() {
        // There is no presenter; the data comes only through the event.
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Unregistering here stops events reaching the views once unbinder has set them to null.
        EventBus.getDefault().unregister(this);
    }
}

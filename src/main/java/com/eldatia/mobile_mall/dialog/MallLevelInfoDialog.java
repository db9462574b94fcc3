/*
 * Shows a modal explaining the perks of one membership level. The constructor takes a level code
 * and inflates the rule layout. initView then picks the header and button artwork, title text and
 * colors for that code, and fills the rule TextView with HTML. The rule text is the matching field
 * of the cached role rule from CacheConfigOperation when that field is non-empty, otherwise one of
 * the built-in constants at the bottom. After the first layout pass the rule ScrollView is resized
 * relative to the bottom panel, and the OK button or a tap outside closes the dialog.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.CacheConfigOperation;

/**
 * Level codes handled are 1 to 4 plus 302 and 303; any other code leaves the layout's default
 * artwork and no rule text set.
 */
public class MallLevelInfoDialog extends Dialog implements View.OnClickListener {
    private Button mBtnOk;
    /**
     * Level code passed in by the caller; read only once, by the switch in initView.
     */
    private int mUserLevel;
    private RelativeLayout mRLTop;
    private LinearLayout mBottomLayout;
    private TextView mTitleTv, mRuleTv;
    private ScrollView mRuleScrollview;
    /**
     * Created before initView runs, since every level branch reads the cached role rule through
     * it.
     */
    private CacheConfigOperation operation;

    public MallLevelInfoDialog(Context context, int userLevel) {
        super(context, R.style.TranslucentThemeDialog);

        this.mUserLevel = userLevel;
        operation = new CacheConfigOperation();
        // The content view must be set before initView, because findViewById only finds views in
        // the inflated layout; initEvent comes last because it needs mBtnOk already looked up.
        setContentView(R.layout.dialog_mall_info_rule);
        initWindow();
        initView();
        initEvent();
    }

    private void initWindow() {

    }

    private void initEvent() {
        mBtnOk.setOnClickListener(this);
    }

    private void initView() {
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mRLTop = (RelativeLayout) findViewById(R.id.rl_level_top);
        mTitleTv = (TextView) findViewById(R.id.tv_mall_info_title);
        mRuleTv = (TextView) findViewById(R.id.tv_red_packet_rule);
        mRuleScrollview = (ScrollView) findViewById(R.id.sv_red_rule_container);
        mBottomLayout = (LinearLayout) findViewById(R.id.ll_red_packet_bottom);

        // A tap outside cancels the dialog directly, without going through onClick.
        setCanceledOnTouchOutside(true);

        // Posted so the resize runs after the first layout pass; before that getMeasuredHeight is
        // still 0 and the scroll view would collapse to zero height.
        mRuleScrollview
                .post(new Runnable() {
                    @Override
                    public void run() {
                        // The scroll view gets 72% of the bottom panel's measured height, e.g. 500
                        // px gives (int)(500 * 0.72f) = 360 px, with the cast truncating any
                        // fraction.
                        mRuleScrollview
                                .getLayoutParams().height = (int) (mBottomLayout
                                .getMeasuredHeight() * 0.72f);
                        // Changing layout params alone does not trigger a new measure, so the
                        // enclosing panel is asked to lay out again.
                        mBottomLayout.requestLayout();
                    }

                });

        switch (mUserLevel) {
            case 1:
                mRLTop
                        .setBackgroundResource(R.drawable.mall_level01_top);
                mBtnOk
                        .setBackgroundResource(R.drawable.mall_level01_btn_bg);
                mTitleTv.setText("VIP会员");
                mTitleTv.setTextColor(Color.parseColor("#454955"));
                mBtnOk
                        .setTextColor(Color.parseColor("#454955"));

                // TextUtils.isEmpty treats null and "" alike, so a missing or blank cached rule
                // falls back to the built-in LEVEL_ONE text; the other cases follow the same
                // pattern with their own field and constant.
                if (!TextUtils.isEmpty(operation.getRoleRule().getSilverMedal())) {
                    setRuleText(operation.getRoleRule().getSilverMedal());
                } else {
                    setRuleText(LEVEL_ONE);
                }
                break;

            case 2:
                mRLTop
                        .setBackgroundResource(R.drawable.mall_level02_top);
                mBtnOk
                        .setBackgroundResource(R.drawable.mall_level02_btn_bg);
                mTitleTv.setText("钻石会员1");
                mTitleTv.setTextColor(Color.parseColor("#b68725"));
                mBtnOk
                        .setTextColor(Color.parseColor("#b68725"));

                if (!TextUtils.isEmpty(operation.getRoleRule().getGoldMedal())) {
                    setRuleText(operation.getRoleRule().getGoldMedal());
                } else {
                    setRuleText(LEVEL_TWO);
                }
                break;

            case 3:
                mRLTop
                        .setBackgroundResource(R.drawable.mall_level03_top);
                mBtnOk
                        .setBackgroundResource(R.drawable.mall_level03_btn_bg);
                mTitleTv.setText("钻石会员2");
                mTitleTv.setTextColor(Color.parseColor("#3069b3"));
                mBtnOk
                        .setTextColor(Color.parseColor("#3069b3"));

                if (!TextUtils.isEmpty(operation.getRoleRule().getDiamondsMedal())) {
                    setRuleText(operation.getRoleRule().getDiamondsMedal());
                } else {
                    setRuleText(LEVEL_THREE);
                }
                break;

            case 4:
                mRLTop
                        .setBackgroundResource(R.drawable.mall_level04_top);
                mBtnOk
                        .setBackgroundResource(R.drawable.mall_level04_btn_bg);
                mTitleTv.setText("皇冠会员");
                mTitleTv.setTextColor(Color.parseColor("#8d6209"));
                mBtnOk
                        .setTextColor(Color.parseColor("#8d6209"));

                if (!TextUtils.isEmpty(operation.getRoleRule().getAnCrownMedal())) {
                    setRuleText(operation.getRoleRule().getAnCrownMedal());
                } else {
                    setRuleText(LEVEL_FOUR);
                }
                break;

            // Codes 302 and 303 reuse the level 3 artwork and color, and differ from it only in
            // the title and in which cached rule field and fallback they use.
            case 302:
                mRLTop
                        .setBackgroundResource(R.drawable.mall_level03_top);
                mBtnOk
                        .setBackgroundResource(R.drawable.mall_level03_btn_bg);
                mTitleTv.setText("钻石会员3");
                mTitleTv.setTextColor(Color.parseColor("#3069b3"));
                mBtnOk
                        .setTextColor(Color.parseColor("#3069b3"));

                if (!TextUtils.isEmpty(operation.getRoleRule().getDiamondsMedal2())) {
                    setRuleText(operation.getRoleRule().getDiamondsMedal2());
                } else {
                    setRuleText(LEVEL_THERR_302);
                }
                break;

            case 303:
                mRLTop
                        .setBackgroundResource(R.drawable.mall_level03_top);
                mBtnOk
                        .setBackgroundResource(R.drawable.mall_level03_btn_bg);
                mTitleTv.setText("钻石会员4");
                mTitleTv.setTextColor(Color.parseColor("#3069b3"));
                mBtnOk
                        .setTextColor(Color.parseColor("#3069b3"));

                if (!TextUtils.isEmpty(operation.getRoleRule().getDiamondsMedal3())) {
                    setRuleText(operation.getRoleRule().getDiamondsMedal3());
                } else {
                    setRuleText(LEVEL_THERR_303);
                }
                break;
            // Unknown codes end up here, so the dialog shows with layout defaults and an unset
            // rule text.
            default:
                break;
        }
    }

    /**
     * 设置页面的规则内容
     */
    public void setRuleText(String ruleStr) {
        // API 24 added the flags overload of Html.fromHtml; FROM_HTML_MODE_LEGACY asks for the
        // behavior the older one-argument call has, so both paths render the rule HTML the same
        // way and <br> becomes a line break.
        if (Build.VERSION.SDK_INT >= 24) {
            mRuleTv.setText(Html.fromHtml(ruleStr,
                    Html.FROM_HTML_MODE_LEGACY));
        } else {
            mRuleTv.setText(Html.fromHtml(ruleStr));
        }
    }

    @Override
    public void onClick(View v) {
        // Only mBtnOk is registered with this listener in initEvent, so any other id does nothing.
        switch (v.getId()) {
            case R.id.btn_ok:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Fallback rule texts, used when the cached rule for a level is empty. Items are numbered and
     * joined with <br> so setRuleText renders one per line. LEVEL_ONE has three items; the others
     * add a fourth whose percentage grows by level: LEVEL_TWO 1%, LEVEL_THREE 2%, LEVEL_THERR_302
     * 3%, LEVEL_THERR_303 4%, LEVEL_FOUR 5%.
     */
    public static final String LEVEL_ONE = "1、" + "免费获得平台赠送的周边好货店铺，可上传自己的商品至周边好货店铺中进行销售；<br>"
            + "2、可获得分享销售平台预售、优选商品销售额5%的提成奖励；<br>"
            + "3、在自己的店铺中发起、分享拼团并有用户购买，可赚取拼团商品相应提成奖励；";
    public static final String LEVEL_TWO = "1、" + "免费获得平台赠送的周边好货店铺，可上传自己的商品至周边好货店铺中进行销售；<br>"
            + "2、可获得分享销售平台预售、优选商品销售额5%的提成奖励;<br>"
            + "3、在自己的店铺中发起、分享拼团并有用户购买，可赚取拼团商品相应提成奖励；<br>"
            + "4、可额外获得自购或归属于自己的VIP店主购买及销售【优选】、【预售】、【蜘点超市】商品1%的提成奖励;";
    public static final String LEVEL_THREE = "1、" + "免费获得平台赠送的周边好货店铺，可上传自己的商品至周边好货店铺中进行销售；<br>"
            + "2、可获得分享销售平台预售、优选商品销售额5%的提成奖励。<br>"
            + "3、在自己的店铺中发起、分享拼团并有用户购买，可赚取拼团商品相应提成奖励；<br>"
            + "4、可额外获得自购或归属于自己的VIP店主购买及销售【优选】、【预售】、【蜘点超市】商品2%的提成奖励";
    //皇冠
    public static final String LEVEL_FOUR = "1、" + "免费获得平台赠送的周边好货店铺，可上传自己的商品至周边好货店铺中进行销售；<br>"
            + "2、可获得分享销售平台预售、优选商品销售额5%的提成奖励。<br>"
            + "3、在自己的店铺中发起、分享拼团并有用户购买，可赚取拼团商品相应提成奖励；<br>"
            + "4、可额外获得自购或归属于自己的VIP店主购买及销售【优选】、【预售】、【蜘点超市】商品5%的提成奖励；";

    //钻石3
    public static final String LEVEL_THERR_302 = "1、" + "免费获得平台赠送的周边好货店铺，可上传自己的商品至周边好货店铺中进行销售；<br>"
            + "2、可获得分享销售平台预售、优选商品销售额5%的提成奖励;<br>"
            + "3、在自己的店铺中发起、分享拼团并有用户购买，可赚取拼团商品相应提成奖励；<br>"
            + "4、可额外获得自购或归属于自己的VIP店主购买及销售【优选】、【预售】、【蜘点超市】商品3%的提成奖励";
    //钻石4
    public static final String LEVEL_THERR_303 = "1、" + "免费获得平台赠送的周边好货店铺，可上传自己的商品至周边好货店铺中进行销售；<br>"
            + "2、可获得分享销售平台预售、优选商品销售额5%的提成奖励。<br>"
            + "3、在自己的店铺中发起、分享拼团并有用户购买，可赚取拼团商品相应提成奖励；<br>"
            + "4、可额外获得自购或归属于自己的VIP店主购买及销售【优选】、【预售】、【蜘点超市】商品4%的提成奖励";
}

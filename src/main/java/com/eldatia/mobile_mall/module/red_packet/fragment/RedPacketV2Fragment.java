/*
 * Runs the red packet screen. It sizes the header and red packet images from the screen width,
 * plays the red packet frame animation while resumed, and on tap opens the rule dialog, the
 * warehouse ranking screen or an HTML record page. Data is requested through
 * RedPacketV2Presenter.queryRedPacket on every resume and refresh, and results return through the
 * IRedPacketV2View callbacks; onBindRedPacket leaves the views unchanged. getPresenter creates the
 * presenter lazily, and onResume and refreshData call it without a null check, so they depend on
 * getPresenter having run first.
 */
package com.eldatia.mobile_mall.module.red_packet.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.red_packet.activity.WarehouseRankListActivity;
import com.eldatia.mobile_mall.module.red_packet.dialog.RedPacketRuleDialog;
import com.eldatia.mobile_mall.module.red_packet.presenter.RedPacketV2Presenter;
import com.eldatia.mobile_mall.module.red_packet.view.IRedPacketV2View;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.red_packet.QueryRedPacketEntity;

/**
 * 新的红包
 */
public class RedPacketV2Fragment extends BasicFragment implements IRedPacketV2View {


    private TextView mTitleTxt;
    private TextView mRuleTxt;
    private ImageView mTopBgImg;
    private ImageView mRedPacketImg;
    private TextView mRedPacketMoneyTxt;
    private TextView mWarehouseListTxt;
    private TextView mMyRedPacketRecordTxt;
    private RedPacketV2Presenter mPresenter;

    /**
     * Created on the first rule tap and then kept, so later taps reuse the same dialog and the
     * rule text it read at construction.
     */
    RedPacketRuleDialog mRedPacketRuleDialog;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_redpacket_v2, null);
        mTitleTxt = (TextView) view.findViewById(R.id.title);
        mRuleTxt = (TextView) view.findViewById(R.id.forgetZhifu);
        mTopBgImg = (ImageView) view.findViewById(R.id.img_red_packet_top);
        mRedPacketImg = (ImageView) view.findViewById(R.id.img_red_packet_bg);
        mRedPacketMoneyTxt = (TextView) view.findViewById(R.id.txt_red_packet_money);
        mWarehouseListTxt = (TextView) view.findViewById(R.id.txt_warehouse_accq);
        mMyRedPacketRecordTxt = (TextView) view.findViewById(R.id.txt_red_packet_record);

        return view;
    }

    @Override
    public void bindData() {
        mTitleTxt.setText("拼手气，赢10亿");
        mRuleTxt.setText("活动规则");
        mRuleTxt.setVisibility(View.VISIBLE);

        onCalculateViewHeight();

        // The image's drawable must be an AnimationDrawable or this cast throws
        // ClassCastException. onStartAnim and onStopAnim repeat the same cast.
        AnimationDrawable background = (AnimationDrawable) mRedPacketImg.getDrawable();
        background.start();
    }

    @Override
    public void setListener() {
        // All three clicks go to this fragment's onClick, which switches on the view id.
        mRuleTxt.setOnClickListener(this);
        mWarehouseListTxt.setOnClickListener(this);
        mMyRedPacketRecordTxt.setOnClickListener(this);
    }

    @Override
    public void refreshData() {
        mPresenter.queryRedPacket();
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new RedPacketV2Presenter(getActivity(), this);
        }
        return mPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground restarts the animation and queries the red packet data
        // again.
        onStartAnim();
        mPresenter.queryRedPacket();
    }

    @Override
    public void onPause() {
        // The frame loop is stopped before super.onPause, so it does not run while the fragment is
        // paused.
        onStopAnim();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forgetZhifu:
                if (mRedPacketRuleDialog == null) {
                    mRedPacketRuleDialog = new RedPacketRuleDialog(getContext());
                }
                // The isShowing check keeps show from being called on a dialog that is already on
                // screen.
                if (!mRedPacketRuleDialog.isShowing()) {
                    mRedPacketRuleDialog.show();
                }
                break;
            case R.id.txt_warehouse_accq:
                WarehouseRankListActivity.startMe(getActivity());
                break;
            case R.id.txt_red_packet_record:
                ShowHtml5Activity.startMe(getActivity(), "我的红包记录", "");
                break;
        }
    }

    @Override
    public void onBindRedPacket(QueryRedPacketEntity.QueryRedPacketBean queryRedPacketBean) {

    }

    @Override
    public void onStartAnim() {
        AnimationDrawable background = (AnimationDrawable) mRedPacketImg.getDrawable();
        background.start();
    }

    @Override
    public void onStopAnim() {
        AnimationDrawable background = (AnimationDrawable) mRedPacketImg.getDrawable();
        background.stop();
    }

    @Override
    public void onCalculateViewHeight() {
        // Heights follow fixed width-to-height ratios. For example, a 1080px-wide screen gives a
        // header of 1080 / 1.744186 ≈ 619px.
        mTopBgImg.getLayoutParams().height = (int) (UIHelper.getDisplayWidth() / 1.744186f);
        // The red packet image uses the display width minus 12dp on each side. If dip2px(12)
        // returns 36, a 1080px screen gives (1080 − 72) / 1.9719101 ≈ 511px.
        mRedPacketImg.getLayoutParams().height = (int) ((UIHelper.getDisplayWidth() - UIHelper.dip2px(12) * 2) / 1.9719101f);
    }


}

/*
 * Shows a push message as a dialog-style activity. startMe passes a PushMessageBean as a
 * serializable extra; bindData fills the title, content and buttons according to the bean's type,
 * and onClick acts on the tapped button. Cancel only closes. Confirm opens the card manager for
 * registdialog and otherwise starts UpdateService to download the bean's link. The single button
 * opens the link in ShowHtml5Activity. onCreate runs initView, bindData and setListener in that
 * order because bindData writes into the views initView finds.
 */
package com.eldatia.mobile_mall.module.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.e_card.activity.CardManagerActivity;
import com.eldatia.mobile_mall.service.UpdateService;
import com.torsanix.model.common_entity.PushMessageBean;

public class GlobalDialogActivity extends Activity implements View.OnClickListener {
    private static final String EXTRA_BEAN = "extra_bean";
    /**
     * Copied from the bean in bindData and used only by the single button.
     */
    private String mLink;//点击链接地址
    private TextView mTitleTxt;
    private TextView mContentTxt;
    private Button mCancelBtn;
    private Button mSureBtn;
    protected Button mSingleBtn;
    private LinearLayout mBottomLayout;
    private PushMessageBean pushMessageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is forced only for apps whose targetSdkVersion is below 27; newer targets keep
        // the default orientation. This is set before super.onCreate.
        if (getApplicationInfo().targetSdkVersion < 27) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        initView();
        bindData();
        setListener();
    }

    private void initView() {
        mTitleTxt = (TextView) findViewById(R.id.txt_dialog_title);
        mTitleTxt.getPaint().setFakeBoldText(true);
        mContentTxt = (TextView) findViewById(R.id.txt_content);
        mCancelBtn = (Button) findViewById(R.id.btn_bottom_cancel);
        mSureBtn = (Button) findViewById(R.id.btn_bottom_sure);
        mSingleBtn = (Button) findViewById(R.id.btn_single);
        mSingleBtn.getPaint().setFakeBoldText(true);
        mBottomLayout = (LinearLayout) findViewById(R.id.layout_dialog_bottom);
    }

    private void bindData() {
        Intent intent = getIntent();
        // With no extra or a null bean, the layout keeps its defaults and pushMessageBean stays
        // null.
        if (intent == null || !intent.hasExtra(EXTRA_BEAN)) return;
        pushMessageBean = (PushMessageBean) intent.getSerializableExtra(EXTRA_BEAN);
        if (pushMessageBean==null) return;
        mLink = pushMessageBean.link;
        // updateVersion shows two buttons labelled for an update. pushNotice swaps the bottom bar
        // for the single button. registdialog hides the title and centres the content. Any other
        // type keeps the layout defaults.
        if ("updateVersion".equals(pushMessageBean.type)) {
            mCancelBtn.setText("暂不更新");
            mSureBtn.setText("我要升级");
            mTitleTxt.setText(pushMessageBean.title);
            if (!TextUtils.isEmpty(pushMessageBean.content)) {
                // The content carries the two characters backslash and n where line breaks belong;
                // they are turned into real newlines, so the literal text A\nB shows as two lines.
                mContentTxt.setText(pushMessageBean.content.replace("\\n", "\n"));
            }
        } else if ("pushNotice".equals(pushMessageBean.type)) {
            mTitleTxt.setText(pushMessageBean.title);
            if (!TextUtils.isEmpty(pushMessageBean.content)) {
                mContentTxt.setText(pushMessageBean.content.replace("\\n", "\n"));
            }
            mSingleBtn.setText("我知道了");
            mSingleBtn.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.GONE);
        } else if ("registdialog".equals(pushMessageBean.type)) {
            mTitleTxt.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(pushMessageBean.content)) {
                mContentTxt.setText(pushMessageBean.content.replace("\\n", "\n"));
            }
            mContentTxt.setTextColor(getResources().getColor(R.color.c_333333));
            mContentTxt.setGravity(Gravity.CENTER);
            mSureBtn.setText("去看看");
            mCancelBtn.setText("取消");
            // Adds 1.5 pixels and multiplies the line height by 1.5.
            mContentTxt.setLineSpacing(1.5f, 1.5f);
        }

    }

    private void setListener() {
        mCancelBtn.setOnClickListener(this);
        mSureBtn.setOnClickListener(this);
        mSingleBtn.setOnClickListener(this);
    }

    public static void startMe(Context context, PushMessageBean pushMessageBean) {
        Intent intent = new Intent(context, GlobalDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_BEAN, pushMessageBean);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bottom_cancel:
                finish();
                break;
            case R.id.btn_bottom_sure:
                // registdialog opens the card manager. Every other type reaching this button
                // starts UpdateService with the link as the download URL and a fixed directory and
                // file name.
                if ("registdialog".equals(pushMessageBean.type)) {
                    CardManagerActivity.startMe(this);
                } else {
                    String link = pushMessageBean.link;
                    Intent intent1 = new Intent(this, UpdateService.class);
                    intent1.putExtra("url", link);
                    intent1.putExtra("directory", "/eldatia_mobile/zdl_apks");
                    intent1.putExtra("fileName", "eldatia_mobile.apk");
                    startService(intent1);
                }
                // The dialog closes after either action.
                finish();
                break;
            case R.id.btn_single:
                // An empty link just closes the dialog without opening a page.
                if (!TextUtils.isEmpty(mLink)) {
                    ShowHtml5Activity.startMe(this, "公告", mLink);

                }
                finish();
                break;
        }
    }
}

/*
 * Dialog that shows share rules as HTML-formatted text, with a close icon that dismisses it. The
 * constructors apply a theme, ShareDialogStyle by default, then inflate the layout and size the
 * window to full width and content height, centered. showContent parses the markup, sets the text
 * and shows the dialog.
 */
package com.eldatia.mobile_mall.module.collage.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.eldatia.mobile_mall.R;

public class ShareRuleDialog extends Dialog implements View.OnClickListener {


    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.tv_rule_content)
    TextView mTvRuleContent;


    public ShareRuleDialog(Context context) {
        this(context, R.style.ShareDialogStyle);
    }

    public ShareRuleDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }


    /**
     * Window attributes are changed after setContentView, so the full-width, wrap-height centered
     * size applies to the inflated layout.
     */
    private void init() {
        setContentView(R.layout.dialog_share_rule);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        // The rule text view is looked up directly here, so showContent works without running the
        // view binder.
        mTvRuleContent = (TextView) findViewById(R.id.tv_rule_content);
        findViewById(R.id.iv_close).setOnClickListener(this);

    }


    public void showContent(String ruleContent) {
        // Html.fromHtml turns markup tags in the rule text into styled spans.
        mTvRuleContent.setText(Html.fromHtml(ruleContent));
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}

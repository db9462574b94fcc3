/*
 * Shows a privacy-agreement dialog that the user must accept before continuing. The constructor
 * inflates the layout, binds the views, then configures the embedded WebView, the clickable
 * agreement text and the window. Confirming requires the checkbox to be ticked; it then notifies
 * the optional Callback, stores the agreement through ConfigOperation and dismisses. Cancelling,
 * or pressing back, calls ActivityManager's clearAllActivity instead of simply closing the dialog.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.ActivityManager;
import com.eldatia.mobile_mall.databases.business.ConfigOperation;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

public class PrivacyPolicyDialog extends Dialog {
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_agreement_content)
    TextView tvAgreementContent;
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Optional listener set through setCallback; it may stay null, so confirming checks it before
     * calling.
     */
    private Callback mCallback;

    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.CitySelectDialogStyle);
        setContentView(R.layout.dialog_privacy_policy);
        // Binding must follow setContentView, because the annotated fields are looked up in the
        // inflated layout, and it must precede initDialog, which uses webView and
        // tvAgreementContent.
        ButterKnife.bind(this);
        initDialog();
        initEvent();
    }

    private void initDialog() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // SSL errors are cancelled rather than accepted, and every link clicked inside the page is
        // loaded in this same WebView; returning true stops the system from handing the URL to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;

            }
        });
        webView.loadUrl("https://m.mall.example/static/privacyAgree.html");
        // Each title must appear verbatim in the agree_privacy string, because setListener locates
        // it by indexOf; its array index becomes the position passed to onClickPosition.
        String clickContent[] = {"《蜘点生活用户协议》", "《蜘点生活隐私政策》"};

        // Position 0 opens the user-agreement page and position 1 opens the privacy-policy page in
        // an external app rather than in the embedded WebView.
        setListener(tvAgreementContent, getContext().getResources().getString(R.string.agree_privacy), clickContent, new OnClickEvent() {
            @Override
            public void onClickPosition(int position) {
                switch (position) {
                    case 0:
                        openLink("https://m.mall.example/static/registerAgree.html");
                        break;
                    case 1:
                        openLink("https://m.mall.example/static/privacyAgree.html");
                        break;
                }
            }
        });

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Integer arithmetic sizes the window to 90% of the display width and 80% of its height;
        // for example, a 1080x1920 display gives 972x1536.
        layoutParams.width = UIHelper.getDisplayWidth() * 9 / 10;
        layoutParams.height = UIHelper.getDisplayHeight() * 8 / 10;

        layoutParams.windowAnimations = R.style.CitySelectDialogAnimation;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Touches outside the window cannot dismiss it, so the user can only leave through the two
        // buttons or the back key.
        setCanceledOnTouchOutside(false);
    }

    /**
     * When resolveActivity with MATCH_DEFAULT_ONLY cannot pick one default handler, Android
     * resolves to its own chooser activity, whose package is "android". Returning false in that
     * case signals that no default browser has been chosen.
     */
    private boolean hasPreferredApplication(Context context, Intent intent) {
        final PackageManager pm = context.getPackageManager();
        ResolveInfo ri = pm.resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        String packageName = ri.activityInfo.packageName;
        if ("android".equals(packageName)) {
            return false;
        } else {
            return true;
        }
    }

    private void openLink(String link) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));

            // When no default handler exists, the intent is pinned to the stock browser activity
            // so that the link opens without a chooser. Any failure to start the activity is
            // caught and only printed.
            if (!hasPreferredApplication(getContext(), intent))//设置手机默认浏览器
            {
                ComponentName comp = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
                intent.setComponent(comp);
            }
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initEvent() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back triggers clearAllActivity. Returning true for every key consumes it, so the
                // dialog is never closed by the back key itself.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ActivityManager.getInstance().clearAllActivity();
                }
                return true;
            }
        });
    }

    /**
     * Colours each clickStr entry inside totalStr and attaches a span that reports the entry's
     * index. The method returns without changing the view when the view is null or either text
     * input is empty.
     */
    private void setListener(TextView textView, String totalStr, String[] clickStr, final OnClickEvent OnClickEvent) {
        if (textView == null || TextUtils.isEmpty(totalStr) || ListUtils.isEmpty(clickStr)) {
            return;
        }
        SpannableStringBuilder style = new SpannableStringBuilder(totalStr);
        for (int i = 0, length = clickStr.length; i < length; i++) {
            String clickString = clickStr[i];
            // Only the first occurrence of each string is styled; start and end bound the span, as
            // in "abc《x》" giving 3..6.
            int startIndex = totalStr.indexOf(clickString);
            int endIndex = startIndex + clickString.length();
            style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.c_007aff)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            final int finalI = i;
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The index is also stored on the clicked view under R.id.click_position,
                    // before the callback runs.
                    view.setTag(R.id.click_position, finalI);
                    OnClickEvent.onClickPosition(finalI);
                }
            }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
        // ClickableSpan receives taps only when LinkMovementMethod is installed; the transparent
        // highlight suppresses the tinted background shown on a press.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(style);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                ActivityManager.getInstance().clearAllActivity();
                break;
            case R.id.tv_sure:
                // Confirming without ticking the checkbox only shows a toast and leaves the dialog
                // open.
                if (!checkbox.isChecked()) {
                    ToastUtils.show(getContext(), "需先勾选协议才能确定");
                    return;
                }
                // The callback runs before the agreement flag is persisted and before the dialog
                // is dismissed.
                if (mCallback != null) mCallback.onConfirmPrivacy();
                ConfigOperation.getInstance().setAgreePrivacyPilicy(true);
                dismiss();

                break;
        }
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public interface Callback {
        void onConfirmPrivacy();
    }

    interface OnClickEvent {
        void onClickPosition(int position);
    }
}

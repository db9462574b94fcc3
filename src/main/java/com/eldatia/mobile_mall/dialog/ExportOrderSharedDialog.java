/*
 * Shows a centered dialog with a link, a button that copies it to the clipboard and a button that
 * opens WeChat. Sharing is refused with a toast until a copy has succeeded, since the share button
 * only launches the app and passes no link. After the link view is first laid out, a one-shot
 * layout listener re-wraps its text character by character so the long link breaks at the view's
 * edge.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;

public class ExportOrderSharedDialog extends Dialog {

    private ImageView ivClose;
    private TextView tvUrl;
    private TextView tvCopy;
    private TextView tvSharedToWx;
    private boolean isCopy = false;
    private String url;
    private Activity context;

    /**
     * Content is set before the window attributes; the width is four fifths of the display, e.g.
     * 864 pixels on a 1080-pixel display.
     */
    public ExportOrderSharedDialog(Activity context, String url) {
        super(context, R.style.CitySelectDialogStyle);
        this.context = context;
        this.url = url;
        initDialog();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = UIHelper.getDisplayWidth() * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void initDialog() {
        View view = View.inflate(getContext(), R.layout.dialog_export_order, null);
        setContentView(view);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        tvUrl = (TextView) view.findViewById(R.id.tv_url);
        tvCopy = (TextView) view.findViewById(R.id.tv_copy);
        tvSharedToWx = (TextView) view.findViewById(R.id.tv_shared_to_wx);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExportOrderSharedDialog.this.dismiss();
            }
        });
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copy(url);
            }
        });
        tvSharedToWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isCopy is set only by copying non-empty text, so a null or empty url never
                // unlocks sharing.
                if(isCopy){
                    try {
                        // Targets the launcher activity by explicit package and class; if it
                        // cannot be started, for instance when the app is not installed, the
                        // exception is caught and a toast shown.
                        Intent intent = new Intent();
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        context.startActivityForResult(intent, 0);
                    }catch (Exception e){
                        Toast.makeText(context,"无法跳转到微信，请检查您是否安装了微信！",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(context,"请先复制链接",Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvUrl.setText(url);
        // The view's width is 0 until layout, so splitting waits for a global layout pass.
        ViewTreeObserver observer = tvUrl.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new OnTvGlobalLayoutListener());
    }

    /**
     * Rebuilds the text so no line exceeds the view's inner width, measuring one character at a
     * time; existing line breaks are kept and carriage returns removed. Example: an inner width of
     * 100 px and 12 px per character gives 8 characters (96 px) per line, since a ninth reaches
     * 108 px.
     */
    private String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

        //将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    if (lineWidth <= tvWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        // Stepping back re-measures the character that overflowed, so it starts
                        // the new line instead of being lost.
                        --cnt;
                    }
                }
            }
            sbNewText.append("\n");
        }

        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            // Every line got a trailing newline; the last is dropped unless the original ended
            // with one. Empty text yields an empty result, which the caller ignores.
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }

        return sbNewText.toString();
    }

    private class OnTvGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // Removing the listener first makes this run once, so the layout triggered by the
            // setText below does not split again.
            tvUrl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            String newText = autoSplitText(tvUrl);
            if (!TextUtils.isEmpty(newText)) {
                tvUrl.setText(newText);
            }
        }
    }

    public void copy(String text){
        // Null or empty text does nothing and leaves sharing locked.
        if(TextUtils.isEmpty(text)) return;
        isCopy = true;
        ClipData clipData = ClipData.newPlainText("url", text);
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(clipData);
        Toast.makeText(context,"复制成功",Toast.LENGTH_SHORT).show();
    }
}

/*
 * Lets the user edit one piece of text and hands it back to the screen that opened it. startMe
 * sends the current text and a position for the item being edited. initView shows that text with
 * the cursor at the end. Pressing the commit button, or the keyboard's Done action, returns
 * RESULT_OK with the same position and the edited text, then closes the screen.
 */
package com.eldatia.mobile_mall.module.shop_manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;

public class InputPublishTextActivity extends BasicActivity {
    private EditText mEtContent;
    private Button mBtnCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_input_publish_text);
    }

    @Override
    public void initView() {
        mEtContent = (EditText) findViewById(R.id.et_content);
        mEtContent.setText(getIntent().getStringExtra("content"));
        // Put the cursor after the last character, so typing continues the passed-in text instead
        // of starting before it.
        mEtContent.setSelection(mEtContent.getText().length());
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    public void bindData() {
        setTitle("添加文字");
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void setListener() {
        mBtnCommit.setOnClickListener(this);
        mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // Done goes through the commit button's click, so both ways of finishing
                        // return the same result.
                        mBtnCommit.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                Intent intent = new Intent();
                // The position is echoed back unchanged, so the caller can tell which item the
                // text belongs to; it falls back to 0 if none was sent.
                intent.putExtra("position", getIntent().getIntExtra("position", 0));
                intent.putExtra("content", mEtContent.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                // The result is set before leaving, so the caller receives it when this screen
                // closes.
                onBackPressed();
                break;
        }
    }

    /**
     * Opens the editor for a result; the caller's requestCode comes back with the position and
     * content extras.
     */
    public static void startMe(Activity activity, int position, String content, int requestCode){
        Intent intent = new Intent(activity, InputPublishTextActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("content", content);
        activity.startActivityForResult(intent, requestCode);
    }
}

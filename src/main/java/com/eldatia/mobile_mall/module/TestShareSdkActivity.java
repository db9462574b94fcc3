/*
 * Activity for trying out social sharing. onCreate initialises MobSDK, then builds a
 * PdcShareDialog with a dialog style. share(View) hands the dialog a title, text, a saved
 * launcher-icon image and a URL, with the activity itself as the PlatformActionListener. The
 * listener callbacks report each outcome (done, failed or cancelled) as a toast. showShare offers
 * a second route through OnekeyShare's built-in share UI.
 */
package com.eldatia.mobile_mall.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mob.MobSDK;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.Utils;
import com.eldatia.mobile_mall.sharesdk.widget_dialog.PdcShareDialog;
import com.torsanix.utils.ext.ToastUtils;

import java.util.HashMap;

public class TestShareSdkActivity extends AppCompatActivity implements PlatformActionListener {

    /**
     * Set in onCreate, so share() relies on onCreate having run first.
     */
    PdcShareDialog mShareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the dialog is built and before any share call reaches it.
        MobSDK.init(this);
        setContentView(R.layout.activity_test_share_sdk);

        mShareDialog = new PdcShareDialog(this, R.style.ShareDialogStyle);
    }

    public void share(View view) {
        // The launcher icon is decoded from resources and saved through Utils.saveBitmap under the
        // name "ic_launcher.png", and that result is passed to the dialog. The third argument is
        // an empty string. Passing this routes the result to the callbacks below.
        mShareDialog.share("蜘蛛分享", "这是测试文本", "",
                Utils.saveBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher),
                        "ic_launcher.png"), "http://www.baidu.com", this);
    }

    private void showShare() {
        // Calls MobSDK.init again before building the OnekeyShare request, so this route works
        // even without onCreate's call.
        MobSDK.init(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("蜘点生活");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://sharesdk.cn");
        oks.setText("我是分享文本");
        oks.setUrl("http://sharesdk.cn");
        // comment是对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://sharesdk.cn");

        // 启动分享GUI
        oks.show(this);

    }


    /**
     * Uses the caller's context to start the activity. A non-activity context may need
     * FLAG_ACTIVITY_NEW_TASK, which is not added here.
     */
    public static void startMe(Context context) {
        context.startActivity(new Intent(context, TestShareSdkActivity.class));
    }

    /**
     * The result map and action code are ignored, and only a completion toast is shown.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        ToastUtils.show(this,"分享完成");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // The throwable is not logged or shown, and only a failure toast appears.
        ToastUtils.show(this,"分享失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        ToastUtils.show(this,"分享取消");
    }
}

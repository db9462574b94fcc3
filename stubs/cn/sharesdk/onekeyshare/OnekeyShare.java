// Stand-in for the outside SDK cn.sharesdk.onekeyshare (one-call sharing): collects the
// content, runs the customize callback, and then answers onCancel(platform, ACTION_SHARE) on
// the main thread, as a share the user cancelled. No sharing app or service is opened.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;
    private String platform;
    private String title;
    private String text;
    private String titleUrl;
    private String url;
    private String imageUrl;
    private String imagePath;
    private Bitmap imageBitmap;
    private String comment;
    private String site;
    private String siteUrl;
    private boolean ssoDisabled;

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    /**
     * Here the flag is only stored and read by nothing, while in ShareSDK it makes authorization
     * use the web page instead of the platform client's single sign-on.
     */
    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /**
     * Without a chosen platform the chooser would open; here nothing is picked and the
     * cancellation is reported with a null platform.
     */
    public void show(Context context) {
        final Platform target = platform == null ? null : ShareSDK.getPlatform(platform);
        // The library runs this callback for whichever platform is shared to, picked in its panel
        // when none was set; this stub never opens the panel, so the callback runs only when a
        // platform was set.
        if (target != null && customizeCallback != null) {
            Platform.ShareParams params = new Platform.ShareParams();
            params.setTitle(title);
            params.setText(text);
            params.setTitleUrl(titleUrl);
            params.setUrl(url);
            params.setImageUrl(imageUrl);
            params.setImagePath(imagePath);
            customizeCallback.onShare(target, params);
        }
        final PlatformActionListener l = callback;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onCancel(target, Platform.ACTION_SHARE);
            }
        });
    }
}

// Stand-in for the outside SDK cn.sharesdk.onekeyshare (sharing): lets the caller adjust the
// content per platform before the (never completed) share.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}

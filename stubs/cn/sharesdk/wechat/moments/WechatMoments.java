// Stand-in for the outside SDK cn.sharesdk (sharing): the WechatMoments platform's name; sharing to it
// through the stand-in never reaches the service.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}

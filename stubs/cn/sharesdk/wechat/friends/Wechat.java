// Stand-in for the outside SDK cn.sharesdk (sharing): the Wechat platform's name; sharing to it
// through the stand-in never reaches the service.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}

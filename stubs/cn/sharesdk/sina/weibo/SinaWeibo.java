// Stand-in for the outside SDK cn.sharesdk (sharing): the SinaWeibo platform's name; sharing to it
// through the stand-in never reaches the service.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}

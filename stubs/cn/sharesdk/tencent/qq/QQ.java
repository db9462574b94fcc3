// Stand-in for the outside SDK cn.sharesdk (sharing): the QQ platform's name; sharing to it
// through the stand-in never reaches the service.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}

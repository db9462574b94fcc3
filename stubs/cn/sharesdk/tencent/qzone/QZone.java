// Stand-in for the outside SDK cn.sharesdk (sharing): the QZone platform's name; sharing to it
// through the stand-in never reaches the service.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}

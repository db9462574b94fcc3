// Stand-in for the outside SDK cn.sharesdk (sharing): no sharing service is reached; every
// share or login through this stand-in ends in onCancel(platform, action).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}

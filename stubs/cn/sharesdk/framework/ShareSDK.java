// Stand-in for the outside SDK cn.sharesdk (sharing): hands out platforms by name; none of
// them reaches a sharing service.
package cn.sharesdk.framework;

public class ShareSDK {

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}

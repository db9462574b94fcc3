// Stand-in for the outside SDK cn.sharesdk (sharing): the stored account of a platform. Since
// no login ever completes through the stand-in, it always holds nothing (every value null/0).
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final Map<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    void clear() {
        values.clear();
    }

    public String getToken() {
        return get("token");
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getUserGender() {
        return get("gender");
    }

    public long getExpiresIn() {
        String v = get("expiresIn");
        return v == null ? 0L : Long.parseLong(v);
    }

    public long getExpiresTime() {
        String v = get("expiresTime");
        return v == null ? 0L : Long.parseLong(v);
    }
}

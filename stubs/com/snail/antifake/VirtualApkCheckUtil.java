// Stand-in for the outside SDK com.snail.antifake (virtual-environment check): the app counts as
// running inside a virtual container when its own data directory does not carry its package
// name, as happens when a host app redirects it.
package com.snail.antifake;

import android.content.Context;

public class VirtualApkCheckUtil {

    private static final VirtualApkCheckUtil INSTANCE = new VirtualApkCheckUtil();

    private VirtualApkCheckUtil() {
    }

    public static VirtualApkCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    public boolean isRunInVirtual(Context context) {
        if (context == null || context.getApplicationInfo() == null) {
            return false;
        }
        String dataDir = context.getApplicationInfo().dataDir;
        String pkg = context.getPackageName();
        return dataDir != null && pkg != null && !dataDir.contains(pkg);
    }
}

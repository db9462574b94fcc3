/*
 * Checks whether runtime permissions are missing, using the context that ApplicationHelper
 * supplies, and shows a short toast that names a permission in Chinese so the user can enable it.
 * The singleton is built when the class loads and keeps no state, so its methods can be called in
 * any order. lacksPermission needs ApplicationHelper.getContext() to return a usable context at
 * the moment it is called.
 */
package com.eldatia.mobile_mall.app_manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

/**
 * Checks runtime permissions against the application context.
 */
public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether at least one of the permissions is not granted.
     */
    public boolean lacksPermissions(String... permissions) {
        // A null array counts as nothing missing. An empty array also reaches the final false,
        // because the loop never runs.
        if (permissions == null) {
            return false;
        }
        // The loop stops at the first denied permission, so any permissions after it are not
        // checked.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public boolean lacksPermission(String permission) {
        // checkSelfPermission returns either PERMISSION_GRANTED or PERMISSION_DENIED, so matching
        // DENIED marks the permission as missing.
        return ContextCompat.checkSelfPermission(ApplicationHelper.getInstance().getContext(), permission)
                == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Tells the user which permission to turn on in the system settings.
     */
    public void toastTip(Context context, String permission) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, "请在系统设置中开启" + getPermissionName(permission) + "权限", Toast.LENGTH_SHORT).show();
    }

    /**
     * Related permissions share one display word: both location permissions give 定位, both storage
     * permissions give 存储, and phone state and calling both give 电话.
     */
    private String getPermissionName(String permission) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            return "相机";
        } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            return "定位";
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return "存储";
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)
                || Manifest.permission.CALL_PHONE.equals(permission)) {
            return "电话";
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return "麦克风";
        }
        // Any permission not listed here, including null, gets the generic word 相关.
        return "相关";
    }
}

// Stand-in for the outside SDK com.yanzhenjie.permission (permission requests): the APK
// install request asks the framework whether this app may install packages
// (PackageManager.canRequestPackageInstalls from Android 8). Allowed: the system installer is
// opened for the file through the app's FileProvider and onGranted runs; not allowed (or the
// installer cannot be opened): onDenied runs.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class AndPermission {

    private AndPermission() {
    }

    public static Options with(Context context) {
        return new Options(context);
    }

    public static class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public InstallRequest install() {
            return new InstallRequest(context);
        }
    }

    public static class InstallRequest {
        private final Context context;
        private File file;
        private Action<File> granted;
        private Action<File> denied;

        InstallRequest(Context context) {
            this.context = context;
        }

        public InstallRequest file(File file) {
            this.file = file;
            return this;
        }

        public InstallRequest onGranted(Action<File> granted) {
            this.granted = granted;
            return this;
        }

        public InstallRequest onDenied(Action<File> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            boolean allowed = Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                    || context.getPackageManager().canRequestPackageInstalls();
            // When installs are not allowed, this stub calls onDenied at once, whereas the library
            // first sends the user to the system screen for allowing installs from this app and
            // decides after the user returns.
            if (allowed && file != null && openInstaller()) {
                if (granted != null) {
                    granted.onAction(file);
                }
            } else if (denied != null) {
                denied.onAction(file);
            }
        }

        private boolean openInstaller() {
            try {
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context, context.getPackageName() + ".file_provider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }
}

// Stand-in for the outside SDK com.snail.antifake (emulator check): a bound service answering
// IEmulatorCheck.isEmulator() from the framework's Build values (emulator hardware, products
// and fingerprints).
package com.snail.antifake.jni;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.android.internal.telephony.IEmulatorCheck;

public class EmulatorCheckService extends Service {

    private final IEmulatorCheck.Stub binder = new IEmulatorCheck.Stub() {
        @Override
        public boolean isEmulator() {
            return checkEmulator();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Decides from Build strings alone, where the antifake library answers isEmulator through a
     * native check; any one match here counts as an emulator.
     */
    static boolean checkEmulator() {
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String hardware = lower(Build.HARDWARE);
        String product = lower(Build.PRODUCT);
        return fingerprint.startsWith("generic")
                || fingerprint.contains("emulator")
                || fingerprint.contains("robolectric")
                || model.contains("emulator")
                || model.contains("android sdk built for")
                || hardware.contains("goldfish")
                || hardware.contains("ranchu")
                || hardware.contains("vbox")
                || product.startsWith("sdk")
                || product.contains("vbox")
                || (lower(Build.BRAND).startsWith("generic") && lower(Build.DEVICE).startsWith("generic"));
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase();
    }
}

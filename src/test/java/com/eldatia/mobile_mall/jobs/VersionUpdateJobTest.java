/*
 * Tests the update download service and the settings screen that offers a new version. The first
 * test starts UpdateService twice, once without and once with a fileName extra. It then checks the
 * toast, the requests the stub saw and the bytes written under the app's apk folder. The second
 * test signs in and lets the settings screen query the latest version, then taps the version row.
 * It expects a dialog, one package download and an install intent, and then repeats the query with
 * an error reply to see its desc as a toast. External storage is marked mounted in both tests.
 */
package com.eldatia.mobile_mall.jobs;

import android.content.Intent;
import android.os.Environment;

import com.eldatia.mobile_mall.service.UpdateService;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.account.user_mag.activity.AccountSettingActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import start.StartApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 31, version update: UpdateService downloads the new package from the backend into the app's apk folder. */
@RunWith(MallTestRunner.class)
public class VersionUpdateJobTest {

    @Test
    public void updateServiceDownloadsPackage() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // A 64 KiB package whose bytes follow their index and wrap every 256, so byte 257 holds 1;
        // a truncated or reordered download fails the byte comparison.
        byte[] apk = new byte[64 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        backend.put("GET", "/apk/mall-2.0.apk", apk);
        // The download target is external storage, so the storage is reported as mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // Without a file name the update is refused.
        UpdateService refused = Robolectric.buildService(UpdateService.class,
                new Intent().putExtra("url", "https://app.mall.example/apk/mall-2.0.apk").putExtra("directory", "/mall")).create().startCommand(0, 1).get();
        // The refusal shows its toast without contacting the backend, as the empty request list
        // below confirms.
        assertEquals("更新失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("/apk/mall-2.0.apk").isEmpty());

        // A second start with its own start id; this one carries fileName, which names the file
        // checked under the apk folder.
        UpdateService service = Robolectric.buildService(UpdateService.class, new Intent()
                .putExtra("url", "https://app.mall.example/apk/mall-2.0.apk")
                .putExtra("directory", "/mall").putExtra("fileName", "mall-2.0.apk")).create().startCommand(0, 2).get();
        Session.settle(20);

        assertEquals(1, backend.requests("/apk/mall-2.0.apk").size());
        File file = new File(service.getExternalFilesDir("apk"), "mall-2.0.apk");
        assertTrue(file.exists());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // After the download the service stops itself rather than waiting to be stopped.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void settingsFindNewVersionDownloadItOrShowError() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // Storage permissions are granted up front so the flow does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        forgetFileProviderRoots();
        backend.put("GET", "/apk/mall-9.9.apk", new byte[4096]);
        // versioncode 999 is newer than the running build, so the screen reports 9.9 as a new
        // version.
        backend.put("POST", "/life-app-apis/apis/v1/mall/version/queryLatestVersion", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":"
                + "{\"versioncode\":999,\"versionname\":\"9.9\",\"url\":\"https://app.mall.example/apk/mall-9.9.apk\"}}");
        Session.signIn(backend);
        AccountSettingActivity settings = Session.open(AccountSettingActivity.class, new Intent());
        Session.settle(5);
        assertTrue(StartApp.texts(settings.getWindow().getDecorView()).contains("发现新版本 v9.9，请更新版本"));
        // Tapping the version row leads to the update dialog, one package download and an install
        // intent, all checked after settling.
        Session.tap(settings.findViewById(R.id.rv_setting_version));
        Session.settle(15);
        assertTrue(StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("更新当前版本V9.9"));
        assertEquals(1, backend.requests("/apk/mall-9.9.apk").size());
        // The application's shadow sees the started install intent, which is recognised by its
        // package-archive MIME type.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Replacing the reply on the same path changes what the next query gets; a fresh settings
        // screen then shows the error desc as a toast.
        backend.put("POST", "/life-app-apis/apis/v1/mall/version/queryLatestVersion", "{\"result\":\"500\",\"desc\":\"版本服务异常\"}");
        Session.open(AccountSettingActivity.class, new Intent());
        Session.settle(5);
        assertEquals("版本服务异常", ShadowToast.getTextOfLatestToast());
    }

    /** FileProvider keeps the folders of the first test that used it; each test has its own. */
    private static void forgetFileProviderRoots() throws Exception {
        // Reflection reaches FileProvider's private static sCache field; the map it holds is
        // cleared in place.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }
}

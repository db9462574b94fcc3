package com.eldatia.mobile_mall.jobs;

import android.content.Intent;
import android.os.Environment;

import com.eldatia.mobile_mall.service.UpdateService;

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
        byte[] apk = new byte[64 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        backend.put("GET", "/apk/mall-2.0.apk", apk);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // Without a file name the update is refused.
        UpdateService refused = Robolectric.buildService(UpdateService.class,
                new Intent().putExtra("url", "https://app.mall.example/apk/mall-2.0.apk").putExtra("directory", "/mall")).create().startCommand(0, 1).get();
        assertEquals("更新失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("/apk/mall-2.0.apk").isEmpty());

        UpdateService service = Robolectric.buildService(UpdateService.class, new Intent()
                .putExtra("url", "https://app.mall.example/apk/mall-2.0.apk")
                .putExtra("directory", "/mall").putExtra("fileName", "mall-2.0.apk")).create().startCommand(0, 2).get();
        Session.settle(20);

        assertEquals(1, backend.requests("/apk/mall-2.0.apk").size());
        File file = new File(service.getExternalFilesDir("apk"), "mall-2.0.apk");
        assertTrue(file.exists());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}

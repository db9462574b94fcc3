/*
 * Checks how picked photos travel from the image selector to the server and back. The feedback
 * screen uploads them and sends the returned addresses with its text, and a web page's script
 * bridge gets the stored addresses back through a loaded URL. The selector itself lists a content
 * provider's photos and caps the selection. In the first two tests the selector never runs; its
 * result is delivered through the shadow's receiveResult, using the intent it was started with.
 * The nested Photos provider answers the selector's media query from a static list of temp files.
 */
package com.eldatia.mobile_mall.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.image_select.MultiImageSelectorActivity;
import com.eldatia.mobile_mall.module.personal_center.activity.SugesstionActivity;
import com.eldatia.mobile_mall.utils.JavaScriptInterface;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 29, media: photos picked through the image selector are uploaded to the image store, then sent with the feedback. */
@RunWith(MallTestRunner.class)
public class MediaJobTest {

    @Test
    public void pickedPhotoIsUploadedAndSent() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // The upload answer has no result envelope and lists the stored addresses under paths.
        backend.put("POST", "/upload/uploadImg", "{\"paths\":[\"https://img.mall.example/feedback/shot1.jpg\"]}");
        backend.put("POST", "/life-app-user/apis/v2/users/mobile/commitFeedback", "{\"result\":\"000\",\"desc\":\"thanks\"}");

        SugesstionActivity feedback = Session.open(SugesstionActivity.class, new Intent());
        Session.settle(3);
        GridView grid = feedback.findViewById(R.id.gridview);
        // The first grid cell's icon opens the picker. Its request is read back with
        // getNextStartedActivityForResult, which also supplies the intent that receiveResult must
        // match.
        Session.tap(grid.getChildAt(0).findViewById(R.id.icon));
        Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(5, picker.getIntExtra("max_select_count", 0));

        File photo = File.createTempFile("shot1", ".jpg");
        // The temp file gets a few bytes so the upload has content to send.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // select_result is the key the selector itself returns its picks under, as the last test
        // in this class checks.
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));

        ((EditText) feedback.findViewById(R.id.fankui)).setText("The page is slow");
        // commit is called directly with a null view instead of through a tap.
        feedback.commit(null);
        // The feedback is sent once the upload's answer has come, and the screen closes with the feedback's answer.
        Session.settleUntil(feedback::isFinishing, 150);

        BackendStub.Request upload = backend.requests("/upload/uploadImg").get(0);
        assertTrue(upload.body.contains(photo.getName()));
        String sent = backend.requests("/life-app-user/apis/v2/users/mobile/commitFeedback").get(0).body;
        System.out.println("FEEDBACK " + sent);
        // Both forms are accepted because a JSON writer may escape each forward slash as
        // backslash-slash.
        assertTrue(sent.contains("https:\\/\\/img.mall.example\\/feedback\\/shot1.jpg") || sent.contains("https://img.mall.example/feedback/shot1.jpg"));
        assertTrue(sent.contains("The page is slow"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void pagePicturesGoToTheImageStore() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // The sign-code answer's uptoken has three colon-separated parts. The last is a URL-safe
        // Base64 JSON policy holding a scope and a deadline.
        String policy = Base64.getUrlEncoder().encodeToString("{\"scope\":\"mall\",\"deadline\":4102444800}".getBytes());
        backend.put("POST", "/life-app-user/apis/v2/users/mobile/genSignCode", "{\"result\":\"000\",\"uptoken\":\"ak:sign:" + policy + "\"}");
        ShowHtml5Activity page = Session.open(ShowHtml5Activity.class, new Intent().putExtra("url", "https://m.mall.example/show.html"));
        Session.settle(5);
        // Session.web finds the page's WebView, and its shadow exposes the object the page
        // registered under the name client.
        ShadowWebView web = shadowOf(Session.web(page.getWindow().getDecorView()));
        ((JavaScriptInterface) web.getJavascriptInterface("client")).takeOrChoosePhoto(2);
        // takeOrChoosePhoto(2) started the selector for a result, which is read here so the picked
        // files can be handed back.
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"pic1", "pic2"}) {
            File photo = File.createTempFile(name, ".jpg");
            // Each file's content is its own name, so the two uploads carry different bytes.
            Files.write(photo.toPath(), name.getBytes());
            picked.add(photo.getPath());
        }
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // The longer settle leaves room for the sign-code request and both uploads before the page
        // is given the addresses.
        Session.settle(30);
        // The addresses reach the page in the WebView's last loaded URL, one per picked file, each
        // named after its temp file.
        String loaded = web.getLastLoadedUrl();
        for (String path : picked) {
            assertTrue(loaded.contains("https://img.mall.example/image/comment/" + new File(path).getName()));
        }
    }

    @Test
    public void selectorListsDevicePhotosUpToTheLimit() throws Exception {
        BackendStub.start().clear();
        // The media-images permission is granted by its string name.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        Photos.paths = new String[]{File.createTempFile("pic1", ".jpg").getPath(), File.createTempFile("pic2", ".jpg").getPath(),
                File.createTempFile("pic3", ".jpg").getPath()};
        // Registers Photos under the authority media, so a query the selector makes on that
        // authority reaches it. The static paths are set just before.
        Robolectric.buildContentProvider(Photos.class).create("media");

        MultiImageSelectorActivity selector = Session.open(MultiImageSelectorActivity.class, new Intent()
                .putExtra("show_camera", true).putExtra("max_select_count", 2));
        Session.settle(5);
        GridView grid = selector.findViewById(R.id.gv_images);
        // Four cells: the camera cell that show_camera adds at position 0, then the three photos
        // at positions 1 to 3.
        assertEquals(4, grid.getCount());
        Session.tap(selector.findViewById(R.id.tv_commit));
        // Committing with nothing chosen shows the empty-selection toast.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        for (int i = 1; i <= 3; i++) {
            // Each click goes through performItemClick with a freshly made item view. The third
            // pick goes past the limit of 2 and is refused with the limit toast.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        Session.tap(selector.findViewById(R.id.tv_commit));
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        ArrayList<String> picked = shadowOf(selector).getResultIntent().getStringArrayListExtra("select_result");
        // Positions 1 and 2 give the first two paths, in the order clicked, and the refused third
        // is absent.
        assertEquals(java.util.Arrays.asList(Photos.paths[0], Photos.paths[1]), picked);
    }

    /** The device's photo store, holding the given files. */
    public static class Photos extends ContentProvider {
        /**
         * Set by the test before the provider is registered, and read on each query.
         */
        static String[] paths;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are whatever projection the selector asks for, and each row is filled by
            // position: the path, the file name, then a value falling from 100 (100, 99, 98).
            // MatrixCursor rejects a row whose length differs from its column count, so the
            // projection must have exactly three columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.length; i++) {
                cursor.addRow(new Object[]{paths[i], new File(paths[i]).getName(), 100L - i});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

package com.eldatia.mobile_mall.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.image_select.MultiImageSelectorActivity;
import com.eldatia.mobile_mall.module.personal_center.activity.SugesstionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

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
        backend.put("POST", "/upload/uploadImg", "{\"paths\":[\"https://img.mall.example/feedback/shot1.jpg\"]}");
        backend.put("POST", "/life-app-user/apis/v2/users/mobile/commitFeedback", "{\"result\":\"000\",\"desc\":\"thanks\"}");

        SugesstionActivity feedback = Session.open(SugesstionActivity.class, new Intent());
        Session.settle(3);
        GridView grid = feedback.findViewById(R.id.gridview);
        grid.getChildAt(0).findViewById(R.id.icon).performClick();
        Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(5, picker.getIntExtra("max_select_count", 0));

        File photo = File.createTempFile("shot1", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));

        ((EditText) feedback.findViewById(R.id.fankui)).setText("The page is slow");
        feedback.commit(null);
        Session.settle(20);

        BackendStub.Request upload = backend.requests("/upload/uploadImg").get(0);
        assertTrue(upload.body.contains(photo.getName()));
        String sent = backend.requests("/life-app-user/apis/v2/users/mobile/commitFeedback").get(0).body;
        System.out.println("FEEDBACK " + sent);
        assertTrue(sent.contains("https:\\/\\/img.mall.example\\/feedback\\/shot1.jpg") || sent.contains("https://img.mall.example/feedback/shot1.jpg"));
        assertTrue(sent.contains("The page is slow"));
        assertTrue(feedback.isFinishing());
    }
}

package com.eldatia.mobile_mall.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.shop_manager.activity.PublishProductCategoryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 36: choosing a product's category, level by level, before publishing it. */
@RunWith(MallTestRunner.class)
public class PublishProductJobTest {

    private static final String LIST = "/mallapi/api/mobile/category/list";

    @Test
    public void categoryIsChosenThroughThreeLevels() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", LIST, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"categoryId\":\"1\",\"categoryNo\":\"C1\",\"categoryName\":\"Drinks\"},"
                + "{\"categoryId\":\"2\",\"categoryNo\":\"C2\",\"categoryName\":\"Food\"}]}");

        Activity choose = Session.open(PublishProductCategoryActivity.class, new Intent().putExtra("shopId", "S88"));
        Session.settle(10);
        List<String> texts = StartApp.texts(choose.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("一级类", "二级类", "三级类", "Drinks", "Food")));
        ListView list = (ListView) choose.findViewById(R.id.categoryListView);
        for (int level = 0; level < 3; level++) {
            list.performItemClick(list.getChildAt(0), 0, 0);
            Session.settle(10);
        }
        List<BackendStub.Request> asked = backend.requests(LIST);
        assertEquals(3, asked.size());
        assertEquals("", new JSONObject(asked.get(0).body).getString("categoryNo"));
        assertEquals("S88", new JSONObject(asked.get(0).body).getString("shopId"));
        assertEquals("C1", new JSONObject(asked.get(1).body).getString("categoryNo"));
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals(3, ((List<?>) shadowOf(choose).getResultIntent().getSerializableExtra("categorys")).size());
        assertTrue(choose.isFinishing());
    }
}

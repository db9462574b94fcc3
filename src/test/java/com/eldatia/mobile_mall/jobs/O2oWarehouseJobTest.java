package com.eldatia.mobile_mall.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.SearchWarehouseProductResultActivity;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 40: a warehouse's categories lead to its products. */
@RunWith(MallTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class O2oWarehouseJobTest {

    private static final String OK = "{\"result\":\"000\",\"desc\":\"ok\",\"data\":";

    @Test
    public void categoriesLeadToProducts() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", "/search/api/h1/category/warehouse", OK + "[{\"id\":\"c1\",\"name\":\"Fruit\",\"categories\":["
                + "{\"id\":\"c11\",\"name\":\"Apples\",\"icon\":\"a.png\"},{\"id\":\"c12\",\"name\":\"Pears\",\"icon\":\"p.png\"}]},"
                + "{\"id\":\"c2\",\"name\":\"Dairy\",\"categories\":[{\"id\":\"c21\",\"name\":\"Milk\",\"icon\":\"m.png\"}]}]}");
        backend.put("POST", "/search/api/h1/v4/warehouse/searchByShop", OK + "{\"commodityList\":["
                + "{\"productId\":\"p1\",\"productName\":\"Red apple\",\"showPrice\":2.5,\"sales\":\"5\",\"productIcon\":\"r.png\"},"
                + "{\"productId\":\"p2\",\"productName\":\"Green apple\",\"showPrice\":3,\"sales\":\"7\",\"productIcon\":\"g.png\"}]}}");

        Activity category = Session.open(WarehouseCategoryActivity.class, new Intent().putExtra("shopId", "SHOP2"));
        Session.settle(10);
        List<String> texts = StartApp.texts(category.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Fruit", "Dairy", "Apples", "Pears")));
        assertTrue(backend.requests("/search/api/h1/category/warehouse").get(0).body.contains("\"shopId\":\"SHOP2\""));

        GridView grid = category.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(category).getNextStartedActivity();
        assertEquals("c12", next.getStringExtra("categoryId_three"));
        Activity result = Session.open(SearchWarehouseProductResultActivity.class, next);
        Session.settle(10);
        texts = StartApp.texts(result.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Pears", "Red apple", "Green apple")));
        String body = backend.requests("/search/api/h1/v4/warehouse/searchByShop").get(0).body;
        assertTrue(body, body.contains("\"categoryId3MobileArray\":\"c12\"") && body.contains("\"shopId\":\"SHOP2\""));
    }
}

package com.eldatia.mobile_mall.jobs;

import android.app.Activity;
import android.content.Intent;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.mall_owner.mall.activity.MallInfoV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertTrue;

/** Job 45: a mall owner's shop page with its home and category fragments. */
@RunWith(MallTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MallOwnerJobTest {

    private static final String OK = "{\"result\":\"000\",\"desc\":\"ok\",\"data\":";

    @Test
    public void shopPageShowsTheShop() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", "/mallapi/api/mobile/shop/queryShopConfInfo", OK + "{\"shopConfInfoVo\":{\"shopName\":\"Corner Shop\",\"notice\":\"Open late\","
                + "\"shopAddress\":\"1 Main St\",\"phone\":\"02100000000\",\"openTime\":\"08:00-22:00\",\"distanceStr\":\"1.2km\"},"
                + "\"shopInfoExt\":{\"shopBanner\":\"b.png\",\"selfProductStock\":1}}}");
        backend.put("POST", "/search/api/v1/business/getPreferenceCommodityList", OK + "{\"commodityList\":["
                + "{\"productId\":\"p1\",\"productName\":\"Rye bread\",\"showPrice\":4.5,\"productIcon\":\"r.png\",\"sales\":\"3\"},"
                + "{\"productId\":\"p2\",\"productName\":\"Ice cream\",\"showPrice\":2,\"productIcon\":\"i.png\",\"sales\":\"9\"}]}}");
        backend.put("POST", "/search/api/v2/periphery/shopCategory", OK + "[{\"id\":\"c1\",\"name\":\"Bakery\",\"categories\":[{\"id\":\"c11\",\"name\":\"Bread\",\"icon\":\"b.png\"}]},"
                + "{\"id\":\"c2\",\"name\":\"Frozen\",\"categories\":[{\"id\":\"c21\",\"name\":\"Ice\",\"icon\":\"i.png\"}]}]}");

        Activity mall = Session.open(MallInfoV2Activity.class, new Intent().putExtra("shopId", "SHOP3").putExtra("shopType", "1"));
        Session.settle(15);
        List<String> texts = StartApp.texts(mall.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Corner Shop", "Open late", "距离1.2km", "Rye bread", "¥2.00")));
        assertTrue(backend.requests("/mallapi/api/mobile/shop/queryShopConfInfo").get(0).body.contains("\"shopId\":\"SHOP3\""));

        mall.findViewById(R.id.img_mall_category).performClick();
        Session.settle(10);
        texts = StartApp.texts(mall.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Bakery", "Frozen")));
        assertTrue(backend.requests("/search/api/v2/periphery/shopCategory").get(0).body.contains("\"shopId\":\"SHOP3\""));
    }
}

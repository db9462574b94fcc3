package com.eldatia.mobile_mall.jobs;

import android.content.Intent;

import com.eldatia.mobile_mall.module.free.activity.FreeBuyDetailActivity;

import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 20: the free-take page shows the invite progress and today's free-take products. */
@RunWith(MallTestRunner.class)
public class FreeTakeJobTest {

    @Test
    public void freeTakeShowsProgressAndTodayList() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", "/mallapi/api/mobile/commodity/shareInfo", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{"
                + "\"shareInfo\":{\"imageUrl\":\"\",\"shareTitle\":\"t\"},"
                + "\"activityInfo\":{\"productName\":\"Desk Lamp\",\"activityPrice\":0.01,\"marketPrice\":59,\"activityPeoples\":[{\"headLogo\":\"\"}],"
                + "\"saleEarningArea\":{\"invitePeoples\":5,\"invitedPeoples\":2,\"userReceiveCountdownTime\":60000,\"activitySales\":8}}}}");
        backend.put("POST", "/mallapi/api/mobile/v1/freeTake/today/list", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"productList\":["
                + "{\"productId\":\"p2\",\"productName\":\"Pillow\",\"activityPrice\":\"0.01\",\"saleEarningArea\":{\"activitySales\":3}},"
                + "{\"productId\":\"p3\",\"productName\":\"Blanket\",\"activityPrice\":\"0.01\",\"saleEarningArea\":{\"activitySales\":4}}]}}");
        FreeBuyDetailActivity activity = Session.open(FreeBuyDetailActivity.class, new Intent().putExtra("shopId", "s1")
                .putExtra("productId", "p1").putExtra("activityId", "a1").putExtra("saleType", "19").putExtra("freeTakeId", "f1"));
        Session.settle(20);
        List<String> texts = StartApp.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Desk Lamp") && texts.contains("再邀请3位好友即可1分购") && texts.contains("8人已1分购"));
        assertTrue(texts.toString(), texts.contains("Pillow") && texts.contains("Blanket"));
        assertTrue(backend.requests("/mallapi/api/mobile/commodity/shareInfo").get(0).body.contains("\"freeTakeId\":\"f1\""));
    }

    @Test
    public void freeTakeErrorShowsDesc() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", "/mallapi/api/mobile/commodity/shareInfo", "{\"result\":\"001\",\"desc\":\"Service busy\"}");
        Session.open(FreeBuyDetailActivity.class, new Intent().putExtra("shopId", "s1").putExtra("productId", "p1").putExtra("activityId", "a1").putExtra("saleType", "19").putExtra("freeTakeId", "f1"));
        Session.settle(15);
        assertEquals(1, backend.requests("/mallapi/api/mobile/commodity/shareInfo").size());
        assertTrue(ShadowToast.showedToast("Service busy"));
    }
}

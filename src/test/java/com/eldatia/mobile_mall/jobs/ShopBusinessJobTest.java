package com.eldatia.mobile_mall.jobs;

import android.content.Intent;
import android.widget.EditText;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.shop_manager_business.activity.ShopEditNameBusinessActivity;
import com.eldatia.mobile_mall.module.shop_manager_business.activity.ShopManagerBusinessActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 37: renaming the shop; an empty name is refused, a new one is sent and handed back. */
@RunWith(MallTestRunner.class)
public class ShopBusinessJobTest {

    private static final String UPDATE = "/mallapi/api/user/updateShopInfo";

    @Test
    public void shopNameIsChecked() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", UPDATE, "{\"result\":\"000\",\"desc\":\"修改成功\"}");

        ShopEditNameBusinessActivity edit = Session.open(ShopEditNameBusinessActivity.class,
                new Intent().putExtra(ShopEditNameBusinessActivity.ID, "S88").putExtra(ShopEditNameBusinessActivity.NAME, "Old Shop"));
        EditText name = edit.findViewById(R.id.cet_edit);
        assertEquals("Old Shop", name.getText().toString());

        name.setText("  ");
        Session.tap(edit.findViewById(R.id.tv_save));
        Session.settle(2);
        assertEquals("去输入名称", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests(UPDATE).isEmpty());

        name.setText(" New Shop ");
        Session.tap(edit.findViewById(R.id.tv_save));
        Session.settle(10);
        List<BackendStub.Request> sent = backend.requests(UPDATE);
        assertEquals(1, sent.size());
        JSONObject body = new JSONObject(sent.get(0).body);
        assertEquals("S88", body.getString("shopId"));
        assertEquals("New Shop", body.getString("shopName"));
        assertEquals(ShopEditNameBusinessActivity.RESULT_CODE, shadowOf(edit).getResultCode());
        assertEquals("New Shop", shadowOf(edit).getResultIntent().getStringExtra("name"));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void shopIsShownAndItsNoticeIsSaved() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", "/mallapi/api/mobile/shop/center", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"shopId\":\"S88\","
                + "\"shopName\":\"Corner Shop\",\"shopNotice\":\"Open 8-20\",\"shopLogo\":\"http://img.example/l.png\",\"shopType\":\"5\"}}");
        backend.put("POST", "/mallapi/api/mobile/shop/setting/saveBusinessSaid", "{\"result\":\"000\",\"desc\":\"保存成功\"}");

        android.app.Activity shop = Session.open(com.eldatia.mobile_mall.module.shop_manager_business.activity.ShopEditBusinessActivity.class,
                new Intent().putExtra("key_shop_id", "S88").putExtra("key_title_name", "Corner Shop"));
        Session.settle(10);
        assertTrue(start.StartApp.texts(shop.getWindow().getDecorView()).toString(),
                start.StartApp.texts(shop.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Corner Shop", "Open 8-20")));
        assertEquals("S88", new JSONObject(backend.requests("/mallapi/api/mobile/shop/center").get(0).body).getString("shopId"));

        // Each row is tapped where its label and value are.
        Session.tap(shop.findViewById(R.id.rl_name));
        Intent rename = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopEditNameBusinessActivity.class.getName(), rename.getComponent().getClassName());
        assertEquals("Corner Shop", rename.getStringExtra(ShopEditNameBusinessActivity.NAME));
        Session.tap(shop.findViewById(R.id.rl_dz));
        assertEquals(com.eldatia.mobile_mall.module.seller_manager.activity.SellerBackgroundActivity.class.getName(),
                shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        Session.tap(shop.findViewById(R.id.rl_icon));
        assertEquals(com.eldatia.mobile_mall.module.image_select.MultiImageSelectorActivity.class.getName(),
                shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        Session.tap(shop.findViewById(R.id.rl_shop_notice));
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals("Open 8-20", next.getStringExtra("notice"));
        android.app.Activity notice = org.robolectric.Robolectric.buildActivity(
                com.eldatia.mobile_mall.module.shop_manager_business.activity.ShopEditNoticeBusinessActivity.class, next).setup().get();
        ((EditText) notice.findViewById(R.id.et_shop_notice)).setText("Open 9-21 every day, closed on Mondays");
        assertEquals("35/35", ((android.widget.TextView) notice.findViewById(R.id.tv_length)).getText().toString());
        Session.tap(notice.findViewById(R.id.tv_update_notice));
        Session.settle(10);
        JSONObject body = new JSONObject(backend.requests("/mallapi/api/mobile/shop/setting/saveBusinessSaid").get(0).body);
        assertEquals("S88", body.getString("shopId"));
        assertEquals("Open 9-21 every day, closed on Mond", body.getString("shopNotice"));
    }

    @Test
    public void shopManagementShowsCountsAndGoods() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        com.eldatia.mobile_mall.databases.business.UserOperation.getInstance().setShopId("S88");
        String ok = "{\"result\":\"000\",\"desc\":\"ok\",\"data\":";
        backend.put("POST", "/mallapi/api/mobile/shop/center", ok + "{\"shopName\":\"Cloud Corner\"}}");
        backend.put("POST", "/mallapi/api/warehouse/cloudshop/commodity/product/commodity/count", ok + "{\"shopCommodityCount\":5,\"agencyCommodityCount\":3}}");
        backend.put("POST", "/mallapi/api/warehouse/area/product/search", ok + "[{\"productId\":\"P1\",\"productName\":\"Green tea\",\"sellPrice\":\"4.00\",\"commissionPrice\":1},"
                + "{\"productId\":\"P2\",\"productName\":\"Rice\",\"sellPrice\":\"9.00\",\"commissionPrice\":2}]}");
        StartApp.install();
        Intent intent = new Intent().putExtra("key_shop_id", "S88").putExtra("key_shop_type", 8).putExtra("key_title_name", "Old Shop")
                .setClassName(org.robolectric.RuntimeEnvironment.getApplication(), ShopManagerBusinessActivity.class.getName());
        org.robolectric.android.controller.ActivityController<ShopManagerBusinessActivity> screen =
                org.robolectric.Robolectric.buildActivity(ShopManagerBusinessActivity.class, intent).setup();
        Session.settle(10);
        List<String> texts = StartApp.texts(screen.get().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Cloud Corner", "店铺商品：5", "代销商品：3", "Green tea", "¥1", "Rice", "¥2")));
        JSONObject asked = new JSONObject(backend.requests("/mallapi/api/warehouse/area/product/search").get(0).body);
        assertEquals("S88", asked.getString("shopId"));
        assertEquals("1", asked.getString("page"));
        assertEquals("S88", new JSONObject(backend.requests("/mallapi/api/mobile/shop/center").get(0).body).getString("shopId"));
        screen.pause().stop().destroy();
    }
}

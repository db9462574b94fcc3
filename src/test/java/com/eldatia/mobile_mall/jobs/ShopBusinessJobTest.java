/*
 * Exercises the shop-owner screens with Robolectric against the in-process backend stub. The tests
 * cover renaming the shop, editing its notice, the management screen's counts, goods paging and
 * share picture, and the shop activation form. Each test registers canned JSON per route and
 * drives the screen through taps, typed text and forged activity results. It then checks the
 * recorded request bodies, parsed as JSON, along with toasts, started intents and the screen's
 * texts. Screens held by an ActivityController are paused, stopped and destroyed at the end of
 * their test.
 */
package com.eldatia.mobile_mall.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.AddressCityOperation;
import com.eldatia.mobile_mall.module.account.address_mag.PlaceModel;
import com.eldatia.mobile_mall.module.account.address_mag.widget.AreaSelectDialog;
import com.eldatia.mobile_mall.module.shop_activate.activity.ShopActivateActivity;
import com.eldatia.mobile_mall.module.shop_manager_business.activity.ShopEditNameBusinessActivity;
import com.eldatia.mobile_mall.module.shop_manager_business.activity.ShopManagerBusinessActivity;
import com.torsanix.ui.wheel.AbstractWheel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 37: renaming the shop; an empty name is refused, a new one is sent and handed back; a new shop is activated. */
@RunWith(MallTestRunner.class)
public class ShopBusinessJobTest {

    /**
     * The rename route, used both for the stubbed reply and for counting what the save sent.
     */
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

        // Whitespace only counts as empty: the save is refused with a toast and no request is
        // recorded.
        name.setText("  ");
        Session.tap(edit.findViewById(R.id.tv_save));
        Session.settle(2);
        assertEquals("去输入名称", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests(UPDATE).isEmpty());

        // Surrounding spaces are trimmed: both the request's shopName and the name handed back in
        // the result intent read New Shop.
        name.setText(" New Shop ");
        Session.tap(edit.findViewById(R.id.tv_save));
        Session.settle(10);
        List<BackendStub.Request> sent = backend.requests(UPDATE);
        assertEquals(1, sent.size());
        JSONObject body = new JSONObject(sent.get(0).body);
        assertEquals("S88", body.getString("shopId"));
        assertEquals("New Shop", body.getString("shopName"));
        // On success the screen returns its own RESULT_CODE with the new name under the extra
        // name, then finishes.
        assertEquals(ShopEditNameBusinessActivity.RESULT_CODE, shadowOf(edit).getResultCode());
        assertEquals("New Shop", shadowOf(edit).getResultIntent().getStringExtra("name"));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void shopIsShownAndItsNoticeIsSaved() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // The shop center reply supplies the name and notice the edit screen shows; its request
        // must carry the id passed in key_shop_id.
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
        // getNextStartedActivity consumes started intents in order, so each assert sees the intent
        // of the tap just before it.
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
        // The notice screen is built from the very intent the notice row started, so it receives
        // the old notice through the extra notice.
        android.app.Activity notice = org.robolectric.Robolectric.buildActivity(
                com.eldatia.mobile_mall.module.shop_manager_business.activity.ShopEditNoticeBusinessActivity.class, next).setup().get();
        ((EditText) notice.findViewById(R.id.et_shop_notice)).setText("Open 9-21 every day, closed on Mondays");
        // The typed notice has 38 characters but the field keeps 35, so the counter reads 35/35
        // and the saved text drops the final ays.
        assertEquals("35/35", ((android.widget.TextView) notice.findViewById(R.id.tv_length)).getText().toString());
        Session.tap(notice.findViewById(R.id.tv_update_notice));
        Session.settle(10);
        JSONObject body = new JSONObject(backend.requests("/mallapi/api/mobile/shop/setting/saveBusinessSaid").get(0).body);
        // The notice save is tied to the same shop id S88.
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
        // Shop type 8 and no key_data extra, unlike the share test below, which passes type 6 with
        // a shop object.
        Intent intent = new Intent().putExtra("key_shop_id", "S88").putExtra("key_shop_type", 8).putExtra("key_title_name", "Old Shop")
                .setClassName(org.robolectric.RuntimeEnvironment.getApplication(), ShopManagerBusinessActivity.class.getName());
        org.robolectric.android.controller.ActivityController<ShopManagerBusinessActivity> screen =
                org.robolectric.Robolectric.buildActivity(ShopManagerBusinessActivity.class, intent).setup();
        Session.settle(10);
        List<String> texts = StartApp.texts(screen.get().getWindow().getDecorView());
        // The counts appear with their labels, 5 and 3; the ¥1 and ¥2 match the products'
        // commissionPrice values, not their sellPrice.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Cloud Corner", "店铺商品：5", "代销商品：3", "Green tea", "¥1", "Rice", "¥2")));
        JSONObject asked = new JSONObject(backend.requests("/mallapi/api/warehouse/area/product/search").get(0).body);
        assertEquals("S88", asked.getString("shopId"));
        // The goods search starts at page 1, sent as a string.
        assertEquals("1", asked.getString("page"));
        assertEquals("S88", new JSONObject(backend.requests("/mallapi/api/mobile/shop/center").get(0).body).getString("shopId"));
        screen.pause().stop().destroy();
    }

    @Test
    public void shopIsActivatedWithPickedRegionAndIdPhotos() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        new AddressCityOperation().onUpgrade(); // a fresh install: no region list cached yet
        String apply = "/mallapi/api/appdistributorauthen/v1/apply";
        // applyPage answers status 0 with the shop name and empty province, city and area, so the
        // form starts with the name filled and no region picked.
        backend.put("POST", "/mallapi/api/appdistributorauthen/v1/applyPage", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"status\":0,"
                + "\"shopName\":\"Corner Shop\",\"province\":\"\",\"city\":\"\",\"area\":\"\"}}");
        // Two provinces; the second, 江苏省 with id 32, has two cities, and the first of those, 南京市
        // 3201, holds area 鼓楼区 320106.
        backend.put("POST", "/mobile-mall/apis/v1/location/getRegionList", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"provinceId\":\"11\",\"provinceName\":\"北京市\",\"cityList\":[{\"cityId\":\"1101\",\"cityName\":\"北京市\","
                + "\"areaList\":[{\"areaId\":\"110101\",\"areaName\":\"东城区\"}]}]},"
                + "{\"provinceId\":\"32\",\"provinceName\":\"江苏省\",\"cityList\":[{\"cityId\":\"3201\",\"cityName\":\"南京市\","
                + "\"areaList\":[{\"areaId\":\"320106\",\"areaName\":\"鼓楼区\"}]},{\"cityId\":\"3205\",\"cityName\":\"苏州市\","
                + "\"areaList\":[{\"areaId\":\"320508\",\"areaName\":\"姑苏区\"}]}]}]}");
        // Every upload gets this one path back, so both ID photos end up with the same URL below.
        backend.put("POST", "/upload/uploadImg", "{\"paths\":[\"shop/id.jpg\"]}");
        backend.put("POST", apply, "{\"result\":\"000\",\"desc\":\"ok\"}");

        ShopActivateActivity shop = Session.open(ShopActivateActivity.class, new Intent());
        EditText name = shop.findViewById(R.id.et_shop_activate_name);
        // Waits, bounded at 100, until the applyPage reply has filled the name and PlaceModel's
        // cache holds the fetched region list.
        Session.settleUntil(() -> name.getText().toString().equals("Corner Shop") && new PlaceModel().getCacheCities() != null, 100);
        assertEquals("Corner Shop", name.getText().toString());
        assertEquals(2, new PlaceModel().getCacheCities().getData().size());

        // The province row opens the region wheels. Their rows are drawn, not views: the second
        // province is tapped where it shows, one row below the middle (of five).
        Session.tap(shop.findViewById(R.id.tv_shop_activate_province));
        AreaSelectDialog dialog = (AreaSelectDialog) ShadowDialog.getLatestDialog();
        AbstractWheel provinces = dialog.findViewById(R.id.wheel_province);
        int[] at = new int[2];
        provinces.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // With five rows showing, each row is a fifth of the height and the middle one spans
            // 4/10 to 6/10, so 7/10 is the centre of the row below. x is one pixel inside the
            // wheel's left edge, and a DOWN then an UP at one point make a tap.
            provinces.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + provinces.getHeight() * 7 / 10f, 0));
        }
        // Frames are pumped, at most 100 times, until the wheel rests on item 1, the second
        // province; the city and area wheels stay on their first entries.
        for (int i = 0; i < 100 && provinces.getCurrentItem() != 1; i++) {
            Session.settle(1);
            provinces.computeScroll(); // a frame: the wheel turns as it is drawn
        }
        Session.tap(dialog.findViewById(R.id.tvok_dg_areachose));
        // The label joins the province, city and area names with no separator.
        assertEquals("江苏省南京市鼓楼区", ((TextView) shop.findViewById(R.id.tv_shop_activate_province)).getText().toString());

        ((EditText) shop.findViewById(R.id.et_shop_activate_address)).setText("Zhongshan Rd 1");
        ((EditText) shop.findViewById(R.id.et_shop_activate_identity_card_number)).setText("320106199001011234");
        // Each ID photo is a four-byte file named front.jpg or back.jpg in a fresh temporary
        // folder.
        File folder = Files.createTempDirectory("ids").toFile();
        for (String side : new String[] {"front", "back"}) {
            File photo = new File(folder, side + ".jpg");
            Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            Session.tap(Session.reveal(shop.findViewById(side.equals("front") ? R.id.btn_identity_card_front : R.id.btn_identity_card_behind)));
            ArrayList<String> picked = new ArrayList<>();
            picked.add(photo.getAbsolutePath());
            // Each ID button starts a picker for result, and the test answers it with RESULT_OK
            // and the file path in the list extra select_result.
            shadowOf(shop).receiveResult(shadowOf(shop).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("select_result", picked));
        }
        Session.tap(Session.reveal(shop.findViewById(R.id.cb_shop_activate_agree)));
        Session.tap(Session.reveal(shop.findViewById(R.id.btn_shop_activate_submit)));
        // Waits, bounded at 100, for the apply request; by then both uploads are recorded as well.
        Session.settleUntil(() -> !backend.requests(apply).isEmpty(), 100);

        List<BackendStub.Request> uploads = backend.requests("/upload/uploadImg");
        assertEquals(2, uploads.size());
        String photos = uploads.get(0).body + uploads.get(1).body;
        // The two upload bodies are checked together, so the front and back may upload in either
        // order.
        assertTrue(photos.contains("front.jpg") && photos.contains("back.jpg"));
        assertEquals(1, backend.requests(apply).size());
        JSONObject body = new JSONObject(backend.requests(apply).get(0).body);
        assertEquals("Corner Shop", body.getString("shopName"));
        // Each region level travels as a name and a code in separate fields, and joining them
        // checks all six at once.
        assertEquals("江苏省 32 南京市 3201 鼓楼区 320106", body.getString("province") + " " + body.getString("provinceCode") + " "
                + body.getString("city") + " " + body.getString("cityCode") + " " + body.getString("area") + " " + body.getString("areaCode"));
        assertEquals("Zhongshan Rd 1", body.getString("address"));
        assertEquals("320106199001011234", body.getString("idCardNum"));
        // Both photo fields hold the one stubbed path shop/id.jpg behind a host prefix.
        assertEquals("http://img.mall.example/shop/id.jpg", body.getString("idCard"));
        assertEquals("http://img.mall.example/shop/id.jpg", body.getString("idCardRevese"));
    }

    @Test
    public void newShopWithoutProductsSharesItsPicture() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        String ok = "{\"result\":\"000\",\"desc\":\"ok\",\"data\":";
        backend.put("POST", "/mallapi/api/mobile/shop/center", ok + "{\"shopName\":\"New Corner\"}}");
        backend.put("POST", "/mallapi/api/mobile/shop/popularize/queryAppPopularizeInfo", ok + "null}"); // no share config set yet
        backend.put("POST", "/search/api/v2/commodity/searchByCloudCommodity", ok + "[]}"); // no products yet
        // The share id sh1 and a code image URL are served for building the picture.
        backend.put("POST", "/mallapi/api/shareParam/getShareId", ok + "\"sh1\"}");
        backend.put("POST", "/mallapi/wechat/v1/mobile/wxa/code2", ok + "\"http://img.mall.example/qr/sh1.png\"}");
        // The shop arrives as key_data with type 6 and a share URL holding the placeholder
        // @shopId.
        com.torsanix.model.seller_entity.HomeInfoEntity.DataBean shop = new com.torsanix.model.seller_entity.HomeInfoEntity.DataBean();
        shop.setShopId("S90");
        shop.setShopName("New Corner");
        shop.setShopType(6);
        com.torsanix.model.product_entity.ProductDetailBean.ShareInfo share = new com.torsanix.model.product_entity.ProductDetailBean.ShareInfo();
        share.setShareTitle("New Corner");
        share.setShareContent("Come and see");
        share.setShareUrl("https://m.mall.example/shop?shopId=@shopId");
        shop.setCloudShareInfo(share);
        StartApp.install();
        Intent intent = new Intent().putExtra("key_shop_id", "S90").putExtra("key_shop_type", 6).putExtra("key_title_name", "New Corner")
                .putExtra("key_data", shop).setClassName(org.robolectric.RuntimeEnvironment.getApplication(), ShopManagerBusinessActivity.class.getName());
        org.robolectric.android.controller.ActivityController<ShopManagerBusinessActivity> screen =
                org.robolectric.Robolectric.buildActivity(ShopManagerBusinessActivity.class, intent).setup();
        Session.settle(5);
        Session.tap(screen.get().findViewById(R.id.iv_share));
        // Waits, bounded at 50, until the share tap has asked for the popularize info, then
        // settles more for the sheet to show.
        Session.settleUntil(() -> !backend.requests("/mallapi/api/mobile/shop/popularize/queryAppPopularizeInfo").isEmpty(), 50);
        Session.settle(3);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        Session.tap(sheet.findViewById(R.id.tv_friend_quan));
        // With no products and no share config, tapping tv_friend_quan must lead to a
        // ShareCloudShopView picture dialog.
        Session.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.eldatia.mobile_mall.module.collage.widget.ShareCloudShopView, 100);
        android.app.Dialog picture = ShadowDialog.getLatestDialog();
        assertTrue(picture.isShowing());
        List<String> texts = StartApp.texts(picture.getWindow().getDecorView());
        // The picture carries this opening line as one exact text.
        assertTrue(texts.toString(), texts.contains("我的e店开业啦，好货应有尽有，快来逛吧！"));
        picture.dismiss();
        screen.pause().stop().destroy();
    }

    @Test
    public void shopGoodsLoadTheNextPageAfterAFullFirstPage() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        com.eldatia.mobile_mall.databases.business.UserOperation.getInstance().setShopId("S88");
        String search = "/mallapi/api/warehouse/area/product/search";
        StringBuilder page = new StringBuilder("{\"result\":\"000\",\"desc\":\"ok\",\"data\":[");
        // Twenty products, Tea 1 to Tea 20, are served as the first page.
        for (int i = 1; i <= 20; i++) {
            page.append(i > 1 ? "," : "").append("{\"productId\":\"P").append(i).append("\",\"productName\":\"Tea ").append(i).append("\",\"sellPrice\":\"4.00\"}");
        }
        backend.put("POST", search, page.append("]}").toString());
        StartApp.install();
        Intent intent = new Intent().putExtra("key_shop_id", "S88").putExtra("key_shop_type", 8).putExtra("key_title_name", "Old Shop")
                .setClassName(org.robolectric.RuntimeEnvironment.getApplication(), ShopManagerBusinessActivity.class.getName());
        org.robolectric.android.controller.ActivityController<ShopManagerBusinessActivity> screen =
                org.robolectric.Robolectric.buildActivity(ShopManagerBusinessActivity.class, intent).setup();
        // Waits, bounded at 100, until the first product shows.
        Session.settleUntil(() -> StartApp.texts(screen.get().getWindow().getDecorView()).contains("Tea 1"), 100);

        // A full first page of 20: scrolling to its end asks for the second page.
        ((com.lee.pullrefresh.ui.PullToRefreshBase<?>) screen.get().findViewById(R.id.lv_list)).startLoading();
        // startLoading acts as reaching the list's end; exactly two searches, page 1 and then page
        // 2, show one more page was asked for.
        Session.settleUntil(() -> backend.requests(search).size() == 2, 100);
        assertEquals(2, backend.requests(search).size());
        assertEquals("1", new JSONObject(backend.requests(search).get(0).body).getString("page"));
        assertEquals("2", new JSONObject(backend.requests(search).get(1).body).getString("page"));
        screen.pause().stop().destroy();
    }

    @Test
    public void shopActivationOpensForAShopWithNoRegionSaved() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // applyPage leaves out province, city and area entirely, yet the form must open with the
        // name and address filled and the region label empty.
        backend.put("POST", "/mallapi/api/appdistributorauthen/v1/applyPage", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"status\":0,"
                + "\"shopName\":\"Corner Shop\",\"address\":\"Zhongshan Rd 1\"}}");

        ShopActivateActivity shop = Session.open(ShopActivateActivity.class, new Intent());
        EditText address = shop.findViewById(R.id.et_shop_activate_address);
        Session.settleUntil(() -> address.getText().toString().equals("Zhongshan Rd 1"), 100);
        assertEquals("Zhongshan Rd 1", address.getText().toString());
        assertEquals("Corner Shop", ((EditText) shop.findViewById(R.id.et_shop_activate_name)).getText().toString());
        assertEquals("", ((TextView) shop.findViewById(R.id.tv_shop_activate_province)).getText().toString());
        shop.finish();
    }
}

/*
 * Exercises the seller's group-buying earnings screens: the pending settlement list, one group
 * buy's sales detail, the choice of a shop background, deletion of a recruit template and saving a
 * tutor's QR code. Most tests sign in through Session.signIn, set a shop id in UserOperation where
 * a request needs one, and then open the screen. Each test then checks the rendered texts
 * collected by StartApp.texts, or a recorded request body parsed with JSONObject.
 */
package com.eldatia.mobile_mall.jobs;

import android.app.Activity;
import android.content.Intent;

import com.eldatia.mobile_mall.module.seller_manager.activity.BillSettlementActivity;

import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.seller_manager.activity.BillSaleStatusActivity;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 35: group-buying earnings waiting for settlement. */
@RunWith(MallTestRunner.class)
public class SellerBillsJobTest {

    /**
     * Path of the group-buying earnings list request.
     */
    private static final String LIST = "/mallapi/api/mobile/groupon/listGrouponAccount";

    @Test
    public void pendingEarningsAreListed() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", LIST, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"activityId\":\"G1\",\"productName\":\"Green tea\",\"price\":\"5.00\",\"quantity\":\"7\",\"presentSettleDesc\":\"3.50\","
                + "\"expectSettleAmount\":\"3.50\",\"expectSettleDate\":\"2024-03-01\",\"activityStatus\":\"进行中\"},"
                + "{\"activityId\":\"G2\",\"productName\":\"Rice\",\"price\":\"10.50\",\"quantity\":\"2\",\"presentSettleDesc\":\"1.00\","
                + "\"expectSettleAmount\":\"1.00\",\"expectSettleDate\":\"2024-03-02\",\"activityStatus\":\"进行中\"}]}");

        Activity bills = Session.open(BillSettlementActivity.class, new Intent());
        Session.settle(10);
        List<String> texts = StartApp.texts(bills.getWindow().getDecorView());
        // Price is shown with a "¥" prefix, and quantity 7 is merged with expectSettleAmount 3.50
        // into one sentence. Tab and column labels must show as well.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("拼团收益", "Green tea", "¥5.00", "3.50", "2024-03-01",
                "当前销售件数7件，预期收益：3.50", "进行中", "预期收益", "实际收益")));
        // The first list request asks for status "0" and startPage "1", and both are sent as
        // strings.
        assertEquals("0", new JSONObject(backend.requests(LIST).get(0).body).getString("status"));
        assertEquals("1", new JSONObject(backend.requests(LIST).get(0).body).getString("startPage"));
    }

    @Test
    public void oneGroupBuysSalesAreShown() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // The shop id is set after signing in and before the screen opens, so the detail request
        // carries "S88".
        UserOperation.getInstance().setShopId("S88");
        String path = "/mallapi/api/mobile/groupon/getGrouponAccountDetail";
        backend.put("POST", path, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"amount\":\"35.00\",\"orderTotal\":\"2\",\"productTotal\":\"7\",\"orderList\":["
                + "{\"userName\":\"Ann\",\"payTime\":\"2024-03-01 10:00\",\"orderStateDesc\":\"已成团\"},"
                + "{\"userName\":\"Bob\",\"payTime\":\"2024-03-02 11:00\",\"orderStateDesc\":\"拼团中\"}]}}");

        Activity status = Session.open(BillSaleStatusActivity.class, new Intent().putExtra("activityId", "G1"));
        Session.settle(10);
        List<String> texts = StartApp.texts(status.getWindow().getDecorView());
        // The amount is shown as "¥ 35.00", with a space after the sign, and the order and product
        // totals are shown as bare numbers.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("拼团情况", "¥ 35.00", "2", "7", "Ann", "2024-03-01 10:00", "已成团",
                "Bob", "拼团中")));
        JSONObject asked = new JSONObject(backend.requests(path).get(0).body);
        assertEquals("G1", asked.getString("activityId"));
        assertEquals("S88", asked.getString("shopId"));
    }

    @Test
    public void offeredBackgroundIsChosen() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // The GET path ends in the shop id that the intent's "shopId" extra carries.
        backend.put("GET", "/mallapi/api/mobile/shop/setting/getBgPictureMaterials/S88", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":"
                + "{\"optionalBgPictureList\":[\"http://img.example/bg1.png\",\"http://img.example/bg2.png\"]}}");
        backend.put("POST", "/mallapi/api/mobile/shop/setting/updateBgPicture", "{\"result\":\"000\",\"desc\":\"ok\"}");

        Activity background = Session.open(com.eldatia.mobile_mall.module.seller_manager.activity.SellerBackgroundActivity.class, new Intent().putExtra("shopId", "S88"));
        Session.settle(10);
        // The adapter holds one item per URL in optionalBgPictureList, two here.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) background.findViewById(com.eldatia.mobile_mall.R.id.recycler)).getAdapter().getItemCount());
        // Confirming with no picture tapped sends the first offered picture.
        background.findViewById(com.eldatia.mobile_mall.R.id.btn_confirm).performClick();
        Session.settle(10);
        JSONObject sent = new JSONObject(backend.requests("/mallapi/api/mobile/shop/setting/updateBgPicture").get(0).body);
        assertEquals("S88", sent.getString("shopId"));
        assertEquals("http://img.example/bg1.png", sent.getString("bgPicture"));
        assertTrue(background.isFinishing());
    }

    @Test
    public void recruitTemplateIsDeletedOnAReplyWithoutData() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        UserOperation.getInstance().setShopId("S88");
        String delete = "/mallapi/api/mobile/shop/popularize/deleteRecruitTemplate";
        // recruitPost equals the first template, and the delete request below names that same URL.
        backend.put("POST", "/mallapi/api/mobile/shop/popularize/queryAppPopularizeInfo", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":"
                + "{\"shopId\":\"S88\",\"recruitPost\":\"http://img.example/t1.png\","
                + "\"recruitTemplates\":[\"http://img.example/t1.png\",\"http://img.example/t2.png\"]}}");
        backend.put("POST", delete, "{\"result\":\"000\",\"desc\":\"ok\"}");

        Activity config = Session.open(com.eldatia.mobile_mall.module.seller_manager.activity.SellerShareConfigActivity.class, new Intent());
        // The loop waits up to 100 rounds for a delete icon to be shown, then reveals it so the
        // tap reaches it.
        assertTrue(Session.settleUntil(() -> Session.shown(config.getWindow().getDecorView(), com.eldatia.mobile_mall.R.id.iv_delete) != null, 100));
        Session.tap(Session.reveal(Session.shown(config.getWindow().getDecorView(), com.eldatia.mobile_mall.R.id.iv_delete)));
        // The reply carries no data; its loading dialog closes as it is taken.
        assertTrue(Session.settleUntil(() -> backend.requests(delete).size() == 1
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 100));
        JSONObject sent = new JSONObject(backend.requests(delete).get(0).body);
        assertEquals("S88", sent.getString("shopId"));
        assertEquals("http://img.example/t1.png", sent.getString("templateUrl"));
        // The screen stays open after the delete.
        assertFalse(config.isFinishing());
    }

    @Test
    public void savingTutorQrCodeFetchesThePicture() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        UserOperation.getInstance().setShopId("S88");
        backend.put("POST", "/mallapi/wechat/v1/queryMyWechat", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"weChatNo\":\"\"}}");
        backend.put("POST", "/mallapi/wechat/v1/queryLeadershipWechat", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":"
                + "{\"weChatNo\":\"tutor-wx\",\"weChatQrCode\":\"https://img.mall.example/qr/tutor.png\"}}");
        // The picture's GET path serves the bytes decoded from this Base64 text, so the image
        // request receives a real body.
        backend.put("GET", "/qr/tutor.png", java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));

        Activity qr = Session.open(com.eldatia.mobile_mall.module.seller_manager.activity.MyQrCodeActivity.class,
                new Intent().putExtra("shopType", 1));
        // The screen shows the leader's WeChat number once the user's own reply carries an empty
        // weChatNo.
        Session.settleUntil(() -> StartApp.texts(qr.getWindow().getDecorView()).contains("微信号 : tutor-wx"), 100);
        Session.settle(10);
        // Picture requests are counted before the save, so the save's fetch shows up as an
        // increase even if the screen's own load already fetched it.
        int asked = backend.requests("/qr/tutor.png").size();
        // The tutor's code fills a view of match-parent height: saving it asks the image pipeline for the picture.
        Session.tap(qr.findViewById(com.eldatia.mobile_mall.R.id.tv_save_locally));
        // The whole request log is the failure message, so a miss shows what was actually
        // requested.
        assertTrue(backend.requests().toString(), Session.settleUntil(() -> backend.requests("/qr/tutor.png").size() > asked, 50));
        qr.finish();
    }
}

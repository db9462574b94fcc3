/*
 * Runs the group-buy pages against a backend stub. Each case signs in, puts canned JSON answers
 * for the groupon and search endpoints, and opens the page. It then waits with Session.settle or
 * settleUntil for the asynchronous answers to render, and checks both the shown texts and the
 * request bodies the stub recorded. FastNowCollageActivity asks first for the chosen product and
 * then for the other group buys. GroupBuyDetailActivity asks for an order's share info and then
 * for shop recommendations, using the shop id in that answer. Both pages lead to the share dialog
 * and the short-link call.
 */
package com.eldatia.mobile_mall.jobs;

import android.content.Intent;
import android.view.View;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.collage.activity.FastNowCollageActivity;

import com.eldatia.mobile_mall.module.o2o.group.GroupBuyDetailActivity;
import com.eldatia.mobile_mall.module.product.activity.EShopShareDialog;
import com.eldatia.mobile_mall.module.o2o.warehouse.activity.WarehouseV3Activity;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 18: the group-buy page shows the product and recommendations; opening a group shows the share dialog. */
@RunWith(MallTestRunner.class)
public class GroupBuyJobTest {

    /**
     * Opening a group from the product page must send that product's rule id with its activity id
     * and then show the success text in a dialog window.
     */
    @Test
    public void openGroupSendsRuleAndShowsShareDialog() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.clear();
        // The rule id r1 in this answer is what the open request must carry later.
        backend.put("POST", "/mallapi/api/mobile/groupon/getPlatformGrouponPromotionDetail", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":"
                + "{\"activityId\":\"a1\",\"productId\":\"p1\",\"productName\":\"Rice Cooker\",\"buyPrice\":\"99\",\"activityPrice\":\"79\","
                + "\"belongTo\":\"2\",\"shopId\":\"s1\",\"rule\":{\"id\":\"r1\",\"peopleGrouponNum\":\"3\"}}}");
        backend.put("POST", "/mallapi/api/mobile/groupon/searchPlatformGrouponPromotions", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"activityId\":\"a2\",\"productId\":\"p2\",\"productName\":\"Kettle\",\"activityPrice\":\"19\",\"rule\":{\"id\":\"r2\"}},"
                + "{\"activityId\":\"a3\",\"productId\":\"p3\",\"productName\":\"Toaster\",\"activityPrice\":\"29\",\"rule\":{\"id\":\"r3\"}}]}");
        // The answer names the same activity, so the success dialog describes the product just
        // opened.
        backend.put("POST", "/mallapi/api/mobile/groupon/saveAndSharePromotion", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":"
                + "{\"activityInfo\":{\"productName\":\"Rice Cooker\",\"activityId\":\"a1\"}}}");
        FastNowCollageActivity activity = Session.open(FastNowCollageActivity.class,
                new Intent().putExtra("activityId", "a1").putExtra("productId", "p1").putExtra("shopId", "s1"));
        // The other group buys are asked for once the product's answer has come.
        Session.settleUntil(() -> StartApp.texts(activity.getWindow().getDecorView()).contains("Toaster"), 150);
        View root = activity.getWindow().getDecorView();
        List<String> texts = StartApp.texts(root);
        assertTrue(texts.toString(), texts.contains("Rice Cooker") && texts.contains("Kettle") && texts.contains("Toaster"));

        ArrayList<View> actions = new ArrayList<>();
        // findViewsWithText collects every view whose text contains the label, in layout order.
        // The first one is taken, and the request check below shows it belongs to the main product
        // a1.
        root.findViewsWithText(actions, "立即开团", View.FIND_VIEWS_WITH_TEXT);
        actions.get(0).performClick();
        // The open request is sent asynchronously, so some settle rounds are needed before the
        // stub records it.
        Session.settle(10);
        String body = backend.requests("/mallapi/api/mobile/groupon/saveAndSharePromotion").get(0).body;
        assertTrue(body, body.contains("\"ruleId\":\"r1\"") && body.contains("\"activityId\":\"a1\""));
        List<String> shown = new ArrayList<>();
        // The success text is shown in a separate dialog window, so every window of the activity
        // is searched, not only its decor view.
        for (View window : StartApp.windows(activity)) {
            shown.addAll(StartApp.texts(window));
        }
        assertTrue(shown.toString(), shown.contains("开团成功\n赶快邀请好友来拼单吧！"));
    }

    /**
     * An order detail shows the group progress and price and asks the search service for
     * recommendations from the order's shop. It also opens the rule and share dialogs and opens
     * the shop from its row.
     */
    @Test
    public void groupDetailShowsProgressAndAsksShopRecommendations() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/mallapi/api/mobile/groupon/order/shareInfo", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"shareInfo\":{\"shareTitle\":\"t\"},"
                + "\"activityInfo\":{\"productName\":\"Rice Cooker\",\"shopName\":\"Home Shop\",\"shopId\":\"s1\",\"price\":79,\"ruleUrl\":\"Invite 3 friends\",\"marketPrice\":99,"
                + "\"activityPeoples\":[{\"headLogo\":\"\"}],\"saleEarningArea\":{\"invitePeoples\":3,\"invitedPeoples\":1,\"remainTime\":60000,\"activitySales\":5}}}}");
        // Only the order id is passed; the shop id and everything shown come from the shareInfo
        // answer.
        GroupBuyDetailActivity detail = Session.open(GroupBuyDetailActivity.class, new Intent().putExtra("orderId", "o77"));
        Session.settle(15);
        assertTrue(backend.requests("/mallapi/api/mobile/groupon/order/shareInfo").get(0).body.contains("\"orderId\":\"o77\""));
        List<String> texts = StartApp.texts(detail.getWindow().getDecorView());
        // Traced from the answer: price 79 is shown as "¥79.00"; invitePeoples 3 minus
        // invitedPeoples 1 gives "还差2人，"; activitySales 5 gives "已拼5件".
        assertTrue(texts.toString(), texts.contains("Rice Cooker") && texts.contains("Home Shop") && texts.contains("¥79.00") && texts.contains("还差2人，") && texts.contains("已拼5件"));
        // The recommendation search is made after the detail answer, with the shop id s1 taken
        // from activityInfo.
        assertTrue(backend.requests("/search/api/h1/v4/warehouse/searchByActivity").get(0).body.contains("\"shopId\":\"s1\""));
        // The rule row shows ruleUrl's text in a dialog. That dialog is dismissed so the next
        // getLatestDialog call returns the share dialog.
        Session.tap(detail.findViewById(R.id.rl_rule));
        assertTrue(StartApp.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Invite 3 friends"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        // One of three joined: the invite button opens the share dialog; the shop row opens the shop.
        Session.tap(detail.findViewById(R.id.btn_invite));
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(share instanceof EShopShareDialog && share.isShowing());
        share.dismiss();
        Session.tap(detail.findViewById(R.id.rl_free_1));
        Intent shop = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(WarehouseV3Activity.class.getName(), shop.getComponent().getClassName());
    }

    /**
     * Sharing a recommended group asks for the activity share info with that group's activity id,
     * rule id and the signed-in user id. When a platform is picked, the share link is then
     * shortened.
     */
    @Test
    public void joinedGroupSharesThroughShareDialog() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/mallapi/api/mobile/groupon/getPlatformGrouponPromotionDetail", "{\"result\":\"000\",\"data\":{\"activityId\":\"a1\",\"productId\":\"p1\","
                + "\"productName\":\"Rice Cooker\",\"activityPrice\":\"79\",\"belongTo\":\"2\",\"collage\":true,\"rule\":{\"id\":\"r1\"}}}");
        backend.put("POST", "/mallapi/api/mobile/groupon/searchPlatformGrouponPromotions", "{\"result\":\"000\",\"data\":["
                + "{\"activityId\":\"a2\",\"productId\":\"p2\",\"productName\":\"Kettle\",\"activityPrice\":\"19\",\"collage\":true,\"rule\":{\"id\":\"r2\"}},"
                + "{\"activityId\":\"a3\",\"productId\":\"p3\",\"productName\":\"Toaster\",\"activityPrice\":\"29\",\"rule\":{\"id\":\"r3\"}}]}");
        backend.put("POST", "/mallapi/api/mobile/groupon/activity/shareInfo", "{\"result\":\"000\",\"data\":{\"shareInfo\":{\"shareTitle\":\"Join\","
                + "\"shareUrl\":\"https://h5.mall.example/g?id=a2\"},\"activityInfo\":{\"productName\":\"Kettle\",\"activityId\":\"a2\"}}}");
        // The short-link answer gives the shortened address in data as a plain string.
        backend.put("POST", "/mallapi/api/mobile/shortUrl/getShortURL", "{\"result\":\"000\",\"data\":\"https://s.mall.example/x1\"}");
        FastNowCollageActivity activity = Session.open(FastNowCollageActivity.class,
                new Intent().putExtra("activityId", "a1").putExtra("productId", "p1").putExtra("shopId", "s1"));
        // The other group buys are asked for once the product's answer has come.
        Session.settleUntil(() -> StartApp.texts(activity.getWindow().getDecorView()).contains("Toaster"), 150);
        ArrayList<View> actions = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(actions, "分享拼团", View.FIND_VIEWS_WITH_TEXT);
        // The match picked must be Kettle's, since the request below is checked for a2 and r2.
        actions.get(actions.size() - 1).performClick(); // Kettle
        Session.settle(10);
        String body = backend.requests("/mallapi/api/mobile/groupon/activity/shareInfo").get(0).body;
        // The user id comes from the session signed in above, not from the page extras.
        assertTrue(body, body.contains("\"activityId\":\"a2\"") && body.contains("\"ruleId\":\"r2\"") && body.contains("\"userId\":\"" + Session.USER_ID + "\""));
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(StartApp.texts(share.getWindow().getDecorView()).contains("活动火热进行中\n赶快邀请好友来拼单吧！"));
        android.widget.GridView platforms = share.findViewById(R.id.shareItemView).findViewById(R.id.grid_share);
        platforms.performItemClick(platforms.getChildAt(0), 0, 0); // 微信好友: short link, then the share SDK stand-in
        Session.settle(10);
        // The long shareUrl from the activity share info is what the short-link request must
        // carry; after a platform is picked the dialog is no longer showing.
        assertTrue(backend.requests("/mallapi/api/mobile/shortUrl/getShortURL").get(0).body.contains("https://h5.mall.example/g?id=a2"));
        assertTrue(!share.isShowing());
    }

    /**
     * After a full first page of recommendations, pulling up must ask the search service for page
     * 2.
     */
    @Test
    public void groupDetailLoadsTheNextPageOfRecommendations() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/mallapi/api/mobile/groupon/order/shareInfo", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"shareInfo\":{\"shareTitle\":\"t\"},"
                + "\"activityInfo\":{\"productName\":\"Rice Cooker\",\"shopId\":\"s1\",\"activityPeoples\":[{\"headLogo\":\"\"}],\"saleEarningArea\":{\"invitePeoples\":3,\"invitedPeoples\":1}}}}");
        StringBuilder page = new StringBuilder();
        // Builds twenty entries, p1 to p20, with a comma before every entry but the first, so the
        // first answer is a full page.
        for (int i = 1; i <= 20; i++) {
            page.append(i == 1 ? "" : ",").append("{\"productId\":\"p").append(i).append("\",\"productName\":\"Item ").append(i).append("\"}");
        }
        backend.put("POST", "/search/api/h1/v4/warehouse/searchByActivity", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"commodityList\":[" + page + "]}}");
        GroupBuyDetailActivity detail = Session.open(GroupBuyDetailActivity.class, new Intent().putExtra("orderId", "o77"));
        // Waits for the first search request, then five more rounds so its answer is drawn before
        // paging.
        Session.settleUntil(() -> !backend.requests("/search/api/h1/v4/warehouse/searchByActivity").isEmpty(), 100);
        Session.settle(5);
        // Called directly with null in place of the list view; the request it makes is the second
        // one in the stub's log.
        detail.onPullUpToRefresh(null); // the list scrolled to its end after a full page of 20
        Session.settleUntil(() -> backend.requests("/search/api/h1/v4/warehouse/searchByActivity").size() > 1, 100);
        String next = backend.requests("/search/api/h1/v4/warehouse/searchByActivity").get(1).body;
        assertTrue(next, next.contains("\"startPage\":\"2\""));
    }

    /**
     * With storage write permission granted, shortening the order's share link leads on to making
     * the share image, which here ends in the "生成图片失败" toast.
     */
    @Test
    public void groupDetailMakesTheShareImageFromTheShortLink() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/mallapi/api/mobile/groupon/order/shareInfo", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"shareInfo\":{\"shareTitle\":\"t\","
                + "\"shareUrl\":\"https://h5.mall.example/g?id=o77\"},\"activityInfo\":{\"productName\":\"Rice Cooker\",\"shopId\":\"s1\","
                + "\"activityPeoples\":[{\"headLogo\":\"\"}],\"saleEarningArea\":{\"invitePeoples\":3,\"invitedPeoples\":1,\"remainTime\":60000}}}}");
        backend.put("POST", "/mallapi/api/mobile/shortUrl/getShortURL", "{\"result\":\"000\",\"data\":\"https://s.mall.example/x2\"}");
        // The permission is granted before the page opens, so the image step is not stopped by a
        // missing permission.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GroupBuyDetailActivity detail = Session.open(GroupBuyDetailActivity.class, new Intent().putExtra("orderId", "o77"));
        // "还差2人，" appears only once the shareInfo answer is drawn, so getShortUrl below runs on a
        // loaded page.
        Session.settleUntil(() -> StartApp.texts(detail.getWindow().getDecorView()).contains("还差2人，"), 100);
        // The share link is shortened, then the share image is made from the short link; the product has no
        // picture to draw here, so making the image ends in its failure notice.
        detail.getPresenter().getShortUrl("https://h5.mall.example/g?id=o77");
        Session.settleUntil(() -> "生成图片失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 100);
        assertEquals("生成图片失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The long shareUrl from shareInfo is what the short-link request carries.
        assertTrue(backend.requests("/mallapi/api/mobile/shortUrl/getShortURL").get(0).body.contains("https://h5.mall.example/g?id=o77"));
    }
}

/*
 * Robolectric tests that drive the buyer's order screens against a stubbed backend. Each test
 * starts and clears BackendStub and signs in. Most then register canned JSON answers by method and
 * path and open a screen through Session. They let queued work run with settle or settleUntil,
 * then check two things: the request bodies the stub recorded and the texts drawn on screen. An
 * answer has to be registered before the action that asks for it, since the request only goes out
 * while settling. A later put for the same path replaces the answer for calls that follow.
 */
package com.eldatia.mobile_mall.jobs;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.eldatia.mobile_mall.module.order.activity.OrderManagerActivity;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.o2o.order.activity.O2oOrderDetailActivity;
import com.eldatia.mobile_mall.module.common.activity.LogisticsCenterActivity;
import com.eldatia.mobile_mall.module.order.activity.ReceiveProductResultActivity;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the buyer's orders (OrderManager): the all-orders tab lists the orders the backend holds. */
@RunWith(MallTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BuyerOrdersJobTest {

    /**
     * Three orders with statuses "0", "100" and "150". Only the last, o79 of Oat Shop, carries a
     * non-empty buttonList, and that is the order whose delete is tapped below. Each order has one
     * product, so the first row reads "共1件商品" and its amount string "37.50" is drawn as "¥37.50".
     */
    static final String ORDERS = "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
            + "{\"orderId\":\"o77\",\"shopId\":\"s9\",\"shopName\":\"Tea Shop\",\"orderStatus\":\"0\",\"orderStatusDesc\":\"待付款\",\"amount\":\"37.50\",\"buttonList\":[],"
            + "\"products\":[{\"productId\":\"p1\",\"productName\":\"Green Tea Box\",\"quantity\":1,\"price\":12.5,\"buttonList\":[]}]},"
            + "{\"orderId\":\"o78\",\"shopId\":\"s8\",\"shopName\":\"Rice Shop\",\"orderStatus\":\"100\",\"orderStatusDesc\":\"待收货\",\"amount\":\"20.00\",\"buttonList\":[],"
            + "\"products\":[{\"productId\":\"p3\",\"productName\":\"Brown Rice\",\"quantity\":2,\"price\":10,\"buttonList\":[]}]},"
            + "{\"orderId\":\"o79\",\"shopId\":\"s7\",\"shopName\":\"Oat Shop\",\"orderStatus\":\"150\",\"orderStatusDesc\":\"已完成\",\"amount\":\"9.00\",\"buttonList\":[\"8\"],"
            + "\"products\":[{\"productId\":\"p4\",\"productName\":\"Oat Pack\",\"quantity\":1,\"price\":9,\"buttonList\":[]}]}]}";

    /**
     * Opens the all-orders tab, checks the first page request and the drawn rows, deletes the
     * finished order through its confirm dialog, then switches to another tab and checks that the
     * list is asked again with that tab's status.
     */
    @Test
    public void allOrdersTabListsOrders() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/life-h2h/order/apis/unity/v1/order/list", ORDERS);

        // The type extra picks the starting tab. Below, the first list request for this tab must
        // carry status "1001" and startPage "1".
        Intent intent = new Intent().putExtra("type", OrderManagerActivity.TYPE_ALL_ORDER);
        OrderManagerActivity orders = Session.open(OrderManagerActivity.class, intent);
        Session.settle(15);
        List<BackendStub.Request> sent = backend.requests("/life-h2h/order/apis/unity/v1/order/list");
        // The message prints every recorded list request, so a failure shows what was actually
        // sent.
        assertTrue(sent.toString(), !sent.isEmpty() && sent.get(0).body.contains("\"status\":\"1001\"") && sent.get(0).body.contains("\"startPage\":\"1\""));
        List<String> texts = StartApp.texts(orders.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("订单编号：o77") && texts.contains("Green Tea Box")
                && texts.contains("¥37.50") && texts.contains("共1件商品"));

        // Registered before the delete tap so that the confirm leads to a successful answer.
        backend.put("POST", "/life-h2h/order/apis/unity/v1/order/delOrder", "{\"result\":\"000\",\"desc\":\"ok\"}");
        // The rows live in the ListView wrapped by the pull-to-refresh view; Session.shown looks
        // it up by id on the screen.
        android.widget.ListView list = ((com.lee.pullrefresh.ui.PullToRefreshListView) Session.shown(orders.getWindow().getDecorView(), R.id.ptrListview)).getRefreshableView();
        // Scrolls half a list height at a time until the list cannot move down any further, so
        // that the row for the third order is laid out and can be found.
        while (list.canScrollList(1)) {
            list.scrollListBy(list.getHeight() / 2); // down to the last order, as a finger would
        }
        Session.settle(1);
        // The shop name is the only text searched for; the delete button is then looked up in that
        // name's parent row.
        java.util.ArrayList<android.view.View> shop = new java.util.ArrayList<>();
        orders.getWindow().getDecorView().findViewsWithText(shop, "Oat Shop", android.view.View.FIND_VIEWS_WITH_TEXT);
        Session.tap(Session.reveal(((android.view.View) shop.get(0).getParent()).findViewById(R.id.ly_del))); // the finished order's delete, in its head row
        // Tapping delete only asks first; the request is sent after the dialog's confirm button is
        // tapped.
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(StartApp.texts(ask.getWindow().getDecorView()).contains("确认删除此订单?"));
        Session.tap(ask.findViewById(R.id.btn_bottom_sure));
        Session.settle(10);
        // The recorded body must name o79, the order whose row was tapped, not the first order on
        // the list.
        assertTrue(backend.requests("/life-h2h/order/apis/unity/v1/order/delOrder").get(0).body.contains("o79"));

        // The tab strip's first child holds one view per tab in page order, so child index 3
        // matches pager item 3.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.tab)).getChildAt(0);
        Session.tap(tabs.getChildAt(3)); // 待收货
        Session.settle(15);
        assertEquals(3, ((ViewPager) orders.findViewById(R.id.viewpager)).getCurrentItem());
        sent = backend.requests("/life-h2h/order/apis/unity/v1/order/list");
        // Only the newest list request is checked; it must carry the "100" status of the tab just
        // picked.
        assertTrue(sent.toString(), sent.get(sent.size() - 1).body.contains("\"status\":\"100\""));
    }

    /**
     * The detail screen for one order: the drawn texts, the share flow and the red-packet refund
     * payment sheet.
     */
    @Test
    public void orderDetailShowsSharesAndReturnsRedPacket() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // Freight 5 and amount "37.50" are drawn together as "实付：¥37.50（含运费 ¥5.00）". The two
        // products share one text, split by a newline, with prices to two places, for example 12.5
        // becomes "¥12.50 x2". Status "50" shows as "待发货".
        backend.put("POST", "/life-h2h/order/apis/unity/v1/order/info", "{\"result\":\"000\",\"data\":{\"orderId\":\"o77\",\"orderStatus\":\"50\",\"shopName\":\"Tea Shop\",\"amount\":\"37.50\",\"freight\":5,"
                + "\"products\":[{\"productName\":\"Green Tea Box\",\"skuDesc\":\"500g\",\"price\":12.5,\"quantity\":2},{\"productName\":\"Oat Pack\",\"price\":7.5,\"quantity\":1}],"
                + "\"receiver\":\"Li Lei\",\"phone\":\"13800000000\",\"province\":\"广东省\",\"city\":\"深圳市\",\"area\":\"南山区\",\"address\":\"科技路1号\"}}");
        // The cart count answer of 3 is the "3" expected among the detail texts.
        backend.put("POST", "/life-h2h/order/apis/unity/v1/car/getTotalCarQty", "{\"result\":\"000\",\"data\":{\"count\":3}}");
        backend.put("POST", "/mallapi/api/mobile/groupon/order/shareInfo", "{\"result\":\"000\",\"data\":{\"activityInfo\":{},\"shareInfo\":{\"shareUrl\":\"https://m.mall.example/g77\"}}}");
        backend.put("POST", "/mallapi/api/mobile/shortUrl/getShortURL", "{\"result\":\"000\",\"data\":\"https://m.mall.example/s1\"}");
        // A single answer serves both award calls; its needMoney "5.00" is drawn in the pay sheet
        // as "¥ 5.00" and sent in the Alipay request.
        String money = "{\"result\":\"000\",\"data\":{\"needMoney\":\"5.00\"}}";
        backend.put("POST", "/life-h2h/order/apis/v1/award/queryReceivedAward", money);
        backend.put("POST", "/life-h2h/order/apis/v1/award/refundRedPacket", money);
        backend.put("POST", "/life-h2h/order/apis/v2/rechargePay/alipay", "{\"result\":\"000\",\"data\":{\"query\":\"order=o77\"}}");

        Intent intent = new Intent().putExtra(O2oOrderDetailActivity.EXTRA_ORDER_ID, "o77").putExtra(O2oOrderDetailActivity.EXTRA_TYPE, 2);
        O2oOrderDetailActivity detail = Session.open(O2oOrderDetailActivity.class, intent);
        Session.settle(15);
        List<String> texts = StartApp.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Green Tea Box  500g  ¥12.50 x2\nOat Pack  ¥7.50 x1", "实付：¥37.50（含运费 ¥5.00）",
                "收货人：Li Lei  13800000000", "收货地址：广东省深圳市南山区科技路1号", "待发货", "3")));

        // Share first asks shareInfo, then shortens the returned link; the short-link request must
        // carry "g77", the tail of the shareUrl answered above.
        Session.tap(detail.findViewById(R.id.tv_share));
        // The link is shortened once the share's answer has come, and the share sheet opens with the short link's answer.
        Session.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.eldatia.mobile_mall.module.collage.dialog.CollageShareDialog, 150);
        assertTrue(backend.requests("/mallapi/api/mobile/shortUrl/getShortURL").get(0).body.contains("g77"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.eldatia.mobile_mall.module.collage.dialog.CollageShareDialog);

        // The red-packet tap opens a confirm dialog, and its sure button opens the pay sheet
        // checked next.
        Session.tap(detail.findViewById(R.id.tv_red_packet));
        Session.settle(10);
        Session.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_bottom_sure));
        Session.settle(10);
        android.app.Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(StartApp.texts(pay.getWindow().getDecorView()).contains("¥ 5.00"));
        Session.tap(pay.findViewById(R.id.rv_alypay));
        Session.settle(10);
        assertTrue(backend.requests("/life-h2h/order/apis/v2/rechargePay/alipay").get(0).body.contains("5.00"));
        // Counts the receivers registered for this payment broadcast action while the sheet is up.
        // At least one must be listening, and closing the sheet must remove exactly one.
        Intent wechatPaid = new Intent("com.torsanix.weixinpay");
        int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(wechatPaid).size();
        assertTrue(pay.isShowing() && listening > 0);
        // Leaving the sheet by the back key lets go of its payment receiver too.
        pay.onBackPressed();
        Session.settle(2);
        assertTrue(!pay.isShowing());
        assertEquals(listening - 1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(wechatPaid).size());
    }

    @Test
    public void logisticsNoticesAndReceivedPage() throws Exception {
        // The logistics centre loads its notices on a pull refresh; the screen then shows each
        // notice's title and waybill number.
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // The notices array is escaped so that it sits as a JSON string value inside data.notices,
        // not as a nested array.
        String notices = "[{\\\"id\\\":\\\"l1\\\",\\\"title\\\":\\\"Parcel shipped\\\",\\\"logisticsNo\\\":\\\"SF1001\\\"},"
                + "{\\\"id\\\":\\\"l2\\\",\\\"title\\\":\\\"Parcel delivered\\\",\\\"logisticsNo\\\":\\\"SF1002\\\"}]";
        backend.put("POST", "/mallapi/api/notice/listNoticeLogistics", "{\"result\":\"000\",\"data\":{\"type\":\"3\",\"maxId\":\"l2\",\"notices\":\"" + notices + "\"}}");
        LogisticsCenterActivity logistics = Session.open(LogisticsCenterActivity.class, new Intent());
        Session.settle(5);
        ((PullToRefreshBase<?>) logistics.findViewById(R.id.recyclerView)).doPullRefreshing(false, 0);
        Session.settle(10);
        // The refresh request must carry a maxOrderId key; its value is not checked.
        assertTrue(backend.requests("/mallapi/api/notice/listNoticeLogistics").get(0).body.contains("maxOrderId"));
        List<String> texts = StartApp.texts(logistics.getWindow().getDecorView());
        // A logisticsNo is drawn with the "运单编号：" prefix, so SF1002 is drawn as "运单编号：SF1002".
        assertTrue(texts.toString(), texts.contains("Parcel shipped") && texts.contains("运单编号：SF1002"));

        backend.put("POST", "/life-mobile-mall/apis/v1/shoppingCar/recommend", "{\"result\":\"000\",\"data\":["
                + "{\"productId\":\"p5\",\"productName\":\"Honey Jar\",\"showPrice\":18},{\"productId\":\"p6\",\"productName\":\"Oat Pack\",\"showPrice\":9.9}]}");
        // The received-goods page for o78 shows its "完成" text and both recommended products, from
        // the answer registered just above.
        ReceiveProductResultActivity received = Session.open(ReceiveProductResultActivity.class, new Intent().putExtra(ReceiveProductResultActivity.EXTRA_ORDER_ID, "o78"));
        Session.settle(10);
        texts = StartApp.texts(received.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("完成") && texts.contains("Honey Jar") && texts.contains("Oat Pack"));
        // Recommendations are asked from the first page.
        assertTrue(backend.requests("/life-mobile-mall/apis/v1/shoppingCar/recommend").get(0).body.contains("\"startPage\":\"1\""));
    }

    /**
     * Publishes one comment per product. The list extra's order must match the rows on screen, and
     * a single add request must carry every row.
     */
    @Test
    public void publishCommentSendsEachProduct() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/life-mobile-mall/apis/v1/commodityEvalution/add", "{\"result\":\"000\",\"desc\":\"评价成功\"}");
        // Two bare beans that carry only a product id and a sku id, k1 and k2.
        java.util.ArrayList<com.torsanix.model.order_entity.DingdanItemBean> products = new java.util.ArrayList<>();
        for (String sku : new String[]{"k1", "k2"}) {
            com.torsanix.model.order_entity.DingdanItemBean item = new com.torsanix.model.order_entity.DingdanItemBean();
            item.setProductId("p-" + sku);
            item.setSkuId(sku);
            products.add(item);
        }
        com.eldatia.mobile_mall.module.comment.activity.PublishCommentActivity publish = Session.open(com.eldatia.mobile_mall.module.comment.activity.PublishCommentActivity.class,
                new Intent().putExtra("extra_order_id", "o77").putExtra("extra_product_list", products));
        Session.settle(5);
        // The content layout holds one row per product in list order, so child 0 is k1 and child 1
        // is k2.
        android.view.ViewGroup rows = publish.findViewById(R.id.layout_comment_content);
        ((android.widget.EditText) rows.getChildAt(0).findViewById(R.id.edit_comment_content)).setText("Fresh and good");
        ((android.widget.EditText) rows.getChildAt(1).findViewById(R.id.edit_comment_content)).setText("So so");
        ((android.widget.RadioButton) rows.getChildAt(1).findViewById(R.id.radio_middle)).setChecked(true);
        Session.tap(publish.findViewById(R.id.txt_publish_comment));
        Session.settle(10);
        String body = backend.requests("/life-mobile-mall/apis/v1/commodityEvalution/add").get(0).body;
        // The first row keeps the default level and must be sent as "1". Checking radio_middle on
        // the second row sends "2".
        assertTrue(body, body.contains("\"commentContent\":\"Fresh and good\",\"commentLevel\":\"1\"") && body.contains("\"commentContent\":\"So so\",\"commentLevel\":\"2\"")
                && body.contains("\"skuId\":\"k2\"") && body.contains("\"orderId\":\"o77\""));
        // A successful answer closes the screen.
        assertTrue(publish.isFinishing());
    }

    @Test
    public void logisticsOpenedFromMessageCentreListsFetchedNotices() throws Exception {
        // Opened with type "1", the logistics centre gets its notices from the general notice list
        // instead of the logistics-only call.
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // Three levels of nesting: data is a JSON string holding an array, and each element's
        // notices field is again a string. The replace adds one more layer of escaping to the
        // inner quotes. System.nanoTime makes maxId differ from run to run.
        String notices = "[{\\\"id\\\":\\\"l7\\\",\\\"type\\\":\\\"3\\\",\\\"title\\\":\\\"Parcel packed\\\",\\\"logisticsNo\\\":\\\"SF2007\\\"}]";
        backend.put("POST", "/mallapi/api/notice/list", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":\"[{\\\"type\\\":\\\"3\\\",\\\"maxId\\\":\\\"m" + System.nanoTime()
                + "\\\",\\\"notices\\\":\\\"" + notices.replace("\\\"", "\\\\\\\"") + "\\\"}]\"}");
        LogisticsCenterActivity logistics = Session.open(LogisticsCenterActivity.class, new Intent().putExtra("type", "1"));
        // settleUntil's result is asserted, so the test fails if the title never shows within the
        // limit.
        assertTrue(Session.settleUntil(() -> StartApp.texts(logistics.getWindow().getDecorView()).contains("Parcel packed"), 100));
    }

    /**
     * A shareInfo answer with no data must open no share sheet, and it must leave the detail
     * screen open.
     */
    @Test
    public void orderDetailShareWithoutActivityOffersNothing() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/life-h2h/order/apis/unity/v1/order/info", "{\"result\":\"000\",\"data\":{\"orderId\":\"o77\",\"orderStatus\":\"50\",\"shopName\":\"Tea Shop\",\"amount\":\"37.50\","
                + "\"products\":[{\"productName\":\"Green Tea Box\",\"price\":12.5,\"quantity\":3}]}}");
        // The order has no group-buy activity: the answer carries no data.
        backend.put("POST", "/mallapi/api/mobile/groupon/order/shareInfo", "{\"result\":\"000\",\"desc\":\"ok\"}");
        O2oOrderDetailActivity detail = Session.open(O2oOrderDetailActivity.class,
                new Intent().putExtra(O2oOrderDetailActivity.EXTRA_ORDER_ID, "o77").putExtra(O2oOrderDetailActivity.EXTRA_TYPE, 2));
        Session.settleUntil(() -> StartApp.texts(detail.getWindow().getDecorView()).contains("待发货"), 150);
        Session.tap(detail.findViewById(R.id.tv_share));
        // Waits until the shareInfo request has been recorded, then settles a little more so that
        // its answer is handled before the dialog check.
        Session.settleUntil(() -> !backend.requests("/mallapi/api/mobile/groupon/order/shareInfo").isEmpty(), 150);
        Session.settle(5);
        // String.valueOf lets the message print "null" when no dialog was ever shown.
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), !(ShadowDialog.getLatestDialog() instanceof com.eldatia.mobile_mall.module.collage.dialog.CollageShareDialog));
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void refundUpdateReasonRowWaitsForItsOptionsAndRemarkStopsAtAHundred() throws Exception {
        // The refund-update screen is opened without the after-sale options answered. Tapping the
        // reason row must not close it, and the remark field must stop at 100 characters.
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // Only name, quantity and price are set on the item; the service bean carries just the
        // order id.
        com.torsanix.model.order_entity.DingdanItemBean item = new com.torsanix.model.order_entity.DingdanItemBean();
        item.setProductName("Green Tea Box");
        item.setQuantity(1);
        item.setPrice(12.5);
        com.torsanix.model.order_entity.SaleServiceBean service = new com.torsanix.model.order_entity.SaleServiceBean();
        service.setOrderId("o77");
        // The after-sale options (queryRefundEnum) have not come: the server doesn't answer them.
        // Closed through its controller at the end, so its presenter stops listening for answers.
        org.robolectric.android.controller.ActivityController<com.eldatia.mobile_mall.module.order.activity.RefundUpdateActivity> screen =
                org.robolectric.Robolectric.buildActivity(com.eldatia.mobile_mall.module.order.activity.RefundUpdateActivity.class,
                        new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.eldatia.mobile_mall.module.order.activity.RefundUpdateActivity.class)
                                .putExtra("info", service).putExtra("orderitem", item)).setup();
        com.eldatia.mobile_mall.module.order.activity.RefundUpdateActivity update = screen.get();
        Session.settle(5);

        // The reason row, tapped before the options have come, offers nothing yet.
        Session.tap(update.findViewById(R.id.ly_reason));
        assertTrue(!update.isFinishing());

        // A 101st character typed at the end of the remark is taken back; the cursor stays at the end.
        android.widget.EditText remark = update.findViewById(R.id.edt_remark);
        // new char[100] holds 100 '\0' characters, and the replace turns them into 100 'a'.
        remark.setText(new String(new char[100]).replace('\0', 'a'));
        remark.setSelection(100);
        // Sends "b" through an input connection the way a keyboard would, making it the 101st
        // character.
        remark.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("b", 1);
        assertEquals(100, remark.length());
        assertEquals(100, remark.getSelectionStart());
        screen.pause().stop().destroy();
    }

    @Test
    public void rewardOrderWithoutAmountOpensItsOwnDetails() throws Exception {
        // Two reward orders come back, and the second has no amount. Tapping its number must still
        // open details for r2 itself.
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // The second order came without an amount.
        backend.put("POST", "/order-manage/apis/unity/v3/orderManage/queryOrderListForTradingStatus", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"orderId\":\"r1\",\"orderStatus\":\"交易中\",\"nickName\":\"Ann\",\"amount\":\"20.00\",\"earning\":\"1.50\",\"createDate\":\"2024-01-02\"},"
                + "{\"orderId\":\"r2\",\"orderStatus\":\"交易中\",\"nickName\":\"Bob\",\"earning\":\"0\",\"createDate\":\"2024-01-03\"}]}");
        // Opened with a shop id and status "50"; the rows come from the trading-status list
        // answered above.
        android.app.Activity rewards = Session.open(com.eldatia.mobile_mall.module.order.activity.OrderRewardListActivity.class,
                new Intent().putExtra("shop_id", "SHOP9").putExtra("orderStatus", "50"));
        android.view.View screen = rewards.getWindow().getDecorView();
        // The first argument is the failure message; the wait gives up once the limit is spent.
        assertTrue("listed", Session.settleUntil(() -> StartApp.texts(screen).contains("订单编号: r2"), 100));
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // More than one view can carry the same text. The loop keeps the last one that has a
        // visible rectangle; if none does, number stays null.
        screen.findViewsWithText(found, "订单编号: r2", android.view.View.FIND_VIEWS_WITH_TEXT);
        android.view.View number = null;
        for (android.view.View view : found) {
            if (view.getGlobalVisibleRect(new android.graphics.Rect())) { // the page on screen
                number = view;
            }
        }
        Session.tap(number);
        Intent next = org.robolectric.Shadows.shadowOf(rewards).getNextStartedActivity();
        assertTrue("details opened", next != null);
        // The started screen's orderId must be "r2", the tapped order.
        assertEquals("r2", next.getStringExtra("orderId"));
        rewards.finish();
    }
}

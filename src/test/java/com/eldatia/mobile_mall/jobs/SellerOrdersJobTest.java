/*
 * Exercises the seller's order screens against a stubbed backend: printing an order ticket over
 * Bluetooth, exporting orders, the order list by status with its tabs and grid, shipping with and
 * without a courier, the seller home, a refund detail that reloads on resume, and scanning a
 * pickup code. Robolectric shadows supply the Bluetooth adapter, permissions, toasts, dialogs and
 * the started activities and services, and tests check visible texts, recorded request bodies and
 * started intents. Helpers at the end walk the view tree, the window list or a recycled list to
 * gather what is shown. Screens built with an ActivityController are taken down with pause, stop
 * and destroy at the end of their tests.
 */
package com.eldatia.mobile_mall.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.bluetooth.BtService;
import com.eldatia.mobile_mall.module.bluetooth.print.PrintUtil;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.seller_manager.activity.DeliveryActivity;
import com.eldatia.mobile_mall.module.seller_manager.activity.ExportOrderActivity;
import com.eldatia.mobile_mall.module.seller_manager.activity.PrintTicketActivity;
import com.eldatia.mobile_mall.module.seller_manager.activity.SellerOrderManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 32: a seller order's ticket, printed over Bluetooth to a bonded printer stand-in. */
@RunWith(MallTestRunner.class)
public class SellerOrdersJobTest {

    /**
     * One address serves as both the bonded remote device and the saved default printer, so both
     * refer to the same device.
     */
    private static final String PRINTER = "00:11:22:33:44:55";

    @Test
    public void ticketIsShownAndPrintedToThePrinter() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // The detail answer gives amount 25.5 and freight 2, which the ticket screen shows as
        // "¥25.50" and "¥2.00"; createTime is in epoch milliseconds.
        backend.put("POST", "/order-manage/apis/unity/v1/orderManage/orderDetail", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{"
                + "\"shopName\":\"Corner Shop\",\"orderId\":\"OD42\",\"createTime\":1700000000000,\"logisticsType\":1,"
                + "\"province\":\"P\",\"city\":\"C\",\"area\":\"A\",\"address\":\"Road 1\",\"receiver\":\"Li\",\"phone\":\"13900000009\","
                + "\"amount\":25.5,\"freight\":2,\"payMethod\":\"Wallet\",\"message\":\"Ring twice\",\"products\":["
                + "{\"productName\":\"Green tea\",\"quantity\":3,\"price\":5},{\"productName\":\"Rice\",\"quantity\":1,\"price\":10.5}]}}");
        // This counter request is made once printing is done, and the test polls for it to know
        // when the ticket has been written.
        backend.put("POST", "/order-manage/api/logistics/increasePrintNoReceipt", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":\"1\"}");

        Application app = RuntimeEnvironment.getApplication();
        // The Bluetooth connect and scan permissions are granted before the adapter is used.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice(PRINTER);
        // The adapter is enabled and reports exactly this one bonded device.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // The default printer is saved under the name "Ticket printer", which the ticket screen is
        // expected to show.
        PrintUtil.setDefaultBluetoothDevice(app, PRINTER, "Ticket printer");

        PrintTicketActivity ticket = Session.open(PrintTicketActivity.class, new Intent().putExtra("orderId", "OD42"));
        Session.settle(10);
        RecyclerView rows = ticket.findViewById(R.id.recyclerView);
        // RecyclerView binds only the rows in view, so scrolling to the last row lets the bottom
        // fields be bound before the texts are read.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        Session.settle(2);
        List<String> texts = StartApp.texts(ticket.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Green tea", "X 3", "Rice", "4", "¥25.50", "¥2.00", "Ticket printer")));
        assertEquals("OD42", new org.json.JSONObject(backend.requests("/order-manage/apis/unity/v1/orderManage/orderDetail").get(0).body).getString("orderId"));

        // The printer: the socket the device hands out; its bytes are read as the app writes them.
        InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The sink is drained on its own thread so the main looper can keep running while the app
        // writes; the loop ends when read returns 0 or -1 once the stream closes, or on an
        // exception.
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[256];
            try {
                int n;
                while ((n = sink.read(buffer)) > 0) {
                    printed.write(buffer, 0, n);
                }
            } catch (Exception ignored) {
                // the app closed the socket
            }
        });
        reader.start();

        // The print button opens a confirmation dialog instead of printing at once.
        Session.tap(ticket.findViewById(R.id.tv_print_ticket));
        Session.settle(2);
        View sure = findSure(ticket);
        sure.performClick();
        // The confirmation starts BtService; Robolectric only records the intent, so the service
        // is created and given a start command by hand below.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BtService.class.getName(), service.getComponent().getClassName());
        // startCommand is called with flags 0 and start id 1.
        Robolectric.buildService(BtService.class, service).create().startCommand(0, 1);
        // Polls at most 50 rounds of settle(2) until the print counter request arrives, which
        // marks the end of printing.
        for (int i = 0; i < 50 && backend.requests("/order-manage/api/logistics/increasePrintNoReceipt").isEmpty(); i++) {
            Session.settle(2);
        }
        // Waits at most three seconds for the reader to reach the end of the stream, so the
        // captured bytes are complete.
        reader.join(3000);
        // The bytes are decoded as GBK to turn the Chinese characters and the fullwidth yen sign
        // back into text.
        String ticketText = new String(printed.toByteArray(), "GBK");
        // Quantity 3 at price 5 gives the line total ￥15.00, padded after "x3"; ￥25.50 is the
        // order amount.
        assertTrue(ticketText, ticketText.contains("Corner Shop") && ticketText.contains("OD42") && ticketText.contains("Green tea")
                && ticketText.contains("Ring twice") && ticketText.contains("x3                       ￥15.00") && ticketText.contains("￥25.50"));
        // The counter body is compared as an exact string: one array holding this order's id.
        assertEquals("{\"orderIds\":[\"OD42\"]}", backend.requests("/order-manage/api/logistics/increasePrintNoReceipt").get(0).body);
    }

    @Test
    public void ordersToExportAreListedAndAllAreExported() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        UserOperation.getInstance().setShopId("S88");
        // Two orders waiting to ship; the export later expects both ids in this order.
        backend.put("POST", "/order-manage/apis/unity/v1/orderManage/orderList", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"orderPage\":["
                + "{\"orderId\":\"OD1\",\"receiver\":\"Li\",\"contactPhone\":\"13900000001\",\"address\":\"Road 1\",\"createTime\":1700000000000,"
                + "\"amount\":\"15.00\",\"orderStatusDesc\":\"待发货\",\"productPageDto\":[{\"productName\":\"Green tea\",\"quantity\":3,\"price\":5}]},"
                + "{\"orderId\":\"OD2\",\"receiver\":\"Wang\",\"contactPhone\":\"13900000002\",\"address\":\"Road 2\",\"createTime\":1700000000000,"
                + "\"amount\":\"10.50\",\"orderStatusDesc\":\"待发货\",\"productPageDto\":[{\"productName\":\"Rice\",\"quantity\":1,\"price\":10.5}]}]}}");
        backend.put("POST", "/order-manage//apis/unity/v1/OrderManageClump/Appexport", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":\"sent\"}");

        ExportOrderActivity export = Session.open(ExportOrderActivity.class, new Intent());
        Session.settle(10);
        // The list binds only visible rows, so texts are gathered while scrolling to each position
        // in turn.
        List<String> texts = scrolledTexts(export, export.findViewById(R.id.recyclerView));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("订单编号 : OD1", "Green tea", "X 3", "收货人姓名 :Li", "订单编号 : OD2")));
        org.json.JSONObject asked = new org.json.JSONObject(backend.requests("/order-manage/apis/unity/v1/orderManage/orderList").get(0).body);
        assertEquals("S88", asked.getString("shopId"));
        // The list request carries role 2 as a JSON number.
        assertEquals(2, asked.getInt("role"));

        // Checking all and exporting sends every listed id, in list order, as orderIdList.
        Session.tap(export.findViewById(R.id.order_checkAll));
        Session.settle(1);
        Session.tap(export.findViewById(R.id.tv_export_order));
        Session.settle(10);
        assertEquals("[\"OD1\",\"OD2\"]", new org.json.JSONObject(backend.requests("/order-manage//apis/unity/v1/OrderManageClump/Appexport").get(0).body)
                .getJSONArray("orderIdList").toString());
    }

    @Test
    public void unpaidOrdersAreListed() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        String list = "/order-manage/apis/unity/v1/orderManage/orderList";
        backend.put("POST", list, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"orderPage\":["
                + "{\"orderId\":\"OD1\",\"orderStatus\":0,\"orderStatusDesc\":\"待付款\",\"amount\":\"15.00\",\"createTime\":1700000000000,\"buttonList\":[],"
                + "\"productPageDto\":[{\"productName\":\"Green tea\",\"quantity\":3,\"price\":5}]},"
                + "{\"orderId\":\"OD2\",\"orderStatus\":0,\"orderStatusDesc\":\"待付款\",\"amount\":\"10.50\",\"createTime\":1700000000000,\"buttonList\":[],"
                + "\"productPageDto\":[{\"productName\":\"Rice\",\"quantity\":1,\"price\":10.5}]}]}}");

        StartApp.install();
        // The type extra picks the tab the screen opens on; the unpaid tab asks for status 0, as
        // asserted below.
        Intent intent = new Intent().putExtra("type", SellerOrderManagerActivity.TYPE_WAIT_PAY);
        ActivityController<SellerOrderManagerActivity> screen = Robolectric.buildActivity(SellerOrderManagerActivity.class,
                intent.setClassName(RuntimeEnvironment.getApplication(), SellerOrderManagerActivity.class.getName())).setup();
        Session.settle(15);
        // rows finds the first ListView with more than one row under the screen's decor view.
        android.widget.ListView shown = rows(screen.get().getWindow().getDecorView());
        List<String> texts = new java.util.ArrayList<>();
        // setSelection brings each position into view so its recycled row is bound before its
        // texts are read.
        for (int i = 0; i < shown.getCount(); i++) { // head, product and footer rows of each order
            shown.setSelection(i);
            Session.settle(1);
            texts.addAll(StartApp.texts(shown));
        }
        // "共3件商品" is the order's item count, from quantity 3 of its only product.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("订单编号：OD1", "待付款", "Green tea", "x3", "¥15.00",
                "共3件商品", "订单详情", "订单编号：OD2", "Rice", "¥10.50")));
        // The "待付款" tab asks for the orders in status 0.
        assertEquals("0", new org.json.JSONObject(backend.requests(list).get(0).body).getString("searchOrderStatus"));

        // The states are switched by their tabs above the list: "待发货" asks for the orders in status 50.
        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) screen.get().findViewById(R.id.tab)).getChildAt(0);
        // The third tab switches the pager to item 2, and its request is the newest one recorded.
        Session.tap(tabs.getChildAt(2));
        Session.settle(10);
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) screen.get().findViewById(R.id.viewpager)).getCurrentItem());
        List<BackendStub.Request> asked = backend.requests(list);
        // The last request is read rather than an index, since the earlier ones belong to the
        // opening tab.
        assertEquals("50", new org.json.JSONObject(asked.get(asked.size() - 1).body).getString("searchOrderStatus"));
        // The arrow beside the tabs opens all the states in a grid; the dimmed rest of the screen closes it.
        View grid = screen.get().findViewById(R.id.rl_grid_container);
        Session.tap(screen.get().findViewById(R.id.iv_status_more));
        assertEquals(View.VISIBLE, grid.getVisibility());
        Session.tap(screen.get().findViewById(R.id.view_gray));
        assertEquals(View.GONE, grid.getVisibility());
        screen.pause().stop().destroy(); // it leaves the EventBus
    }

    @Test
    public void orderIsShippedWithoutExpressAfterTheMissingNumberIsRefused() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        UserOperation.getInstance().setRole(0);
        backend.put("POST", "/order-manage/apis/unity/v2/orderManage/deliveryTypeList", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":[{\"key\":\"2\"},{\"key\":\"4\"}]}");
        backend.put("POST", "/order-manage/apis/unity/v1/orderManage/ship", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":true}");

        Activity delivery = Session.open(DeliveryActivity.class, new Intent().putExtra("orderId", "OD1").putExtra("address", "Road 1").putExtra("saleType", "1"));
        Session.settle(10);
        assertEquals("{\"saleType\":\"1\"}", backend.requests("/order-manage/apis/unity/v2/orderManage/deliveryTypeList").get(0).body);
        assertTrue(((android.widget.RadioButton) delivery.findViewById(R.id.rb_third_express)).isChecked()); // first enabled kind
        Session.tap(delivery.findViewById(R.id.rl_select_logistics)); // the company drawer slides in
        Session.settle(3);
        androidx.drawerlayout.widget.DrawerLayout drawer = delivery.findViewById(R.id.drawer_layout);
        // One call advances the drawer's slide so that it reports itself as visible.
        drawer.computeScroll(); // a frame
        assertTrue(drawer.isDrawerVisible(android.view.Gravity.RIGHT));
        // The courier kind needs a tracking number; committing without one shows a toast and sends
        // no ship request.
        Session.tap(delivery.findViewById(R.id.btn_commit));
        Session.settle(2);
        assertEquals("快递单号不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("/order-manage/apis/unity/v1/orderManage/ship").isEmpty());

        // The no-courier kind needs no number, so the same commit now goes through.
        Session.tap(delivery.findViewById(R.id.rb_no_express));
        Session.tap(delivery.findViewById(R.id.btn_commit));
        Session.settle(10);
        org.json.JSONObject ship = new org.json.JSONObject(backend.requests("/order-manage/apis/unity/v1/orderManage/ship").get(0).body);
        assertEquals("OD1", ship.getString("orderId"));
        assertEquals("1", ship.getString("isLogistics")); // "1": delivered by the shop
        // The screen finishes after a successful ship answer.
        assertTrue(delivery.isFinishing());
    }

    /** The first list under root that holds rows. */
    private static android.widget.ListView rows(View root) {
        if (root instanceof android.widget.ListView && ((android.widget.ListView) root).getCount() > 1) {
            return (android.widget.ListView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.widget.ListView found = rows(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The last window is taken to be the topmost, that is, the confirmation dialog; its text is
     * checked before its confirm button is returned.
     */
    private static View findSure(PrintTicketActivity activity) throws Exception {
        List<View> windows = StartApp.windows(activity);
        View dialog = windows.get(windows.size() - 1);
        assertTrue(StartApp.texts(dialog).toString(), StartApp.texts(dialog).contains("确认打印该订单"));
        return dialog.findViewById(R.id.btn_bottom_sure);
    }

    /** The texts shown while the list is scrolled through each of its rows. */
    private static List<String> scrolledTexts(Activity activity, androidx.recyclerview.widget.RecyclerView list) throws Exception {
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Session.settle(1);
            texts.addAll(StartApp.texts(activity.getWindow().getDecorView()));
        }
        return texts;
    }

    @Test
    public void ownDeliveryWithADecimalSizeIsRefusedWithAMessageAndThenShipped() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        UserOperation.getInstance().setRole(0);
        // With only the platform delivery kind enabled, shipping goes to this path rather than the
        // plain ship path.
        String ship = "/order-manage/apis/unity/v2/orderManage/platformLogisticShip";
        // The single enabled kind is the one the screen checks first, which the wait below relies
        // on.
        backend.put("POST", "/order-manage/apis/unity/v2/orderManage/deliveryTypeList", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":[{\"key\":\"1\"}]}");
        backend.put("POST", ship, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":true}");

        Activity delivery = Session.open(DeliveryActivity.class, new Intent().putExtra("orderId", "OD1").putExtra("address", "Road 1").putExtra("saleType", "1"));
        Session.settleUntil(() -> ((android.widget.RadioButton) delivery.findViewById(R.id.rb_eldatia)).isChecked(), 100);
        // Choosing this option shows the size and weight fields that are filled in next.
        Session.tap(Session.reveal(delivery.findViewById(R.id.rb_address))); // the enabled kind took the focus and may have scrolled it off
        ((android.widget.EditText) delivery.findViewById(R.id.et_length)).setText("1.5");
        ((android.widget.EditText) delivery.findViewById(R.id.et_width)).setText("20");
        ((android.widget.EditText) delivery.findViewById(R.id.et_height)).setText("30");
        ((android.widget.EditText) delivery.findViewById(R.id.et_weight)).setText("4");
        Session.tap(delivery.findViewById(R.id.btn_commit));
        Session.settle(2);
        // A decimal length of 1.5 is refused with a toast, and no ship request is sent.
        assertEquals("长宽高和重量须为整数", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests(ship).isEmpty());

        ((android.widget.EditText) delivery.findViewById(R.id.et_length)).setText("2");
        Session.tap(delivery.findViewById(R.id.btn_commit));
        Session.settleUntil(() -> !backend.requests(ship).isEmpty(), 100);
        org.json.JSONObject sent = new org.json.JSONObject(backend.requests(ship).get(0).body);
        assertEquals("OD1", sent.getString("orderId"));
        // The address extra is sent under mallShopDistrict, and the sizes go as JSON numbers.
        assertEquals("Road 1", sent.getString("mallShopDistrict"));
        assertEquals(2, sent.getInt("length"));
        assertEquals(4, sent.getInt("weight"));
        // The screen finishes only after the ship answer, so this waits for it.
        Session.settleUntil(delivery::isFinishing, 100);
        assertTrue(delivery.isFinishing());
    }

    @Test
    public void sellerHomeStartedWithoutUserTypesShowsTheShop() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // Role 1 is set here and is expected back unchanged as role in the index request.
        UserOperation.getInstance().setRole(1);
        String index = "/order-manage/apis/unity/v3/orderManage/index";
        backend.put("POST", index, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"shopId\":\"S88\",\"shopName\":\"Corner Shop\","
                + "\"orders\":7,\"sales\":12.5,\"allSales\":100,\"payment\":1,\"deliver\":2,\"receipt\":0,\"afterSale\":0}}");

        StartApp.install();
        Intent intent = new Intent(); // as SellerHomeActivity.start(context) sends it: no user types
        ActivityController<com.eldatia.mobile_mall.module.seller_manager.activity.SellerHomeActivity> screen = Robolectric.buildActivity(
                com.eldatia.mobile_mall.module.seller_manager.activity.SellerHomeActivity.class,
                intent.setClassName(RuntimeEnvironment.getApplication(), com.eldatia.mobile_mall.module.seller_manager.activity.SellerHomeActivity.class.getName())).setup();
        Session.settleUntil(() -> StartApp.texts(screen.get().getWindow().getDecorView()).contains("Corner Shop"), 100);
        List<String> texts = StartApp.texts(screen.get().getWindow().getDecorView());
        // "7" comes from the orders count in the index answer.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Corner Shop", "周边好货商家", "7")));
        assertEquals(1, new org.json.JSONObject(backend.requests(index).get(0).body).getInt("role"));
        screen.pause().stop().destroy(); // it leaves the EventBus
    }

    @Test
    public void refundButtonsThatComeBackOnResumeAreShown() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        String progress = "/order-manage/apis/unity/v1/orderManage/getOrderAfterSalesProgress";
        // A first answer with verifyStatus "1" and no buttons leaves the bottom bar hidden.
        backend.put("POST", progress, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"verifyStatus\":\"1\",\"buttons\":[],"
                + "\"contentList\":[{\"title\":\"买家申请退款\",\"content\":\"Wrong size\"}]}}");

        StartApp.install();
        Class<com.eldatia.mobile_mall.module.seller_manager.activity.SellerRefundDetailActivity> type =
                com.eldatia.mobile_mall.module.seller_manager.activity.SellerRefundDetailActivity.class;
        ActivityController<com.eldatia.mobile_mall.module.seller_manager.activity.SellerRefundDetailActivity> screen = Robolectric.buildActivity(type,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), type.getName()).putExtra("orderid", "OD1").putExtra("skuid", "K1")).setup();
        Session.settleUntil(() -> StartApp.texts(screen.get().getWindow().getDecorView()).contains("Wrong size"), 100);
        View bar = screen.get().findViewById(R.id.rv_bottom);
        assertEquals(View.GONE, bar.getVisibility());

        // The buyer changes the application; back on this screen the seller may answer it again.
        backend.put("POST", progress, "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"verifyStatus\":\"0\",\"buttons\":[\"1\",\"2\"],"
                + "\"contentList\":[{\"title\":\"买家修改申请\",\"content\":\"Wrong colour\"}]}}");
        // Pausing and resuming makes the screen fetch progress again, which is why two requests
        // are counted.
        screen.pause().resume();
        Session.settleUntil(() -> StartApp.texts(screen.get().getWindow().getDecorView()).contains("Wrong colour"), 100);
        assertEquals(2, backend.requests(progress).size());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // isShown also requires every ancestor to be visible, not only the bar itself.
        assertTrue(bar.isShown());
        List<String> buttons = StartApp.texts(bar);
        assertTrue(buttons.toString(), buttons.containsAll(java.util.Arrays.asList("同意申请", "拒绝申请")));
        screen.pause().stop().destroy(); // it leaves the EventBus
    }

    @Test
    public void eachListedProductShowsItsOwnPriceWhileScrolling() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // The first order is a presale product with price 20 and activityPrice 15; the screen is
        // expected to show 15.
        StringBuilder orders = new StringBuilder("{\"orderId\":\"OD0\",\"orderStatus\":0,\"orderStatusDesc\":\"待付款\",\"amount\":\"15.00\","
                + "\"createTime\":1700000000000,\"buttonList\":[],\"productPageDto\":[{\"productName\":\"Presale tea\",\"quantity\":1,"
                + "\"saleType\":\"9\",\"price\":20,\"activityPrice\":15}]}");
        // Twelve more orders at price 7 make the list longer than the screen, so row views are
        // recycled while scrolling.
        for (int i = 1; i <= 12; i++) {
            orders.append(",{\"orderId\":\"OD").append(i).append("\",\"orderStatus\":0,\"orderStatusDesc\":\"待付款\",\"amount\":\"7.00\","
                    + "\"createTime\":1700000000000,\"buttonList\":[],\"productPageDto\":[{\"productName\":\"Rice ").append(i)
                    .append("\",\"quantity\":1,\"price\":7}]}");
        }
        backend.put("POST", "/order-manage/apis/unity/v1/orderManage/orderList", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"orderPage\":[" + orders + "]}}");

        StartApp.install();
        Intent intent = new Intent().putExtra("type", SellerOrderManagerActivity.TYPE_WAIT_PAY);
        ActivityController<SellerOrderManagerActivity> screen = Robolectric.buildActivity(SellerOrderManagerActivity.class,
                intent.setClassName(RuntimeEnvironment.getApplication(), SellerOrderManagerActivity.class.getName())).setup();
        Session.settleUntil(() -> rows(screen.get().getWindow().getDecorView()) != null, 150);
        android.widget.ListView shown = rows(screen.get().getWindow().getDecorView());
        // A TreeMap keeps the failure messages sorted by product name.
        java.util.Map<String, String> prices = new java.util.TreeMap<>();
        for (int i = 0; i < shown.getCount(); i++) {
            shown.setSelection(i);
            Session.settle(1);
            for (int c = 0; c < shown.getChildCount(); c++) {
                android.widget.TextView name = shown.getChildAt(c).findViewById(R.id.itemName);
                android.widget.TextView price = shown.getChildAt(c).findViewById(R.id.itemPrice);
                if (name != null && price != null && name.isShown()) {
                    // put returns the price seen earlier for the same name; any change between
                    // bindings of one product fails at once.
                    String before = prices.put(name.getText().toString(), price.getText().toString());
                    assertTrue(name.getText() + ": " + before + " then " + price.getText(), before == null || before.equals(price.getText().toString()));
                }
            }
        }
        // The presale row shows its activityPrice, written as "¥ 15.00" with a space after the
        // sign.
        assertEquals(prices.toString(), "¥ 15.00", prices.get("Presale tea"));
        for (int i = 1; i <= 12; i++) {
            assertEquals(prices.toString(), "¥ 7.00", prices.get("Rice " + i));
        }
        screen.pause().stop().destroy(); // it leaves the EventBus
    }

    @Test
    public void pickupCodeOfAnotherSiteOpensWithoutTheSession() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        String code = "https://pickup.example/take.html?action=qrCode&code=67487";
        StartApp.install();
        ActivityController<SellerOrderManagerActivity> screen = Robolectric.buildActivity(SellerOrderManagerActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), SellerOrderManagerActivity.class.getName())).setup();
        // The camera permission is granted before the search tap so that scanning can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Session.tap(screen.get().findViewById(R.id.search));
        Session.scan(screen.get(), code);
        // The scanned text is handed on unchanged as the url extra of the next started activity.
        assertEquals(code, shadowOf(screen.get()).getNextStartedActivity().getStringExtra("url"));
        screen.pause().stop().destroy(); // it leaves the EventBus
    }
}

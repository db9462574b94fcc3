/*
 * Exercises the red packet screens and the service that looks up unopened packets, each against
 * the stub backend. Most tests sign in and then clear the stub, so only their own requests are
 * recorded, and register replies by path. They then tap the coin or the close and go views, and
 * check the amounts shown, the confirm dialog and the intents that get started. The query test
 * follows a chain: the service's request, the screen it starts, and that screen's own open
 * request.
 */
package com.eldatia.mobile_mall.jobs;

import android.content.Intent;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.red_packet.activity.CommonRedPacketActivity;

import android.app.Activity;
import android.app.Dialog;
import com.eldatia.mobile_mall.module.red_packet.activity.JumpRedPacketActivity;
import com.eldatia.mobile_mall.module.red_packet.activity.NewerRedPacketActivity;
import com.eldatia.mobile_mall.module.red_packet.activity.WarehouseRankListActivity;
import java.util.Arrays;
import com.eldatia.mobile_mall.module.red_packet.service.QueryRedPacketService;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertTrue;

/** Job 21: tapping the coin opens the red packet and shows the money the server granted. */
@RunWith(MallTestRunner.class)
public class RedPacketJobTest {

    @Test
    public void openingRedPacketShowsMoney() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // Clearing after signIn drops the sign-in traffic, so get(0) below is this test's receive
        // request.
        backend.clear();
        backend.put("POST", "/red-packet/apis/v1/clientRedPacket/receive", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":"
                + "{\"money\":\"8.88\",\"tip\":\"Saved to your wallet\",\"redPacketCount\":\"1\"}}");
        // red_type 2 is expected in the body as packetType with the string value "2".
        CommonRedPacketActivity activity = Session.open(CommonRedPacketActivity.class, new Intent().putExtra("red_type", 2).putExtra("show_game", true));
        Session.tap(activity.findViewById(R.id.coin_loading));
        Session.settle(20);
        assertTrue(backend.requests("/red-packet/apis/v1/clientRedPacket/receive").get(0).body.contains("\"packetType\":\"2\""));
        List<String> texts = StartApp.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("8.88") && texts.contains("Saved to your wallet"));
        // Closing this packet after opening asks for confirmation in a dialog instead of
        // finishing.
        Session.tap(activity.findViewById(R.id.iv_close_open_redPacket));
        Dialog giveUp = ShadowDialog.getLatestDialog();
        assertTrue(StartApp.texts(giveUp.getWindow().getDecorView()).toString().contains("您确定要放弃吗"));
        giveUp.dismiss();
        // With the dialog gone, the round game view starts the wheel screen, identified by its
        // title extra.
        Session.tap(activity.findViewById(R.id.rl_round_game));
        assertEquals("大转盘抽奖", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void wheelEntranceIsClosedOrOpened() throws Exception {
        // Needs no sign-in or replies; the screen works only from the order id extra.
        BackendStub.start().clear();
        Activity entrance = Session.open(com.eldatia.mobile_mall.module.red_packet.activity.SingleZPEntranceActivity.class,
                new Intent().putExtra("extra_order_id", "o77"));
        Session.tap(entrance.findViewById(R.id.iv_close_no_packet)); // asks before giving the wheel up
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof com.eldatia.mobile_mall.dialog.TipDialog && ask.isShowing());
        ask.dismiss();
        Session.tap(entrance.findViewById(R.id.iv_go));
        Intent wheel = shadowOf(entrance).getNextStartedActivity();
        assertEquals("大转盘抽奖", wheel.getStringExtra("title"));
        // The order id extra is carried into the wheel url as orderId=o77.
        assertTrue(wheel.getStringExtra("url"), wheel.getStringExtra("url").contains("orderId=o77"));
        // Going to the wheel also finishes the entrance screen.
        assertTrue(entrance.isFinishing());
    }

    @Test
    public void queryServiceOpensUnopenedRedPacketTip() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.clear();
        backend.put("POST", "/red-packet/apis/v1/queryRedPacket", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"unopenRedPacketTip\":\"You have 2 unopened red packets\"}}");
        // The service is created and started with flags 0 and start id 1, then its query is
        // answered by the stub.
        QueryRedPacketService service = Robolectric.buildService(QueryRedPacketService.class).create().startCommand(0, 1).get();
        Session.settle(15);
        assertEquals(1, backend.requests("/red-packet/apis/v1/queryRedPacket").size());
        // The service starts JumpRedPacketActivity, and that same intent is used to open it so the
        // tip extra reaches the screen.
        Intent next = shadowOf(service).getNextStartedActivity();
        assertEquals(JumpRedPacketActivity.class.getName(), next.getComponent().getClassName());
        Activity jump = Session.open(JumpRedPacketActivity.class, next);
        Session.settle(5);
        assertTrue(StartApp.texts(jump.getWindow().getDecorView()).contains("You have 2 unopened red packets"));
        backend.put("POST", "/red-packet/apis/v1/openRedPacket", "{\"result\":\"000\",\"data\":{\"money\":\"3.33\",\"redPacketCount\":\"2\"}}");
        Session.tap(jump.findViewById(R.id.coin_loading));
        Session.settle(20);
        assertEquals(1, backend.requests("/red-packet/apis/v1/openRedPacket").size());
        assertTrue(StartApp.texts(jump.getWindow().getDecorView()).contains("3.33"));
        // Unlike the common packet, closing here finishes the screen at once, with no dialog.
        Session.tap(jump.findViewById(R.id.iv_close_open_redPacket));
        assertTrue(jump.isFinishing());
    }

    @Test
    public void newcomerPacketOpensAndRankListShowsWarehouses() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.clear();
        // The newcomer packet opens through a different path prefix from the other packet screens.
        backend.put("POST", "/life-mobile-mall/apis/v1/redPacket/openRedPacket", "{\"result\":\"000\",\"data\":{\"money\":\"6.66\",\"tip\":\"Newcomer gift saved\"}}");
        backend.put("POST", "/red-packet/apis/v1/queryNewActivityShopRedPacketAmountTop", "{\"result\":\"000\",\"data\":{\"notice\":[{\"noticeContent\":\"Notice one\"}],"
                + "\"wareList\":[{\"wareHouseName\":\"North wh\",\"wareHouseMoney\":\"120.00\"},{\"wareHouseName\":\"South wh\",\"wareHouseMoney\":\"80.00\"}]}}");
        NewerRedPacketActivity packet = Session.open(NewerRedPacketActivity.class, new Intent());
        Session.tap(packet.findViewById(R.id.coin_loading));
        Session.settle(20);
        assertEquals(1, backend.requests("/life-mobile-mall/apis/v1/redPacket/openRedPacket").size());
        List<String> texts = StartApp.texts(packet.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("6.66") && texts.contains("Newcomer gift saved"));
        Session.tap(packet.findViewById(R.id.iv_close_open_redPacket));
        assertTrue(packet.isFinishing());
        Activity rank = Session.open(WarehouseRankListActivity.class, new Intent());
        Session.settle(10);
        texts = StartApp.texts(rank.getWindow().getDecorView());
        // Each warehouse amount is shown with the currency character appended to the server's
        // value.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("North wh", "120.00元", "South wh", "80.00元", "Notice one")));
    }
}

/*
 * Covers personal-centre screens against the stubbed backend: the wallet's balance, cash records
 * and withdrawal guard, balance top-up with its phone lookup, shop info and renaming, the My tab's
 * shortcuts on the main screen, and a top-up with a lone decimal point as the amount. Each test
 * clears the stub, signs in, registers canned JSON per route, opens the screen and reads texts,
 * requests, toasts, dialogs and started Intents. Screens that must be torn down are built through
 * an ActivityController and destroyed at the end. Where a result depends on a chain of answers,
 * Session.settleUntil polls a condition up to a bound instead of settling a fixed amount.
 */
package com.eldatia.mobile_mall.jobs;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.ChangeNameActivity;
import com.eldatia.mobile_mall.module.personal_center.activity.PersonalInfoShopActivity;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.account.user_mag.activity.RegisterShopActivity;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.common.activity.MessageCenterActivity;
import com.eldatia.mobile_mall.module.personal_center.activity.MyWalletActivity;

import android.widget.EditText;
import com.eldatia.mobile_mall.module.personal_center.activity.RechargeActivity;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertTrue;

/** Job 25, personal centre: the wallet shows balance and cash records and checks the withdrawal setup. */
@RunWith(MallTestRunner.class)
public class PersonalCentreJobTest {

    @Test
    public void walletShowsBalanceAndRecords() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // An empty cardList comes back with the balance, so the wallet knows of no bank card.
        backend.put("POST", "/life-mobile-mall/apis/v1/balance/queryMoneyAndBankCardOfSeller",
                "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"availableMoney\":12.5,\"cardList\":[]}}");
        backend.put("POST", "/life-mobile-mall/apis/v1/balance/recordCashList", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"createDate\":\"2024-01-02\",\"cashType\":\"收入\",\"isNegative\":\"1\",\"amount\":\"5.00\"},"
                + "{\"createDate\":\"2024-01-01\",\"cashType\":\"提现\",\"isNegative\":\"0\",\"amount\":\"17.50\"}]}");

        // The screen must show the server's availableMoney 12.5 as ¥12.50, whatever the balance
        // extra carried.
        MyWalletActivity wallet = Session.open(MyWalletActivity.class, new Intent().putExtra("balance", 0.5));
        Session.settle(15);

        List<String> texts = StartApp.texts(wallet.getWindow().getDecorView());
        System.out.println("WALLET " + texts);
        assertTrue(texts.contains("¥12.50"));
        // Each record is shown with labelled fields, a date label before createDate and a type
        // label before cashType; the second record supplies the type checked next.
        assertTrue(texts.contains("日期：2024-01-02"));
        assertTrue(texts.contains("类型：提现"));
        // The first page is asked for with pageNo sent as the string "1", not a number.
        assertTrue(backend.requests("/life-mobile-mall/apis/v1/balance/recordCashList").get(0).body.contains("\"pageNo\":\"1\""));

        // No pay password set yet: asking to withdraw shows the setup tip instead.
        Session.tap(wallet.findViewById(R.id.withdrawals_linear));
        Session.settle(2);
        // The setup tip is the latest dialog; its title text identifies it.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertTrue(StartApp.texts(tip.getWindow().getDecorView()).contains("温馨提示"));
    }

    @Test
    public void rechargeSendsPickedAmountAndShowsLookupError() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/life-mobile-mall/apis/v1/balance/addTopUpInfo", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"orderId\":\"R300\"}}");
        backend.put("POST", "/life-mobile-mall/apis/v1/balance/queryUserInfoByPhone", "{\"result\":\"101\",\"desc\":\"该用户不存在\"}");

        RechargeActivity recharge = Session.open(RechargeActivity.class, new Intent());
        Session.settle(5);
        // The phone field starts filled with the signed-in number, spaced into 3-4-4 groups.
        assertTrue(StartApp.texts(recharge.getWindow().getDecorView()).contains("138 0013 8000"));
        // Picking the 300 preset fills the amount, which is sent as rechargeFare "300" together
        // with the phone.
        Session.tap(recharge.findViewById(R.id.rb_recharge300));
        Session.tap(recharge.findViewById(R.id.btn_recharge_commit));
        Session.settle(10);
        String sent = backend.requests("/life-mobile-mall/apis/v1/balance/addTopUpInfo").get(0).body;
        assertTrue(sent.contains("\"rechargeFare\":\"300\"") && sent.contains("\"phone\":\"" + Session.PHONE + "\""));
        Intent pay = shadowOf(recharge).getNextStartedActivity();
        // The order id from addTopUpInfo's answer is passed on as "order_id" to the next screen,
        // which is only read, not built.
        assertEquals("R300", pay.getStringExtra("order_id"));

        // Another number that the server doesn't know: its answer is shown in a dialog.
        ((EditText) recharge.findViewById(R.id.edt_recharge_phone)).setText("13900139000");
        Session.settle(10);
        assertTrue(backend.requests("/life-mobile-mall/apis/v1/balance/queryUserInfoByPhone").get(0).body.contains("13900139000"));
        // The server's desc is shown as is in a dialog.
        assertTrue(StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该用户不存在"));
        recharge.finish();
    }

    @Test
    public void shopInfoShowsNameAndRenamesShop() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // The shop id is set both on the user and in the Intent extra, since the screen's requests
        // carry it.
        UserOperation.getInstance().setShopId("SHOP1");
        backend.put("POST", "/mallapi/api/user/getShopInfoByShopId", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"shopName\":\"好店一号\",\"shopLogo\":\"/logo/a.png\"}}");
        backend.put("POST", "/mallapi/api/user/updateShopInfo", "{\"result\":\"000\",\"desc\":\"修改成功\"}");
        ActivityController<PersonalInfoShopActivity> info = Robolectric.buildActivity(PersonalInfoShopActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PersonalInfoShopActivity.class).putExtra("shopId", "SHOP1")).setup();
        Session.settle(10);
        assertTrue(StartApp.texts(info.get().getWindow().getDecorView()).contains("好店一号"));
        assertTrue(backend.requests("/mallapi/api/user/getShopInfoByShopId").get(0).body.contains("\"shopId\":\"SHOP1\""));
        // The background-picture route takes the shop id in its path, and it must be asked for
        // exactly once.
        assertEquals(1, backend.requests("/mallapi/api/mobile/shop/setting/getBgPictureMaterial/SHOP1").size());

        Session.tap(info.get().findViewById(R.id.changeName));
        // The rename screen is started for a result, so it is built from that Intent to carry the
        // name back.
        ActivityController<ChangeNameActivity> rename = Robolectric.buildActivity(ChangeNameActivity.class,
                shadowOf(info.get()).getNextStartedActivityForResult().intent).setup();
        ((EditText) rename.get().findViewById(R.id.name)).setText("");
        // save is called directly with a null view argument rather than through a tap; an empty
        // name is refused with the enter-nickname toast.
        rename.get().save(null);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) rename.get().findViewById(R.id.name)).setText("好店二号");
        rename.get().save(null);
        Session.settle(10);
        // The new name is posted with the same shop id the info screen was opened with.
        String body = backend.requests("/mallapi/api/user/updateShopInfo").get(0).body;
        assertTrue(body, body.contains("\"shopName\":\"好店二号\"") && body.contains("\"shopId\":\"SHOP1\""));
        // The saved name returns to the caller as the "shopName" result extra.
        assertEquals("好店二号", shadowOf(rename.get()).getResultIntent().getStringExtra("shopName"));
        rename.pause().stop().destroy();
        // The child screen is destroyed before its parent.
        info.pause().stop().destroy();
    }

    @Test
    public void myTabIconsOpenShopRegistrationAndMessages() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // The startup answers come from the files under that directory, which the main screen
        // needs before its tabs appear.
        backend.load(new java.io.File("src/test/resources/backend/start"));
        // userTypeList holds only "1" and the user has no shop, so the My tab should offer to open
        // one.
        backend.put("POST", "/mallapi/apis/mobile/user/index", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{"
                + "\"userInfo\":{\"userNickName\":\"小明\",\"userName\":\"" + Session.PHONE + "\",\"userTypeList\":[\"1\"]},"
                + "\"levelInfo\":{\"userLevel\":1,\"differCost\":\"300\",\"nextLevelMoney\":\"1000\"},"
                + "\"account\":{\"totalCash\":\"12.50\"},\"orderInfo\":{\"waitPay\":1}}}");
        backend.put("POST", "/order-manage/apis/unity/v3/orderManage/simpleIndex", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{}}");
        MainActivity main = Session.open(MainActivity.class, new Intent());
        View screen = main.getWindow().getDecorView();
        // The tab bar is built once the home page's answer has come.
        ViewGroup tabs = main.findViewById(R.id.rg_container);
        // settleUntil runs queued work until the condition holds or the bound of 100 runs out and
        // returns which; tapping child 4 needs at least five children.
        assertTrue("tab bar built", Session.settleUntil(() -> tabs.getChildCount() > 4, 100));
        Session.tap(tabs.getChildAt(4));
        // No shop yet: the My tab's header shows the user (user/index's answer), then, with simpleIndex's answer,
        // asked for only once the user's has come, hides the shop panel and offers to open a shop.
        assertTrue("shop summary handled", Session.settleUntil(
                () -> StartApp.texts(screen).contains("小明") && Session.shown(screen, R.id.rv_shop) == null, 150));
        assertTrue(backend.requests("/order-manage/apis/unity/v3/orderManage/simpleIndex").size() > 0);
        View openShop = Session.shown(screen, R.id.iv_open_shop);
        Session.tap(openShop);
        // Only the started Intent is checked; the registration screen is not built.
        assertEquals(RegisterShopActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The My tab's customer-service icon, tapped where it is on the screen, opens the message centre.
        Session.tap(Session.shown(screen, R.id.iv_customer_service));
        assertEquals(MessageCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.finish();
    }

    @Test
    public void rechargeWithALonePointAsAmountLooksUpATypedNumber() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/life-mobile-mall/apis/v1/balance/queryUserInfoByPhone",
                "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"userLevel\":\"1\",\"userName\":\"李四\"}}");

        // Closed through its controller at the end, so its presenter stops listening for answers.
        ActivityController<RechargeActivity> screen = Robolectric.buildActivity(RechargeActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RechargeActivity.class)).setup();
        RechargeActivity recharge = screen.get();
        Session.settle(5);
        EditText money = recharge.findViewById(R.id.edt_recharge_money);
        EditText phone = recharge.findViewById(R.id.edt_recharge_phone);
        android.widget.RadioButton rb100 = recharge.findViewById(R.id.rb_recharge100);
        // Only a decimal point typed as the amount, then another number typed digit by digit.
        Session.tap(money);
        // The amount field ends up holding only ".", a value with no digits, when the lookup's
        // answer arrives.
        money.append(".");
        Session.tap(phone);
        phone.setText("");
        // Appending one digit at a time sends each partial number through the field's change
        // handling as typing would; a single setText would give only one change.
        for (char digit : "13900139000".toCharArray()) {
            phone.append(String.valueOf(digit));
        }
        // The number is known: the 100 preset is picked and recharging is offered.
        assertTrue("lookup answered", Session.settleUntil(rb100::isChecked, 100));
        assertTrue(backend.requests("/life-mobile-mall/apis/v1/balance/queryUserInfoByPhone").get(0).body.contains("13900139000"));
        assertTrue(recharge.findViewById(R.id.btn_recharge_commit).isEnabled());
        screen.pause().stop().destroy();
    }
}

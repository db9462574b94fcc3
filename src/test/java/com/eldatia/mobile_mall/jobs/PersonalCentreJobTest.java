package com.eldatia.mobile_mall.jobs;

import android.content.Intent;
import android.app.Dialog;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.personal_center.activity.MyWalletActivity;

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
        backend.put("POST", "/life-mobile-mall/apis/v1/balance/queryMoneyAndBankCardOfSeller",
                "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"availableMoney\":12.5,\"cardList\":[]}}");
        backend.put("POST", "/life-mobile-mall/apis/v1/balance/recordCashList", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"createDate\":\"2024-01-02\",\"cashType\":\"收入\",\"isNegative\":\"1\",\"amount\":\"5.00\"},"
                + "{\"createDate\":\"2024-01-01\",\"cashType\":\"提现\",\"isNegative\":\"0\",\"amount\":\"17.50\"}]}");

        MyWalletActivity wallet = Session.open(MyWalletActivity.class, new Intent().putExtra("balance", 0.5));
        Session.settle(15);

        List<String> texts = StartApp.texts(wallet.getWindow().getDecorView());
        System.out.println("WALLET " + texts);
        assertTrue(texts.contains("¥12.50"));
        assertTrue(texts.contains("日期：2024-01-02"));
        assertTrue(texts.contains("类型：提现"));
        assertTrue(backend.requests("/life-mobile-mall/apis/v1/balance/recordCashList").get(0).body.contains("\"pageNo\":\"1\""));

        // No pay password set yet: asking to withdraw shows the setup tip instead.
        wallet.findViewById(R.id.withdrawals_linear).performClick();
        Session.settle(2);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertTrue(StartApp.texts(tip.getWindow().getDecorView()).contains("温馨提示"));
    }
}

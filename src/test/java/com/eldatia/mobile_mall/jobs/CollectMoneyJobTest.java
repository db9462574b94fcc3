/*
 * Robolectric tests for the money-collection screens, each opened directly through Session.open
 * with no backend answers. The receipt test follows the intent the receipt page starts to the
 * amount page, checks its validation through toasts and the result code, then opens the result
 * page with the accepted amount. The QR pay test checks the deduction remark the pay page shows
 * with no data given, and its state after two taps on the reduce control.
 */
package com.eldatia.mobile_mall.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.money.activity.Face2FacePayResultActivity;
import com.eldatia.mobile_mall.module.money.activity.ReceiptActivity;
import com.eldatia.mobile_mall.module.money.activity.SetReceiptActivity;

import com.eldatia.mobile_mall.module.money.activity.QrPayActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 23: the receipt page asks for an amount, which must be above zero, and the result page shows what was got. */
@RunWith(MallTestRunner.class)
public class CollectMoneyJobTest {

    @Test
    public void receiptAmountIsCheckedAndReturned() throws Exception {
        ReceiptActivity receipt = Session.open(ReceiptActivity.class, new Intent());
        assertTrue(StartApp.texts(receipt.getWindow().getDecorView()).contains("收款"));
        Session.tap(receipt.findViewById(R.id.txt_set_receipt_amount));
        // The started intent is reused to open the amount page, so that page sees the extras the
        // receipt page sent.
        Intent next = shadowOf(receipt).getNextStartedActivity();
        assertEquals(SetReceiptActivity.class.getName(), next.getComponent().getClassName());

        SetReceiptActivity set = Session.open(SetReceiptActivity.class, next);
        EditText amount = set.findViewById(R.id.edit_pay_amount);
        // Zero and a lone dot are both refused with the same toast, and the result code stays at
        // RESULT_CANCELED, the default until setResult is called.
        amount.setText("0");
        Session.tap(set.findViewById(R.id.txt_pay_sure));
        Session.settle(2);
        assertEquals("请输入正确的支付金额", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(set).getResultCode());
        amount.setText(".");
        // Reset so the second check cannot pass on the first refusal's toast.
        ShadowToast.reset();
        Session.tap(set.findViewById(R.id.txt_pay_sure));
        Session.settle(2);
        assertEquals("请输入正确的支付金额", ShadowToast.getTextOfLatestToast());
        // Surrounding spaces are dropped: " 12.50 " comes back as "12.50" in the result intent,
        // and the page finishes.
        amount.setText(" 12.50 ");
        Session.tap(set.findViewById(R.id.txt_pay_sure));
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertTrue(set.isFinishing());
        assertEquals("12.50", shadowOf(set).getResultIntent().getStringExtra(SetReceiptActivity.EXTRA_RECEIPT_AMOUNT));

        // The amount page does not start this page here; it is opened on its own with a money
        // extra.
        Activity result = Session.open(Face2FacePayResultActivity.class, new Intent().putExtra("money", "12.50"));
        List<String> texts = StartApp.texts(result.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("恭喜您获得12.50元可提现金\n请到“我的钱包”查看"));
    }

    @Test
    public void qrPayShowsDeductionRemarkAndItsToggle() throws Exception {
        QrPayActivity pay = Session.open(QrPayActivity.class, new Intent());
        List<String> texts = StartApp.texts(pay.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("向xxxx-付款") && texts.contains("可抵扣¥100.99，余下¥901.01需使用第三方支付"));
        Session.tap(pay.findViewById(R.id.uninput_tv_reduce));
        Session.tap(pay.findViewById(R.id.uninput_tv_reduce));
        assertTrue(!StartApp.texts(pay.getWindow().getDecorView()).contains("可抵扣¥100.99，余下¥901.01需使用第三方支付"));
    }
}

/*
 * Drives the pushed-message dialog and the blank link-entry screens in a simulated session and
 * checks where each one sends the user. Each dialog case builds a PushMessageBean, passes it under
 * the "extra_bean" extra and opens the dialog with Session.open. It then reads the rendered texts
 * or taps a button and inspects the next activity or service recorded for that dialog. The link
 * entries get a "jumpType" and a "params" list instead, and must hand off to the right screen and
 * finish, or start nothing.
 */
package com.eldatia.mobile_mall.jobs;

import android.content.Intent;
import android.widget.Button;

import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.common.activity.EmptyActivity;
import com.eldatia.mobile_mall.module.common.activity.GlobalDialogActivity;
import com.eldatia.mobile_mall.module.common.activity.MobLinkEmptyActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.service.UpdateService;
import com.torsanix.model.common_entity.PushMessageBean;

import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginFirstActivity;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 48: the global dialog for a pushed notice / version update, and the blank link entries. */
@RunWith(MallTestRunner.class)
public class GlobalDialogJobTest {

    /**
     * A notice with a link opens the link in the web page screen, and an update offers an upgrade
     * button that starts the download service with the package link. Jump type "0" opens the
     * second param as a web page, and a link entry with no extras stays open.
     */
    @Test
    public void noticeOpensItsLinkAndUpdateStartsTheDownload() throws Exception {
        PushMessageBean notice = new PushMessageBean();
        notice.type = "pushNotice";
        notice.title = "系统公告";
        // The content holds a backslash followed by n as two characters, not a line break; the
        // check below expects a real newline, so the dialog must turn that pair into one.
        notice.content = "今晚22点系统维护\\n请提前下单";
        notice.link = "https://h5.mall.example/notice.html";
        GlobalDialogActivity dialog = Session.open(GlobalDialogActivity.class, new Intent().putExtra("extra_bean", notice));
        List<String> texts = StartApp.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("系统公告") && texts.contains("今晚22点系统维护\n请提前下单") && texts.contains("我知道了"));
        // The single button of a notice with a link starts the web page screen with the link as
        // its "url" extra and then closes the dialog.
        Session.tap(dialog.findViewById(R.id.btn_single));
        Intent html = shadowOf(dialog).getNextStartedActivity();
        assertEquals(ShowHtml5Activity.class.getName(), html.getComponent().getClassName());
        assertEquals("https://h5.mall.example/notice.html", html.getStringExtra("url"));
        assertTrue(dialog.isFinishing());

        PushMessageBean update = new PushMessageBean();
        update.type = "updateVersion";
        update.title = "发现新版本";
        update.content = "修复已知问题";
        update.link = "https://download.mall.example/mall.apk";
        dialog = Session.open(GlobalDialogActivity.class, new Intent().putExtra("extra_bean", update));
        assertEquals("我要升级", ((Button) dialog.findViewById(R.id.btn_bottom_sure)).getText().toString());
        Session.tap(dialog.findViewById(R.id.btn_bottom_sure));
        // The upgrade starts a service, not an activity, so it is read from the started-service
        // queue.
        Intent download = shadowOf(dialog).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals("https://download.mall.example/mall.apk", download.getStringExtra("url"));

        // For jump type "0" the params list is title then address; the page opened takes its url
        // from the second entry.
        Intent link = new Intent().putExtra("title", "春季特卖").putExtra("jumpType", "0")
                .putStringArrayListExtra("params", new ArrayList<>(Arrays.asList("春季特卖", "https://h5.mall.example/spring.html")));
        EmptyActivity empty = Session.open(EmptyActivity.class, link);
        Intent opened = shadowOf(empty).getNextStartedActivity();
        assertEquals(ShowHtml5Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://h5.mall.example/spring.html", opened.getStringExtra("url"));
        assertTrue(empty.isFinishing());

        // With no extras, this entry screen does not finish when it opens.
        MobLinkEmptyActivity mobLink = Session.open(MobLinkEmptyActivity.class, new Intent());
        assertFalse(mobLink.isFinishing());
    }

    /**
     * Covers a registration prompt for a signed-out user, a notice with no link, jump type "1" to
     * a product, and a link entry with no jump type.
     */
    @Test
    public void registerDialogOpensCardsAndEmptyLinksOpenNothing() throws Exception {
        // An empty user id leaves the session signed out, which is what makes the card screen
        // redirect to sign-in below.
        UserOperation.getInstance().setUserId(""); // signed out
        PushMessageBean regist = new PushMessageBean();
        regist.type = "registdialog";
        regist.content = "注册成功\\n去绑卡";
        GlobalDialogActivity dialog = Session.open(GlobalDialogActivity.class, new Intent().putExtra("extra_bean", regist));
        List<String> texts = StartApp.texts(dialog.getWindow().getDecorView());
        // A registration dialog shows its content with the "去看看" and "取消" buttons; no title is set
        // for it.
        assertTrue(texts.toString(), texts.contains("注册成功\n去绑卡") && texts.contains("去看看") && texts.contains("取消"));
        Session.tap(dialog.findViewById(R.id.btn_bottom_sure));
        // the card screen asks a signed-out user to sign in first
        assertEquals(LoginFirstActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());

        PushMessageBean notice = new PushMessageBean();
        notice.type = "pushNotice";
        notice.title = "公告";
        // No link is set, so tapping the single button must only close the dialog;
        // getNextStartedActivity returns null when nothing was started.
        dialog = Session.open(GlobalDialogActivity.class, new Intent().putExtra("extra_bean", notice));
        Session.tap(dialog.findViewById(R.id.btn_single));
        assertEquals(null, shadowOf(dialog).getNextStartedActivity());
        assertTrue(dialog.isFinishing());

        // Jump type "1" opens the product detail screen; only P100, the first param, is looked for
        // in its extras.
        EmptyActivity product = Session.open(EmptyActivity.class, new Intent().putExtra("jumpType", "1")
                .putStringArrayListExtra("params", new ArrayList<>(Arrays.asList("P100", "P200"))));
        Intent opened = shadowOf(product).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getExtras().toString().contains("P100"));
        // A title with no jump type or params starts nothing, yet the entry screen still finishes.
        EmptyActivity none = Session.open(EmptyActivity.class, new Intent().putExtra("title", "x"));
        assertEquals(null, shadowOf(none).getNextStartedActivity());
        assertTrue(none.isFinishing());
    }
}

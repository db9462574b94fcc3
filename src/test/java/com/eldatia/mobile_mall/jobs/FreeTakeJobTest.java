/*
 * Robolectric tests for the free-take detail page and the page of a user's own free takes, against
 * stubbed share-info, list, rule and invite endpoints. The detail page is opened with shop,
 * product, activity, sale type and free-take ids; the share-info answer drives its progress texts,
 * a countdown of -1 gives the failure text with retry and other-products buttons, and an error
 * result shows its desc after a single request. The list page is opened with a config whose tab
 * list has a second tab for the user's own lists; its two pager pages show free-take and invite
 * lists with progress and status texts, an invitee dialog and a continue button.
 */
package com.eldatia.mobile_mall.jobs;

import android.content.Intent;

import android.view.ViewGroup;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.dialog.FreePdcShareDialog;
import com.eldatia.mobile_mall.module.free.activity.FreeBuyDetailActivity;
import com.eldatia.mobile_mall.module.product.activity.ProductDetailActivity;
import com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity;
import org.robolectric.shadows.ShadowDialog;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: the free-take page shows the invite progress and today's free-take products. */
@RunWith(MallTestRunner.class)
public class FreeTakeJobTest {

    @Test
    public void freeTakeShowsProgressAndTodayList() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // invitePeoples 5 and invitedPeoples 2 give the remaining 3 in the progress text, and
        // activitySales 8 is the count shown as having bought; ruleUrl's path is the rule request
        // counted below.
        backend.put("POST", "/mallapi/api/mobile/commodity/shareInfo", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{"
                + "\"shareInfo\":{\"imageUrl\":\"\",\"shareTitle\":\"t\"},"
                + "\"activityInfo\":{\"productName\":\"Desk Lamp\",\"activityPrice\":0.01,\"marketPrice\":59,\"activityPeoples\":[{\"headLogo\":\"\"}],"
                + "\"ruleUrl\":\"https://img2.mall.example/zos/free_rule.json\","
                + "\"saleEarningArea\":{\"invitePeoples\":5,\"invitedPeoples\":2,\"userReceiveCountdownTime\":60000,\"activitySales\":8}}}}");
        // Today's list is a separate request; both its product names must show on the page.
        backend.put("POST", "/mallapi/api/mobile/v1/freeTake/today/list", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"productList\":["
                + "{\"productId\":\"p2\",\"productName\":\"Pillow\",\"activityPrice\":\"0.01\",\"saleEarningArea\":{\"activitySales\":3}},"
                + "{\"productId\":\"p3\",\"productName\":\"Blanket\",\"activityPrice\":\"0.01\",\"saleEarningArea\":{\"activitySales\":4}}]}}");
        // freeTakeId f1 is posted in the share-info request, as checked below.
        FreeBuyDetailActivity activity = Session.open(FreeBuyDetailActivity.class, new Intent().putExtra("shopId", "s1")
                .putExtra("productId", "p1").putExtra("activityId", "a1").putExtra("saleType", "19").putExtra("freeTakeId", "f1"));
        Session.settle(20);
        List<String> texts = StartApp.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Desk Lamp") && texts.contains("再邀请3位好友即可1分购") && texts.contains("8人已1分购"));
        assertTrue(texts.toString(), texts.contains("Pillow") && texts.contains("Blanket"));
        assertTrue(backend.requests("/mallapi/api/mobile/commodity/shareInfo").get(0).body.contains("\"freeTakeId\":\"f1\""));

        // The rule icon asks for the rule again (none was kept from the first answer); the invite button opens the share sheet.
        assertEquals(1, backend.requests("/zos/free_rule.json").size());
        Session.tap(activity.findViewById(R.id.iv_act_rule));
        Session.settle(5);
        assertEquals(2, backend.requests("/zos/free_rule.json").size());
        Session.tap(activity.findViewById(R.id.btn_invite));
        Session.settle(5);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FreePdcShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedFreeTakeOffersRetryAndOtherProducts() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // userReceiveCountdownTime is -1 here against 60000 in the first test, and with it the
        // page shows the failure text and its two buttons.
        backend.put("POST", "/mallapi/api/mobile/commodity/shareInfo", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{"
                + "\"shareInfo\":{\"imageUrl\":\"\",\"shareTitle\":\"t\"},"
                + "\"activityInfo\":{\"productName\":\"Desk Lamp\",\"productId\":\"p1\",\"shopId\":\"s1\",\"activityId\":\"a1\",\"saleType\":\"19\",\"activityPrice\":0.01,\"activityPeoples\":[],"
                + "\"saleEarningArea\":{\"invitePeoples\":5,\"invitedPeoples\":2,\"userReceiveCountdownTime\":-1,\"activitySales\":8}}}}");
        FreeBuyDetailActivity activity = Session.open(FreeBuyDetailActivity.class, new Intent().putExtra("shopId", "s1")
                .putExtra("productId", "p1").putExtra("activityId", "a1").putExtra("saleType", "19").putExtra("freeTakeId", "f1"));
        Session.settle(20);
        assertTrue(StartApp.texts(activity.getWindow().getDecorView()).contains("抢购失败，下次邀请更多好友助力"));
        Session.tap(activity.findViewById(R.id.btn_retry));
        // Retry leads to the plain product detail page.
        Intent retry = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), retry.getComponent().getClassName());
        Session.tap(activity.findViewById(R.id.btn_other));
        // More free-take products: that page opens, or this one closes back to it when it is the one below.
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing() || ModuleSecondPageActivity.class.getName().equals(other.getComponent().getClassName()));
    }

    @Test
    public void freeTakeErrorShowsDesc() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // Result 001 is an error: its desc is shown as a toast, and the request is still counted
        // once after all the settle rounds.
        backend.put("POST", "/mallapi/api/mobile/commodity/shareInfo", "{\"result\":\"001\",\"desc\":\"Service busy\"}");
        Session.open(FreeBuyDetailActivity.class, new Intent().putExtra("shopId", "s1").putExtra("productId", "p1").putExtra("activityId", "a1").putExtra("saleType", "19").putExtra("freeTakeId", "f1"));
        Session.settle(15);
        assertEquals(1, backend.requests("/mallapi/api/mobile/commodity/shareInfo").size());
        assertTrue(ShadowToast.showedToast("Service busy"));
    }

    @Test
    @Config(qualifiers = "h1600dp") // the list scrolls within the screen now; a tall one shows every row
    public void myFreeTakeListsShowInvitesAndContinue() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // The config is fetched by GET from the path of the URL given as extra_activity_id; the
        // second tab, linkType myFreeBuy, is the one clicked below.
        backend.put("GET", "/zos/free.json", "{\"result\":\"000\",\"data\":{\"channelList\":{\"tabList\":[{\"linkType\":\"normal\"},{\"linkType\":\"myFreeBuy\"}]},\"floorList\":[]}}");
        // The first product has status 0 and needs 5 invites with 2 made, so 3 remain; the second,
        // status 1, shows the success text; only the first has freeTakeId f2, which the invite
        // detail request and the continue button carry.
        backend.put("POST", "/mallapi/api/mobile/v1/freeTake/mine/list", "{\"result\":\"000\",\"data\":{\"productList\":["
                + "{\"productId\":\"p2\",\"productName\":\"Pillow\",\"showPrice\":\"0.01\",\"saleEarningArea\":{\"invitePeoples\":5,\"invitedPeoples\":2,\"userReceiveStatus\":\"0\",\"activityId\":\"a1\",\"freeTakeId\":\"f2\"}},"
                + "{\"productId\":\"p3\",\"productName\":\"Blanket\",\"showPrice\":\"0.01\",\"saleEarningArea\":{\"invitePeoples\":3,\"invitedPeoples\":3,\"userReceiveStatus\":\"1\"}}]}}");
        // This product needs 4 and has 1, so 3 remain, and status 2 shows the failure text.
        backend.put("POST", "/mallapi/api/mobile/v1/freeInvite/mine/list", "{\"result\":\"000\",\"data\":{\"productList\":["
                + "{\"productId\":\"p4\",\"productName\":\"Mug\",\"showPrice\":\"0.01\",\"saleEarningArea\":{\"invitePeoples\":4,\"invitedPeoples\":1,\"userReceiveStatus\":\"2\"}}]}}");
        // Two invitees for the dialog; a name and a status text are checked.
        backend.put("POST", "/mallapi/api/mobile/v1/freeTake/invite/detail", "{\"result\":\"000\",\"data\":["
                + "{\"userName\":\"Amy\",\"inviteTime\":\"2026-01-02\",\"inviteStatusInfo\":\"joined\"},{\"userName\":\"Bob\",\"inviteTime\":\"2026-01-03\",\"inviteStatusInfo\":\"old user\"}]}");
        ModuleSecondPageActivity page = Session.open(ModuleSecondPageActivity.class, new Intent().putExtra("extra_activity_id", "https://img2.mall.example/zos/free.json"));
        Session.settle(15);
        ((ViewGroup) page.findViewById(R.id.rg_container)).getChildAt(1).performClick();
        Session.settle(15);
        List<String> texts = StartApp.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("我的邀新清单", "Pillow", "需邀5个新人，还差3人", "Blanket", "抢购成功")));

        Session.tap(page.findViewById(R.id.btn_invite)); // Pillow's invitees
        Session.settle(10);
        assertTrue(backend.requests("/mallapi/api/mobile/v1/freeTake/invite/detail").get(0).body.contains("\"freeTakeId\":\"f2\""));
        texts = StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Amy") && texts.contains("old user"));
        ShadowDialog.getLatestDialog().dismiss();
        Session.tap(page.findViewById(R.id.btn_continue_invite));
        // Continue reopens the detail page with the first product's free-take id.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(FreeBuyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("f2", next.getStringExtra("freeTakeId"));
        ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(1);
        Session.settle(10);
        texts = StartApp.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("我的拼购清单", "Mug", "需邀4人购买，还差3人", "抢购失败")));
    }
}

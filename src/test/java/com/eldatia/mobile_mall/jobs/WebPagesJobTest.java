/*
 * Tests the web page activities and the script bridge they register. All tests but the web tab one
 * sign in first. Each opens a page activity with a title and url, or with a module id, and reads
 * the loaded url from Robolectric's ShadowWebView. Pages on the mall's host get a sessionId built
 * from the signed-in user. A page of another site gets version and user type parameters but no
 * session. The client object registered on the WebView is cast to JavaScriptInterface and called
 * directly, and any intent it starts is opened by hand to check the next page.
 */
package com.eldatia.mobile_mall.jobs;

import android.content.Intent;
import android.webkit.WebView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.common.activity.ModuleDetailActivity;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.shopping_car.ShopCartActivity;
import com.eldatia.mobile_mall.utils.JavaScriptInterface;

import com.eldatia.mobile_mall.module.frame.activity.PopH5Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowWebView;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 28, web pages: ShowHtml5 loads the page with the user's session; the page's JS interface opens a new page. */
@RunWith(MallTestRunner.class)
public class WebPagesJobTest {

    @Test
    public void pageLoadsWithSessionAndScriptOpensNewPage() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        ShowHtml5Activity page = Session.open(ShowHtml5Activity.class, new Intent()
                .putExtra("title", "Spring sale").putExtra("url", "https://m.mall.example/zdhome_aty/spring.html"));
        Session.settle(5);

        assertTrue(StartApp.texts(page.getWindow().getDecorView()).contains("Spring sale"));
        WebView web = Session.web(page.getWindow().getDecorView());
        assertNotNull(web);
        ShadowWebView shadow = shadowOf(web);
        String loaded = shadow.getLastLoadedUrl();
        System.out.println("WEB " + loaded);
        // The page url keeps its path and gets version=101 as its first appended query parameter.
        assertTrue(loaded.startsWith("https://m.mall.example/zdhome_aty/spring.html?version=101"));
        // The session id for a page on the mall's host is built from the signed-in user's id.
        assertTrue(loaded.contains("sessionId=session-" + Session.USER_ID));

        // The page asks, through window.client, for another page in a new screen.
        JavaScriptInterface client = (JavaScriptInterface) shadow.getJavascriptInterface("client");
        client.startHtmlInNewPage("Rules", "https://m.mall.example/zdhome_aty/rules.html");
        Intent next = shadowOf(page).getNextStartedActivity();
        // The new page is another ShowHtml5Activity, with the title and url passed through
        // unchanged as extras.
        assertEquals(ShowHtml5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("Rules", next.getStringExtra("title"));
        assertEquals("https://m.mall.example/zdhome_aty/rules.html", next.getStringExtra("url"));
    }

    @Test
    public void linkOfAnotherSiteScannedFromThePageOpensWithoutTheSession() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        ShowHtml5Activity page = Session.open(ShowHtml5Activity.class, new Intent()
                .putExtra("title", "Spring sale").putExtra("url", "https://m.mall.example/zdhome_aty/spring.html"));
        // The page asks, through window.client, for the scanner; the code read is a link to another site.
        ((JavaScriptInterface) shadowOf(Session.web(page.getWindow().getDecorView())).getJavascriptInterface("client")).gotoScan();
        // The scanned text is a link, for which the page is expected to start a new
        // ShowHtml5Activity.
        Session.scan(page, "https://news.example/today.html");
        ShowHtml5Activity next = Session.open(ShowHtml5Activity.class, shadowOf(page).getNextStartedActivity());
        // A page of another site gets version, userType and channel appended but no sessionId;
        // note its version value differs from the pop page's.
        assertEquals("https://news.example/today.html?version=101&userType=1&channel=mall", shadowOf(Session.web(next.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void pageMenuOpensTheCart() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        ShowHtml5Activity page = Session.open(ShowHtml5Activity.class, new Intent()
                .putExtra("title", "Spring sale").putExtra("url", "https://m.mall.example/zdhome_aty/spring.html?naTypes=refresh%23shopCar"));
        Session.settle(5);
        Session.tap(page.findViewById(R.id.btn_more));
        Session.settle(2);
        android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView rows = menu.getContentView().findViewById(R.id.list_h5_menu);
        // Two rows, one per naTypes entry.
        assertEquals(2, rows.getChildCount());
        // The menu is its rows, nothing else.
        assertEquals(rows.getHeight(), menu.getContentView().getHeight());
        // The second row, shopCar, starts ShopCartActivity and the popup is expected to close.
        Session.tap(rows.getChildAt(1));
        Session.settle(2);
        assertEquals(ShopCartActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!menu.isShowing());
    }

    @Test
    public void modulePageTabsAreTapped() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("GET", "/config/json/module/m7.json", "{\"data\":{\"tabList\":["
                + "{\"tabId\":\"1\",\"tabUrl\":\"https://m.mall.example/m7/home.html\",\"tabNormalImg\":\"https://img2.mall.example/t1.png\",\"tabPresessImg\":\"https://img2.mall.example/t1s.png\"},"
                + "{\"tabId\":\"2\",\"tabUrl\":\"https://m.mall.example/m7/category.html\",\"tabNormalImg\":\"https://img2.mall.example/t2.png\",\"tabPresessImg\":\"https://img2.mall.example/t2s.png\"}]}}");
        // Module m7 is fetched as its config JSON from the module path, and its tabList gives the
        // home and category pages.
        ModuleDetailActivity module = Session.open(ModuleDetailActivity.class, new Intent().putExtra(ModuleDetailActivity.MODULE_ID, "m7"));
        Session.settle(10);
        // After loading, the first tab's page is shown under the fragment tag "home".
        assertTrue(module.getSupportFragmentManager().findFragmentByTag("home").isVisible());
        Session.tap(module.findViewById(R.id.img_tab_category));
        Session.settle(3);
        assertTrue(module.getSupportFragmentManager().findFragmentByTag("category").isVisible());
        // The cart tab starts ShopCartActivity instead of switching fragments, even though the
        // module config lists only two tabs.
        Session.tap(module.findViewById(R.id.img_tab_cart));
        assertEquals(ShopCartActivity.class.getName(), shadowOf(module).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void popPageLoadsWithSessionAndScriptInterface() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        PopH5Activity pop = Session.open(PopH5Activity.class, new Intent().putExtra("url", "https://m.mall.example/pop.html?id=3"));
        Session.settle(5);
        ShadowWebView shadow = shadowOf(Session.web(pop.getWindow().getDecorView()));
        // Because the url already has a query, version 2.8.4, userType and sessionId are appended
        // after id=3 with '&'.
        assertEquals("https://m.mall.example/pop.html?id=3&version=2.8.4&userType=1&sessionId=session-" + Session.USER_ID, shadow.getLastLoadedUrl());
        // The pop page registers the same client interface, as a JavaScriptInterface instance.
        assertTrue(shadow.getJavascriptInterface("client") instanceof JavaScriptInterface);
    }

    @Test
    public void popPageOfAnotherSiteLoadsWithoutTheSession() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        ShowHtml5Activity page = Session.open(ShowHtml5Activity.class, new Intent()
                .putExtra("title", "Spring sale").putExtra("url", "https://m.mall.example/zdhome_aty/spring.html"));
        // The page asks, through window.client, for a pop-up page of another site.
        ((JavaScriptInterface) shadowOf(Session.web(page.getWindow().getDecorView())).getJavascriptInterface("client"))
                .globalEvent("28", "[\"https://news.example/pop.html\"]", "");
        PopH5Activity pop = Session.open(PopH5Activity.class, shadowOf(page).getNextStartedActivity());
        // For another site the pop page appends version and userType but leaves out the session.
        assertEquals("https://news.example/pop.html?version=2.8.4&userType=1", shadowOf(Session.web(pop.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void webTabShowsTheTopButtonsItsLinkNames() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // A single h5 tab whose link names two naTypes, refresh and shopCar.
        backend.put("GET", "/zos/web.json", "{\"result\":\"000\",\"data\":{\"channelList\":{\"tabList\":[{\"linkType\":\"h5\",\"tabName\":\"Sale\","
                + "\"link\":\"https://m.mall.example/m7/sale.html?naTypes=refresh%23shopCar\"}]},\"floorList\":[]}}");
        // The extra_activity_id extra is the full url of the page config, which the stub answers
        // by its path.
        com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity page = Session.open(com.eldatia.mobile_mall.module.second_page.activity.ModuleSecondPageActivity.class,
                new Intent().putExtra("extra_activity_id", "https://img2.mall.example/zos/web.json"));
        // Two buttons named: the first takes the top right corner, the rest go behind the "more" button.
        assertTrue(Session.settleUntil(() -> web(page) != null && web(page).getView() != null
                && web(page).getView().findViewById(R.id.btn_more).getVisibility() == android.view.View.VISIBLE, 50));
    }

    /**
     * Returns the first WebViewFragment in the activity's fragment manager, or null while none has
     * been added.
     */
    private static com.eldatia.mobile_mall.module.home.fragment.WebViewFragment web(androidx.fragment.app.FragmentActivity activity) {
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.eldatia.mobile_mall.module.home.fragment.WebViewFragment) {
                return (com.eldatia.mobile_mall.module.home.fragment.WebViewFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void modulePageWithoutConfigDataStaysOpen() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // A reply with a result code but no data field.
        backend.put("GET", "/config/json/module/m8.json", "{\"result\":\"000\"}");
        ModuleDetailActivity module = Session.open(ModuleDetailActivity.class, new Intent().putExtra(ModuleDetailActivity.MODULE_ID, "m8"));
        Session.settle(10);
        // The config is asked for exactly once; the activity then neither finishes nor adds any
        // fragment.
        assertEquals(1, backend.requests("/config/json/module/m8.json").size());
        assertTrue(!module.isFinishing() && module.getSupportFragmentManager().getFragments().isEmpty());
    }
}

/*
 * Robolectric tests for the favourites screen, which after a stubbed sign-in loads product and
 * shop favourites from two list endpoints and switches between them by tab. A removal goes through
 * the row's delete icon and a confirm dialog; the tests read the posted delete body, the toast and
 * the texts shown. One test removes a product and sees its row go. The other has the shop delete
 * refused, which shows the answer's desc and fetches nothing more, then accepted, which shows the
 * app's own toast and asks for the shop list again.
 */
package com.eldatia.mobile_mall.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.account.collection_mag.activity.MyCollectionActivity;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 9: favourite products and shops from the server, and removing a product. */
@RunWith(MallTestRunner.class)
public class FavoritesJobTest {

    @Test
    public void productsAndShopsThenRemoveProduct() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // The product list request must carry Session.USER_ID from this sign-in.
        Session.signIn(backend);
        backend.put("POST", "/life-mobile-mall/apis/v1/mobileCommodityCollection/listWithCommodity", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"commodityId\":\"p1\",\"commodityName\":\"有机大米\",\"presentPrice\":\"59.90\"},"
                + "{\"commodityId\":\"p2\",\"commodityName\":\"山茶油\",\"presentPrice\":\"128\"}]}");
        backend.put("POST", "/mallapi/api/shopcollection/v1/list", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"shopId\":\"s1\",\"shopName\":\"鲜果小铺\",\"shopType\":\"1\"},{\"shopId\":\"s2\",\"shopName\":\"粮油商行\",\"shopType\":\"7\"}]}");
        backend.put("POST", "/life-mobile-mall/apis/v1/mobileCommodityCollection/deleteMobileWithCommodity", "{\"result\":\"000\",\"desc\":\"已取消收藏\"}");
        MyCollectionActivity favorites = Session.open(MyCollectionActivity.class, new Intent());
        Session.settle(10);
        assertTrue(backend.requests("/life-mobile-mall/apis/v1/mobileCommodityCollection/listWithCommodity").get(0).body.contains(Session.USER_ID));
        List<String> texts = StartApp.texts(favorites.getWindow().getDecorView());
        // Only the product tab shows at first: shop names are absent though the shop list is
        // stubbed and loaded.
        assertTrue(texts.toString(), texts.contains("有机大米") && texts.contains("山茶油") && !texts.contains("鲜果小铺"));

        Session.tap(favorites.findViewById(R.id.tv_shop));
        Session.settle(2);
        texts = StartApp.texts(favorites.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("鲜果小铺") && texts.contains("粮油商行") && !texts.contains("有机大米"));

        Session.tap(favorites.findViewById(R.id.tv_product));
        Session.settle(2);
        ListView products = ((PullToRefreshListView) favorites.findViewById(R.id.pro_pv)).getRefreshableView();
        // The first row is the first stubbed product, p1, which the delete body must name.
        Session.tap(products.getChildAt(0).findViewById(R.id.del));
        // The latest dialog is the confirm the delete icon opened; its sure button sends the
        // delete.
        Dialog confirm = ShadowDialog.getLatestDialog();
        Session.tap(confirm.findViewById(R.id.btn_bottom_sure));
        Session.settle(10);
        String body = backend.requests("/life-mobile-mall/apis/v1/mobileCommodityCollection/deleteMobileWithCommodity").get(0).body;
        assertTrue(body, body.contains("p1"));
        texts = StartApp.texts(favorites.getWindow().getDecorView());
        // The removed row goes while the other product stays.
        assertFalse(texts.toString(), texts.contains("有机大米"));
        assertTrue(texts.toString(), texts.contains("山茶油"));

        Session.tap(favorites.findViewById(R.id.back));
        assertTrue(favorites.isFinishing());
    }

    @Test
    public void removeShopAfterAServerError() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/life-mobile-mall/apis/v1/mobileCommodityCollection/listWithCommodity", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":[]}");
        backend.put("POST", "/mallapi/api/shopcollection/v1/list", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"shopId\":\"s1\",\"shopName\":\"鲜果小铺\",\"shopType\":\"1\"},{\"shopId\":\"s2\",\"shopName\":\"粮油商行\",\"shopType\":\"7\"}]}");
        // A result other than 000, here 201, is a refusal: its desc is shown as the toast and the
        // shop list stays at one request.
        backend.put("POST", "/mallapi/api/shopcollection/v1/delete", "{\"result\":\"201\",\"desc\":\"店铺不存在\"}");
        // Built with a controller so the screen can be paused, stopped and destroyed at the end.
        ActivityController<MyCollectionActivity> screen = Robolectric.buildActivity(MyCollectionActivity.class, new Intent()).setup();
        MyCollectionActivity favorites = screen.get();
        Session.settle(10);
        Session.tap(favorites.findViewById(R.id.tv_shop));
        Session.settle(2);
        ListView shops = ((PullToRefreshListView) favorites.findViewById(R.id.shop_pv)).getRefreshableView();
        // Row index 1 is the second shop, s2, as the delete body shows.
        Session.tap(shops.getChildAt(1).findViewById(R.id.del));
        Session.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_bottom_sure));
        Session.settle(10);
        assertEquals("店铺不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("/mallapi/api/shopcollection/v1/delete").get(0).body.contains("\"shopId\":\"s2\""));
        assertEquals(1, backend.requests("/mallapi/api/shopcollection/v1/list").size());

        // The answers are replaced for later requests: the delete now succeeds and the list
        // returns only s1.
        backend.put("POST", "/mallapi/api/shopcollection/v1/delete", "{\"result\":\"000\",\"desc\":\"ok\"}");
        backend.put("POST", "/mallapi/api/shopcollection/v1/list", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"shopId\":\"s1\",\"shopName\":\"鲜果小铺\",\"shopType\":\"1\"}]}");
        // The same row is deleted again, since the refused delete left s2 in the list.
        Session.tap(shops.getChildAt(1).findViewById(R.id.del));
        Session.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_bottom_sure));
        // The list is asked for again once the removal's answer has come.
        Session.settleUntil(() -> !StartApp.texts(favorites.getWindow().getDecorView()).contains("粮油商行"), 150);
        // On success the toast is the app's own text, not the answer's desc.
        assertEquals("取消收藏成功！", ShadowToast.getTextOfLatestToast());
        // Two list requests: the first load and the reload after the accepted removal.
        assertEquals(2, backend.requests("/mallapi/api/shopcollection/v1/list").size());
        List<String> texts = StartApp.texts(favorites.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("鲜果小铺") && !texts.contains("粮油商行"));
        screen.pause().stop().destroy();
    }
}

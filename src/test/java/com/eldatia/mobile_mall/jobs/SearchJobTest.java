/*
 * Checks global search from the screen's opening to the product list, driven through BackendStub
 * replies and Session helpers. Opening the screen loads hot words, and typing sends a suggest
 * request whose keywords fill the results list. The search action records the word in the history
 * list and starts the product list. The product list queries with that word and re-queries with a
 * sort order when the price header is tapped. A second test switches the O2O search type through
 * its popup menu.
 */
package com.eldatia.mobile_mall.jobs;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.product.activity.ProductListActivity;
import com.eldatia.mobile_mall.module.search.activity.GlobalSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: global search (hot words, suggestions, history) leading to the product list with its sorts. */
@RunWith(MallTestRunner.class)
public class SearchJobTest {

    /**
     * Two products with an empty filterList, served as the searchFilter reply both for the first
     * load and for the sorted re-query.
     */
    private static final String PRODUCTS = "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"commodityList\":["
            + "{\"productId\":\"p1\",\"productName\":\"Green Tea Box\",\"showPrice\":12.5,\"displaySales\":7},"
            + "{\"productId\":\"p2\",\"productName\":\"Black Tea Tin\",\"showPrice\":30,\"displaySales\":3}],\"filterList\":[]}}";

    @Test
    public void searchOpensProductListAndSorts() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // The hot-word reply carries no result field, yet its keywords are still expected on
        // screen.
        backend.put("POST", "/search/api/v1/keyword/hotword", "{\"data\":[{\"keyword\":\"tea\"},{\"keyword\":\"rice\"}]}");
        backend.put("POST", "/search/api/v2/keyword/suggest", "{\"result\":\"000\",\"data\":[{\"keyword\":\"tea set\"},{\"keyword\":\"tea cup\"}]}");
        backend.put("POST", "/search/api/v2/commodity/searchFilter", PRODUCTS);

        GlobalSearchActivity search = Session.open(GlobalSearchActivity.class, new Intent());
        Session.settle(10);
        List<String> texts = StartApp.texts(search.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("tea") && texts.contains("rice"));

        EditText edit = search.findViewById(R.id.edit_global_search);
        // Setting the text alone sends the suggest request; the search action is not needed for
        // it.
        edit.setText("tea");
        Session.settle(10);
        // The suggest body is expected to contain the typed "tea"; the ternary maps that yes or no
        // to the compared string.
        assertEquals("tea", backend.requests("/search/api/v2/keyword/suggest").get(0).body.contains("tea") ? "tea" : "");
        texts = StartApp.texts(search.findViewById(R.id.lv_results));
        assertTrue(texts.toString(), texts.contains("tea set") && texts.contains("tea cup"));

        // The search action starts the product list and finishes the search screen, but the
        // screen's views remain readable afterwards.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(search.isFinishing());
        Session.settle(2);
        // After the search, the history list shows the searched word.
        assertTrue(StartApp.texts(search.findViewById(R.id.listview)).contains("tea"));
        edit.setText("rice");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the history now holds rice, then tea
        Session.settle(2);
        Session.tap(Session.shown(search.findViewById(R.id.listview), R.id.img_del)); // rice's delete icon
        Session.settle(2);
        texts = StartApp.texts(search.findViewById(R.id.listview));
        assertTrue(texts.toString(), texts.contains("tea") && !texts.contains("rice"));

        // The product list is opened from the intent the search started, so it carries "tea" as
        // its queryString.
        ProductListActivity list = Session.open(ProductListActivity.class, next);
        Session.settle(10);
        texts = StartApp.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Green Tea Box") && texts.contains("Black Tea Tin"));
        assertTrue(backend.requests("/search/api/v2/commodity/searchFilter").get(0).body.contains("\"queryString\":\"tea\""));

        Session.tap(list.findViewById(R.id.tv_price)); // where the word 价格 shows
        Session.settle(5);
        List<BackendStub.Request> sent = backend.requests("/search/api/v2/commodity/searchFilter");
        // The last searchFilter request is the one checked, since the first was the list's initial
        // load.
        String last = sent.get(sent.size() - 1).body;
        // The sorted re-query keeps queryString "tea" and adds orderBy "1".
        assertTrue(last, last.contains("\"orderBy\":\"1\"") && last.contains("\"queryString\":\"tea\""));
    }

    @Test
    public void o2oSearchSwitchesToWarehouses() throws Exception {
        BackendStub.start().clear();
        android.app.Activity search = Session.open(com.eldatia.mobile_mall.module.o2o.search.activity.GlobalO2oSearchActivity.class, new Intent());
        Session.settle(5);
        android.widget.TextView type = search.findViewById(R.id.tv_search_type);
        type.performClick();
        Session.settle(2);
        // The type menu is a PopupWindow, read as the application's latest popup rather than
        // through the activity's views.
        android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Session.tap(menu.getContentView().findViewById(R.id.type_shangpu));
        // Choosing type_shangpu relabels the type view and dismisses the menu.
        assertEquals("社区e仓", type.getText().toString());
        assertFalse(menu.isShowing());
    }
}

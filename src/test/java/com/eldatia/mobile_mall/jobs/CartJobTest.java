/*
 * Robolectric tests of the cart screens, ShopCartActivity and SingleO2oShopCarActivity. Each test
 * clears the backend stub, signs in and answers listCar. It then opens a cart, taps its views
 * through Session, and checks three things: the recorded request bodies, toasts, and the intents a
 * tap starts. CART serves as the common answer, and one test derives a variant from it by string
 * replacement.
 */
package com.eldatia.mobile_mall.jobs;

import android.content.Intent;
import android.view.View;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.o2o.order.activity.O2oSettlementActivity;
import com.eldatia.mobile_mall.module.o2o.shopping_car.activity.SingleO2oShopCarActivity;
import com.eldatia.mobile_mall.module.shopping_car.ShopCartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the cart (ShopCart and the single O2O cart share the cart fragment): list, select all, settle. */
@RunWith(MallTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CartJobTest {

    /**
     * One shop with two enabled products: c1 with quantity 1 and c2 with quantity 2, so count 3 is
     * their sum. Both have stock 5.
     */
    static final String CART = "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"count\":3,\"shopCarList\":[{\"shopId\":\"s9\","
            + "\"shopName\":\"Tea Shop\",\"couponList\":[],\"products\":["
            + "{\"carId\":\"c1\",\"productId\":\"p1\",\"skuId\":\"k1\",\"productName\":\"Green Tea Box\",\"price\":12.5,\"quantity\":1,\"stock\":5,\"isEnable\":true,\"saleType\":1},"
            + "{\"carId\":\"c2\",\"productId\":\"p2\",\"skuId\":\"k2\",\"productName\":\"Black Tea Tin\",\"price\":30,\"quantity\":2,\"stock\":5,\"isEnable\":true,\"saleType\":1}]}]}}";

    /**
     * Lists the cart and settles the whole of it. It then opens the single cart with a notice
     * added to the same answer and follows the notice's link.
     */
    @Test
    public void cartListsSelectsAndSettles() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/life-h2h/order/apis/unity/v1/car/listCar", CART);
        backend.put("POST", "/life-mobile-mall/apis/v1/shoppingCar/recommend", "{\"result\":\"000\",\"data\":[]}");

        ShopCartActivity cart = Session.open(ShopCartActivity.class, new Intent());
        Session.settle(15);
        // The list request must carry the signed-in user's id.
        assertTrue(backend.requests("/life-h2h/order/apis/unity/v1/car/listCar").get(0).body.contains(Session.USER_ID));
        List<String> texts = StartApp.texts(cart.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Tea Shop") && texts.contains("Green Tea Box") && texts.contains("Black Tea Tin"));

        View pay = cart.findViewById(R.id.order_details);
        // Select-all may start either checked or not. If it is unchecked, settling first must
        // toast the hint, and then select-all is tapped before settling for real.
        if (!((android.widget.CheckBox) cart.findViewById(R.id.cart_checkAll)).isChecked()) {
            Session.tap(pay);
            assertEquals("选择要结算的商品", ShadowToast.getTextOfLatestToast());
            Session.tap(cart.findViewById(R.id.cart_checkAll));
            Session.settle(2);
        }
        Session.tap(pay);
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(O2oSettlementActivity.class.getName(), next.getComponent().getClassName());
        String params = String.valueOf(next.getExtras());
        // The settlement extras must list each product's sku with its own quantity.
        assertTrue(params, params.contains("\"skuId\":\"k1\",\"quantity\":1") && params.contains("\"skuId\":\"k2\",\"quantity\":2"));

        // Inserts a notice object ahead of count, leaving the rest of the cart unchanged.
        backend.put("POST", "/life-h2h/order/apis/unity/v1/car/listCar", CART.replace("{\"count\"", "{\"notice\":{\"noticeContent\":\"Tea fair\",\"noticeUrl\":\"https://h5.mall.example/n\"},\"count\""));
        SingleO2oShopCarActivity single = Session.open(SingleO2oShopCarActivity.class, new Intent());
        Session.settle(10);
        assertTrue(StartApp.texts(single.getWindow().getDecorView()).contains("Black Tea Tin"));
        Session.tap(single.findViewById(R.id.linear_public_container));
        // Tapping the notice bar starts a screen whose "url" extra is the noticeUrl from the
        // answer.
        assertEquals("https://h5.mall.example/n", shadowOf(single).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * An error result ("001") must send exactly one list request and show the answer's desc as a
     * toast.
     */
    @Test
    public void cartErrorShowsDesc() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/life-h2h/order/apis/unity/v1/car/listCar", "{\"result\":\"001\",\"desc\":\"Service busy\"}");
        Session.open(ShopCartActivity.class, new Intent());
        Session.settle(15);
        assertEquals(1, backend.requests("/life-h2h/order/apis/unity/v1/car/listCar").size());
        assertEquals("Service busy", ShadowToast.getTextOfLatestToast());
    }

    /**
     * An empty cart draws no product checkbox, and its go-shopping button closes the cart screen.
     */
    @Test
    public void emptyCartGoesShopping() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/life-h2h/order/apis/unity/v1/car/listCar", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"count\":0,\"shopCarList\":[]}}");
        backend.put("POST", "/life-mobile-mall/apis/v1/shoppingCar/recommend", "{\"result\":\"000\",\"data\":[]}");
        ShopCartActivity cart = Session.open(ShopCartActivity.class, new Intent());
        Session.settle(15);
        View list = cart.findViewById(R.id.cart_expandable_listview);
        assertNull("an empty cart shows no product row", Session.shown(list, R.id.check_product));
        Session.tap(Session.shown(list, R.id.tv_gogo));
        assertTrue(cart.isFinishing());
    }

    /**
     * Raises the first product's quantity, then deletes everything through edit mode, checking the
     * request bodies and the reload that follows.
     */
    @Test
    public void singleCartChangesQuantityAndDeletes() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/life-h2h/order/apis/unity/v1/car/listCar", CART);
        backend.put("POST", "/life-h2h/order/apis/unity/v1/car/updateCarQty", "{\"result\":\"000\",\"data\":{\"count\":4}}");
        backend.put("POST", "/life-h2h/order/apis/unity/v1/car/removeCar", "{\"result\":\"000\",\"data\":{\"count\":0}}");
        SingleO2oShopCarActivity cart = Session.open(SingleO2oShopCarActivity.class, new Intent());
        Session.settle(15);
        List<View> plus = new java.util.ArrayList<>();
        byId(cart.getWindow().getDecorView(), R.id.cart_add_num, plus);
        Session.tap(plus.get(1)); // row 0 is the shop header, row 1 "Green Tea Box"
        Session.settle(5);
        // Quantity 1 plus one is sent as the string "2", next to the carId of that row.
        assertTrue(backend.requests("/life-h2h/order/apis/unity/v1/car/updateCarQty").get(0).body.contains("\"quantity\":\"2\",\"carId\":\"c1\""));
        // Edit mode swaps settling for delete. Deleting with nothing selected only toasts.
        Session.tap(cart.findViewById(R.id.tb_edit));
        Session.tap(cart.findViewById(R.id.cart_delete));
        assertEquals("请选择要删除的商品！", ShadowToast.getTextOfLatestToast());
        Session.tap(cart.findViewById(R.id.cart_checkAll));
        Session.tap(cart.findViewById(R.id.cart_delete));
        Session.settle(10);
        // Every cart id is sent in list order in one removeCar body.
        assertEquals("{\"carId\":[\"c1\",\"c2\"]}", backend.requests("/life-h2h/order/apis/unity/v1/car/removeCar").get(0).body);
        // A second listCar request shows that the cart reloads after the delete.
        assertEquals(2, backend.requests("/life-h2h/order/apis/unity/v1/car/listCar").size());
    }

    /**
     * Walks the tree depth-first with the parent before its children. It collects every view with
     * the id, hidden ones included, in tree order.
     */
    private static void byId(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                byId(((android.view.ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}

/*
 * Checks that the main activity builds its bottom tabs and home page from a home configuration
 * reply, then switches to the category page. The HOME JSON supplies five tabs and two floors, a
 * banner and a notice. The product and category paths answer the home product list and the
 * category page. Texts are gathered from each window the activity reports, so a warning dialog and
 * the page content can be checked in one list. The shown helper picks the fragment currently
 * visible in the activity's fragment manager.
 */
package com.eldatia.mobile_mall.jobs;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.frame.activity.MainActivity;
import com.eldatia.mobile_mall.module.home.fragment.HomeV3Fragment;
import com.eldatia.mobile_mall.module.home.fragment.MainCategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: MainActivity (behind its signature warning) builds its tabs and home page from the stand-in's home data. */
@RunWith(MallTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartJobTest {

    /**
     * Five tabList entries, one per linkType, which the tab group should render as five children;
     * the notice floor's first line is asserted on screen.
     */
    private static final String HOME = "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"channelList\":{\"tabList\":["
            + "{\"linkType\":\"home\",\"tabName\":\"首页\"},{\"linkType\":\"category\",\"tabName\":\"分类\"},"
            + "{\"linkType\":\"redPacket\",\"tabName\":\"红包\",\"link\":\"https://h5.mall.example/rp.html\"},"
            + "{\"linkType\":\"shopping_car\",\"tabName\":\"购物车\"},{\"linkType\":\"personal\",\"tabName\":\"我的\"}]},"
            + "\"floorList\":[{\"template\":\"banner\",\"width\":750,\"height\":300,\"adsList\":["
            + "{\"actName\":\"a1\",\"actPicUrl\":\"https://img2.mall.example/a1.png\"},{\"actName\":\"a2\",\"actPicUrl\":\"https://img2.mall.example/a2.png\"}]},"
            + "{\"template\":\"notice\",\"annConfig\":{\"noticeList\":[{\"noticeContent\":\"全场满99元包邮\"},{\"noticeContent\":\"新人首单立减10元\"}]}}]}}";

    @Test
    public void mainShowsTabsAndHomeData() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // The home configuration is fetched with GET from a fixed JSON path, while the product and
        // category lists are POSTs.
        backend.put("GET", "/zos/20181206095202.json", HOME);
        backend.put("POST", "/life-mobile-mall/apis/v2/index/products", "{\"result\":\"000\",\"data\":["
                + "{\"productId\":\"p1\",\"productName\":\"有机大米5kg\",\"showPrice\":49.9,\"displaySales\":120,\"thumPicture\":\"https://img2.mall.example/p1.png\"},"
                + "{\"productId\":\"p2\",\"productName\":\"土鸡蛋30枚\",\"showPrice\":29.9,\"displaySales\":88,\"thumPicture\":\"https://img2.mall.example/p2.png\"}]}");
        backend.put("POST", "/life-mobile-mall/apis/v2/commodity/queryProductCategoryList", "{\"result\":\"000\",\"data\":["
                + "{\"categoryId\":\"c1\",\"categoryName\":\"粮油米面\"},{\"categoryId\":\"c2\",\"categoryName\":\"生鲜水果\"}]}");
        // Reply for the first category's sub-categories; its first tcategorys name is what the
        // category-page wait looks for.
        backend.put("POST", "/mobile-mall/apis/v2/commodity/queryProductSTCategoryList", "{\"result\":\"000\",\"data\":{\"sCategorys\":["
                + "{\"name\":\"大米\",\"tcategorys\":[{\"newId\":\"t1\",\"name\":\"东北大米\"},{\"newId\":\"t2\",\"name\":\"泰国香米\"}]}]}}");

        MainActivity main = Session.open(MainActivity.class, new Intent());
        // Settling lets the home configuration and product replies be applied before anything is
        // asserted.
        Session.settle(30);

        ViewGroup tabs = main.findViewById(R.id.rg_container);
        // One child per tabList entry: five entries give five children.
        assertEquals(5, tabs.getChildCount());
        assertTrue(shown(main) instanceof HomeV3Fragment);
        List<String> texts = texts(main);
        System.out.println("START TEXTS " + texts);
        assertTrue(texts.contains("全场满99元包邮"));
        // showPrice 49.9 is expected to be rendered with two decimals after the yuan sign, as
        // ¥49.90.
        assertTrue(texts.contains("有机大米5kg") && texts.contains("土鸡蛋30枚") && texts.contains("¥49.90"));
        // This warning text is found because texts(main) reads every window, not only the
        // activity's decor view.
        assertTrue(texts.contains("您正在使用的客户端可能经过非法修改，暂无法使用，请到正规应用市场重新下载"));
        // The home product list is requested from its first page, with startPage sent as the
        // string "1".
        assertTrue(backend.requests("/life-mobile-mall/apis/v2/index/products").get(0).body.contains("\"startPage\":\"1\""));
        android.view.View picture = Session.shown(main.getWindow().getDecorView(), R.id.img_good);
        // The product picture must be laid out wider and taller than 100 pixels, which relies on
        // the screen size set by the Config qualifiers; the message reports the measured size.
        assertTrue("product picture " + picture.getWidth() + "x" + picture.getHeight(), picture.getWidth() > 100 && picture.getHeight() > 100);

        // Clicking the second child of the tab group selects the category tab.
        tabs.getChildAt(1).performClick();
        // The first category's sub-categories are asked for once the categories' answer has come.
        Session.settleUntil(() -> StartApp.texts(main.getWindow().getDecorView()).contains("东北大米"), 150);
        assertTrue(shown(main) instanceof MainCategoryFragment);
        texts = texts(main);
        System.out.println("CATEGORY TEXTS " + texts);
        assertTrue(texts.contains("粮油米面") && texts.contains("生鲜水果") && texts.contains("东北大米"));
        // The sub-category request names c1, the first category in the list reply.
        assertTrue(backend.requests("/mobile-mall/apis/v2/commodity/queryProductSTCategoryList").get(0).body.contains("c1"));
    }

    /**
     * Returns the first fragment that is added and not hidden, or null when there is none; the
     * order of getFragments decides which one wins if more than one qualifies.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Joins the texts of each window StartApp.windows reports for the activity, in that order,
     * into one list.
     */
    private static List<String> texts(MainActivity main) throws Exception {
        List<String> texts = new ArrayList<>();
        for (android.view.View window : StartApp.windows(main)) {
            texts.addAll(StartApp.texts(window));
        }
        return texts;
    }
}

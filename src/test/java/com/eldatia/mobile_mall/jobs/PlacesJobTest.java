/*
 * Checks two place pickers. The city choice lists the server's hot and letter-grouped cities and
 * returns a tapped one as its result. The location select asks the user to wait before any place
 * is known, then returns a picked search result. The city test scrolls the list until the wanted
 * row shows. It then climbs from the matching text view to the nearest parent with a click
 * listener, because the label itself has none. The find helper walks the view tree for an exact
 * text.
 */
package com.eldatia.mobile_mall.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatia.mobile_mall.module.city.AreaChoiceActivity;
import com.eldatia.mobile_mall.module.city.model.CityInfo;

import android.widget.ListView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.common.activity.LocationSelectV2Activity;
import org.robolectric.shadows.ShadowDialog;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 27, places: the city choice lists the server's cities by letter and returns the one picked. */
@RunWith(MallTestRunner.class)
public class PlacesJobTest {

    @Test
    public void areaChoiceListsCitiesAndReturnsPick() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        // The answer holds a hot list plus a sortCityList map from letter to cities. 440300 is the
        // S city that the test later taps.
        backend.put("POST", "/mobile-mall/apis/v1/location/getCityList", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{"
                + "\"hotCityList\":[{\"cityId\":\"440100\",\"cityName\":\"广州\",\"citySimpleCode\":\"GZ\",\"provinceCode\":\"440000\"}],"
                + "\"sortCityList\":{\"G\":[{\"cityId\":\"440100\",\"cityName\":\"广州\",\"citySimpleCode\":\"GZ\",\"provinceCode\":\"440000\"}],"
                + "\"S\":[{\"cityId\":\"440300\",\"cityName\":\"深圳\",\"citySimpleCode\":\"SZ\",\"provinceCode\":\"440000\"},"
                + "{\"cityId\":\"310100\",\"cityName\":\"上海\",\"citySimpleCode\":\"SH\",\"provinceCode\":\"310000\"}]}}}");

        AreaChoiceActivity choice = Session.open(AreaChoiceActivity.class,
                new Intent().putExtra(AreaChoiceActivity.GLOBAL, false));
        Session.settle(15);
        List<String> texts = StartApp.texts(choice.getWindow().getDecorView());
        System.out.println("AREAS " + texts);
        assertTrue(texts.contains("热门"));
        // The city list scrolls under the search box; it is scrolled down to the S cities.
        android.widget.ListView areas = choice.findViewById(R.id.lv_arers);
        // Each step scrolls by half the list's height and re-reads the texts, stopping as soon as
        // the wanted city shows. Three times the row count bounds the loop if it never does.
        for (int i = 0; i < 3 * areas.getCount() && !texts.contains("深圳"); i++) {
            areas.scrollListBy(areas.getHeight() / 2);
            Session.settle(1);
            texts = StartApp.texts(choice.getWindow().getDecorView());
        }
        assertTrue(texts.toString(), texts.contains("深圳"));
        // Scrolling must not trigger another load, so there is exactly one city-list request.
        assertEquals(1, backend.requests("/mobile-mall/apis/v1/location/getCityList").size());

        View row = find(choice.findViewById(android.R.id.content), "深圳");
        // The matched label carries no listener of its own. Walking up through its parents reaches
        // the row that does.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(choice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        // The picked city comes back as a serializable extra under CITY. Its id must be that of
        // the tapped S row, 440300, not the first S city listed.
        CityInfo city = (CityInfo) shadowOf(choice).getResultIntent().getSerializableExtra("CITY");
        assertNotNull(city);
        assertEquals("440300", city.cityId);
    }

    /**
     * Does a depth-first search for a TextView whose text equals the given string exactly,
     * returning null when none matches. Children are tried from last to first, so with several
     * matches the one under the latest child wins.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void locationSelectAsksToWaitThenReturnsPickedPlace() throws Exception {
        // The stub is only cleared here, because this screen's places come from the map search,
        // which is fed by hand below.
        BackendStub.start().clear();
        LocationSelectV2Activity select = Session.open(LocationSelectV2Activity.class, new Intent().putExtra("type", LocationSelectV2Activity.TYPE_ADDRESS));
        Session.settle(5);
        // Tapping the search bar must show the global search layout before back closes it again.
        Session.tap(select.findViewById(R.id.layout_search));
        assertTrue(select.findViewById(R.id.layout_global_search).isShown());
        select.onBackPressed(); // closes the search view
        // Confirming before any place is known asks to wait.
        select.findViewById(R.id.forgetZhifu).performClick();
        // The waiting prompt is the latest dialog shown, and its text is read from that dialog's
        // decor view.
        assertTrue(StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("加载中，请稍后..."));

        // The map service's answer (it can't be reached here) as its search listener hands it on.
        List<PoiItem> places = new ArrayList<>();
        places.add(new PoiItem("p1", new LatLonPoint(23.1, 113.3), "Tianhe Mall", "Tianhe Rd 1"));
        places.add(new PoiItem("p2", new LatLonPoint(23.2, 113.4), "Zhujiang Park", "Park Rd 2"));
        // Province, city and district are passed with the two places, in the form the search
        // listener hands them on.
        select.onBindSearchResult(places, "广东省", "广州市", "天河区");
        Session.settle(3);
        assertTrue(StartApp.texts(select.getWindow().getDecorView()).contains("Zhujiang Park"));
        ListView list = select.findViewById(R.id.list_locate_result);
        // Position 1 picks the second place. Its view is built from the adapter, so the click does
        // not depend on the row being laid out.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals("Zhujiang Park", result.getStringExtra("choose_address"));
        // lat is compared as a double within 1e-9 of 23.2, the second place's latitude.
        assertEquals(23.2, result.getDoubleExtra("lat", 0), 1e-9);
    }
}

/*
 * Drives the receive-address and shop-address screens against BackendStub. It covers listing and
 * deleting addresses, editing one, adding one through the area and community pickers, picking a
 * shop address's area, and showing, editing and deleting a shop address. The region list stubbed
 * for getRegionList fills the AreaSelectDialog wheels, whose item indexes pick a province, a city
 * and an area, and the nearDistricts reply fills the community picker. Each test checks both what
 * the screens show, read through StartApp.texts over the window's views, and the request bodies
 * the stub recorded.
 */
package com.eldatia.mobile_mall.jobs;

import com.eldatia.mobile_mall.module.account.address_mag.activity.EditShopAddressActivity;
import com.eldatia.mobile_mall.module.account.address_mag.activity.ShopAddressListActivity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.address_mag.activity.AddressListActivity;

import android.widget.EditText;
import com.eldatia.mobile_mall.module.account.address_mag.activity.EditAddressActivity;
import com.eldatia.mobile_mall.module.account.address_mag.activity.AddAddressActivity;
import com.eldatia.mobile_mall.module.account.address_mag.activity.AddShopAddressActivity;
import com.eldatia.mobile_mall.module.account.address_mag.widget.AreaSelectDialog;
import com.torsanix.ui.wheel.AbstractWheel;
import android.widget.TextView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import com.torsanix.model.user_entity.ReceiveAddressBean;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;
import start.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 7: the receive-address list from the server, deleting an address, and editing one (an empty address first). */
@RunWith(MallTestRunner.class)
public class AddressJobTest {

    @Test
    public void listThenDeleteAddress() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // Only the second address has a neighbourhood, so the prefixed neighbourhood text checked
        // below comes from that row.
        backend.put("POST", "/mallapi/api/user/receive/address/list", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"receiveId\":\"a1\",\"receiveName\":\"张三\",\"phone\":\"13900000001\",\"province\":\"广东省\",\"city\":\"广州市\","
                + "\"area\":\"天河区\",\"detailAddress\":\"体育西路1号\",\"isEnable\":\"0\"},"
                + "{\"receiveId\":\"a2\",\"receiveName\":\"李四\",\"phone\":\"13900000002\",\"province\":\"广东省\",\"city\":\"深圳市\","
                + "\"area\":\"南山区\",\"detailAddress\":\"科技园2号\",\"neighbourhood\":\"阳光小区\",\"isEnable\":\"1\"}]}");
        backend.put("POST", "/mallapi/api/user/receive/address/delete", "{\"result\":\"000\",\"desc\":\"删除成功\"}");
        AddressListActivity list = Session.open(AddressListActivity.class, new Intent());
        Session.settle(10);
        List<String> texts = StartApp.texts(list.getWindow().getDecorView());
        // The list must show both receiver names, the default-address label and the neighbourhood
        // with its prefix.
        assertTrue(texts.toString(), texts.contains("张三") && texts.contains("李四") && texts.contains("默认地址")
                && texts.contains("小区：阳光小区"));
        // The texts are joined so the detail address passes even when it is only part of a longer
        // text.
        assertTrue(texts.toString(), String.join("|", texts).contains("科技园2号"));

        ListView rows = (ListView) list.findViewById(R.id.addressList);
        // Row 1 is the second address; Session.reveal is applied to its delete control before the
        // tap.
        Session.tap(Session.reveal(rows.getChildAt(1).findViewById(R.id.txt_address_delete)));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Deleting goes through a confirm dialog, and the request is sent when its sure button is
        // tapped.
        Session.tap(confirm.findViewById(R.id.btn_bottom_sure));
        Session.settle(10);
        String body = backend.requests("/mallapi/api/user/receive/address/delete").get(0).body;
        // The delete request names the second address by its receiveId.
        assertTrue(body, body.contains("a2"));
        texts = StartApp.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("张三"));
        assertFalse(texts.toString(), texts.contains("李四"));
        // The list stub still returns both addresses, so a count of 1 means the row was dropped
        // from the adapter and not reloaded.
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void editAddressSendsTheUpdate() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/life-mobile-mall/apis/v1/location/getRegionList", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"provinceName\":\"广东省\",\"provinceId\":\"44\",\"cityList\":[{\"cityName\":\"广州市\",\"cityId\":\"4401\",\"areaList\":[{\"areaName\":\"天河区\",\"areaId\":\"440106\"}]}]},"
                + "{\"provinceName\":\"湖南省\",\"provinceId\":\"43\",\"cityList\":[{\"cityName\":\"长沙市\",\"cityId\":\"4301\",\"areaList\":[{\"areaName\":\"岳麓区\",\"areaId\":\"430104\"}]}]}]}");
        backend.put("POST", "/mallapi/api/user/receive/address/update", "{\"result\":\"000\",\"desc\":\"修改成功\"}");
        // The address to edit is passed as the bean extra.
        ReceiveAddressBean bean = new ReceiveAddressBean();
        bean.setReceiveId("a1");
        bean.setReceiveName("张三");
        bean.setPhone("13900000001");
        bean.setProvince("广东省");
        bean.setCity("广州市");
        bean.setArea("天河区");
        bean.setDetailAddress("体育西路1号");
        EditAddressActivity edit = Session.open(EditAddressActivity.class, new Intent().putExtra("bean", bean));
        Session.settle(10);
        List<String> texts = StartApp.texts(edit.getWindow().getDecorView());
        // Province, city and area are shown joined in one text, next to the name, phone and
        // detail.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("张三", "13900000001", "体育西路1号", "广东省广州市天河区")));
        // Opening the screen queries nearby communities with city, area and detail joined; no
        // reply is stubbed for that path in this test, yet the request is still recorded.
        assertTrue(backend.requests("/life-mobile-mall/apis/v1/receive/nearDistricts").get(0).body.contains("广州市天河区体育西路1号"));

        ((EditText) edit.findViewById(R.id.detail_address)).setText("");
        // Tapping forgetZhifu with an empty detail address gives a toast and sends no update.
        Session.tap(edit.findViewById(R.id.forgetZhifu));
        assertEquals("详细地址不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.name)).setText("张三丰");
        ((EditText) edit.findViewById(R.id.detail_address)).setText("体育东路8号");
        Session.tap(edit.findViewById(R.id.forgetZhifu));
        Session.settle(10);
        String body = backend.requests("/mallapi/api/user/receive/address/update").get(0).body;
        // The body carries the changed name and detail address together with the original
        // receiveId a1.
        assertTrue(body, body.contains("张三丰") && body.contains("体育东路8号") && body.contains("a1"));
    }

    @Test
    public void addAddressThroughAreaAndCommunityPickers() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // Two provinces. The second has two cities, and its first city has two areas.
        backend.put("POST", "/life-mobile-mall/apis/v1/location/getRegionList", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"provinceName\":\"广东省\",\"provinceId\":\"44\",\"cityList\":[{\"cityName\":\"广州市\",\"cityId\":\"4401\",\"areaList\":[{\"areaName\":\"天河区\",\"areaId\":\"440106\"}]}]},"
                + "{\"provinceName\":\"湖南省\",\"provinceId\":\"43\",\"cityList\":[{\"cityName\":\"长沙市\",\"cityId\":\"4301\",\"areaList\":["
                + "{\"areaName\":\"芙蓉区\",\"areaId\":\"430102\"},{\"areaName\":\"岳麓区\",\"areaId\":\"430104\"}]},"
                + "{\"cityName\":\"株洲市\",\"cityId\":\"4302\",\"areaList\":[{\"areaName\":\"荷塘区\",\"areaId\":\"430202\"},{\"areaName\":\"芦淞区\",\"areaId\":\"430203\"}]}]}]}");
        backend.put("POST", "/life-mobile-mall/apis/v1/receive/nearDistricts", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"id\":\"d1\",\"address\":\"麓山小区\"},{\"id\":\"d2\",\"address\":\"桃子湖小区\"}]}");
        backend.put("POST", "/mallapi/api/user/receive/address/add", "{\"result\":\"000\",\"desc\":\"添加成功\",\"data\":{\"receiveId\":\"a9\"}}");
        // Built with setup() through an ActivityController so the screen can be torn down at the
        // end.
        ActivityController<AddAddressActivity> screen = Robolectric.buildActivity(AddAddressActivity.class, new Intent()).setup();
        AddAddressActivity add = screen.get();
        Session.settle(10);
        Session.tap(add.findViewById(R.id.tv_address_code));
        // The picker is the latest dialog shown after the area field is tapped.
        AreaSelectDialog area = (AreaSelectDialog) ShadowDialog.getLatestDialog();
        ((AbstractWheel) area.findViewById(R.id.wheel_province)).setCurrentItem(1);
        ((AbstractWheel) area.findViewById(R.id.wheel_area)).setCurrentItem(1);
        // The province wheel at 1 is the second province, the untouched city wheel stays at 0 on
        // its first city, and the area wheel at 1 is that city's second area; this gives the
        // joined text checked below.
        Session.settle(2);
        Session.tap(area.findViewById(R.id.tvok_dg_areachose));
        // The dialog's onDestroy is called directly once OK has been tapped.
        area.onDestroy();
        assertEquals("湖南省长沙市岳麓区", ((TextView) add.findViewById(R.id.tv_address_code)).getText().toString());

        ((EditText) add.findViewById(R.id.detail_address)).setText("麓山南路2号");
        Session.settle(15);
        String query = backend.requests("/life-mobile-mall/apis/v1/receive/nearDistricts").get(0).body;
        // The community query is read only after settle(15) following the text change. Its body
        // joins province, city, area and detail, and also names the city.
        assertTrue(query, query.contains("湖南省长沙市岳麓区麓山南路2号") && query.contains("长沙市"));
        // Tapping detail_area opens the community picker filled from the nearDistricts reply;
        // index 1 is the second community, with id d2.
        Session.tap(add.findViewById(R.id.detail_area));
        Dialog community = ShadowDialog.getLatestDialog();
        ((AbstractWheel) community.findViewById(R.id.wheel_reason)).setCurrentItem(1);
        Session.tap(community.findViewById(R.id.tvok_dg_areachose));
        assertEquals("桃子湖小区", ((TextView) add.findViewById(R.id.detail_area)).getText().toString());

        // Saving with no receiver name is refused with a toast before any add request.
        Session.tap(add.findViewById(R.id.forgetZhifu));
        assertEquals("收货人不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.name)).setText("王五");
        ((EditText) add.findViewById(R.id.phone)).setText("13900000003");
        Session.tap(add.findViewById(R.id.forgetZhifu));
        Session.settle(10);
        String body = backend.requests("/mallapi/api/user/receive/address/add").get(0).body;
        // areaCode is the id of the chosen area, and neighbourhoodId is the id of the chosen
        // community.
        assertTrue(body, body.contains("王五") && body.contains("\"areaCode\":\"430104\"") && body.contains("\"neighbourhoodId\":\"d2\"")
                && body.contains("麓山南路2号"));
        // The toast shows the desc from the add reply, and the screen then finishes.
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void shopAddressAreaIsPickedByTappingItsField() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/life-mobile-mall/apis/v1/location/getRegionList", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"provinceName\":\"广东省\",\"provinceId\":\"44\",\"cityList\":[{\"cityName\":\"广州市\",\"cityId\":\"4401\",\"areaList\":[{\"areaName\":\"天河区\",\"areaId\":\"440106\"}]}]},"
                + "{\"provinceName\":\"湖南省\",\"provinceId\":\"43\",\"cityList\":[{\"cityName\":\"长沙市\",\"cityId\":\"4301\",\"areaList\":[{\"areaName\":\"岳麓区\",\"areaId\":\"430104\"}]}]}]}");
        // The screen gets the shop id through the shopId extra.
        ActivityController<AddShopAddressActivity> screen = Robolectric.buildActivity(AddShopAddressActivity.class, new Intent().putExtra("shopId", "SHOP1")).setup();
        AddShopAddressActivity add = screen.get();
        Session.settle(10);
        Session.tap(add.findViewById(R.id.tv_address_code));
        AreaSelectDialog area = (AreaSelectDialog) ShadowDialog.getLatestDialog();
        ((AbstractWheel) area.findViewById(R.id.wheel_province)).setCurrentItem(1);
        Session.tap(area.findViewById(R.id.tvok_dg_areachose));
        area.onDestroy();
        assertEquals("湖南省长沙市岳麓区", ((TextView) add.findViewById(R.id.tv_address_code)).getText().toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void shopAddressShownEditedAndDeleted() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        // The shop id is stored on the user, and the address query must carry it.
        UserOperation.getInstance().setShopId("SHOP1");
        backend.put("POST", "/mallapi/api/mobile/shop/address/queryOldMallShopAddressInfo", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":{\"receiveId\":\"sa1\","
                + "\"province\":\"湖南省\",\"city\":\"长沙市\",\"area\":\"岳麓区\",\"detailAddress\":\"麓山南路2号\",\"isEnable\":\"1\"}}");
        backend.put("POST", "/mallapi/api/user/receive/address/delete", "{\"result\":\"000\",\"desc\":\"删除成功\"}");
        ActivityController<ShopAddressListActivity> screen = Robolectric.buildActivity(ShopAddressListActivity.class, new Intent()).setup();
        ShopAddressListActivity list = screen.get();
        Session.settle(10);
        assertTrue(backend.requests("/mallapi/api/mobile/shop/address/queryOldMallShopAddressInfo").get(0).body.contains("SHOP1"));
        // Province, city, area and detail are shown as one text in the row.
        assertTrue(StartApp.texts(list.getWindow().getDecorView()).contains("湖南省长沙市岳麓区麓山南路2号"));
        ListView rows = list.findViewById(R.id.addressList);
        Session.tap(rows.getChildAt(0).findViewById(R.id.txt_address_edit));
        // Edit starts EditShopAddressActivity for a result and passes the row's address as the
        // bean extra.
        Intent edit = org.robolectric.Shadows.shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(EditShopAddressActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("sa1", ((ReceiveAddressBean) edit.getSerializableExtra("bean")).getReceiveId());

        Session.tap(rows.getChildAt(0).findViewById(R.id.txt_address_delete));
        Session.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_bottom_sure));
        Session.settle(10);
        // Shop addresses are deleted through the receive-address delete path, using the shop
        // address's receiveId.
        assertTrue(backend.requests("/mallapi/api/user/receive/address/delete").get(0).body.contains("\"receiveId\":\"sa1\""));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The query stub still returns sa1, so the missing text means the row was removed from the
        // list and not fetched again.
        assertFalse(StartApp.texts(list.getWindow().getDecorView()).contains("湖南省长沙市岳麓区麓山南路2号"));
        screen.pause().stop().destroy();
    }
}

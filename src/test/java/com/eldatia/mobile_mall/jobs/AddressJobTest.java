package com.eldatia.mobile_mall.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.account.address_mag.activity.AddressListActivity;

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

/** Job 7: the receive-address list from the server, and deleting an address. */
@RunWith(MallTestRunner.class)
public class AddressJobTest {

    @Test
    public void listThenDeleteAddress() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", "/mallapi/api/user/receive/address/list", "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
                + "{\"receiveId\":\"a1\",\"receiveName\":\"张三\",\"phone\":\"13900000001\",\"province\":\"广东省\",\"city\":\"广州市\","
                + "\"area\":\"天河区\",\"detailAddress\":\"体育西路1号\",\"isEnable\":\"0\"},"
                + "{\"receiveId\":\"a2\",\"receiveName\":\"李四\",\"phone\":\"13900000002\",\"province\":\"广东省\",\"city\":\"深圳市\","
                + "\"area\":\"南山区\",\"detailAddress\":\"科技园2号\",\"neighbourhood\":\"阳光小区\",\"isEnable\":\"1\"}]}");
        backend.put("POST", "/mallapi/api/user/receive/address/delete", "{\"result\":\"000\",\"desc\":\"删除成功\"}");
        AddressListActivity list = Session.open(AddressListActivity.class, new Intent());
        Session.settle(10);
        List<String> texts = StartApp.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("张三") && texts.contains("李四") && texts.contains("默认地址")
                && texts.contains("小区：阳光小区"));
        assertTrue(texts.toString(), String.join("|", texts).contains("科技园2号"));

        ListView rows = (ListView) list.findViewById(R.id.addressList);
        rows.getChildAt(1).findViewById(R.id.txt_address_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_bottom_sure).performClick();
        Session.settle(10);
        String body = backend.requests("/mallapi/api/user/receive/address/delete").get(0).body;
        assertTrue(body, body.contains("a2"));
        texts = StartApp.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("张三"));
        assertFalse(texts.toString(), texts.contains("李四"));
        assertEquals(1, rows.getAdapter().getCount());
    }
}

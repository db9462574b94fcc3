package com.eldatia.mobile_mall.jobs;

import android.content.Intent;
import android.widget.EditText;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.shop_manager_business.activity.ShopEditNameBusinessActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendStub;
import start.MallTestRunner;
import start.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 37: renaming the shop; an empty name is refused, a new one is sent and handed back. */
@RunWith(MallTestRunner.class)
public class ShopBusinessJobTest {

    private static final String UPDATE = "/mallapi/api/user/updateShopInfo";

    @Test
    public void shopNameIsChecked() throws Exception {
        BackendStub backend = BackendStub.start().clear();
        Session.signIn(backend);
        backend.put("POST", UPDATE, "{\"result\":\"000\",\"desc\":\"修改成功\"}");

        ShopEditNameBusinessActivity edit = Session.open(ShopEditNameBusinessActivity.class,
                new Intent().putExtra(ShopEditNameBusinessActivity.ID, "S88").putExtra(ShopEditNameBusinessActivity.NAME, "Old Shop"));
        EditText name = edit.findViewById(R.id.cet_edit);
        assertEquals("Old Shop", name.getText().toString());

        name.setText("  ");
        edit.findViewById(R.id.tv_save).performClick();
        Session.settle(2);
        assertEquals("去输入名称", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests(UPDATE).isEmpty());

        name.setText(" New Shop ");
        edit.findViewById(R.id.tv_save).performClick();
        Session.settle(10);
        List<BackendStub.Request> sent = backend.requests(UPDATE);
        assertEquals(1, sent.size());
        JSONObject body = new JSONObject(sent.get(0).body);
        assertEquals("S88", body.getString("shopId"));
        assertEquals("New Shop", body.getString("shopName"));
        assertEquals(ShopEditNameBusinessActivity.RESULT_CODE, shadowOf(edit).getResultCode());
        assertEquals("New Shop", shadowOf(edit).getResultIntent().getStringExtra("name"));
        assertTrue(edit.isFinishing());
    }
}

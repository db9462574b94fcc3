/*
 * One test sends a request through each of the app's two HTTP clients: a signed JSON POST through
 * OkRestUtils and an asynchronous GET through RestUtils. BackendStub answers both with the same
 * rule list. The test lets the looper and network threads run until both callbacks have stored
 * their parsed GroupConfigBean. It then checks the parsed data and what the stub recorded for the
 * POST: the host, the JSON body, and a Sign header that matches the sign worked out again from the
 * same parameters and the Timestamp header that was sent.
 */
package com.eldatia.mobile_mall.network_helper;

import android.app.Application;

import com.eldatia.mobile_mall.utils.SignUtils;
import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.seller_entity.GroupConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import cz.msebera.android.httpclient.Header;
import okhttp.callback.GenericsCallback;
import okhttp3.Call;
import server.BackendStub;
import start.MallTestRunner;
import start.Session;

import static org.junit.Assert.assertEquals;

/** Both HTTP clients of the app reach the backend stand-in unchanged and hand back beans. */
@RunWith(MallTestRunner.class)
public class BackendRoundTripTest {

    private static final String PATH = "/mallapi/api/mobile/groupon/listRuleConfigs";
    /**
     * Two rules with result "000". The first assertion counts both rules, and the second reads the
     * desc of the rule at index 1.
     */
    private static final String RULES = "{\"result\":\"000\",\"desc\":\"ok\",\"data\":["
            + "{\"ruleId\":\"r1\",\"desc\":\"two people\",\"groupShopRule\":2},"
            + "{\"ruleId\":\"r2\",\"desc\":\"three people\",\"groupShopRule\":3}]}";

    @Test
    public void okHttpPostAndAsyncGetComeBackAsBeans() throws Exception {
        // The stub is cleared first because the final assertion expects exactly two recorded
        // requests for this path.
        BackendStub backend = BackendStub.start().clear();
        backend.put("POST", PATH, RULES);
        backend.put("GET", PATH, RULES);
        Application app = RuntimeEnvironment.getApplication();

        final AtomicReference<GroupConfigBean> posted = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        params.put("shopId", "88");
        OkRestUtils.postJson(app, "https://app.mall.example" + PATH, params, new GenericsCallback<GroupConfigBean>() {
            @Override
            public void onSuccess(GroupConfigBean response, int id) {
                posted.set(response);
            }

            @Override
            public void onError(Call call, ErrorEntity e, int id) {
            }
        });
        final AtomicReference<GroupConfigBean> got = new AtomicReference<>();
        RestUtils.get(app, "https://app.mall.example" + PATH, new GsonObjectHttpResponseHandler<GroupConfigBean>(GroupConfigBean.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String raw, GroupConfigBean response) {
                got.set(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String raw, Throwable throwable) {
            }
        });
        // At most 50 rounds of about a tenth of a second each, so about five seconds. The loop
        // stops early once both callbacks have fired.
        for (int i = 0; i < 50 && (posted.get() == null || got.get() == null); i++) {
            Session.settle(1);
        }

        assertEquals(2, posted.get().getData().size());
        assertEquals("three people", got.get().getData().get(1).getDesc());
        // If more than one POST was recorded, the loop keeps the last one.
        BackendStub.Request post = null;
        for (BackendStub.Request request : backend.requests(PATH)) {
            if (request.method.equals("POST")) {
                post = request;
            }
        }
        assertEquals("app.mall.example", post.host);
        // The parameter map goes out as the JSON body, so {"shopId":"88"}.
        assertEquals("{\"shopId\":\"88\"}", post.body);
        String timestamp = post.headers.get("Timestamp").get(0);
        // The expected sign is built from the same params and from the Timestamp header the client
        // actually sent, so the test needs no fixed clock.
        assertEquals(SignUtils.stringToUrlSign(SignUtils.getTreeMap(params), timestamp), post.headers.get("Sign").get(0));
        // One POST plus one GET.
        assertEquals(2, backend.requests(PATH).size());
    }
}

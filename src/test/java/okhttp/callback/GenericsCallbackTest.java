/*
 * These tests send a GenericsCallback through OkHttpUtils to a local HttpServer that returns a
 * fixed JSON body for each path. The server is started before each test and stopped after it. Each
 * request is a POST with body "{}", and the test keeps idling the main looper, where the callback
 * runs, until the Recorder has been called or the wait runs out. The tests cover the two ways a
 * reply can end: onSuccess with the bean, or onError.
 */
package okhttp.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp.OkHttpUtils;
import okhttp3.Call;

/**
 * A GenericsCallback sent through OkHttpUtils to a local server: result "000" gives the parsed
 * bean, any other result an ErrorEntity with that result and desc.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GenericsCallbackTest {
    /**
     * A new server is bound for each test, and stopServer always releases it.
     */
    private HttpServer server;

    static class Recorder extends GenericsCallback<BaseEntity> {
        BaseEntity success;
        ErrorEntity error;
        /**
         * Set by whichever callback fires, and it ends the polling loop in send.
         */
        boolean done;

        @Override
        public void onError(Call call, ErrorEntity e, int id) {
            error = e;
            done = true;
        }

        @Override
        public void onSuccess(BaseEntity response, int id) {
            success = response;
            done = true;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port. send reads the chosen port back from
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> reply(exchange, "{\"result\":\"000\",\"desc\":\"done\"}"));
        server.createContext("/fail", exchange -> reply(exchange, "{\"result\":\"007\",\"desc\":\"no stock\"}"));
        server.start();
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        // The body is sent with a fixed length, so the client reads exactly these bytes.
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Recorder send(String path) throws InterruptedException {
        Recorder recorder = new Recorder();
        OkHttpUtils.postString()
                .url("http://127.0.0.1:" + server.getAddress().getPort() + path)
                .content("{}")
                .build().execute(recorder);
        // The answer is posted to the main looper; run it until the callback has fired.
        for (int i = 0; i < 500 && !recorder.done; i++) {
            // At most 500 rounds of 10 ms, about five seconds. The sleep gives the network thread
            // time to finish before the looper runs whatever it posted.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the wait runs out, the Recorder comes back empty and the assertions that follow fail
        // on the null fields.
        return recorder;
    }

    @Test
    public void successBodyBecomesTheBean() throws Exception {
        Recorder recorder = send("/ok");
        assertNull(recorder.error);
        assertEquals("000", recorder.success.getResult());
        assertEquals("done", recorder.success.getDesc());
    }

    @Test
    public void otherResultBecomesErrorEntity() throws Exception {
        Recorder recorder = send("/fail");
        assertNull(recorder.success);
        // The result and desc from the body are carried into the ErrorEntity, even though the HTTP
        // status is 200.
        assertEquals("007", recorder.error.getResult());
        assertEquals("no stock", recorder.error.getDesc());
    }
}

/*
 * Runs SealineHttp against a local JDK HttpServer that builds its reply from the posted form
 * fields. Results come back as MessageEvents on the default EventBus, where this test's subscriber
 * queues them and next() takes them off the queue. Each of the three request kinds is tried
 * against a refused connection and against 404 and 500 replies, and then against a working server.
 * A reply must be parsed into a DataSet, a string or an Integer, and a bad number must be reported
 * as a failure.
 */
package com.dorlara.framework.net.http;

import com.dorlara.construction.model.data.MessageEvent;
import com.dorlara.framework.data.dataset.DataSet;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Replies and failures of the three request kinds, as the screens receive them. */
@RunWith(RobolectricTestRunner.class)
public class SealineHttpTest {

    /**
     * POSTING delivery runs the subscriber on whatever thread posts, possibly a background one, so
     * a blocking queue hands events over to the test thread.
     */
    private final BlockingQueue<MessageEvent<?>> events = new LinkedBlockingQueue<>();
    private HttpServer server;

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MessageEvent<?> event) {
        events.add(event);
    }

    @Before
    public void register() {
        // Registering before each test and unregistering after it keeps subscribers from piling up
        // on the shared default bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
        if (server != null) {
            server.stop(0);
        }
    }

    private MessageEvent<?> next() throws InterruptedException {
        // Waits at most 20 seconds; on timeout poll returns null and the assertion fails with "no
        // reply".
        MessageEvent<?> event = events.poll(20, TimeUnit.SECONDS);
        assertNotNull("no reply", event);
        return event;
    }

    /** Serves replies to the form: type 3 echoes value, type 2 a data set, others "OK$" + key; or a fixed status. */
    private String serve(int status) throws Exception {
        // Port 0 lets the system pick a free port, read back from getAddress after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
            Map<String, String> form = new HashMap<>();
            for (String pair : body.toString("UTF-8").split("&")) {
                // A limit of 2 keeps any later "=" inside the value; values are URL-decoded as
                // UTF-8.
                String[] kv = pair.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            // For type 2, the set name is the quoted tagmap field and table T holds one row whose
            // n is the raw style field, so style must be valid JSON. In the test, the map becomes
            // the name and the first argument "12" becomes n.
            String reply = "3".equals(form.get("type")) ? form.get("value") : "2".equals(form.get("type"))
                    ? "{\"name\":" + JSONObject.quote(form.get("tagmap")) + ",\"tables\":{\"T\":[{\"n\":" + form.get("style") + "}]}}"
                    : "OK$" + form.get("key");
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // Every reply gets the chosen status, so the 404 and 500 cases still send a body.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/MobileServices.ashx";
    }

    @Test
    public void failuresReachTheScreensAsFailures() throws Exception {
        int port;
        // Binds a free port and closes it straight away, so nothing listens there and the status 0
        // case gets a refused connection.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        for (int status : new int[]{0, 404, 500}) {
            String url = status == 0 ? "http://127.0.0.1:" + port + "/" : serve(status);
            SealineHttp http = new SealineHttp(url, 7);
            http.getServerDataSet("", "系统", "登录", null, null);
            MessageEvent<?> event = next();
            assertEquals(7, event.getRequestCode());
            // A failed data-set request still delivers a DataSet whose name carries the error
            // text; the url, passed as the assertion message, names the failing case.
            assertEquals(url, "访问服务器失败，请检查网络!", ((DataSet) event.getServerData()).getName());
            http.getServerString("", "系统", "企业认证", null, null);
            event = next();
            assertNull(url, event.getServerData());
            assertEquals(MessageEvent.FAIL, event.getStatus());
            http.sendToServer("", "心跳", "用户", "1", null, null);
            assertEquals(MessageEvent.FAIL, next().getStatus());
            // Stops this case's server before the next one starts; in the first case, status 0
            // started none, so server is still null.
            if (server != null) {
                server.stop(0);
            }
        }
    }

    @Test
    public void repliesArriveParsed() throws Exception {
        SealineHttp http = new SealineHttp(serve(200), 9);
        Map<String, String> map = new HashMap<>();
        map.put("a", "b");
        http.getServerDataSet("12", "系统", "用户认证", map, null);
        MessageEvent<?> event = next();
        assertEquals(MessageEvent.SUCCESS, event.getStatus());
        DataSet ds = (DataSet) event.getServerData();
        assertEquals("{\"a\":\"b\"}", ds.getName());
        assertEquals(12, ds.getTables().get("T").getValue(0, "n"));
        http.getServerString("", "系统", "企业认证", null, null);
        // The string request returns the server text unchanged, here "OK$" followed by the key.
        assertEquals("OK$企业认证", next().getServerData());
        http.sendToServer("", "心跳", "用户", "42", null, null);
        event = next();
        assertEquals(MessageEvent.SUCCESS, event.getStatus());
        // The value "42" is echoed back and arrives as the Integer 42, while "4x" cannot be parsed
        // and arrives as FAIL.
        assertEquals(42, event.getServerData());
        http.sendToServer("", "心跳", "用户", "4x", null, null);
        assertEquals(MessageEvent.FAIL, next().getStatus());
    }
}

/*
 * Tests check what HttpManagerService.request puts on the wire and how its replies come back,
 * using an in-process HttpServer started before each test and stopped after it. The server's
 * handler runs on the server's own thread. It records the decoded parameters and headers of the
 * last request into fields, then answers with whatever status and body the test set beforehand.
 * Each test stores or clears its inputs, calls request and blocks on the first emission, then
 * reads the recorded fields. The signature check rebuilds the expected digest from the recorded
 * parameters and the utc-date header with the same md5 helper.
 */
package com.telnenix.legal.httpManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.sun.net.httpserver.HttpServer;
import com.telnenix.legal.App;
import com.telnenix.legal.bean.RegisterBean.GradUateTimeBean;
import com.telnenix.legal.bean.RequestCommonBean;
import com.telnenix.legal.utils.ConfigUtils;
import com.telnenix.legal.utils.SPUtils;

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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * What every request of the app carries (its session, app and exam type parameters and the signed
 * headers), and how the JSON converter hands on the server's replies, against a server in this
 * test that records the request and answers as told.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerServiceTest {
    /**
     * Prefixed to the inner digest when the expected signature is rebuilt; the signature assertion
     * passes only if this equals the salt the request code signs with.
     */
    private static final String SALT = "SIGNATURE_SALT_PLACEHOLDER";

    private HttpServer server;
    private String url;
    /**
     * Written on the server thread and read on the test thread after blockingFirst returns, hence
     * volatile; the handler stores both maps before it sends the reply.
     */
    private volatile Map<String, String> receivedParams;
    private volatile Map<String, String> receivedHeaders;
    /**
     * Defaults give a plain success reply; JUnit builds a new instance per test, so a status or
     * body changed in one test never leaks into the next.
     */
    private volatile int replyStatus = 200;
    private volatile String replyBody = "{\"code\":\"200\"}";

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back when building url; backlog 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String body = readAll(exchange.getRequestBody());
            // A GET carries its parameters in the raw query and a POST in the form body, so one
            // parser serves both; the raw form keeps percent-escapes for parseForm to decode
            // exactly once.
            receivedParams = parseForm(query != null ? query : body);
            // Case-insensitive keys let the tests look up "client-type" or "utc-date" however the
            // server spells the header names.
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, v.get(0)));
            receivedHeaders = headers;
            byte[] reply = replyBody.getBytes(StandardCharsets.UTF_8);
            // For HttpServer a length of -1 means no body while 0 would mean chunked, so an empty
            // reply is sent as -1.
            exchange.sendResponseHeaders(replyStatus, reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/index.php/api/test";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void aSignedInRequestCarriesItsSessionAndIsSigned() throws Exception {
        SPUtils.put(App.instance, ConfigUtils.token, "tok123");
        SPUtils.put(App.instance, ConfigUtils.secret, "sec456");
        SPUtils.put(App.instance, ConfigUtils.exam_type_new, "2");
        HttpParams params = new HttpParams();
        params.put("mobile", "13800000009");
        // A non-ASCII value with a space checks that encoding and decoding round-trip unchanged.
        params.put("keyword", "法学 院");

        // Taken in seconds before the call, so the utc-date header can be checked to lie within a
        // minute of it.
        long before = System.currentTimeMillis() / 1000;
        HttpManagerService.request(null, HttpMethod.POST, url, String.class, params).blockingFirst();

        assertEquals("13800000009", receivedParams.get("mobile"));
        assertEquals("法学 院", receivedParams.get("keyword"));
        assertEquals("law", receivedParams.get("app"));
        assertEquals("tok123", receivedParams.get("token"));
        assertEquals("sec456", receivedParams.get("secret"));
        assertEquals("2", receivedParams.get("exam_type"));
        assertEquals("android", receivedHeaders.get("client-type"));
        long utc = Long.parseLong(receivedHeaders.get("utc-date"));
        assertTrue(Math.abs(utc - before) < 60);
        // The signed string is every received parameter, sorted by key, joined as key=value with
        // "&". For example, "app=law&exam_type=2&keyword=…&token=tok123", with the utc digits
        // appended directly and no separator. That string is hashed, the salt is prefixed and the
        // result is hashed again.
        StringBuilder sign = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(receivedParams).entrySet()) {
            sign.append(sign.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        assertEquals(md5(SALT + md5(sign.toString() + utc)), receivedHeaders.get("signature"));
    }

    @Test
    public void anAnonymousRequestHasNoSessionAndNoExamType() {
        // Robolectric gives each test fresh shared preferences, so no token, secret or exam type
        // from the first test is stored here.
        HttpParams params = new HttpParams();
        params.put("type", "1");

        HttpManagerService.request(null, HttpMethod.GET, url, String.class, params).blockingFirst();

        assertEquals("1", receivedParams.get("type"));
        assertEquals("law", receivedParams.get("app"));
        assertFalse(receivedParams.containsKey("token"));
        assertFalse(receivedParams.containsKey("secret"));
        assertFalse(receivedParams.containsKey("exam_type"));
        // Only its presence is checked, since the exact value is already verified in the signed-in
        // test.
        assertNotNull(receivedHeaders.get("signature"));
    }

    @Test
    public void theServersOwnCodesReachTheCallerAsData() {
        // An error code inside a 200 reply must reach the caller as a parsed bean, not as an
        // error.
        replyBody = "{\"code\":\"401\",\"message\":\"登录已失效\"}";

        RequestCommonBean bean = HttpManagerService.request(null, HttpMethod.GET, url,
                RequestCommonBean.class, new HttpParams()).blockingFirst();

        assertEquals("401", bean.getCode());
        assertEquals("登录已失效", bean.getMessage());
    }

    @Test
    public void aReplyReadAsObjectPrintsBackAsJson() throws Exception {
        // Commas and spaces inside the strings check that the array items survive the round trip
        // intact.
        replyBody = "{\"code\":200,\"data\":[\"2026年\",\"2027年 春, 秋\"]}";

        Object reply = HttpManagerService.request(null, HttpMethod.GET, url, Object.class, new HttpParams())
                .blockingFirst();
        // as the registration steps hand it on and read it back
        JSONObject wrapped = new JSONObject();
        // The reply is wrapped and read back as text the way the registration screens pass it on.
        // Gson must then be able to parse that text into the bean.
        wrapped.put("backData", reply);
        GradUateTimeBean bean = new Gson().fromJson(wrapped.getString("backData"), GradUateTimeBean.class);

        assertEquals("2027年 春, 秋", bean.getData().get(1));
    }

    @Test
    public void anHttpErrorAnEmptyOrABadBodyEndTheRequestWithAnError() {
        // Three failure cases run in sequence, each changing the server's fields before its call:
        // an HTTP 500 with a valid body, a 200 with no body, and a body that is not JSON.
        replyStatus = 500;
        replyBody = "{\"code\":\"200\"}";
        expectError(RequestCommonBean.class);

        replyStatus = 200;
        replyBody = "";
        expectError(String.class);

        replyBody = "<html>busy</html>";
        expectError(RequestCommonBean.class);
    }

    /**
     * blockingFirst rethrows an onError as a RuntimeException, which is caught here. fail throws
     * an AssertionError, which is not a RuntimeException, so a request that succeeds is never
     * swallowed.
     */
    private void expectError(Class<?> clazz) {
        try {
            HttpManagerService.request(null, HttpMethod.GET, url, clazz, new HttpParams()).blockingFirst();
            fail("expected an error for status " + replyStatus + " body '" + replyBody + "'");
        } catch (RuntimeException expected) {
            // the Observable ended with onError
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream; the loop also stops on 0.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * URLDecoder turns both "+" and "%20" into a space. Empty pieces are skipped, so an empty
     * body, which splits into one empty string, gives an empty map.
     */
    private static Map<String, String> parseForm(String form) throws java.io.UnsupportedEncodingException {
        Map<String, String> params = new TreeMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /**
     * Each digest byte becomes two lower-case hex digits, giving 32 characters, the same form the
     * signature header is compared in.
     */
    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

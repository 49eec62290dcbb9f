/*
 * Tests request a chunked picture from an in-process server through ProgressManager's OkHttp
 * client, with a listener registered for the URL. The listener collects each reported percent and
 * whether any report was complete. After the body is read and the main looper idled, the test
 * checks the final percent and that the listener was removed.
 */
package com.telnenix.legal.utils.glideUtil.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/** The download progress that network images report through ProgressManager's client. */
@RunWith(RobolectricTestRunner.class)
public class ProgressManagerTest {

    /** A picture sent without a length (chunked) still ends at 100 percent, and its listener goes. */
    @Test
    public void aPictureOfUnknownLengthEndsAtOneHundredPercent() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/1.png", exchange -> {
            // A response length of 0 makes HttpServer send the body chunked, so the client sees no
            // length and contentLength is -1.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(new byte[20_000]);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/1.png";
            List<Integer> percents = new ArrayList<>();
            // A one-element array lets the lambda change the flag; the |= keeps it true once any
            // report says complete.
            boolean[] complete = new boolean[1];
            ProgressManager.addListener(url, (isComplete, percent, bytesRead, totalBytes) -> {
                percents.add(percent);
                complete[0] |= isComplete;
            });
            try (Response response = ProgressManager.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(-1, response.body().contentLength());
                assertEquals(20_000, response.body().bytes().length);
            }
            // Lets any listener calls posted to the main looper run before the assertions.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(complete[0]);
            assertEquals(100, (int) percents.get(percents.size() - 1));
            assertNull(ProgressManager.getListener(url));
        } finally {
            server.stop(0);
        }
    }
}

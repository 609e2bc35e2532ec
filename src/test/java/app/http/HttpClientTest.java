/*
 * Checks the HttpClient request builders against a local JDK HttpServer: POST form fields travel
 * as the encoded body, GET fields join the URL's query, and a 404 or a refused connection reaches
 * the callback's onError. The server records each request's method, URI and body in seen, while
 * recorder collects callback outcomes in results, which awaitResult waits on.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.http.callback.StringCallback;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private HttpServer server;
    private String base;
    private final List<String> seen = new ArrayList<String>();
    private final List<String> results = new ArrayList<String>();

    @Before
    public void startServer() throws Exception {
        // SdkTestBase sets http.proxyHost and leaves it in the JVM properties; clearing it sends
        // these requests straight to the loopback server.
        System.clearProperty("http.proxyHost");
        // Port 0 lets the system pick a free port, read back into base once the server has
        // started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) body.write(b);
            // The handler runs on the server's own thread, so access to seen is synchronized.
            synchronized (seen) {
                seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            }
            // Only /missing answers 404; every other path gets 200 and the same JSON body.
            int status = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
            byte[] answer = "{\"code\":\"1\"}".getBytes();
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private StringCallback recorder() {
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                results.add("error");
            }

            @Override
            public void onResponse(String response, int id) {
                results.add(response);
            }
        };
    }

    private void awaitResult() throws InterruptedException {
        // Idling the main looper runs whatever the client posted to it; 500 rounds of 10 ms allow
        // about five seconds before the count is checked.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, results.size());
    }

    @Test
    public void formFieldsGoOutAsThePostBody() throws Exception {
        HttpClient.post().url(base + "/api/x.php").addParams("user_name", "a b").addParams("uid", "7").build().enqueue(recorder());
        awaitResult();
        assertEquals("{\"code\":\"1\"}", results.get(0));
        // The space in "a b" goes out as %20, and fields keep the order they were added in.
        assertEquals("POST /api/x.php user_name=a%20b&uid=7", seen.get(0));
    }

    @Test
    public void getFieldsGoIntoTheQuery() throws Exception {
        HttpClient.get().url(base + "/?ct=login").addParams("uid", "7").addParams("sessionid", "s 1").build().execute().close();
        // execute runs synchronously, so seen is filled on return; the trailing space is the empty
        // GET body.
        assertEquals("GET /?ct=login&uid=7&sessionid=s%201 ", seen.get(0));
    }

    @Test
    public void aFailedRequestReachesOnError() throws Exception {
        HttpClient.post().url(base + "/missing").addParams("k", "v").build().enqueue(recorder());
        awaitResult();
        assertEquals("error", results.get(0));
        results.clear();
        // With the server stopped, the same request cannot connect and must also end in onError.
        server.stop(0);
        HttpClient.post().url(base + "/api/x.php").addParams("k", "v").build().enqueue(recorder());
        awaitResult();
        assertTrue(results.contains("error"));
    }
}

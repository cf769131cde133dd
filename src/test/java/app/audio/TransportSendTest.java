package app.audio;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import transport.TransportBackend;

@RunWith(RobolectricTestRunner.class)
public class TransportSendTest {
    private HttpServer server;
    private String body;
    private String key;
    private String contentEncoding;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", ex -> {
            record(ex);
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = new GZIPOutputStream(ex.getResponseBody())) {
                out.write("{\"nextRequestWaitMillis\":1500}".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/moved", ex -> {
            record(ex);
            ex.getResponseHeaders().set("Location", "http://127.0.0.1/next");
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        server.start();
    }

    private void record(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        key = ex.getRequestHeaders().getFirst("X-Goog-Api-Key");
        contentEncoding = ex.getRequestHeaders().getFirst("Content-Encoding");
        body = new String(new GZIPInputStream(ex.getRequestBody()).readAllBytes(), StandardCharsets.UTF_8);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private TransportBackend.HttpResponse send(String url, String apiKey, Object payload) throws Exception {
        return new MultiCallbackHandler(new TransportBackend(5000), 0)
                .send(new TransportBackend.HttpRequest(new URL(url), apiKey, payload));
    }

    private String at(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void postsGzipJsonAndReadsWaitOrRedirect() throws Exception {
        TransportBackend.HttpResponse ok = send(at("/ok"), "k1", Map.of("a", 1));
        assertEquals(200, ok.getCode());
        assertEquals(1500L, ok.getNextRequestWaitMillis());
        assertNull(ok.getRedirectUrl());
        assertEquals("gzip", contentEncoding);
        assertEquals("{\"a\":1}", body);
        assertEquals("k1", key);

        TransportBackend.HttpResponse moved = send(at("/moved"), null, List.of("x"));
        assertEquals(302, moved.getCode());
        assertEquals(new URL("http://127.0.0.1/next"), moved.getRedirectUrl());
        assertEquals("[\"x\"]", body);
        assertNull(key);
    }

    @Test
    public void unwritableBodyGives400AndNoListenerGives500() throws Exception {
        assertEquals(400, send(at("/ok"), null, new Object() {}).getCode());
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        assertEquals(500, send("http://127.0.0.1:" + port + "/ok", null, Map.of()).getCode());
    }
}

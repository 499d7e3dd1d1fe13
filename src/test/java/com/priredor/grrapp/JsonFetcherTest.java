/*
 * Tests JsonFetcher and CryptoUtils against a local HTTP server that echoes each request back as
 * JSON of its method, raw query and body, encrypted with the app key. They show how parameters are
 * encoded for GET and for POST, that a failed or unreadable answer returns the last parsed answer,
 * and that the cipher needs the same key on both sides.
 */
package com.priredor.grrapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialogs.JsonFetcher;
import security.CryptoUtils;

@RunWith(RobolectricTestRunner.class)
public class JsonFetcherTest {

    private HttpServer echo;
    private String url;
    private String answer;

    /** Answers each request with what it received, encrypted, or with the text set in answer. */
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        String key = TestSupport.string(R.string.key);
        // Port 0 lets the system pick a free port, which is read back below to build url.
        echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A test sets answer to send that text unencrypted instead of the echo.
            String text = answer;
            if (text == null) {
                try {
                    text = CryptoUtils.encrypt(key, CryptoUtils.newIv(), new JSONObject().put("method", exchange.getRequestMethod())
                            .put("query", String.valueOf(exchange.getRequestURI().getRawQuery()))
                            .put("body", body).toString());
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, which is how an empty answer is
            // sent.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        echo.start();
        url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/x.php";
    }

    @After
    public void tearDown() {
        echo.stop(0);
    }

    @Test
    public void fetchEncodesParamsAndDecryptsTheAnswer() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("name", "Zoë & co");
        params.put("n", "1+1=2");
        JSONObject get = new JsonFetcher().fetchJson(url, "GET", params, TestSupport.context());
        assertEquals("GET", get.getString("method"));
        // Parameters are percent-encoded as UTF-8, with a space as %20 and a plus as %2B, so ë
        // becomes %C3%AB.
        assertEquals("name=Zo%C3%AB%20%26%20co&n=1%2B1%3D2", get.getString("query"));
        assertEquals("", get.getString("body"));

        JSONObject post = new JsonFetcher().fetchJson(url, "POST", params, TestSupport.context());
        assertEquals("POST", post.getString("method"));
        // POST sends the same encoding in the body and no query string.
        assertEquals("null", post.getString("query"));
        assertEquals("name=Zo%C3%AB%20%26%20co&n=1%2B1%3D2", post.getString("body"));
    }

    @Test
    public void failedFetchReturnsTheLastParsedAnswer() {
        // Nothing listens on port 1 and no answer has been parsed yet, so the result is null.
        assertNull(new JsonFetcher().fetchJson("http://127.0.0.1:1/none", "POST", null, TestSupport.context()));
        JSONObject first = new JsonFetcher().fetchJson(url, "POST", null, TestSupport.context());
        answer = "";
        // An empty answer, an unencrypted answer and a missing answer each return the very object
        // of the last good answer.
        assertSame(first, new JsonFetcher().fetchJson(url, "POST", null, TestSupport.context()));
        answer = "not encrypted";
        assertSame(first, new JsonFetcher().fetchJson(url, "POST", null, TestSupport.context()));
        echo.stop(0);
        assertSame(first, new JsonFetcher().fetchJson(url, "POST", null, TestSupport.context()));
    }

    @Test
    public void cipherRoundTripNeedsTheSameKey() throws Exception {
        String sealed = CryptoUtils.encrypt("k1", CryptoUtils.newIv(), "Grüße \"quoted\"");
        assertEquals("Grüße \"quoted\"", CryptoUtils.decrypt("k1", sealed));
        // A fresh IV makes the second message differ from the first.
        assertNotEquals(sealed, CryptoUtils.encrypt("k1", CryptoUtils.newIv(), "Grüße \"quoted\""));
        // The test expects decrypting under k2 to throw.
        assertThrows(Exception.class, () -> CryptoUtils.decrypt("k2", sealed));
        assertNull(CryptoUtils.encrypt("k1", CryptoUtils.newIv(), null));
    }
}

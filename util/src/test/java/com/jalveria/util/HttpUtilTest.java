/*
 * Runs HttpUtil against a local HttpServer started before and stopped after each test. The server
 * echoes method, Content-Type and body. The assertions thus show which method, header and bytes
 * HttpUtil sent for GET, POST, PUT and DELETE, and how an error status comes back.
 */
package com.jalveria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class HttpUtilTest {

    private HttpServer server;
    private String url;

    /** Answers with method, Content-Type and body of the request; the path /fail gives a 500. */
    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; the URL is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(final HttpExchange exchange) throws IOException {
                String body = IOUtils.toString(exchange.getRequestBody(), "UTF-8");
                boolean fail = exchange.getRequestURI().getPath().equals("/fail");
                // An absent Content-Type prints as "null", which is how the GET and DELETE asserts
                // show no type was sent.
                byte[] answer = (fail ? "broken" : exchange.getRequestMethod() + " "
                        + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body).getBytes("UTF-8");
                // The length is given in bytes, so the client reads exactly the answer.
                exchange.sendResponseHeaders(fail ? 500 : 200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Delay 0 stops the server at once, so its port is released before the next test starts
        // another server.
        server.stop(0);
    }

    @Test
    public void sendsEachMethodAndReadsTheAnswer() throws IOException {
        // GET and DELETE with a null body send no Content-Type and an empty body, while POST and
        // PUT send theirs as text/xml; charset=UTF-8.
        assertEquals("GET null ", new String(HttpUtil.doHttpCall(url + "/", HttpUtil.GET_METHOD, null), "UTF-8"));
        assertEquals("POST text/xml; charset=UTF-8 <a/>",
                HttpUtil.doHttpCallWithStrings(url + "/", HttpUtil.POST_METHOD, "<a/>", "UTF-8"));
        assertEquals("PUT text/xml; charset=UTF-8 <b/>",
                new String(HttpUtil.doHttpCall(url + "/", HttpUtil.PUT_METHOD, "<b/>".getBytes("UTF-8")), "UTF-8"));
        assertEquals("DELETE null ", new String(HttpUtil.doHttpCall(url + "/", HttpUtil.DELETE_METHOD, null), "UTF-8"));
    }

    @Test
    public void anErrorAnswerBecomesAnIOExceptionWithItsBody() {
        try {
            HttpUtil.doHttpCall(url + "/fail", HttpUtil.GET_METHOD, null);
            throw new AssertionError("500 must fail");
        } catch (IOException e) {
            // A 500 answer becomes an IOException whose message starts with the status and ends
            // with the answer body after a colon.
            assertTrue(e.getMessage(), e.getMessage().startsWith("Received response 500:"));
            assertTrue(e.getMessage(), e.getMessage().endsWith(":broken"));
        }
    }
}

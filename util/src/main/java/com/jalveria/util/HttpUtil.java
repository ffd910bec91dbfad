/*
 * Sends one HTTP request over a URL connection and returns the response body as bytes. When a body
 * is given it is written with a fixed XML content type before the status is read. Any status other
 * than 200 becomes an IOException carrying the code, the status message and the body read from the
 * error or input stream. The string variants encode the request and decode the response in the
 * caller's charset, and the URL-string variants build a URL first; all of them end in
 * doHttpCall(URL, String, byte[]).
 */
package com.jalveria.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * Utility class for HTTP operations
 */
public class HttpUtil {

    /**
     * Method names to pass as the method argument of the call methods.
     */
    public static final String GET_METHOD = "GET";
    public static final String PUT_METHOD = "PUT";
    public static final String POST_METHOD = "POST";
    public static final String DELETE_METHOD = "DELETE";
    public static final String OPTIONS_METHOD = "OPTIONS";
    public static final String HEAD_METHOD = "HEAD";
    public static final String TRACE_METHOD = "TRACE";

    private HttpUtil() {
    }

    public static byte[] doHttpCall(URL url, String method, byte[] data) throws IOException {
        HttpURLConnection connection = null;
        try {
            // The cast fails with ClassCastException for URLs whose connection is not HTTP-based.
            connection = (HttpURLConnection) url.openConnection();

            // For all of the methods, we are expecting to return some output from the server
            connection.setRequestMethod(method);
            // Input is enabled for every method because the response body is always read on
            // success.
            connection.setDoInput(true);
            if (data != null) {
                // We are posting data to the server
                connection.setDoOutput(true);
                // The content type is fixed to UTF-8 XML whatever the bytes contain.
                connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

                // The body must be written before getResponseCode, which sends the request and
                // reads the reply status.
                IOUtils.write(data, connection.getOutputStream());
            }

            // We have submitted, check status.
            int responseCode = connection.getResponseCode();
            // Only 200 counts as success, so 201 or 204 also end in an IOException.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // Reads the server's reply body so it can be included in the exception text.
                String outputString = readErrorResponse(connection);

                throw new IOException("Received response " + responseCode + ":" + connection.getResponseMessage() + ":" + outputString);
            }

            InputStream inputStream = connection.getInputStream();
            if (inputStream != null) {
                return IOUtils.toByteArray(inputStream);
            } else {
                // Null is returned only when the connection yields no input stream.
                return null;
            }
        } finally {
            // Make sure to disconnect to avoid low level resource issue.
            if (connection != null) {
                // Runs on success and on every exception, releasing the connection once the body
                // has been read or the error built.
                connection.disconnect();
            }
        }
    }

    public static String doHttpCallWithStrings(URL url, String method, String data, String encoding) throws IOException {
        // The request string is encoded with the given charset, so a null data throws
        // NullPointerException here and no bodiless request can be made through this variant.
        byte[] response = doHttpCall(url, method, data.getBytes(encoding));
        return new String(response, encoding);
    }

    public static byte[] doHttpCall(String urlString, String method, byte[] data) throws IOException {
        // A malformed string fails in the URL constructor with MalformedURLException, an
        // IOException.
        return doHttpCall(new URL(urlString), method, data);
    }

    public static String doHttpCallWithStrings(String urlString, String method, String data, String encoding) throws IOException {
        return doHttpCallWithStrings(new URL(urlString), method, data, encoding);
    }

    private static String readResponse(InputStream stream) throws IOException {
        // Getting no stream, as the error stream can be, gives a null body in the exception
        // message.
        if (stream == null) {
            return null;
        }
        try {
            // Always decoded as UTF-8, independent of the charset given to the string variants.
            return IOUtils.toString(stream, "UTF-8");
        } finally {
            // Required to explicitly close the input stream.
            stream.close();
        }
    }

    private static String readErrorResponse(HttpURLConnection connection) throws IOException {
        // Codes 400 and up put their body on the error stream; other non-200 codes, such as 302,
        // still read the input stream.
        if (connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
            return readResponse(connection.getErrorStream());
        } else {
            return readResponse(connection.getInputStream());
        }
    }
}

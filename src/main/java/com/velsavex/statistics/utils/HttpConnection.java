/*
 * Sends a map as a JSON body in a blocking HTTP POST with extra headers and returns the answer
 * text. connect reads that answer as a JSON result with a code field. post catches every exception
 * and, like any non-200 status, turns it into null, and it disconnects in every case. Each call
 * can wait up to two 10-second timeouts, so callers run it off the main thread.
 */
package com.velsavex.statistics.utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Blocking JSON POST to the statistics server. The JVM system property "velsavex.stats.server"
 * (e.g. http://127.0.0.1:8080), when set, replaces the scheme, host and port of every URL.
 */
public class HttpConnection {
    private static final String TAG = "YzHttpConnection";

    /** Returns the answer's body on HTTP 200, otherwise null. */
    public String post(String url, Map<String, Object> body, Map<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            String server = System.getProperty("velsavex.stats.server");
            if (server != null && !server.isEmpty()) {
                url = server.replaceAll("/+$", "") + new URL(url).getFile();
            }
            byte[] data = new JSONObject(body).toString().getBytes(StandardCharsets.UTF_8);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // Writing the body sends the request; getResponseCode below then waits for the answer.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data);
            }
            int status = conn.getResponseCode();
            LogUtils.d(TAG, "POST " + url + " -> " + status);
            if (status != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    answer.write(buf, 0, n);
                }
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return answer.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.e(TAG, "POST " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** True when the server answered HTTP 200 with code 0. */
    public boolean connect(String url, Map<String, Object> body, Map<String, String> headers) {
        String answer = post(url, body, headers);
        try {
            // An answer without a code field gives -1 and therefore false. Text that is not JSON
            // throws and also gives false.
            return answer != null && new JSONObject(answer).optInt("code", -1) == 0;
        } catch (Exception e) {
            return false;
        }
    }
}

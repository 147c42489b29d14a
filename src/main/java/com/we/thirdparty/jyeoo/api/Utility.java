/*
 * HTTP client for the jyeoo API, built on HttpURLConnection. Every public send method funnels into
 * send, which sets the method, the optional "Token" authorization header and any body, reads the
 * whole answer and throws when the status is not 2xx. Answers are decoded as UTF-8 and mapped onto
 * the caller's type by one shared Gson instance, except sendPut, which returns the raw bytes.
 * isWeak is a standalone password check.
 */
package com.we.thirdparty.jyeoo.api;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 菁优网接口的HTTP调用：带登录凭证的请求头，JSON 请求与应答
 */
public class Utility {
    private static final Gson GSON = new Gson();

    /**
     * 密码少于6位或全是数字时过于简单
     */
    public static boolean isWeak(String pwd) {
        // An empty string is weak by length, "12345678" is weak because every character is a
        // digit, and "abc123" passes both tests.
        return pwd.length() < 6 || pwd.chars().allMatch(Character::isDigit);
    }

    public static <T> T sendGet(String token, String url, Type type) throws Exception {
        return GSON.fromJson(text(send(token, url, "GET", null, null, null)), type);
    }

    /**
     * Sends a POST with no body argument; send still opens the output stream because the method is
     * POST, so the request goes out with a zero-length body and no Content-Type.
     */
    public static <T> T sendPost(String token, String url, Class<T> type) throws Exception {
        return GSON.fromJson(text(send(token, url, "POST", null, null, null)), type);
    }

    public static <T> T sendPost(String token, String url, Object body, Type type) throws Exception {
        byte[] json = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        return GSON.fromJson(text(send(token, url, "POST", null, "application/json;charset=UTF-8", json)), type);
    }

    public static <T> T sendForm(String token, String url, Map<String, String> headers, Map<String, String> form,
            Type type) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            // Keys and values are URL-encoded as UTF-8 and joined with '&' in the map's iteration
            // order, so a=1 and b="x y" become a=1&b=x+y.
            sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        byte[] body = sb.toString().getBytes(StandardCharsets.UTF_8);
        return GSON.fromJson(text(send(token, url, "POST", headers, "application/x-www-form-urlencoded", body)), type);
    }

    public static byte[] sendPut(String token, String url) throws Exception {
        return send(token, url, "PUT", null, null, null);
    }

    public static <T> T sendDelete(String token, String url, Class<T> type) throws Exception {
        return GSON.fromJson(text(send(token, url, "DELETE", null, null, null)), type);
    }

    private static String text(byte[] answer) {
        return new String(answer, StandardCharsets.UTF_8);
    }

    /**
     * 非2xx的应答以应答内容作为异常信息抛出
     */
    private static byte[] send(String token, String url, String method, Map<String, String> headers,
            String contentType, byte[] body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        if (token != null) {
            conn.setRequestProperty("Authorization", "Token " + token);
        }
        if (headers != null) {
            // Extra headers are set after Authorization, so a caller-supplied Authorization entry
            // replaces the token header.
            headers.forEach(conn::setRequestProperty);
        }
        if (body != null || "POST".equals(method)) {
            conn.setDoOutput(true);
            if (contentType != null) {
                conn.setRequestProperty("Content-Type", contentType);
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body == null ? new byte[0] : body);
            }
        }
        int status = conn.getResponseCode();
        // 2xx answers are read from the input stream and all others from the error stream, which
        // can be null when no body came back; the null check then leaves the answer empty.
        InputStream in = status / 100 == 2 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                stream.transferTo(answer);
            }
        }
        if (status / 100 != 2) {
            // The exception message is the server's answer text, or empty when there was no body.
            throw new Exception(text(answer.toByteArray()));
        }
        return answer.toByteArray();
    }
}

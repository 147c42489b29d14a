/*
 * Posts form or JSON bodies to the youdao API over HttpURLConnection and returns the answer as
 * UTF-8 text whether or not the status signals success, leaving the success check to the caller.
 * doPost encodes the fields, doPostWithJSON sends the JSON as given, and both go through post.
 */
package com.we.thirdparty.youdao.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 有道接口的POST调用，返回应答内容
 */
public class HttpClientUtils {

    /**
     * 表单提交，值为 null 的字段不提交
     */
    public static String doPost(String url, Map<?, ?> fields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> e : fields.entrySet()) {
            // Skipping nulls keeps unset bean properties out of the form; with q set to "K1,K24"
            // and salt null, only q=K1%2CK24 is sent.
            if (e.getValue() != null) {
                sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(String.valueOf(e.getKey()), StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8));
            }
        }
        return post(url, "application/x-www-form-urlencoded;charset=UTF-8", sb.toString());
    }

    public static String doPostWithJSON(String url, String json) {
        return post(url, "application/json;charset=UTF-8", json);
    }

    private static String post(String url, String contentType, String body) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // A status below 400 is read from the normal stream and any other from the error
            // stream, so a 4xx or 5xx error body still comes back as text.
            try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Connection and stream failures escape as UncheckedIOException.
            throw new UncheckedIOException(e);
        }
    }
}

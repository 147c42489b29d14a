package stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

/**
 * Starts the stand-ins of the two outside servers, jyeoo and youdao, on one HttpServer on localhost.
 * Not the real servers: small replacements that answer from the data in stub/ and keep what is
 * posted in memory. Run: java -cp "target/classes:$(cat target/classpath.txt)" stub.StandIns 8090
 */
public class StandIns {
    static final Gson GSON = new Gson();

    public static HttpServer start(int port) throws IOException {
        Properties config = new Properties();
        try (InputStream in = StandIns.class.getResourceAsStream("/config.properties")) {
            config.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/v1/", new JyeooApiStandIn(config));
        YoudaoApiStandIn youdao = new YoudaoApiStandIn(config);
        for (String path : new String[]{"/api/problemset/api/test/", "/question_bank/", "/ocr_question_page", "/ocrquestionapi"}) {
            server.createContext(path, youdao);
        }
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("stand-ins listening on localhost:" + args[0]);
    }

    static <T> T data(String name, Class<T> type) {
        return GSON.fromJson(new InputStreamReader(StandIns.class.getResourceAsStream("/stub/" + name),
                StandardCharsets.UTF_8), type);
    }

    /**
     * The fields of a query string or a form body.
     */
    static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static String hex(String algorithm, String text) throws NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * Sends what the work gives: bytes as they are, anything else as JSON; a refusal or an error as
     * its message in plain text with a 4xx status.
     */
    static void answer(HttpExchange ex, Callable<Object> work) throws IOException {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        try {
            Object result = work.call();
            out = result instanceof byte[] ? (byte[]) result : GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = e instanceof Refused ? ((Refused) e).status : 400;
            type = "text/plain;charset=UTF-8";
            out = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}

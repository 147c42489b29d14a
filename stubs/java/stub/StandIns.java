package stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

/**
 * Starts the stand-ins of the two outside servers, jyeoo and youdao, behind one port on localhost.
 * Not the real servers: small replacements that answer from the data in stub/ and keep what is
 * posted in memory. Run: java -cp "target/classes:$(cat target/classpath.txt)" stub.StandIns 8090
 */
public class StandIns {
    static final Gson GSON = new Gson();
    /**
     * The stand-in's own key and certificate for api.jyeoo.com, made by keytool on the first start; a
     * client trusts it with -Djavax.net.ssl.trustStore and -Djavax.net.ssl.trustStorePassword.
     */
    public static final String KEY_STORE = "target/stand-in.p12", KEY_STORE_PASSWORD = "stand-in";

    /**
     * Gives the port: a plain request there reaches the youdao stand-in; a CONNECT, as the JVM's
     * https.proxyHost setting sends it, opens a tunnel to the jyeoo stand-in, which answers over TLS.
     */
    public static int start(int port) throws Exception {
        Properties config = new Properties();
        try (InputStream in = StandIns.class.getResourceAsStream("/config.properties")) {
            config.load(in);
        }
        HttpsServer jyeoo = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        jyeoo.setHttpsConfigurator(new HttpsConfigurator(tls()));
        jyeoo.createContext("/v1/", new JyeooApiStandIn(config));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        YoudaoApiStandIn youdao = new YoudaoApiStandIn(config);
        for (String path : new String[]{"/api/problemset/api/test/", "/question_bank/", "/ocr_question_page", "/ocrquestionapi"}) {
            server.createContext(path, youdao);
        }
        jyeoo.start();
        server.start();
        ServerSocket front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = front.accept();
                    new Thread(() -> relay(client, server.getAddress(), jyeoo.getAddress())).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return front.getLocalPort();
    }

    static SSLContext tls() throws Exception {
        if (!new File(KEY_STORE).exists()) {
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", KEY_STORE, "-storetype", "PKCS12", "-storepass", KEY_STORE_PASSWORD,
                    "-alias", "api.jyeoo.com", "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=api.jyeoo.com",
                    "-ext", "SAN=dns:api.jyeoo.com").inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool could not make " + KEY_STORE);
            }
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(new File(KEY_STORE), KEY_STORE_PASSWORD.toCharArray()), KEY_STORE_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        return tls;
    }

    /**
     * Hands one connection on: a CONNECT, after its 200 answer, to the jyeoo stand-in; anything else,
     * with the line already read, to the youdao stand-in. Then copies both ways until they close.
     */
    static void relay(Socket client, InetSocketAddress youdao, InetSocketAddress jyeoo) {
        try (client; Socket upstream = new Socket()) {
            InputStream in = client.getInputStream();
            byte[] first = line(in);
            boolean connect = new String(first, StandardCharsets.ISO_8859_1).startsWith("CONNECT ");
            upstream.connect(connect ? jyeoo : youdao);
            if (connect) {
                while (line(in).length > 2) {
                    // the CONNECT header, up to its empty line
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            } else {
                upstream.getOutputStream().write(first);
            }
            Thread back = new Thread(() -> {
                try {
                    upstream.getInputStream().transferTo(client.getOutputStream());
                    client.shutdownOutput();
                } catch (IOException ignored) {
                    // either side has closed
                }
            });
            back.start();
            in.transferTo(upstream.getOutputStream());
            upstream.shutdownOutput();
            back.join();
        } catch (Exception ignored) {
            // either side has closed
        }
    }

    static byte[] line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0; b = in.read()) {
            line.write(b);
            if (b == '\n') {
                break;
            }
        }
        return line.toByteArray();
    }

    public static void main(String[] args) throws Exception {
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
        return HexFormat.of().formatHex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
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

package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Stand-in for the youdao servers: homework sync and wrong-question report in the old protocol (JSON
 * body, partner and signStr) and the new one (form body, appKey and sign). Not the real servers: it
 * checks the keys of config.properties, keeps the synced images in memory and answers from the
 * pages table of stub/youdao-data.json.
 */
public class YoudaoApiStandIn implements HttpHandler {

    static class Question {
        String id, content, answer;
    }

    /**
     * A question on a page, answered right or wrong.
     */
    static class Mark {
        String id;
        boolean right;
    }

    static class Data {
        List<Question> questions;
        Map<String, List<Mark>> pages;
    }

    private final Properties config;
    private final Data data = StandIns.data("youdao-data.json", Data.class);
    private final Map<String, List<String>> tasks = new ConcurrentHashMap<>();

    YoudaoApiStandIn(Properties config) {
        this.config = config;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = StandIns.body(ex);
        boolean json = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/json");
        StandIns.answer(ex, () -> json ? oldProtocol(path, body) : newProtocol(path, StandIns.params(body)));
    }

    @SuppressWarnings("unchecked")
    private Object oldProtocol(String path, String body) throws Exception {
        Map<String, Object> p = StandIns.GSON.fromJson(body, Map.class);
        String partner = config.getProperty("youdaoPartner");
        if (!partner.equals(p.get("partner")) || !StandIns.hex("MD5", partner + config.getProperty("youdaoSecretKey")).equals(p.get("signStr"))) {
            return Map.of("code", 1, "msg", "签名错误");
        }
        String taskId = String.valueOf(p.get("taskId"));
        if (path.endsWith("/add")) {
            tasks.put(taskId, (List<String>) p.get("images"));
            return Map.of("code", 0, "msg", "ok");
        }
        if (!tasks.containsKey(taskId)) {
            return Map.of("code", 2, "msg", "任务不存在");
        }
        return Map.of("code", 0, "msg", "ok", "data", Map.of("list", marks(tasks.get(taskId), false)));
    }

    private Object newProtocol(String path, Map<String, String> f) throws Exception {
        boolean add = path.endsWith("/add");
        String input = add ? f.get("images") : f.get("flownumber");
        String error = check(f, input);
        if (error != null) {
            return Map.of("errorCode", error);
        }
        if (add) {
            String flownumber = UUID.randomUUID().toString();
            tasks.put(flownumber, Arrays.asList(input.split(",")));
            return Map.of("errorCode", "0", "flownumber", flownumber);
        }
        if (!tasks.containsKey(input)) {
            return Map.of("errorCode", "302");
        }
        return Map.of("errorCode", "0", "flownumber", input, "rightQuestionList", marks(tasks.get(input), true),
                "wrongQuestionList", marks(tasks.get(input), false));
    }

    /**
     * The error code of a new-protocol request, or null: 108 wrong appKey, 202 wrong sign over the
     * input, 101 no input.
     */
    private String check(Map<String, String> f, String input) throws Exception {
        String appKey = config.getProperty("youdaoAppKey");
        if (!appKey.equals(f.get("appKey"))) {
            return "108";
        }
        String q = input == null ? "" : input;
        String truncated = q.length() <= 20 ? q : q.substring(0, 10) + q.length() + q.substring(q.length() - 10);
        String sign = StandIns.hex("SHA-256", appKey + truncated + f.get("salt") + f.get("curtime") + config.getProperty("youdaoAppSecret"));
        if (!sign.equals(f.get("sign"))) {
            return "202";
        }
        return input == null || input.isEmpty() ? "101" : null;
    }

    /**
     * The questions answered right (or wrong) on the pages of the images, page by page.
     */
    private List<Map<String, String>> marks(List<String> images, boolean right) {
        return images.stream().flatMap(image -> {
            String page = image.substring(image.lastIndexOf('/') + 1);
            return data.pages.getOrDefault(page, List.of()).stream().filter(m -> m.right == right).map(m -> {
                Question q = question(m.id);
                return Map.of("questionId", q.id, "question", q.content, "answer", q.answer, "image", image);
            });
        }).collect(Collectors.toList());
    }

    private Question question(String id) {
        return data.questions.stream().filter(q -> q.id.equals(id)).findFirst().orElse(null);
    }
}

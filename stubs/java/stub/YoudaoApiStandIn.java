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
 * body, partner and signStr) and the new one (form body, appKey and sign), and the question bank
 * (form body, appKey and sign over q). Not the real servers: it checks the keys of
 * config.properties, keeps the synced images in memory and answers from stub/youdao-data.json.
 */
public class YoudaoApiStandIn implements HttpHandler {

    static class Question {
        String id, content, answer, type, chapter, knowledge;
    }

    static class Grade {
        int gradeId, subjectId;
        String gradeName, subjectName;
    }

    /**
     * A book (with its chapters), a chapter, a knowledge point or a question type.
     */
    static class Item {
        String id, name;
        int gradeId, subjectId;
        List<Item> chapters;
    }

    /**
     * A question on a page, answered right or wrong.
     */
    static class Mark {
        String id;
        boolean right;
    }

    static class Data {
        List<Grade> grades;
        List<Item> books, knowledge, types;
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
        StandIns.answer(ex, () -> !path.startsWith("/api/") ? bank(path, StandIns.params(body))
                : json ? oldProtocol(path, body) : newProtocol(path, StandIns.params(body)));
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
        if (error != null || input == null || input.isEmpty()) {
            return Map.of("errorCode", error != null ? error : "101");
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
     * input.
     */
    private String check(Map<String, String> f, String input) throws Exception {
        String appKey = config.getProperty("youdaoAppKey");
        if (!appKey.equals(f.get("appKey"))) {
            return "108";
        }
        String q = input == null ? "" : input;
        String truncated = q.length() <= 20 ? q : q.substring(0, 10) + q.length() + q.substring(q.length() - 10);
        String sign = StandIns.hex("SHA-256", appKey + truncated + f.get("salt") + f.get("curtime") + config.getProperty("youdaoAppSecret"));
        return sign.equals(f.get("sign")) ? null : "202";
    }

    /**
     * A question bank look-up: 101 when a field it needs is missing, 302 when nothing is found.
     */
    private Object bank(String path, Map<String, String> f) throws Exception {
        String error = check(f, f.get("q"));
        if (error != null) {
            return Map.of("errorCode", error);
        }
        try {
            switch (path.replaceFirst("^/(question_bank/)?", "")) {
                case "gradeAndSubject":
                    return found("list", data.grades);
                case "book":
                    return found("list", of(data.books, f));
                case "knowledge":
                    return found("list", of(data.knowledge, f));
                case "otherInfo":
                    return found("type", of(data.types, f));
                case "bookById":
                    return found("book", book(need(f, "bookId")));
                case "chapter":
                    Item book = book(need(f, "bookId"));
                    return found("list", book == null ? null : book.chapters);
                case "group/knowledge":
                    return found("list", group(false, need(f, "knowledgePointIds"), need(f, "questionCounts")));
                case "group/chapter":
                    return found("list", group(true, need(f, "chapterIds"), need(f, "questionCounts")));
                case "group/smart":
                    boolean byChapter = "1".equals(need(f, "byChapterMapping"));
                    return found("list", group(byChapter, need(f, byChapter ? "chapterIds" : "knowledgePointIds"), need(f, "questionCounts")));
                case "pullById":
                    Question q = question(need(f, "questionId"));
                    return found("list", q == null ? null : data.questions.stream()
                            .filter(o -> o.knowledge.equals(q.knowledge) && !o.id.equals(q.id)).collect(Collectors.toList()));
                case "ocr_question_page":
                    return found("list", page(need(f, "image")));
                case "ocrquestionapi":
                    List<Question> page = page(need(f, "image"));
                    return found("question", page.isEmpty() ? null : page.get(0));
                default:
                    throw new StandIns.Refused(404, "没有这个接口：" + path);
            }
        } catch (IllegalArgumentException e) {
            return Map.of("errorCode", "101");
        }
    }

    private static String need(Map<String, String> f, String field) {
        String value = f.get(field);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(field);
        }
        return value;
    }

    private static Object found(String key, Object value) {
        boolean none = value == null || value instanceof List && ((List<?>) value).isEmpty();
        return none ? Map.of("errorCode", "302") : Map.of("errorCode", "0", key, value);
    }

    private static List<Item> of(List<Item> items, Map<String, String> f) {
        int gradeId = Integer.parseInt(need(f, "gradeId"));
        int subjectId = Integer.parseInt(need(f, "subjectId"));
        return items.stream().filter(i -> i.gradeId == gradeId && i.subjectId == subjectId).collect(Collectors.toList());
    }

    private Item book(String id) {
        return data.books.stream().filter(b -> b.id.equals(id)).findFirst().orElse(null);
    }

    /**
     * Questions of the given comma-separated chapters or knowledge points, at most count.
     */
    private List<Question> group(boolean byChapter, String ids, String count) {
        List<String> wanted = Arrays.asList(ids.split(","));
        return data.questions.stream().filter(q -> wanted.contains(byChapter ? q.chapter : q.knowledge))
                .limit(Integer.parseInt(count)).collect(Collectors.toList());
    }

    /**
     * Pages are looked up by the part of the image string after its last slash, as a key into the
     * pages of stub/youdao-data.json, not by recognizing the picture as the real recognition
     * service does; for example, "a/b/p1.jpg" is looked up as "p1.jpg", and a name that is not
     * listed gives an empty list rather than a recognized question.
     */
    private List<Question> page(String image) {
        return data.pages.getOrDefault(image.substring(image.lastIndexOf('/') + 1), List.of()).stream()
                .map(m -> question(m.id)).collect(Collectors.toList());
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

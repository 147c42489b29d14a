package stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.we.core.common.util.RandomUtil;
import com.we.thirdparty.jyeoo.api.model.AutoFilterModel;
import com.we.thirdparty.jyeoo.api.model.Book;
import com.we.thirdparty.jyeoo.api.model.Homework;
import com.we.thirdparty.jyeoo.api.model.KeyValuePair;
import com.we.thirdparty.jyeoo.api.model.PaperNewArg;
import com.we.thirdparty.jyeoo.api.model.Point;
import com.we.thirdparty.jyeoo.api.model.PointTD;
import com.we.thirdparty.jyeoo.api.model.Ques;
import com.we.thirdparty.jyeoo.api.model.QuesOcrResult;
import com.we.thirdparty.jyeoo.api.model.Region;
import com.we.thirdparty.jyeoo.api.model.Report;
import com.we.thirdparty.jyeoo.api.model.SearchObject;
import com.we.thirdparty.jyeoo.api.model.UserComment;
import com.we.thirdparty.jyeoo.api.model.UserError;
import com.we.thirdparty.jyeoo.api.model.UserExam;
import com.we.thirdparty.jyeoo.api.model.UserPaper;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the jyeoo API server (the /v1/ paths of Service.java, over TLS, reached through the
 * JVM's https proxy setting). Not the real server: it checks the DES3 registration and log-in with the
 * keys of config.properties and the token of every other call, answers from stub/jyeoo-data.json and
 * keeps what is posted or built in memory, with the subject of its path and the day; the lists answer
 * what matches their subject and filters.
 */
public class JyeooApiStandIn implements HttpHandler {
    private static final Gson GSON = StandIns.GSON;
    private static final Type FILTERS = new TypeToken<List<AutoFilterModel>>() {
    }.getType();
    private static final List<String> KINDS = List.of("exam", "report", "paper");

    /**
     * A question of the data, with what it is filed under.
     */
    static class Row extends Ques {
        public String Subject, Book, Chapter, Point, Year, Region, Source;
    }

    /**
     * A fine paper of the data, with what it is filed under and its questions.
     */
    static class FinePaper {
        public UUID ID;
        public String Title, Subject, Chapter, Region, Year, Type;
        public List<String> Questions;
    }

    /**
     * What is kept in memory: the object, the subject of the path it came under and the day it was kept.
     */
    record Kept(Object value, String subject, String date) {
    }

    static class ReportRow extends Report {
        String Subject;
        List<String> Questions;
    }

    static class ErrorRow {
        String Ques, Date;
        int Count;
    }

    static class Data {
        List<List<String>> subjects;
        List<KeyValuePair<String, String>> grades;
        List<Region> regions;
        Map<String, Map<String, List<KeyValuePair<String, String>>>> common;
        Map<String, List<Point>> points;
        Map<String, List<Book>> books;
        List<Row> questions;
        Map<String, List<String>> pages;
        List<ErrorRow> errors;
        List<ReportRow> reports;
        List<FinePaper> finePapers;
    }

    private final Properties config;
    private final Data data = StandIns.data("jyeoo-data.json", Data.class);
    private final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<UUID, Kept> store = Collections.synchronizedMap(new LinkedHashMap<>());

    JyeooApiStandIn(Properties config) {
        this.config = config;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/v1/".length());
        Map<String, String> q = StandIns.params(ex.getRequestURI().getRawQuery());
        String body = StandIns.body(ex);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        StandIns.answer(ex, () -> {
            if (path.equals("register")) {
                return register(q);
            }
            if (path.equals("user")) {
                return logIn(q);
            }
            if (auth == null || !tokens.contains(auth.replaceFirst("^Token ", ""))) {
                throw new StandIns.Refused(401, "登录凭证无效");
            }
            return route(ex.getRequestMethod(), path, q, body);
        });
    }

    private Object route(String method, String path, Map<String, String> q, String body) {
        switch (path) {
            case "subject":
                return data.subjects;
            case "region":
                return data.regions;
            case "grade":
                return data.grades;
            case "ques":
                String image = StandIns.params(body).get("ImgFile");
                QuesOcrResult ocr = new QuesOcrResult();
                ocr.Ques = rows(data.pages.getOrDefault(image.substring(image.lastIndexOf('/') + 1), List.of()));
                return ocr;
            case "counter/QuesSearch":
                return page(match(q.get("s"), "Cate", q.get("t"), "Degree", q.get("d"), "Year", q.get("y"))
                        .filter(r -> r.Content.contains(q.get("q"))).collect(Collectors.toList()), q);
        }
        String[] p = path.split("/");
        String s = p[0];
        String id = p.length > 2 ? p[2] : null;
        switch (method + " " + (p[1].equals("counter") ? path.substring(s.length() + 1) : p[1] + (id == null ? "" : "/id"))) {
            case "GET common":
                return data.common.getOrDefault(s, Map.of()).getOrDefault(q.get("tp"), List.of());
            case "GET point2":
                return data.points.getOrDefault(s, List.of());
            case "GET book2":
                return data.books.getOrDefault(s, List.of());
            case "GET counter/QuesQuery":
                boolean byChapter = "1".equals(q.get("tp"));
                return page(match(s, "Book", byChapter ? q.get("p1") : null, "Chapter", byChapter ? q.get("p2") : null,
                        "Point", q.get("p3"), "Cate", q.get("ct"), "Degree", q.get("dg"), "Region", q.get("rg"),
                        "Source", q.get("so"), "Year", q.get("yr")).collect(Collectors.toList()), q);
            case "GET counter/QuesGet":
                return match(s, "ID", q.get("id")).collect(Collectors.toList());
            case "GET counter/QuesSame":
                return same(s, q.get("id"), q);
            case "POST counter/PaperNew":
                PaperNewArg arg = GSON.fromJson(body, PaperNewArg.class);
                return keep(s, paper(arg.getTitle(), pick(s, arg.getFilters())));
            case "GET point":
                return data.points.getOrDefault(s, List.of()).stream().map(point -> {
                    PointTD td = new PointTD();
                    td.No = point.No;
                    td.Name = point.Name;
                    td.Count = (int) match(s, "Point", point.No, "Region", q.get("region")).count();
                    return td;
                }).collect(Collectors.toList());
            case "GET ques/id":
                return same(s, id, q);
            case "PUT ques/id":
                return rows(List.of(id)).get(0).Content.getBytes(StandardCharsets.UTF_8);
            case "POST paper2":
                int tp = Integer.parseInt(q.get("tp"));
                List<AutoFilterModel> filters = tp == 1 || tp == 9 ? GSON.fromJson(body, FILTERS) : null;
                if (tp == 9) {
                    filters.forEach(f -> f.Allocated = (int) matchFilter(s, f).count());
                    return filters;
                }
                return keep(s, paper(q.get("title"), tp == 1 ? pick(s, filters) : questionsOf(KINDS.get(tp - 2), q.get("id"))));
            case "GET paper2":
                return page(all(UserPaper.class, s, q.get("fd"), q.get("td")), q);
            case "GET paper":
                return page(match(data.finePapers, s, "Chapter", q.get("chapter"), "Region", q.get("region"), "Year", q.get("year"),
                        "Type", q.get("type")).map(f -> {
                    UserPaper fine = paper(f.Title, rows(f.Questions));
                    fine.ID = f.ID;
                    return fine;
                }).collect(Collectors.toList()), q);
            case "POST paper":
                UserPaper posted = GSON.fromJson(body, UserPaper.class);
                posted.ID = posted.ID == null ? UUID.randomUUID() : posted.ID;
                return keep(s, posted);
            case "GET paper/id":
                return stored(id, UserPaper.class);
            case "DELETE paper/id":
                Kept removed = store.remove(UUID.fromString(id));
                return removed != null && removed.value instanceof UserPaper;
            case "PUT paper/id":
                return (stored(id, UserPaper.class).Title + "\n" + questionsOf("paper", id).stream().map(x -> x.Content)
                        .collect(Collectors.joining("\n"))).getBytes(StandardCharsets.UTF_8);
            case "GET exam":
                return "0".equals(q.get("tp")) ? page(all(UserExam.class, s, null, null), q) : exam(s, q);
            case "POST exam":
                UserExam exam = GSON.fromJson(body, UserExam.class);
                exam.ID = exam.ID == null ? UUID.randomUUID() : exam.ID;
                return keep(s, exam.ID, exam);
            case "GET exam/id":
                return stored(id, UserExam.class);
            case "GET error":
                String[] d = q.get("d").split("~", -1);
                Set<String> inChapter = "0".equals(q.get("bt")) ? match(s, "Book", d[0], "Chapter", d[1], "Point", d[2])
                        .map(r -> r.ID).collect(Collectors.toSet()) : null;
                return page(data.errors.stream()
                        .filter(e -> inChapter != null ? inChapter.contains(e.Ques) : between(e.Date, q.get("a"), q.get("b")))
                        .flatMap(e -> match(s, "ID", e.Ques).map(r -> {
                            UserError error = new UserError();
                            error.Ques = r;
                            error.Date = e.Date;
                            error.Count = e.Count;
                            return error;
                        })).collect(Collectors.toList()), q);
            case "GET report":
                return page(data.reports.stream().filter(r -> r.Subject.equals(s) && r.Name.contains(q.get("q")))
                        .collect(Collectors.toList()), q);
            case "GET report/id":
                return report(id);
            case "PUT report/id":
                return report(id).Content.getBytes(StandardCharsets.UTF_8);
            case "POST bug":
                UserComment comment = GSON.fromJson(body, UserComment.class);
                comment.ID = UUID.randomUUID();
                comment.Date = LocalDate.now().toString();
                return keep(s, comment.ID, comment);
            case "GET bug":
                List<UserComment> comments = all(UserComment.class, s, q.get("fd"), q.get("td")).stream()
                        .filter(c -> String.valueOf(c.Type).equals(q.get("tp"))).collect(Collectors.toList());
                return q.containsKey("rfid") ? comments.stream().filter(c -> String.valueOf(c.RFID).equals(q.get("rfid")))
                        .collect(Collectors.toList()) : page(comments, q);
            case "POST twork":
                Homework homework = GSON.fromJson(body, Homework.class);
                homework.ID = UUID.randomUUID();
                return keep(s, homework.ID, homework);
            case "GET twork":
            case "GET uwork":
                String month = String.format("%s-%02d", q.get("year"), Integer.parseInt(q.get("month")));
                return all(Homework.class, s, null, null).stream().filter(h -> h.BDate.startsWith(month)).collect(Collectors.toList());
            case "GET twork/id":
                return stored(id, Homework.class);
            case "POST uwork/id":
                Homework work = stored(id, Homework.class);
                return keepExam(s, paper(work.Name, work.Type <= 2 ? questionsOf(work.Type == 1 ? "paper" : "report", String.valueOf(work.RFID))
                        : pick(s, GSON.fromJson(GSON.toJson(work.Filters), FILTERS))));
            default:
                throw new StandIns.Refused(404, "没有这个接口：" + method + " " + path);
        }
    }

    /**
     * tp 1 by chapter (p1 book, p2 chapter, p3 point), 2 by point (p3), with qs rows of [category,
     * count] (none: up to 10 of any category); 3..5 the questions of a stored exam, a report or a
     * stored paper (p1); 6 the FilterModel list in p1.
     */
    private UserExam exam(String s, Map<String, String> q) {
        int tp = Integer.parseInt(q.get("tp"));
        if (tp >= 3) {
            return keepExam(s, paper("测验", tp == 6 ? pick(s, GSON.fromJson(q.get("p1"), FILTERS)) : questionsOf(KINDS.get(tp - 3), q.get("p1"))));
        }
        int[][] qs = GSON.fromJson(q.get("qs"), int[][].class);
        List<AutoFilterModel> filters = new ArrayList<>();
        for (int[] row : qs.length == 0 ? new int[][]{{0, 10}} : qs) {
            AutoFilterModel f = new AutoFilterModel();
            f.BookID = tp == 1 ? UUID.fromString(q.get("p1")) : null;
            f.CategoryID = tp == 1 ? UUID.fromString(q.get("p2")) : null;
            f.PointNo = q.get("p3");
            f.Degree = Byte.parseByte(q.get("dg"));
            f.CateID = String.valueOf(row[0]);
            f.Qty = row[1];
            filters.add(f);
        }
        return keepExam(s, paper("测验", pick(s, filters)));
    }

    private String decrypt(String hex) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(config.getProperty("jyeooApiKey").getBytes(StandardCharsets.UTF_8), "DESede"));
        return new String(cipher.doFinal(HexFormat.of().parseHex(hex)), StandardCharsets.UTF_8);
    }

    private void checkApiId(String id) {
        if (!config.getProperty("jyeooApiId").equals(id)) {
            throw new StandIns.Refused(403, "接口账号错误");
        }
    }

    private Object register(Map<String, String> q) throws Exception {
        checkApiId(q.get("id"));
        @SuppressWarnings("unchecked")
        Map<String, String> user = GSON.fromJson(decrypt(q.get("v")), Map.class);
        checkApiId(user.get("ApiID"));
        if (!config.getProperty("jyeooApiPwd").equals(user.get("ApiPwd"))) {
            throw new StandIns.Refused(403, "接口密码错误");
        }
        users.put(user.get("UserID"), user);
        return user.get("UserID");
    }

    private Object logIn(Map<String, String> q) throws Exception {
        checkApiId(q.get("id"));
        String[] v = decrypt(q.get("v")).split("#@@#");
        checkApiId(v[0]);
        if (v.length < 3 || !users.containsKey(v[1]) || !v[2].equals(users.get(v[1]).get("UserPwd"))) {
            throw new StandIns.Refused(403, "用户名或密码错误");
        }
        String token = RandomUtil.randomString(256);
        tokens.add(token);
        return token;
    }

    private static boolean given(String v) {
        return v != null && !v.isEmpty() && !v.equals("null") && !v.equals("0");
    }

    private Stream<Row> match(String s, String... pairs) {
        return match(data.questions, s, pairs);
    }

    /**
     * The rows of subject s whose fields equal each given value of the name and value pairs.
     */
    private static <T> Stream<T> match(List<T> rows, String s, String... pairs) {
        return rows.stream().filter(r -> !given(s) || s.equals(field(r, "Subject"))).filter(r -> {
            for (int i = 0; i < pairs.length; i += 2) {
                if (given(pairs[i + 1]) && !pairs[i + 1].equals(field(r, pairs[i]))) {
                    return false;
                }
            }
            return true;
        });
    }

    private static String field(Object r, String name) {
        try {
            return String.valueOf(r.getClass().getField(name).get(r));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<Ques> rows(List<String> ids) {
        return ids.stream().map(id -> match(data.questions, null, "ID", id).findFirst()
                .orElseThrow(() -> new StandIns.Refused(404, "试题不存在"))).collect(Collectors.toList());
    }

    private static boolean between(String date, String from, String to) {
        return (!given(from) || date.compareTo(from) >= 0) && (!given(to) || date.compareTo(to) <= 0);
    }

    private ReportRow report(String id) {
        return data.reports.stream().filter(r -> r.ID.toString().equals(id)).findFirst()
                .orElseThrow(() -> new StandIns.Refused(404, "报告不存在"));
    }

    /**
     * The questions of a stored exam or paper, or of a report of the data.
     */
    private List<Ques> questionsOf(String kind, String id) {
        if (kind.equals("report")) {
            return rows(report(id).Questions);
        }
        List<KeyValuePair<String, List<Ques>>> groups = kind.equals("exam") ? stored(id, UserExam.class).Groups : stored(id, UserPaper.class).Groups;
        return groups.stream().flatMap(g -> g.Value.stream()).collect(Collectors.toList());
    }

    private <T> T stored(String id, Class<T> type) {
        Kept kept = store.get(UUID.fromString(id));
        if (kept == null || !type.isInstance(kept.value)) {
            throw new StandIns.Refused(404, "不存在：" + id);
        }
        return type.cast(kept.value);
    }

    /**
     * What is kept of the type under subject s, kept between the days from and to.
     */
    private <T> List<T> all(Class<T> type, String s, String from, String to) {
        synchronized (store) {
            return store.values().stream().filter(k -> type.isInstance(k.value) && k.subject.equals(s) && between(k.date, from, to))
                    .map(k -> type.cast(k.value)).collect(Collectors.toList());
        }
    }

    private static <T> SearchObject<T> page(List<T> all, Map<String, String> q) {
        SearchObject<T> page = new SearchObject<>();
        page.Total = all.size();
        page.PageIndex = Integer.parseInt(q.getOrDefault("pi", "0"));
        page.PageSize = Integer.parseInt(q.getOrDefault("ps", "10"));
        int from = Math.min(all.size(), page.PageIndex * page.PageSize);
        page.Data = all.subList(from, Math.min(all.size(), from + page.PageSize));
        return page;
    }

    /**
     * Other questions of the same point, at most ps.
     */
    private List<Row> same(String s, String id, Map<String, String> q) {
        Row row = match(s, "ID", id).findFirst().orElseThrow(() -> new StandIns.Refused(404, "试题不存在"));
        return match(s, "Point", row.Point).filter(r -> !r.ID.equals(id))
                .limit(Integer.parseInt(q.getOrDefault("ps", "10"))).collect(Collectors.toList());
    }

    /**
     * Per filter, up to Qty matching questions, none twice.
     */
    private List<Ques> pick(String s, List<AutoFilterModel> filters) {
        Set<String> used = new HashSet<>();
        List<Ques> picked = new ArrayList<>();
        for (AutoFilterModel f : filters) {
            matchFilter(s, f).filter(r -> used.add(r.ID)).limit(f.Qty).forEach(picked::add);
        }
        return picked;
    }

    private Stream<Row> matchFilter(String s, AutoFilterModel f) {
        return match(s, "Book", Objects.toString(f.BookID, null), "Chapter", Objects.toString(f.CategoryID, null),
                "Point", f.PointNo, "Degree", String.valueOf(f.Degree), "Cate", f.CateID, "Region", f.RegionID,
                "Source", f.SourceID);
    }

    /**
     * A new paper of the questions, grouped by category; none found is refused.
     */
    private static UserPaper paper(String title, List<? extends Ques> questions) {
        if (questions.isEmpty()) {
            throw new StandIns.Refused(404, "没有符合条件的试题");
        }
        UserPaper paper = new UserPaper();
        paper.ID = UUID.randomUUID();
        paper.Title = title;
        paper.Groups = new ArrayList<>();
        questions.stream().collect(Collectors.groupingBy(x -> x.Cate, LinkedHashMap::new, Collectors.<Ques>toList()))
                .forEach((cate, list) -> {
                    KeyValuePair<String, List<Ques>> group = new KeyValuePair<>();
                    group.Key = cate;
                    group.Value = list;
                    paper.Groups.add(group);
                });
        return paper;
    }

    private <T> T keep(String s, UUID id, T value) {
        store.put(id, new Kept(value, s, LocalDate.now().toString()));
        return value;
    }

    private UserPaper keep(String s, UserPaper paper) {
        return keep(s, paper.ID, paper);
    }

    private UserExam keepExam(String s, UserPaper paper) {
        UserExam exam = GSON.fromJson(GSON.toJson(paper), UserExam.class);
        return keep(s, exam.ID, exam);
    }
}

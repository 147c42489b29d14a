package stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.we.core.common.util.RandomUtil;
import com.we.thirdparty.jyeoo.api.model.AutoFilterModel;
import com.we.thirdparty.jyeoo.api.model.Book;
import com.we.thirdparty.jyeoo.api.model.KeyValuePair;
import com.we.thirdparty.jyeoo.api.model.PaperNewArg;
import com.we.thirdparty.jyeoo.api.model.Point;
import com.we.thirdparty.jyeoo.api.model.Ques;
import com.we.thirdparty.jyeoo.api.model.Region;
import com.we.thirdparty.jyeoo.api.model.SearchObject;
import com.we.thirdparty.jyeoo.api.model.UserPaper;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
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
 * Stand-in for the jyeoo API server (the /v1/ paths of Service.java, reached through the JVM proxy
 * setting). Not the real server: it checks the DES3 registration and log-in with the keys of
 * config.properties and the token of every other call, answers from stub/jyeoo-data.json and keeps
 * what is posted in memory.
 */
public class JyeooApiStandIn implements HttpHandler {
    private static final Gson GSON = StandIns.GSON;
    private static final Type FILTERS = new TypeToken<List<AutoFilterModel>>() {
    }.getType();

    /**
     * A question of the data, with what it is filed under.
     */
    static class Row extends Ques {
        String Subject, Book, Chapter, Point, Year, Region, Source;
    }

    static class Data {
        List<List<String>> subjects;
        List<Region> regions;
        Map<String, Map<String, List<KeyValuePair<String, String>>>> common;
        Map<String, List<Point>> points;
        Map<String, List<Book>> books;
        List<Row> questions;
    }

    private final Properties config;
    private final Data data = StandIns.data("jyeoo-data.json", Data.class);
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<UUID, Object> store = Collections.synchronizedMap(new LinkedHashMap<>());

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
            if (path.equals("register") || path.equals("user")) {
                return path.equals("register") ? register(q) : logIn(q);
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
                return keep(paper(arg.getTitle(), pick(s, arg.getFilters())));
            default:
                throw new StandIns.Refused(404, "没有这个接口：" + method + " " + path);
        }
    }

    private String decrypt(String hex) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(config.getProperty("jyeooApiKey").getBytes(StandardCharsets.UTF_8), "DESede"));
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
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
        passwords.put(user.get("UserID"), user.get("UserPwd"));
        return user.get("UserID");
    }

    private Object logIn(Map<String, String> q) throws Exception {
        checkApiId(q.get("id"));
        String[] v = decrypt(q.get("v")).split("#@@#");
        checkApiId(v[0]);
        if (v.length < 3 || !v[2].equals(passwords.get(v[1]))) {
            throw new StandIns.Refused(403, "用户名或密码错误");
        }
        String token = RandomUtil.randomString(256);
        tokens.add(token);
        return token;
    }

    private static boolean given(String v) {
        return v != null && !v.isEmpty() && !v.equals("null") && !v.equals("0");
    }

    /**
     * The questions of subject s whose fields equal each given value of the name and value pairs.
     */
    private Stream<Row> match(String s, String... pairs) {
        return data.questions.stream().filter(r -> !given(s) || s.equals(r.Subject)).filter(r -> {
            for (int i = 0; i < pairs.length; i += 2) {
                if (given(pairs[i + 1]) && !pairs[i + 1].equals(field(r, pairs[i]))) {
                    return false;
                }
            }
            return true;
        });
    }

    private static String field(Row r, String name) {
        try {
            Class<?> owner = name.equals("ID") || name.equals("Cate") || name.equals("Degree") ? Ques.class : Row.class;
            return String.valueOf(owner.getDeclaredField(name).get(r));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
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

    private UserPaper keep(UserPaper paper) {
        store.put(paper.ID, paper);
        return paper;
    }
}

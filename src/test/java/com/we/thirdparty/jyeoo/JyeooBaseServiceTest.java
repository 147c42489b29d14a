/*
 * Drives IJyeooBaseService end to end against the StandIns server, covering token caching in
 * Redis, lookups, searches, paper creation, refused callers and inputs, and the daily quota.
 * Before each test, setUp takes the service and IRedisDao from TestContext and builds the teacher
 * caller, user 1001, whose cached token and counters are cleared. Results are compared as short
 * strings: ids keeps only the last two characters of each question id, and groups prints each
 * group's key followed by those ids.
 */
package com.we.thirdparty.jyeoo;

import com.we.base.common.param.BaseParam;
import com.we.core.redis.IRedisDao;
import com.we.thirdparty.TestContext;
import com.we.thirdparty.jyeoo.api.model.AutoFilterModel;
import com.we.thirdparty.jyeoo.api.model.KeyValuePair;
import com.we.thirdparty.jyeoo.api.model.Ques;
import com.we.thirdparty.jyeoo.api.model.SearchObject;
import com.we.thirdparty.jyeoo.api.model.UserPaper;
import com.we.thirdparty.jyeoo.param.ChapterExamParam;
import com.we.thirdparty.jyeoo.param.ChapterQueryParam;
import com.we.thirdparty.jyeoo.param.ExamParam;
import com.we.thirdparty.jyeoo.param.PointExamParam;
import com.we.thirdparty.jyeoo.param.PointQueryParam;
import com.we.thirdparty.jyeoo.param.QuesQueryParam;
import com.we.thirdparty.jyeoo.service.IJyeooBaseService;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class JyeooBaseServiceTest {
    /**
     * These ids are shared with JyeooServiceSdkTest, which imports them statically together with
     * ids and groups.
     */
    static final String BOOK = "b1000000-0000-4000-8000-000000000001";
    static final String CHAPTER1 = "c1000000-0000-4000-8000-000000000001";
    static final String CHAPTER3 = "c1000000-0000-4000-8000-000000000002";
    static final String Q4 = "a0000000-0000-4000-8000-000000000004";

    IJyeooBaseService service;
    IRedisDao redis;
    BaseParam teacher;

    @Before
    public void setUp() throws Exception {
        service = TestContext.bean(IJyeooBaseService.class);
        redis = TestContext.bean(IRedisDao.class);
        teacher = TestContext.user(1001);
    }

    /**
     * substring(34) keeps the last two characters of a 36-character id, so Q4 prints as 04; an id
     * shorter than 34 characters would throw.
     */
    static String ids(List<? extends Ques> list) {
        return list.stream().map(q -> q.ID.substring(34)).collect(Collectors.joining(","));
    }

    /**
     * Prints each group as key:ids and separates groups with a space, for example 1:01,07 2:02.
     */
    static String groups(List<KeyValuePair<String, List<Ques>>> groups) {
        return groups.stream().map(g -> g.Key + ":" + ids(g.Value)).collect(Collectors.joining(" "));
    }

    /**
     * The first call must register and store a 256-character token under jyeoo_token_1001, and the
     * second must reuse it unchanged; a TTL above 86000 seconds, against 86400 in a day, shows it
     * was stored for about a day.
     */
    @Test
    public void tokenIsRegisteredOnceAndCachedForADay() {
        service.querySubject(teacher);
        String token = redis.get("jyeoo_token_1001");
        assertEquals(256, token.length());
        service.querySubject(teacher);
        assertEquals(token, redis.get("jyeoo_token_1001"));
        assertTrue(TestContext.ttl("jyeoo_token_1001") > 86000);
    }

    @Test
    public void lookUps() {
        assertEquals("[[math, 数学], [physics, 物理]]", service.querySubject(teacher).toString());
        assertEquals("S1 S2", keys(service.querySubjectSources(teacher, "math")));
        assertEquals("1 2 3", keys(service.querySubjectCategorys(teacher, "physics")));
        assertEquals("E1", keys(service.querySubjectEditions(teacher, "physics")));
        assertEquals("P2", service.querySubjectPoints(teacher, "physics").get(1).No);
        assertEquals(CHAPTER3, service.querySubjectBooks(teacher, "math").get(0).Chapters.get(1).Key);
        assertEquals("上海", service.getRegions(teacher).get(1).Name);
    }

    /**
     * Joins only the keys of the pairs, separated by spaces.
     */
    static String keys(List<KeyValuePair<String, String>> list) {
        return list.stream().map(p -> p.Key).collect(Collectors.joining(" "));
    }

    @Test
    public void searches() {
        // Chapter search filters by book, chapter and point M1 with a page size of 10, and is
        // expected to return questions 01, 02 and 07.
        ChapterQueryParam byChapter = new ChapterQueryParam();
        byChapter.setSubjectCode("math");
        byChapter.setBookId(BOOK);
        byChapter.setChapterId(CHAPTER1);
        byChapter.setPointNo("M1");
        byChapter.setPs(10);
        SearchObject<Ques> found = service.searchQuestionbyChapter(teacher, byChapter);
        assertEquals("01,02,07", ids(found.Data));

        PointQueryParam byPoint = new PointQueryParam();
        byPoint.setSubjectCode("math");
        byPoint.setPointNo("M3");
        byPoint.setDegree(3);
        byPoint.setPs(10);
        assertEquals("05", ids(service.searchQuestionbyPoint(teacher, byPoint).Data));

        // A ChapterQueryParam carries the keyword search, with keywords, year and page size but no
        // subject code.
        ChapterQueryParam byKeyword = new ChapterQueryParam();
        byKeyword.setKeyWords("方程");
        byKeyword.setPs(10);
        byKeyword.setYear("2024");
        assertEquals("05", ids(service.SearchQues(teacher, byKeyword).Data));
    }

    @Test
    public void questionDetailAndSameQuestions() {
        assertEquals("B", service.getQuesDetail(teacher, "math", Q4).Answer);
        QuesQueryParam same = new QuesQueryParam();
        same.setSubjectCode("math");
        same.setId(Q4);
        // A page size of 1 limits the same-question result to a single question, 05.
        same.setPs(1);
        assertEquals("05", ids(service.getSameQues(teacher, same)));
    }

    @Test
    public void papers() {
        ChapterExamParam byChapter = new ChapterExamParam();
        byChapter.setSubjectCode("math");
        byChapter.setTitle("第一章测验");
        byChapter.setBookId(BOOK);
        byChapter.setChapterId(CHAPTER1);
        // Asks for three questions; the paper keeps the given title and holds one question in each
        // of groups 1, 2 and 3.
        byChapter.setNumber(3);
        UserPaper paper = service.createExambyChapter(teacher, byChapter);
        assertEquals("第一章测验", paper.Title);
        assertEquals("1:01 2:02 3:03", groups(paper.Groups));

        PointExamParam byPoint = new PointExamParam();
        byPoint.setSubjectCode("math");
        byPoint.setPointNo("M3");
        byPoint.setCateId("3");
        assertEquals("3:06", groups(service.createExambyPoint(teacher, byPoint).Groups));

        // Combines two filters, two questions on point M1 and five from chapter 1; the expected
        // paper holds four questions in all.
        AutoFilterModel point1 = new AutoFilterModel();
        point1.PointNo = "M1";
        point1.Qty = 2;
        AutoFilterModel chapter1 = new AutoFilterModel();
        chapter1.BookID = UUID.fromString(BOOK);
        chapter1.CategoryID = UUID.fromString(CHAPTER1);
        chapter1.Qty = 5;
        ExamParam filters = new ExamParam();
        filters.setSubjectCode("math");
        filters.setFilters(List.of(point1, chapter1));
        assertEquals("1:01,07 2:02 3:03", groups(service.createExam(teacher, filters).Groups));

        // Adding region 990000 to the same chapter request must make it fail with
        // IllegalStateException, the type ExceptionUtil.bEx builds.
        byChapter.setRegionId("990000");
        assertThrows(IllegalStateException.class, () -> service.createExambyChapter(teacher, byChapter));
    }

    /**
     * User 9999 must be refused with the message that the current user is missing, and user 1004
     * with the message that the user's school is missing.
     */
    @Test
    public void callersWithoutUserOrSchoolAreRefused() {
        assertEquals("找不到当前用户", assertThrows(IllegalStateException.class,
                () -> service.querySubject(TestContext.user(9999))).getMessage());
        assertEquals("找不到当前用户学校", assertThrows(IllegalStateException.class,
                () -> service.querySubject(TestContext.user(1004))).getMessage());
    }

    /**
     * The book id P19 is not UUID-shaped and must be refused; the same param with empty keywords
     * must then fail in SearchQues with the empty-keyword message.
     */
    @Test
    public void malformedBookIdAndEmptyKeywordAreRefused() {
        ChapterQueryParam query = new ChapterQueryParam();
        query.setSubjectCode("math");
        query.setBookId("P19");
        query.setChapterId(CHAPTER1);
        assertThrows(IllegalStateException.class, () -> service.searchQuestionbyChapter(teacher, query));
        query.setKeyWords("");
        assertEquals("搜索关键词不能为空", assertThrows(IllegalStateException.class,
                () -> service.SearchQues(teacher, query)).getMessage());
    }

    /**
     * Seeds today's same-question counter at 49. One more call is still allowed and raises it to
     * 50, and the next call is refused, so the daily limit is 50. The key joins the user id,
     * JYEOOSAMEQUES and the date as yyyyMMdd, which is why user(1002) clears it through its id
     * prefix.
     */
    @Test
    public void quotaLetsTheLastCallThroughAndRefusesTheNext() {
        BaseParam student = TestContext.user(1002);
        String key = "1002_JYEOOSAMEQUES_" + new SimpleDateFormat("yyyyMMdd").format(new Date());
        redis.set(key, "49");
        QuesQueryParam same = new QuesQueryParam();
        same.setSubjectCode("math");
        same.setId(Q4);
        same.setPs(5);
        // Asks for five same questions, but only two come back here.
        assertEquals(2, service.getSameQues(student, same).size());
        assertEquals("50", redis.get(key));
        assertEquals("今日换题次数已达到上限，请明日再重新尝试", assertThrows(IllegalStateException.class,
                () -> service.getSameQues(student, same)).getMessage());
    }
}

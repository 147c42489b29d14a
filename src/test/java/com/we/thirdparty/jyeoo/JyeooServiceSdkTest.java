/*
 * Calls the jyeoo SDK Service directly for paper, exam, error book, report, bug comment and
 * homework operations, plus a few lookups. logIn runs once for the class: it loads YoudaoApiConfig
 * through TestContext so that StandIns and the system properties are in place, takes the Service
 * from JyeooServerUtil, registers a teacher and gets a token. Every test then shares that static
 * Service. Results are compared with ids and groups from JyeooBaseServiceTest, and postedPaper
 * gives each caller a newly saved paper.
 */
package com.we.thirdparty.jyeoo;

import com.we.thirdparty.TestContext;
import com.we.thirdparty.jyeoo.api.Service;
import com.we.thirdparty.jyeoo.api.model.AutoFilterModel;
import com.we.thirdparty.jyeoo.api.model.FilterModel;
import com.we.thirdparty.jyeoo.api.model.Homework;
import com.we.thirdparty.jyeoo.api.model.KeyValuePair;
import com.we.thirdparty.jyeoo.api.model.Ques;
import com.we.thirdparty.jyeoo.api.model.UserExam;
import com.we.thirdparty.jyeoo.api.model.UserPaper;
import com.we.thirdparty.jyeoo.util.JyeooServerUtil;
import com.we.thirdparty.youdao.config.YoudaoApiConfig;
import org.junit.BeforeClass;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import static com.we.thirdparty.jyeoo.JyeooBaseServiceTest.BOOK;
import static com.we.thirdparty.jyeoo.JyeooBaseServiceTest.CHAPTER1;
import static com.we.thirdparty.jyeoo.JyeooBaseServiceTest.Q4;
import static com.we.thirdparty.jyeoo.JyeooBaseServiceTest.groups;
import static com.we.thirdparty.jyeoo.JyeooBaseServiceTest.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The SDK calls that no service uses, each through Service as a caller gets it from JyeooServerUtil.
 */
public class JyeooServiceSdkTest {
    /**
     * UUID forms of the shared ids, for the SDK methods that take UUID rather than String.
     */
    static final UUID BOOK_ID = UUID.fromString(BOOK);
    static final UUID CHAPTER1_ID = UUID.fromString(CHAPTER1);
    /**
     * One report id, used by the report, exam, paper and homework calls.
     */
    static final UUID REPORT = UUID.fromString("e1000000-0000-4000-8000-000000000001");
    static Service service;

    @BeforeClass
    public static void logIn() throws Exception {
        // The bean itself is unused; building the context starts StandIns and sets the properties
        // before JyeooServerUtil hands out the Service.
        TestContext.bean(YoudaoApiConfig.class);
        service = JyeooServerUtil.getService();
        // GetToken reuses the second and third Register arguments, so later calls run as the
        // account just registered.
        service.Register("实验中学", "2001", "Teach2001", "陈老师", "1", "2");
        service.GetToken("2001", "Teach2001");
    }

    /**
     * Builds a one-group paper, group key 3 holding question 06 fetched with GetQues, and saves it
     * with PostPaper. It returns the saved copy, whose ID the later calls use; each call posts
     * another paper.
     */
    static UserPaper postedPaper() throws Exception {
        UserPaper paper = new UserPaper();
        paper.Title = "收藏的试卷";
        KeyValuePair<String, List<Ques>> group = new KeyValuePair<>();
        group.Key = "3";
        group.Value = List.of(service.GetQues("math", "a0000000-0000-4000-8000-000000000006"));
        paper.Groups = List.of(group);
        return service.PostPaper("math", paper);
    }

    /**
     * One filter that asks for qty questions on point M3.
     */
    static List<FilterModel> point3(int qty) {
        FilterModel filter = new FilterModel();
        filter.PointNo = "M3";
        filter.Qty = qty;
        return List.of(filter);
    }

    @Test
    public void lookUps() throws Exception {
        assertEquals("八年级", service.GetGrades().get(1).Value);
        // Prints each point as No:Count, so for region 310000 points M1 and M3 count 1 and M2
        // counts 0.
        assertEquals("M1:1 M2:0 M3:1", service.GetPointAnalyse("math", "310000").stream()
                .map(p -> p.No + ":" + p.Count).collect(Collectors.joining(" ")));
    }

    @Test
    public void questions() throws Exception {
        assertEquals("05,06", ids(service.GetRelativeQueses("math", UUID.fromString(Q4), 5)));
        assertEquals("04,05", ids(service.OcrQues("http://images/page-1.jpg").Ques));
        // DownQues with the two byte flags must return UTF-8 bytes equal to the question's
        // Content.
        assertEquals(service.GetQues("math", Q4).Content,
                new String(service.DownQues("math", UUID.fromString(Q4), (byte) 1, (byte) 0), StandardCharsets.UTF_8));
    }

    @Test
    public void papers() throws Exception {
        UserPaper posted = postedPaper();
        assertEquals("收藏的试卷", service.GetPaper("math", posted.ID).Title);
        // The first page of up to 100 papers must include the one just posted.
        assertTrue(service.SearchPaper("math", "", "", 0, 100).Data.stream().anyMatch(p -> p.ID.equals(posted.ID)));
        assertEquals("1:01,07 2:02", groups(service.GetFinePapers("math", CHAPTER1_ID, "", 2024, 0, 0, 100, 0, 0).Data.get(0).Groups));
        assertTrue(new String(service.DownPaper("math", posted.ID, (byte) 1, (byte) 0), StandardCharsets.UTF_8)
                .startsWith("收藏的试卷\n解方程"));
        assertEquals("3:06", groups(service.AutoPaperByPaper("math", posted.ID, "再练一次").Groups));
        // Building from REPORT is expected to order the groups 1, 3, 2.
        assertEquals("1:01 3:03 2:05", groups(service.AutoPaperByReport("math", REPORT, "真题").Groups));

        AutoFilterModel filter = new AutoFilterModel();
        filter.PointNo = "M1";
        filter.Qty = 2;
        // For a filter that asks for 2 questions on M1, AutoCheckByFilter reports 3 allocated,
        // while AutoPaperByFilter builds a two-question paper.
        assertEquals(3, service.AutoCheckByFilter("math", List.of(filter)).get(0).Allocated);
        assertEquals("1:01 2:02", groups(service.AutoPaperByFilter("math", List.of(filter), "有理数").Groups));

        // Once DeletePaper returns true, fetching the same paper must throw.
        assertTrue(service.DeletePaper("math", posted.ID));
        assertThrows(Exception.class, () -> service.GetPaper("math", posted.ID));
    }

    @Test
    public void exams() throws Exception {
        assertEquals("1:01,07", groups(service.CreateExamByChapter("math", BOOK_ID, CHAPTER1_ID, "", new int[][]{{1, 2}},
                0, false, false, false, false, false, false).Groups));
        UserExam byPoint = service.CreateExamByPoint("math", "", "", "M3", new int[][]{}, 3, false, false, false, false, false, false);
        assertEquals("2:05", groups(byPoint.Groups));
        // Asking for two M3 questions gives 04 and 05 in separate groups 1 and 2.
        assertEquals("1:04 2:05", groups(service.CreateExamByFilters("math", point3(2)).Groups));
        assertEquals("2:05", groups(service.CreateExamByExam("math", byPoint.ID, false).Groups));
        assertEquals("1:01 3:03 2:05", groups(service.CreateExamByReport("math", REPORT, false).Groups));
        assertEquals("3:06", groups(service.CreateExamByPaper("math", postedPaper().ID, false).Groups));
        assertEquals("2:05", groups(service.AutoPaperByExam("math", byPoint.ID, "错题重练").Groups));

        // byPoint is reused as the body of PostExam with its ID cleared and a new title; the saved
        // exam is read back by its returned ID and must appear in the first page of exams.
        byPoint.ID = null;
        byPoint.Title = "保存的测验";
        UserExam saved = service.PostExam("math", byPoint);
        assertEquals("保存的测验", service.GetExam("math", saved.ID).Title);
        assertTrue(service.GetExams("math", 0, 0, 100).Data.stream().anyMatch(e -> e.ID.equals(saved.ID)));
    }

    @Test
    public void errorBook() throws Exception {
        // Error entries for chapter 1 come back as 03 then 02; each entry is mapped to its
        // question before ids shortens the ids.
        assertEquals("03,02", ids(service.GetErrorByChapter("math", BOOK, CHAPTER1, "", 0, 0, 10).Data
                .stream().map(e -> e.Ques).collect(Collectors.toList())));
        // Each entry prints as question:count, so in this range question 03 has two errors and 05
        // one.
        assertEquals("03:2,05:1", service.GetErrorByDate("math", "2026-11-01", "2026-11-30", 0, 0, 10).Data.stream()
                .map(e -> e.Ques.ID.substring(34) + ":" + e.Count).collect(Collectors.joining(",")));
    }

    @Test
    public void reports() throws Exception {
        assertEquals(REPORT, service.SearchReport("math", "北京", 0, 10).Data.get(0).ID);
        // The campus search for the subject keyword must report a total of 2.
        assertEquals(2, service.SearchReportOfCampus("math", "数学", 0, 10).Total);
        assertEquals("2024年北京市中考数学试卷", service.GetReport("math", REPORT).Name);
        // The downloaded report text must begin with the report's region-and-year prefix.
        assertTrue(new String(service.DownReport("math", REPORT, (byte) 1), StandardCharsets.UTF_8).startsWith("2024年北京市"));
    }

    @Test
    public void comments() throws Exception {
        UUID question = UUID.fromString(Q4);
        // Posts one bug on question 04 and one on REPORT, then reads each back both per item and
        // through paged search.
        service.PostQuesBug("math", question, "选项B与解析中的结果不一致，请核对。");
        service.PostReportBug("math", REPORT, "报告第三题的分值统计有误，请核对。");
        assertEquals("选项B与解析中的结果不一致，请核对。", service.GetQuesBugs("math", question).get(0).Content);
        assertEquals(1, service.GetQuesBugs("math", "", "", 0, 10).Total);
        assertEquals(REPORT, service.GetReportBugs("math", "", "", 0, 10).Data.get(0).RFID);
        assertEquals(1, service.GetReportBugs("math", REPORT).size());
        // A four-character text must be refused with the message that asks for 10 to 300
        // characters.
        assertEquals("请输入10-300个字的错误信息。",
                assertThrows(Exception.class, () -> service.PostQuesBug("math", question, "答案错了")).getMessage());
    }

    @Test
    public void homework() throws Exception {
        // One random student is assigned to all four homeworks.
        List<UUID> students = List.of(UUID.randomUUID());
        Homework byPaper = service.TeacherCreateHomeworkByPaper("math", "周末作业", "2026-12-19", "2026-12-21", students, postedPaper().ID);
        Homework byReport = service.TeacherCreateHomeworkByReport("math", "真题练习", "2026-12-01", "2026-12-07", students, REPORT);
        Homework byChapter = service.TeacherCreateHomeworkByChapter("math", "第三章练习", "2027-01-04", "2027-01-08", students, point3(1));
        service.TeacherCreateHomeworkByPoint("math", "方程专练", "2026-12-10", "2026-12-11", students, point3(3));
        assertEquals("周末作业", service.GetHomework("math", byPaper.ID).Name);
        // Three homeworks fall in the month the teacher query asks for and one in the month the
        // student query asks for, which gives the counts 3 and 1.
        assertEquals(3, service.TeacherGetHomeworks("math", 2026, 12).size());
        assertEquals(1, service.StudentGetHomeworks("math", 2027, 1).size());
        // Each homework's exam follows its source: the posted paper gives 3:06, the report gives
        // the same groups as building from REPORT, and the chapter homework gives one M3 question.
        assertEquals("3:06", groups(service.StudentGetHomeworkExam("math", byPaper.ID).Groups));
        assertEquals("1:01 3:03 2:05", groups(service.StudentGetHomeworkExam("math", byReport.ID).Groups));
        assertEquals("1:04", groups(service.StudentGetHomeworkExam("math", byChapter.ID).Groups));
        // The name has 31 characters and must be refused with the 30-character limit message, even
        // though REPORT is passed where a paper id goes.
        assertEquals("作业名称不能超过30个汉字。", assertThrows(Exception.class, () -> service.TeacherCreateHomeworkByPaper("math",
                "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一", "2026-12-01", "2026-12-02", students, REPORT)).getMessage());
    }
}

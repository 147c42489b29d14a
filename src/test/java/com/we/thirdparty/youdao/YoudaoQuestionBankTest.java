/*
 * Exercises the Youdao question bank services against the StandIns server, covering base data
 * lookups, cached lookups, question grouping, OCR, similar questions and a refused signature. The
 * services come from the shared TestContext, and results are compared as comma-joined ids that a
 * getter extracts from each item. grade7Math builds the param with grade 7 and subject 2 that
 * several lookups reuse.
 */
package com.we.thirdparty.youdao;

import com.we.thirdparty.TestContext;
import com.we.thirdparty.youdao.config.YoudaoApiConfig;
import com.we.thirdparty.youdao.dto.question.QuestionDto;
import com.we.thirdparty.youdao.dto.question.SimpleDto;
import com.we.thirdparty.youdao.params.BaseV2Param;
import com.we.thirdparty.youdao.params.question.BookIdParam;
import com.we.thirdparty.youdao.params.question.ChapterParam;
import com.we.thirdparty.youdao.params.question.GradeSubjectParam;
import com.we.thirdparty.youdao.params.question.GroupByChapterParam;
import com.we.thirdparty.youdao.params.question.GroupByKnowledgeParam;
import com.we.thirdparty.youdao.params.question.LearnByAnalogyParam;
import com.we.thirdparty.youdao.params.question.OCROneParam;
import com.we.thirdparty.youdao.params.question.OCRParam;
import com.we.thirdparty.youdao.params.question.SmartGroupParam;
import com.we.thirdparty.youdao.service.IYoudaoBaseDataBizService;
import com.we.thirdparty.youdao.service.IYoudaoBaseDataService;
import com.we.thirdparty.youdao.service.IYoudaoQuestionService;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

public class YoudaoQuestionBankTest {
    IYoudaoBaseDataService baseData;
    IYoudaoQuestionService questions;

    @Before
    public void setUp() throws Exception {
        baseData = TestContext.bean(IYoudaoBaseDataService.class);
        questions = TestContext.bean(IYoudaoQuestionService.class);
    }

    /**
     * Joins the extracted ids with commas, keeping the list's order.
     */
    static <T> String ids(List<T> list, Function<T, String> id) {
        return list.stream().map(id).collect(Collectors.joining(","));
    }

    static String questionIds(List<QuestionDto> list) {
        return ids(list, QuestionDto::getId);
    }

    static GradeSubjectParam grade7Math() {
        GradeSubjectParam param = new GradeSubjectParam();
        param.setGradeId(7);
        param.setSubjectId(2);
        return param;
    }

    @Test
    public void baseData() {
        // An empty BaseV2Param lists every grade and subject; the second entry's subject name is
        // checked.
        assertEquals("英语", baseData.queryGradeAndSubject(new BaseV2Param()).getList().get(1).getSubjectName());
        assertEquals("B701,B702", ids(baseData.queryBook(grade7Math()).getList(), b -> b.getId()));
        BookIdParam book = new BookIdParam();
        book.setBookId("B702");
        assertEquals("数学七年级下册", baseData.getBook(book).getBook().getName());
        // An unknown book id must be refused with the query-failed message.
        book.setBookId("B999");
        assertEquals("查询失败", assertThrows(IllegalStateException.class, () -> baseData.getBook(book)).getMessage());
        ChapterParam chapters = new ChapterParam();
        chapters.setBookId("B701");
        assertEquals("C7011,C7012", ids(baseData.queryChapter(chapters).getList(), c -> c.getId()));
        assertEquals("K1,K2,K3", ids(baseData.queryKnowledge(grade7Math()).getList(), k -> k.getId()));
        assertEquals("选择题,填空题,解答题", ids(baseData.queryTypes(grade7Math()).getType(), SimpleDto::getName));
    }

    @Test
    public void cachedLookUps() throws Exception {
        IYoudaoBaseDataBizService biz = TestContext.bean(IYoudaoBaseDataBizService.class);
        List<SimpleDto> knowledge = biz.queryKnowledge(8, 2);
        assertEquals("全等三角形的判定", knowledge.get(0).getName());
        // assertSame requires the second call to return the very same list instance, not an equal
        // copy, which proves the biz service caches results for grade 8 and subject 2.
        assertSame(knowledge, biz.queryKnowledge(8, 2));
        List<SimpleDto> types = biz.queryType(8, 2);
        assertEquals("T3", ids(types, SimpleDto::getId));
        assertSame(types, biz.queryType(8, 2));
    }

    @Test
    public void groups() {
        GroupByKnowledgeParam byKnowledge = new GroupByKnowledgeParam();
        // Ids and counts are both passed as comma-separated strings; K3,K1 with a count of 4 is
        // expected to give Q1,Q2,Q3,Q7.
        byKnowledge.setKnowledgePointIds("K3,K1");
        byKnowledge.setQuestionCounts("4");
        assertEquals("Q1,Q2,Q3,Q7", questionIds(questions.groupQuestion(byKnowledge).getList()));
        GroupByChapterParam byChapter = new GroupByChapterParam();
        byChapter.setChapterIds("C7012");
        byChapter.setQuestionCounts("2");
        assertEquals("Q4,Q5", questionIds(questions.groupQuestion(byChapter).getList()));

        SmartGroupParam smart = new SmartGroupParam();
        // The same param is run twice, and switching the chapter mapping from 1 to 0 changes the
        // result from Q7,Q8 to Q1,Q2,Q3; both results hold fewer questions than the count of 5.
        smart.setByChapterMapping("1");
        smart.setChapterIds("C7021");
        smart.setKnowledgePointIds("K1");
        smart.setQuestionCounts("5");
        assertEquals("Q7,Q8", questionIds(questions.smartGroupQuestion(smart).getList()));
        smart.setByChapterMapping("0");
        assertEquals("Q1,Q2,Q3", questionIds(questions.smartGroupQuestion(smart).getList()));
    }

    @Test
    public void ocrAndLearnByAnalogy() {
        OCRParam page = new OCRParam();
        page.setImage("http://files.example/hw-3.jpg");
        assertEquals("Q7,Q8", questionIds(questions.ocrImage(page).getList()));
        OCROneParam one = new OCROneParam();
        // ocrOneImage is given a bare file name here, while ocrImage above gets a full URL.
        one.setImage("hw-2.jpg");
        assertEquals("-2+(-4)的结果是（　）A．2　B．-2　C．6　D．-6", questions.ocrOneImage(one).getQuestion().getContent());
        LearnByAnalogyParam analogy = new LearnByAnalogyParam();
        analogy.setQuestionId("Q4");
        // Question Q4 is expected to give Q5 and Q6 as its similar questions.
        assertEquals("Q5,Q6", questionIds(questions.learnByAnalogy(analogy).getList()));
    }

    @Test
    public void wrongAppSecretIsRefused() throws Exception {
        YoudaoApiConfig config = TestContext.bean(YoudaoApiConfig.class);
        String secret = config.getYoudaoAppSecret();
        // The secret lives on the config bean shared by the whole context, so finally puts it back
        // for the tests that run later.
        config.setYoudaoAppSecret("wrong");
        try {
            assertEquals("签名检验失败", assertThrows(IllegalStateException.class, () -> baseData.queryKnowledge(grade7Math())).getMessage());
        } finally {
            config.setYoudaoAppSecret(secret);
        }
    }
}

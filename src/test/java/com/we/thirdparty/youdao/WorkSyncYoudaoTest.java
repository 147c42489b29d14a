/*
 * Checks the old and the new Youdao homework sync services, each by pushing page images and then
 * reading the correction report. The old service finds its report by a task id the caller chooses.
 * The new one returns a flownumber from pushImageList, which report() wraps for the report query.
 * The local ids helper sorts question ids before joining them, so server order does not matter and
 * duplicates stay visible.
 */
package com.we.thirdparty.youdao;

import com.we.thirdparty.TestContext;
import com.we.thirdparty.youdao.config.YoudaoApiConfig;
import com.we.thirdparty.youdao.dto.QuestionImageAnswerDto;
import com.we.thirdparty.youdao.dto.WorkReportDto;
import com.we.thirdparty.youdao.dto.WorkReportNewDto;
import com.we.thirdparty.youdao.params.ReportWork2Param;
import com.we.thirdparty.youdao.params.ReportWorkParam;
import com.we.thirdparty.youdao.params.SyncWork2Param;
import com.we.thirdparty.youdao.params.SyncWorkParam;
import com.we.thirdparty.youdao.service.IWorkSyncYoudaoNewSerivce;
import com.we.thirdparty.youdao.service.IWorkSyncYoudaoSerivce;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class WorkSyncYoudaoTest {
    /**
     * Two page image URLs joined by a comma; the old param takes them split into a list, the new
     * one takes the joined string as it is.
     */
    static final String PAGES = "http://files.example/hw-1.jpg,http://files.example/hw-2.jpg";

    IWorkSyncYoudaoSerivce oldService;
    IWorkSyncYoudaoNewSerivce newService;

    @Before
    public void setUp() throws Exception {
        oldService = TestContext.bean(IWorkSyncYoudaoSerivce.class);
        newService = TestContext.bean(IWorkSyncYoudaoNewSerivce.class);
    }

    static String ids(List<QuestionImageAnswerDto> list) {
        return list.stream().map(QuestionImageAnswerDto::getQuestionId).sorted().collect(Collectors.joining(","));
    }

    static ReportWork2Param report(String flownumber) {
        ReportWork2Param param = new ReportWork2Param();
        param.setFlownumber(flownumber);
        return param;
    }

    @Test
    public void oldReportGivesEachWrongQuestionOnceAndRefusesAnUnknownTask() {
        SyncWorkParam sync = new SyncWorkParam();
        sync.setTaskId(UUID.randomUUID().toString());
        sync.setImages(List.of(PAGES.split(",")));
        oldService.pushImageList(sync);
        ReportWorkParam query = new ReportWorkParam();
        query.setTaskId(sync.getTaskId());
        WorkReportDto report = oldService.queryWorkReport(query);
        // In the old report each wrong question appears once, and both the wrong count and the
        // question count are 2 for these pages.
        assertEquals("Q2,Q5", ids(report.getList()));
        assertEquals(2, report.getWrongQuestionNum().intValue());
        assertEquals(2, report.getQuestionNum().intValue());
        query.setTaskId("unknown");
        // An unknown task id must be refused with the task-not-found message.
        assertEquals("任务不存在", assertThrows(IllegalStateException.class, () -> oldService.queryWorkReport(query)).getMessage());
    }

    @Test
    public void newReportCountsAQuestionRightAndWrongAsWrong() {
        SyncWork2Param sync = new SyncWork2Param();
        sync.setImages(PAGES);
        WorkReportNewDto report = newService.queryWorkReport(report(newService.pushImageList(sync)));
        // Q2 appears twice among the wrong questions, and the question count of 5 equals the 2
        // right entries plus the 3 wrong ones.
        assertEquals("Q1,Q6", ids(report.getRightQuestionList()));
        assertEquals("Q2,Q2,Q5", ids(report.getWrongQuestionList()));
        assertEquals(5, report.getQuestionNum().intValue());
    }

    @Test
    public void emptyImageListIsRefusedBeforeAnyRequest() {
        // Params without images must fail with IllegalArgumentException, the type
        // ExceptionUtil.pEx builds.
        assertThrows(IllegalArgumentException.class, () -> oldService.pushImageList(new SyncWorkParam()));
        assertThrows(IllegalArgumentException.class, () -> newService.pushImageList(new SyncWork2Param()));
    }

    @Test
    public void wrongSecretAndUnknownFlownumberAreRefused() throws Exception {
        // The secret is changed on the config bean that the whole shared context uses, so finally
        // restores it; without that, later tests in the same JVM would fail their signature
        // checks.
        YoudaoApiConfig config = TestContext.bean(YoudaoApiConfig.class);
        String secret = config.getYoudaoAppSecret();
        config.setYoudaoAppSecret("wrong");
        SyncWork2Param sync = new SyncWork2Param();
        sync.setImages(PAGES);
        try {
            assertEquals("签名检验失败", assertThrows(IllegalStateException.class, () -> newService.pushImageList(sync)).getMessage());
        } finally {
            config.setYoudaoAppSecret(secret);
        }
        // An unknown flownumber must be refused with the query-failed message.
        assertEquals("查询失败", assertThrows(IllegalStateException.class,
                () -> newService.queryWorkReport(report("unknown"))).getMessage());
    }
}

/*
 * Declares the older homework-sync client: one call starts a sync of image lists and returns
 * nothing, and the other fetches the wrong-answer report.
 */
package com.we.thirdparty.youdao.service;

import com.we.thirdparty.youdao.dto.WorkReportDto;
import com.we.thirdparty.youdao.params.ReportWorkParam;
import com.we.thirdparty.youdao.params.SyncWorkParam;

public interface IWorkSyncYoudaoSerivce {
    /**
     * 发起同步
     */
    void pushImageList(SyncWorkParam param);

    /**
     * 查询错题报告
     */
    WorkReportDto queryWorkReport(ReportWorkParam param);
}

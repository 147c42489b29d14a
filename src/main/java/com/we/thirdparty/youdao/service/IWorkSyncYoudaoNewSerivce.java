/*
 * Declares the newer homework-sync client: one call starts a sync of image lists and returns a
 * string, and the other fetches the wrong-answer report.
 */
package com.we.thirdparty.youdao.service;

import com.we.thirdparty.youdao.dto.WorkReportNewDto;
import com.we.thirdparty.youdao.params.ReportWork2Param;
import com.we.thirdparty.youdao.params.SyncWork2Param;

public interface IWorkSyncYoudaoNewSerivce {
    /**
     * 发起同步
     */
    String pushImageList(SyncWork2Param param);

    /**
     * 查询错题报告
     */
    WorkReportNewDto queryWorkReport(ReportWork2Param param);
}

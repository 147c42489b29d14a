/*
 * Old-API report query that names the task by taskId.
 */
package com.we.thirdparty.youdao.params;

import lombok.Data;

/**
 * 旧版错题报告参数
 */
@Data
public class ReportWorkParam extends BaseParam {
    private String taskId;
}

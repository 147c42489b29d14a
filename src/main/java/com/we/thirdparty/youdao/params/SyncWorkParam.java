/*
 * Old-API sync request: a task id and a list of image URLs.
 */
package com.we.thirdparty.youdao.params;

import lombok.Data;

import java.util.List;

/**
 * 旧版作业同步参数
 */
@Data
public class SyncWorkParam extends BaseParam {
    private String taskId;
    private List<String> images;
}

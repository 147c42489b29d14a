/*
 * Common base of the new-API responses; YoudaoBaseService checks errorCode through
 * ResultNewBaseDtoUtil after every call.
 */
package com.we.thirdparty.youdao.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 新版接口的应答，errorCode 为 "0" 时成功
 */
@Data
public class ResultNewBaseDto implements Serializable {
    private String errorCode;
    /**
     * 同步任务的流水号
     */
    private String flownumber;
}

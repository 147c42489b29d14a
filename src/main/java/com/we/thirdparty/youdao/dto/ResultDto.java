/*
 * Response of the old youdao API; when code is nonzero, checkSuccess throws whatever
 * ExceptionUtil.bEx builds from msg.
 */
package com.we.thirdparty.youdao.dto;

import com.we.core.common.util.ExceptionUtil;
import lombok.Data;

/**
 * 旧版接口的应答，code 为 0 时成功
 */
@Data
public class ResultDto {
    private int code;
    private String msg;
    private Object data;

    public void checkSuccess() {
        if (code != 0) {
            throw ExceptionUtil.bEx(msg);
        }
    }
}

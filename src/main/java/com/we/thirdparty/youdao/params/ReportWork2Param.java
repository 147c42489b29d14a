/*
 * New-API report query; the flow number from the image sync is both the field and the signed
 * input.
 */
package com.we.thirdparty.youdao.params;

import com.we.thirdparty.youdao.service.IInputService;
import lombok.Data;

/**
 * 新版错题报告参数
 */
@Data
public class ReportWork2Param extends BaseV2Param implements IInputService {
    private String flownumber;

    @Override
    public String getInput() {
        return flownumber;
    }
}

/*
 * Success test for new-API answers: the answer is non-null and its errorCode is exactly "0".
 */
package com.we.thirdparty.youdao.util;

import com.we.thirdparty.youdao.dto.ResultNewBaseDto;

public class ResultNewBaseDtoUtil {

    public static boolean isSuccess(ResultNewBaseDto result) {
        return result != null && "0".equals(result.getErrorCode());
    }
}

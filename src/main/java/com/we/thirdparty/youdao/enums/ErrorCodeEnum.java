/*
 * Error codes of the new API with their messages. YoudaoBaseService passes this enum and a failed
 * answer's errorCode to EnumUtil.getValue. key is the code string and intKey parses it, so
 * INVALID_APP_KEY gives 108.
 */
package com.we.thirdparty.youdao.enums;

import com.we.core.common.enums.IEnum;

public enum ErrorCodeEnum implements IEnum {

    MISSING_PARAM("101", "缺少必填的参数"),
    INVALID_APP_KEY("108", "应用ID无效"),
    INVALID_SIGN("202", "签名检验失败"),
    QUERY_FAILED("302", "查询失败");

    private String key;
    private String value;

    ErrorCodeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String key() {
        return key;
    }

    @Override
    public String value() {
        return value;
    }

    @Override
    public int intKey() {
        return Integer.parseInt(key);
    }
}

/*
 * Signature fields of the old youdao API, extended by the old work params.
 */
package com.we.thirdparty.youdao.params;

import lombok.Data;

/**
 * 旧版接口的签名参数
 */
@Data
public class BaseParam {
    private String partner;
    private String signStr;
}

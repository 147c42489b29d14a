/*
 * Signature fields of the new API; YoudaoBaseService.postObject overwrites all four before each
 * request.
 */
package com.we.thirdparty.youdao.params;

import lombok.Data;

import java.io.Serializable;

/**
 * 新版接口的签名参数
 */
@Data
public class BaseV2Param implements Serializable {
    private String appKey;
    private String salt;
    private String curtime;
    private String sign;
}

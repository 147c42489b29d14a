/*
 * Signs legacy requests by passing the partner followed directly by secretKey to SignUtil.hex with
 * MD5.
 */
package com.we.thirdparty.youdao.util;

import com.we.thirdparty.youdao.params.BaseParam;

/**
 * 旧版接口签名：md5(partner + secretKey)
 */
public class SimpleSecretUtil {

    public static String createSignStr(BaseParam param, String secretKey) {
        return SignUtil.hex("MD5", param.getPartner() + secretKey);
    }
}

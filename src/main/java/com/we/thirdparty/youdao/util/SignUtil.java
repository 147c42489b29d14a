/*
 * Builds the new-API signature as a lowercase hex SHA-256 digest. The bean overload reads input,
 * salt and curtime from the parameter, so those values must already be set when it is called.
 */
package com.we.thirdparty.youdao.util;

import com.we.thirdparty.youdao.params.BaseV2Param;
import com.we.thirdparty.youdao.service.IInputService;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * 新版接口签名：sha256(appKey + truncate(input) + salt + curtime + appSecret)
 */
public class SignUtil {

    public static <T extends BaseV2Param & IInputService> String createSign(String appKey, String appSecret, T param) {
        return createSign(appKey, appSecret, param.getInput(), param.getSalt(), param.getCurtime());
    }

    public static String createSign(String appKey, String appSecret, String input, String salt, String curtime) {
        return hex("SHA-256", appKey + truncate(input) + salt + curtime + appSecret);
    }

    /**
     * 超过20个字符时取前10个字符 + 长度 + 后10个字符
     */
    private static String truncate(String q) {
        // A null input is signed as if it were empty.
        if (q == null) {
            return "";
        }
        int len = q.length();
        // A 26-letter input abcdefghijklmnopqrstuvwxyz is signed as abcdefghij26qrstuvwxyz, while
        // an input of 20 characters or fewer is used unchanged.
        return len <= 20 ? q : q.substring(0, 10) + len + q.substring(len - 10, len);
    }

    static String hex(String algorithm, String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

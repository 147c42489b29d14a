/*
 * Encrypts a string for jyeoo requests with triple DES. The UTF-8 bytes of the key string form the
 * key, the text is encrypted as UTF-8, and the result comes back as hex.
 */
package com.we.thirdparty.jyeoo.api;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

/**
 * 菁优网接口参数的3DES加密（DESede/ECB/PKCS5Padding，结果为小写十六进制）
 */
public class DES3 {
    public static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DESede"));
        return HexFormat.of().formatHex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}

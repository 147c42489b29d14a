/*
 * Reads the jyeoo account settings from config.properties once, when the class loads, and lets a
 * JVM system property with the same name override each entry. From these settings it builds the
 * Service client, and it also supplies per-user token keys and role codes.
 */
package com.we.thirdparty.jyeoo.util;

import com.we.base.common.param.BaseParam;
import com.we.thirdparty.jyeoo.api.Service;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;
import java.util.UUID;

/**
 * 菁优网接口的账号配置（config.properties，同名系统属性优先）与令牌键
 */
public class JyeooServerUtil {
    private static final Properties CONFIG = new Properties();

    static {
        // A read failure is rethrown unchecked from the static initializer, so it surfaces as
        // ExceptionInInitializerError the first time the class is used.
        try (InputStream in = JyeooServerUtil.class.getResourceAsStream("/config.properties")) {
            CONFIG.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String config(String key) {
        return System.getProperty(key, CONFIG.getProperty(key));
    }

    public static Service getService() {
        return new Service(UUID.fromString(config("jyeooApiId")), config("jyeooApiPwd"), config("jyeooApiKey"));
    }

    public static String getTokenKey(BaseParam param) {
        // User 1003 gives the key "jyeoo_token_1003".
        return "jyeoo_token_" + param.getCurrentUserId();
    }

    /**
     * 平台角色转菁优网角色：2 学生，3 家长，其他为教师
     */
    public static String getRoleFromQdRole(int qdRole) {
        // Platform role 2 gives "2", role 3 gives "3", and any other value, such as 1 or 5, gives
        // "1".
        return qdRole == 2 ? "2" : qdRole == 3 ? "3" : "1";
    }
}

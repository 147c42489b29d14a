/*
 * Gives tests shared Spring beans and direct Redis access. The first bean call starts StandIns on
 * the port it returns and points HTTPS proxying, the trust store and the three Youdao URLs at that
 * port through system properties. Only then does it build the single ThirdpartyConfig context, so
 * beans created there see those properties, and every later call reuses that context. The Redis
 * helpers open a new Jedis for each call on redisHost and redisPort, which default to localhost
 * and 6379.
 */
package com.we.thirdparty;

import com.we.base.common.param.BaseParam;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import redis.clients.jedis.Jedis;
import stub.StandIns;

/**
 * Starts the stand-ins once on a free port, points the module at them, and starts ThirdpartyConfig.
 */
public class TestContext {
    private static AnnotationConfigApplicationContext context;

    /**
     * Synchronized so that concurrent first calls cannot start StandIns twice or build two
     * contexts; the null check limits setup to one run per JVM.
     */
    public static synchronized <T> T bean(Class<T> type) throws Exception {
        if (context == null) {
            String port = String.valueOf(StandIns.start(0));
            System.setProperty("https.proxyHost", "localhost");
            System.setProperty("https.proxyPort", port);
            // HTTPS connections check server certificates against the StandIns key store and its
            // password.
            System.setProperty("javax.net.ssl.trustStore", StandIns.KEY_STORE);
            System.setProperty("javax.net.ssl.trustStorePassword", StandIns.KEY_STORE_PASSWORD);
            System.setProperty("youdaoApi4SyncWork", "http://localhost:" + port + "/api/problemset/api/test/add");
            System.setProperty("youdaoApi4WrongReport", "http://localhost:" + port + "/api/problemset/api/test/report");
            System.setProperty("youdaoQuestionBankServer", "http://localhost:" + port);
            context = new AnnotationConfigApplicationContext(ThirdpartyConfig.class);
        }
        return context.getBean(type);
    }

    /**
     * Opens and closes its own connection and returns the remaining lifetime in seconds that Redis
     * reports for the key.
     */
    public static long ttl(String key) {
        try (Jedis jedis = jedis()) {
            return jedis.ttl(key);
        }
    }

    private static Jedis jedis() {
        return new Jedis(System.getProperty("redisHost", "localhost"), Integer.getInteger("redisPort", 6379));
    }

    /**
     * A caller of users.json, with its cached token and quota counters cleared.
     */
    public static BaseParam user(long id) {
        try (Jedis jedis = jedis()) {
            jedis.del("jyeoo_token_" + id);
            // Deletes every key that starts with the id and an underscore, such as the daily
            // counter 1002_JYEOOSAMEQUES_ followed by the date, so each test starts with no
            // recorded usage.
            jedis.keys(id + "_*").forEach(jedis::del);
        }
        BaseParam param = new BaseParam();
        param.setCurrentUserId(id);
        return param;
    }
}

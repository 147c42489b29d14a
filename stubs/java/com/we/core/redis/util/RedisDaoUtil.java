package com.we.core.redis.util;

import com.we.core.redis.IRedisDao;

/**
 * Replacement of the platform's RedisDaoUtil.
 */
public class RedisDaoUtil {
    public static void setKeyValue(IRedisDao redisDao, String key, String value, int seconds) {
        redisDao.set(key, value);
        redisDao.expire(key, seconds);
    }
}

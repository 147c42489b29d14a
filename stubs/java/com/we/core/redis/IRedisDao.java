package com.we.core.redis;

/**
 * Replacement of the platform's IRedisDao: the Redis commands this module uses.
 */
public interface IRedisDao {
    String get(String key);

    Long incr(String key);

    Long expire(String key, int seconds);

    void set(String key, String value);
}

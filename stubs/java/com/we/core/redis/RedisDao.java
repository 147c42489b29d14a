package com.we.core.redis;

import org.springframework.stereotype.Component;
import redis.clients.jedis.JedisPooled;

/**
 * Replacement of the platform's RedisDao: a real Redis through Jedis, at the system properties
 * redisHost (localhost) and redisPort (6379).
 */
@Component
public class RedisDao implements IRedisDao {
    private final JedisPooled jedis = new JedisPooled(System.getProperty("redisHost", "localhost"),
            Integer.getInteger("redisPort", 6379));

    @Override
    public String get(String key) {
        return jedis.get(key);
    }

    @Override
    public Long incr(String key) {
        return jedis.incr(key);
    }

    @Override
    public Long expire(String key, int seconds) {
        return jedis.expire(key, seconds);
    }

    @Override
    public void set(String key, String value) {
        jedis.set(key, value);
    }
}

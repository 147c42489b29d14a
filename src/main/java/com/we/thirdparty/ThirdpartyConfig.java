/*
 * Spring configuration for the module. It scans com.we for components, turns on annotation-driven
 * caching and exposes config.properties from the classpath as the configProperties bean. It also
 * supplies a Caffeine cache manager that reads each cache's expiry from the cache's name.
 */
package com.we.thirdparty;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import org.springframework.beans.factory.config.PropertiesFactoryBean;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.caffeine.CaffeineCacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;

import java.time.Duration;

/**
 * 第三方模块的启动配置：扫描 com.we 的服务，config.properties 作为 configProperties
 */
@Configuration
@ComponentScan("com.we")
@EnableCaching
public class ThirdpartyConfig {

    @Bean
    public PropertiesFactoryBean configProperties() {
        PropertiesFactoryBean bean = new PropertiesFactoryBean();
        bean.setLocation(new ClassPathResource("config.properties"));
        return bean;
    }

    /**
     * 缓存名 x#N：条目写入 N 秒后过期；其他名字不过期
     */
    @Bean
    public CacheManager cacheManager() {
        return new CaffeineCacheManager() {
            @Override
            protected Cache<Object, Object> createNativeCaffeineCache(String name) {
                // Only the last '#' counts: a cache named tokens#7200 drops entries 7200 seconds
                // after they are written, and a name with no '#' goes to the default
                // implementation.
                int i = name.lastIndexOf('#');
                if (i < 0) {
                    return super.createNativeCaffeineCache(name);
                }
                // A suffix that is not a whole number makes Long.parseLong throw
                // NumberFormatException when that cache is first created.
                return Caffeine.newBuilder().expireAfterWrite(Duration.ofSeconds(Long.parseLong(name.substring(i + 1)))).build();
            }
        };
    }
}

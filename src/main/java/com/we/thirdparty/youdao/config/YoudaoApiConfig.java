/*
 * Spring bean that holds the settings for the external question-bank service: two endpoint
 * addresses, a partner id, two key-and-secret pairs, a callback server and a question-bank server.
 * Each value is injected once, when the container creates the bean, and Lombok supplies the
 * accessors.
 */
package com.we.thirdparty.youdao.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component

@Data
public class YoudaoApiConfig {
    private static final String DEFAULT_SYNC = "http://teach.youdao.com/api/problemset/api/test/add";
    private static final String DEFAULT_REPORT = "http://teach.youdao.com/api/problemset/api/test/report";


    /**
     * The placeholder is resolved first; if the property is undefined, the SpEL default reads the
     * same key from a bean named configProperties.
     */
    @Value("${youdaoApi4SyncWork:#{configProperties['youdaoApi4SyncWork']}}")
    private String youdaoApi4SyncWork;

    @Value("${youdaoApi4WrongReport:#{configProperties['youdaoApi4WrongReport']}}")
    private String youdaoApi4WrongReport;
    @Value("${youdaoPartner:#{configProperties['youdaoPartner']}}")
    private String youdaoPartner;

    @Value("${youdaoSecretKey:#{configProperties['youdaoSecretKey']}}")
    private String youdaoSecretKey;


    @Value("${youdaoQdCallBackServer:#{configProperties['youdaoQdCallBackServer']}}")
    private String youdaoQdCallBackServer;

    @Value("${youdaoAppKey:#{configProperties['youdaoAppKey']}}")
    private String youdaoAppKey;


    @Value("${youdaoAppSecret:#{configProperties['youdaoAppSecret']}}")
    private String youdaoAppSecret;

    @Value("${youdaoQuestionBankServer:#{configProperties['youdaoQuestionBankServer']}}")
    private String youdaoQuestionBankServer;


    /**
     * Explicit no-argument constructor; Spring calls it first, then fills the annotated fields.
     */
    public YoudaoApiConfig() {
    }

}

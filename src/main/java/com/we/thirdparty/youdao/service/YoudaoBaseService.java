/*
 * Shared request path for the youdao question bank. postObject stamps a random salt, the app key
 * and the current time in seconds on the parameter bean, then signs the input with SignUtil. It
 * copies the bean's properties plus q into a form, posts the form to the configured server plus
 * path and parses the JSON answer. An answer that is null or whose errorCode is not "0" is thrown
 * as an exception with the ErrorCodeEnum message for that code.
 */
package com.we.thirdparty.youdao.service;

import com.google.gson.reflect.TypeToken;
import com.we.core.common.util.EnumUtil;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.JsonUtil;
import com.we.core.common.util.RandomUtil;
import com.we.thirdparty.youdao.config.YoudaoApiConfig;
import com.we.thirdparty.youdao.dto.ResultNewBaseDto;
import com.we.thirdparty.youdao.dto.question.BaseListResult;
import com.we.thirdparty.youdao.enums.ErrorCodeEnum;
import com.we.thirdparty.youdao.params.BaseV2Param;
import com.we.thirdparty.youdao.util.HttpClientUtils;
import com.we.thirdparty.youdao.util.ResultNewBaseDtoUtil;
import com.we.thirdparty.youdao.util.SignUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanMap;

/**
 * 有道题库接口的签名表单调用：参数的属性加 q（签名的输入）提交到 youdaoQuestionBankServer + path
 */
public abstract class YoudaoBaseService {

    private static final Logger log = LoggerFactory.getLogger(YoudaoBaseService.class);

    @Autowired
    YoudaoApiConfig youdaoApiConfig;

    protected <T> BaseListResult<T> postList(String path, BaseV2Param param, String input, Class<T> clazz) {
        // TypeToken.getParameterized builds BaseListResult<clazz> at run time, because a Class
        // object alone cannot carry the element type.
        return postObject(path, param, input, TypeToken.getParameterized(BaseListResult.class, clazz).getType());
    }

    protected <T extends ResultNewBaseDto> T postObject(String path, BaseV2Param param, String input, Type type) {
        param.setSalt(RandomUtil.randomString(8));
        param.setAppKey(youdaoApiConfig.getYoudaoAppKey());
        param.setCurtime(String.valueOf(System.currentTimeMillis() / 1000));
        // Salt and curtime must be set before this line because the signature covers them and the
        // server receives the same values; the sign must be set before the bean is copied below.
        param.setSign(SignUtil.createSign(youdaoApiConfig.getYoudaoAppKey(), youdaoApiConfig.getYoudaoAppSecret(),
                input, param.getSalt(), param.getCurtime()));
        Map<Object, Object> fields = new HashMap<>(BeanMap.create(param));
        // q carries the full input the signature was computed over, not the truncated form.
        fields.put("q", input);
        String url = youdaoApiConfig.getYoudaoQuestionBankServer() + path;
        String result = HttpClientUtils.doPost(url, fields);
        log.debug("postObject-有道接口调用：{}，返回：{}", url, result);
        T resultDto = JsonUtil.fromJson(result, type);
        if (!ResultNewBaseDtoUtil.isSuccess(resultDto)) {
            throw ExceptionUtil.bEx(EnumUtil.getValue(ErrorCodeEnum.class, resultDto == null ? null : resultDto.getErrorCode()));
        }
        return resultDto;
    }
}

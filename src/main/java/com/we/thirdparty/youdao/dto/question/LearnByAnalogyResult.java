package com.we.thirdparty.youdao.dto.question;

/**
 * 举一反三的应答
 */
public class LearnByAnalogyResult<T> extends BaseListResult<T> {
}

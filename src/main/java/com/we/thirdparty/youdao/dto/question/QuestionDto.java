/*
 * Question with id, content, answer and type, all strings.
 */
package com.we.thirdparty.youdao.dto.question;

import lombok.Data;

/**
 * 题目
 */
@Data
public class QuestionDto {
    private String id;
    private String content;
    private String answer;
    private String type;
}

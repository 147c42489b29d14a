package com.we.thirdparty.youdao.dto;

import lombok.Data;

import java.util.List;

/**
 * 旧版错题报告
 */
@Data
public class WorkReportDto {
    /**
     * 错题列表
     */
    private List<QuestionImageAnswerDto> list;
    /**
     * 错题总数
     */
    private Integer wrongQuestionNum;
    /**
     * 题目总数
     */
    private Integer questionNum;
}

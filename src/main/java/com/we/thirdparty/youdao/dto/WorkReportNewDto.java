/*
 * Holds the result of one correction task: how many questions it had, which were right and which
 * wrong with their question ids and answers, the templates, and the student, term, subject, class
 * and work type it belongs to.
 */
package com.we.thirdparty.youdao.dto;

import lombok.Data;

import java.util.List;

/**
 * Lombok generates the accessors. The counts and errorTypeId are boxed and stay null until set,
 * while the ids and workType are primitives that default to 0.
 */
@Data
public class WorkReportNewDto extends ResultNewBaseDto {
    /**
     * 此次批改的任务中的题目总数
     */
    private Integer questionNum;
    /**
     * 任务中的对题的总数
     */
    private Integer rightQuestionNum;
    /**
     * 任务中的对题的对应的题目id和答案的列表数据
     */
    private List<QuestionImageAnswerDto> rightQuestionList;
    /**
     * 任务中的错题的总数
     */
    private Integer wrongQuestionNum;
    /**
     * 任务中的错题对应的题目id和答案的列表数据
     */
    private List<QuestionImageAnswerDto> wrongQuestionList;
    /**
     * 模板列表
     */
    private List<TemplateInfo> templateList;
    /**
     * 考试类型id或者作业类型id
     */
    private Long errorTypeId;
    /**
     * 作业名
     */
    private String workName;
    /**
     * 学生id
     */
    private long studentId;
    /**
     * 学期id
     */
    private long termId;
    /**
     * 学科id
     */
    private long subjectId;
    /**
     * 班级id
     */
    private long classId;
    /**
     * 任务类型
     */
    private int workType;
}

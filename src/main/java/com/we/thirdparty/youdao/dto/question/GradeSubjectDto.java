/*
 * Grade and subject pair, each with an integer id and a name.
 */
package com.we.thirdparty.youdao.dto.question;

import lombok.Data;

/**
 * 年级学科
 */
@Data
public class GradeSubjectDto {
    private int gradeId;
    private String gradeName;
    private int subjectId;
    private String subjectName;
}

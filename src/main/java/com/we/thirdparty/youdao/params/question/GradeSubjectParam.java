/*
 * Signed request for a grade and subject. The input joins both ints with no separator, so gradeId
 * 7 and subjectId 2 give "72".
 */
package com.we.thirdparty.youdao.params.question;

import com.we.thirdparty.youdao.params.BaseV2Param;
import com.we.thirdparty.youdao.service.IInputService;
import lombok.Data;

/**
 * 年级学科
 */
@Data
public class GradeSubjectParam extends BaseV2Param implements IInputService {
    int gradeId;
    int subjectId;

    @Override
    public String getInput() {
        return new StringBuffer().append(gradeId).append(subjectId).toString();
    }
}

/*
 * Parameters for fetching suggested questions related to a target question, with paging (from,
 * size) and filters for category, level and year.
 */
package com.we.thirdparty.youdao.params.question;

import com.we.thirdparty.youdao.params.BaseV2Param;
import com.we.thirdparty.youdao.service.IInputService;
import lombok.Data;

@Data
public class SuggestParam extends BaseV2Param implements IInputService {
    private String targetQuestionId;
    int from;
    int size;
    int questionCategoryId;
    int questionLevelId;
    int updateYear;


    @Override
    public String getInput() {
        // No input string is built from these fields, so callers always receive null.
        return null;
    }
}

/*
 * Signed request for questions by chapter. The input is chapterIds followed directly by
 * questionCounts, so "C1,C2" and "5" give "C1,C25".
 */
package com.we.thirdparty.youdao.params.question;

import com.we.thirdparty.youdao.params.BaseV2Param;
import com.we.thirdparty.youdao.service.IInputService;
import lombok.Data;

/**
 * 章节出题
 */
@Data
public class GroupByChapterParam extends BaseV2Param implements IInputService {
    String chapterIds;
    String questionCounts;

    @Override
    public String getInput() {
        return new StringBuffer().append(chapterIds).append(questionCounts).toString();
    }
}

/*
 * Parameters for building a question group automatically, either by chapter or by knowledge point.
 */
package com.we.thirdparty.youdao.params.question;

import com.we.thirdparty.youdao.params.BaseV2Param;
import com.we.thirdparty.youdao.service.IInputService;
import lombok.Data;

import java.io.Serializable;

@Data
public class SmartGroupParam extends BaseV2Param implements Serializable, IInputService {
    String byChapterMapping;
    String knowledgePointIds;
    String chapterIds;
    String questionCounts;

    @Override
    public String getInput() {
        // The chapter ids are used only when byChapterMapping is exactly "1". For example "1",
        // chapter ids "10,11" and counts "5" give "110,115". Any null field is appended as the
        // text "null".
        return new StringBuffer().append(byChapterMapping).append("1".equals(byChapterMapping)?chapterIds:knowledgePointIds).append(questionCounts).toString();
    }


}

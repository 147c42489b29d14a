/*
 * Signed request for questions by knowledge point. The input is knowledgePointIds then
 * questionCounts with nothing between them, so "K1,K2" and "4" give "K1,K24".
 */
package com.we.thirdparty.youdao.params.question;

import com.we.thirdparty.youdao.params.BaseV2Param;
import com.we.thirdparty.youdao.service.IInputService;
import lombok.Data;

/**
 * 知识点出题
 */
@Data
public class GroupByKnowledgeParam extends BaseV2Param implements IInputService {
    String knowledgePointIds;
    String questionCounts;

    @Override
    public String getInput() {
        return new StringBuffer().append(knowledgePointIds).append(questionCounts).toString();
    }
}

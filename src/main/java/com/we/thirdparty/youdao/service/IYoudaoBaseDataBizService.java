/*
 * Declares cached lookups of knowledge points and question types for a term and subject pair.
 */
package com.we.thirdparty.youdao.service;

import com.we.thirdparty.youdao.dto.question.SimpleDto;

import java.util.List;

public interface IYoudaoBaseDataBizService {
    List<SimpleDto> queryKnowledge(long thirdTermId, long thirdSubjectId);

    List<SimpleDto> queryType(long thirdTermId, long thirdSubjectId);

}

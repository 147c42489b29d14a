/*
 * Provides cached lookups of knowledge points and question types. It builds a GradeSubjectParam
 * from the term and subject ids, calls the base-data service and converts the result into a list
 * of SimpleDto. Results are cached in the youdaoBaseData cache under keys that include the kind of
 * query and both ids.
 */
package com.we.thirdparty.youdao.service;

import com.we.core.common.util.Util;
import com.we.core.db.util.BeanTransferUtil;
import com.we.thirdparty.youdao.dto.question.BaseListResult;
import com.we.thirdparty.youdao.dto.question.KnowledgeDto;
import com.we.thirdparty.youdao.dto.question.SimpleDto;
import com.we.thirdparty.youdao.dto.question.TypeResult;
import com.we.thirdparty.youdao.params.question.GradeSubjectParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class YoudaoBaseDataBizService implements IYoudaoBaseDataBizService {

    @Autowired
    IYoudaoBaseDataService youdaoBaseDataService;

    /**
     * The key for term 3 and subject 5 is "knowledge_3_5".
     */
    @Cacheable(value = "youdaoBaseData#1800", key="'knowledge_'+#thirdTermId+'_'+#thirdSubjectId")
    @Override
    public List<SimpleDto> queryKnowledge(long thirdTermId, long thirdSubjectId) {
        GradeSubjectParam param = new GradeSubjectParam();
        // The int cast keeps only the low 32 bits, so ids above Integer.MAX_VALUE wrap.
        param.setGradeId((int) thirdTermId);
        param.setSubjectId((int) thirdSubjectId);
        BaseListResult<KnowledgeDto> result = youdaoBaseDataService.queryKnowledge(param);

        // An empty result gives null rather than an empty list; otherwise the list field is copied
        // into SimpleDto objects.
        return Util.isEmpty(result) ? null : BeanTransferUtil.toList(result.getList(), SimpleDto.class);
    }

    /**
     * The "type_" prefix keeps these entries apart from knowledge entries for the same ids in the
     * shared cache.
     */
    @Cacheable(value = "youdaoBaseData#1800", key="'type_'+#thirdTermId+'_'+#thirdSubjectId")
    @Override
    public List<SimpleDto> queryType(long thirdTermId, long thirdSubjectId) {
        GradeSubjectParam param = new GradeSubjectParam();
        // Narrowed to int in the same way as in queryKnowledge.
        param.setGradeId((int) thirdTermId);
        param.setSubjectId((int) thirdSubjectId);
        TypeResult result = youdaoBaseDataService.queryTypes(param);

        // Unlike queryKnowledge, the items are read from the result's type field, and an empty
        // result again gives null.
        return Util.isEmpty(result) ? null : BeanTransferUtil.toList(result.getType(), SimpleDto.class);
    }

}

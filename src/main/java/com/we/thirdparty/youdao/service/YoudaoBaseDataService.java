/*
 * Maps each base-data query to an API constant and delegates to the postList or postObject helpers
 * inherited from YoudaoBaseService. List endpoints go through postList with an item class, while
 * the single-book and type endpoints go through postObject with a result class. Each call also
 * passes a string from the parameter's getInput, except the grade-and-subject query, which has no
 * such accessor.
 */
package com.we.thirdparty.youdao.service;

import com.we.thirdparty.youdao.constant.YoudaoQuestionConstant;
import com.we.thirdparty.youdao.dto.question.BaseListResult;
import com.we.thirdparty.youdao.dto.question.BookDto;
import com.we.thirdparty.youdao.dto.question.BookResult;
import com.we.thirdparty.youdao.dto.question.ChapterDto;
import com.we.thirdparty.youdao.dto.question.GradeSubjectDto;
import com.we.thirdparty.youdao.dto.question.KnowledgeDto;
import com.we.thirdparty.youdao.dto.question.TypeResult;
import com.we.thirdparty.youdao.params.BaseV2Param;
import com.we.thirdparty.youdao.params.question.BookIdParam;
import com.we.thirdparty.youdao.params.question.ChapterParam;
import com.we.thirdparty.youdao.params.question.GradeSubjectParam;

import org.springframework.stereotype.Service;

@Service
public class YoudaoBaseDataService extends YoudaoBaseService implements IYoudaoBaseDataService {


    @Override
    public BaseListResult<GradeSubjectDto> queryGradeAndSubject(BaseV2Param param) {
        // A plain BaseV2Param is passed here, so an empty string takes the place of the getInput
        // value that the other methods pass.
        return super.postList(YoudaoQuestionConstant.API_GRADE_SUBJECT, param, "", GradeSubjectDto.class);
    }

    @Override
    public BaseListResult<BookDto> queryBook(GradeSubjectParam param) {
        return super.postList(YoudaoQuestionConstant.API_BOOK, param, param.getInput(), BookDto.class);
    }

    @Override
    public BookResult getBook(BookIdParam param) {
        // postObject is used because this endpoint returns one BookResult rather than a list.
        return super.postObject(YoudaoQuestionConstant.API_BOOK_BYID, param, param.getInput(), BookResult.class);
    }

    @Override
    public BaseListResult<ChapterDto> queryChapter(ChapterParam param) {
        return super.postList(YoudaoQuestionConstant.API_CHAPTER, param, param.getInput(), ChapterDto.class);
    }

    @Override
    public BaseListResult<KnowledgeDto> queryKnowledge(GradeSubjectParam param) {
        return super.postList(YoudaoQuestionConstant.API_KNOWLEDGE, param, param.getInput(), KnowledgeDto.class);
    }

    @Override
    public TypeResult queryTypes(GradeSubjectParam param) {
        // Question types are read as a single TypeResult object, not as a BaseListResult.
        return super.postObject(YoudaoQuestionConstant.API_TYPE, param, param.getInput(), TypeResult.class);
    }

}

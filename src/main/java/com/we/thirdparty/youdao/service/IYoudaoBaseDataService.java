/*
 * Declares reads of textbook base data from the remote question service: grades and subjects,
 * books, a single book, chapters, knowledge points and question types. List results come back
 * wrapped in BaseListResult, while the single-book and type queries return their own result
 * objects. Most queries take a GradeSubjectParam, so one filter object serves several lookups.
 */
package com.we.thirdparty.youdao.service;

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

public interface IYoudaoBaseDataService {
    BaseListResult<GradeSubjectDto> queryGradeAndSubject(BaseV2Param param);

    BaseListResult<BookDto> queryBook(GradeSubjectParam param);

    /**
     * Looks up one book by id and returns a BookResult rather than a list wrapper.
     */
    BookResult getBook(BookIdParam param);

    BaseListResult<ChapterDto> queryChapter(ChapterParam param);

    BaseListResult<KnowledgeDto> queryKnowledge(GradeSubjectParam param);

    TypeResult queryTypes(GradeSubjectParam param);

}

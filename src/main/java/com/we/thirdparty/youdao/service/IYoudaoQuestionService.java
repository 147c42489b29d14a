/*
 * Declares question-bank operations against the remote service. These cover grouping questions by
 * knowledge point, by chapter or from a photo, OCR of a page or of a single question, and finding
 * similar questions. Grouping by knowledge point and grouping by chapter share one method name and
 * are told apart only by their parameter type.
 */
package com.we.thirdparty.youdao.service;

import com.we.thirdparty.youdao.dto.question.BaseListResult;
import com.we.thirdparty.youdao.dto.question.LearnByAnalogyResult;
import com.we.thirdparty.youdao.dto.question.OCROneQuestionResult;
import com.we.thirdparty.youdao.dto.question.OCRQuestionResult;
import com.we.thirdparty.youdao.dto.question.QuestionDto;
import com.we.thirdparty.youdao.params.question.GroupByChapterParam;
import com.we.thirdparty.youdao.params.question.GroupByKnowledgeParam;
import com.we.thirdparty.youdao.params.question.LearnByAnalogyParam;
import com.we.thirdparty.youdao.params.question.OCROneParam;
import com.we.thirdparty.youdao.params.question.OCRParam;
import com.we.thirdparty.youdao.params.question.SmartGroupParam;

public interface IYoudaoQuestionService {

    /**
     * 关联题库
     */
    BaseListResult<QuestionDto> groupQuestion(GroupByKnowledgeParam param);

    /**
     * 关联题库
     */
    BaseListResult<QuestionDto> groupQuestion(GroupByChapterParam param);


    /**
     * 关联题库(拍照版)
     */
    BaseListResult<QuestionDto> smartGroupQuestion(SmartGroupParam param);

    /**
     * OCR识别题目
     */
    OCRQuestionResult ocrImage(OCRParam param);

    /**
     * OCR识别单题
     */
    OCROneQuestionResult ocrOneImage(OCROneParam param);

    /**
     * 举一反三
     */
    LearnByAnalogyResult<QuestionDto> learnByAnalogy(LearnByAnalogyParam param);
}

/*
 * Question-bank service. Each method hands YoudaoBaseService a fixed path from
 * YoudaoQuestionConstant, the parameter bean, the bean's own getInput as the signed input, and the
 * answer type. List endpoints go through postList and single-result endpoints through postObject.
 * Every method inherits the signing and error handling, so a failed answer is thrown rather than
 * returned.
 */
package com.we.thirdparty.youdao.service;

import com.google.gson.reflect.TypeToken;
import com.we.thirdparty.youdao.constant.YoudaoQuestionConstant;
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

import org.springframework.stereotype.Service;

/**
 * 题库出题与OCR，各自提交到 YoudaoQuestionConstant 的路径
 */
@Service
public class YoudaoQuestionService extends YoudaoBaseService implements IYoudaoQuestionService {

    @Override
    public BaseListResult<QuestionDto> groupQuestion(GroupByKnowledgeParam param) {
        // With knowledgePointIds "K1,K2" and questionCounts "4", the signed input is "K1,K24",
        // short enough to be signed whole.
        return super.postList(YoudaoQuestionConstant.API_KNOWLEDGE_LIST_QUESTION, param, param.getInput(), QuestionDto.class);
    }

    /**
     * Same method name, chosen by parameter type; chapter ids and counts are posted to the chapter
     * path instead.
     */
    @Override
    public BaseListResult<QuestionDto> groupQuestion(GroupByChapterParam param) {
        return super.postList(YoudaoQuestionConstant.API_CHAPTER_LIST_QUESTION, param, param.getInput(), QuestionDto.class);
    }

    @Override
    public BaseListResult<QuestionDto> smartGroupQuestion(SmartGroupParam param) {
        return super.postList(YoudaoQuestionConstant.API_SMART_WORK, param, param.getInput(), QuestionDto.class);
    }

    @Override
    public OCRQuestionResult ocrImage(OCRParam param) {
        return super.postObject(YoudaoQuestionConstant.API_OCR, param, param.getInput(), OCRQuestionResult.class);
    }

    @Override
    public OCROneQuestionResult ocrOneImage(OCROneParam param) {
        return super.postObject(YoudaoQuestionConstant.API_OCR_QUESTION, param, param.getInput(), OCROneQuestionResult.class);
    }

    @Override
    public LearnByAnalogyResult<QuestionDto> learnByAnalogy(LearnByAnalogyParam param) {
        // An anonymous TypeToken subclass keeps the generic argument QuestionDto at run time,
        // which a class literal such as those in the OCR calls cannot do.
        return super.postObject(YoudaoQuestionConstant.API_LEARN_ANALOGY, param, param.getInput(),
                new TypeToken<LearnByAnalogyResult<QuestionDto>>() {
                }.getType());
    }
}

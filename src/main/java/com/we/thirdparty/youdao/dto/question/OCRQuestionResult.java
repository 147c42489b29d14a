package com.we.thirdparty.youdao.dto.question;

/**
 * OCR识别题目的应答
 */
public class OCRQuestionResult extends BaseListResult<QuestionDto> {
}

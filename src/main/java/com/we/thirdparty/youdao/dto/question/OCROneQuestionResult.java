/*
 * Response from ocrOneImage, holding the one recognized QuestionDto.
 */
package com.we.thirdparty.youdao.dto.question;

import com.we.thirdparty.youdao.dto.ResultNewBaseDto;
import lombok.Data;

/**
 * OCR识别单题的应答
 */
@Data
public class OCROneQuestionResult extends ResultNewBaseDto {
    private QuestionDto question;
}

/*
 * Signed OCR request for a whole image. getInput turns the image field into text, giving "null" if
 * it is unset.
 */
package com.we.thirdparty.youdao.params.question;

import com.we.thirdparty.youdao.params.BaseV2Param;
import com.we.thirdparty.youdao.service.IInputService;
import lombok.Data;

/**
 * OCR识别题目
 */
@Data
public class OCRParam extends BaseV2Param implements IInputService {
    String image;

    @Override
    public String getInput() {
        return new StringBuffer().append(image).toString();
    }
}

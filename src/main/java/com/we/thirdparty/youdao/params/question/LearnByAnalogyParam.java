/*
 * Signed request for similar questions. The input is questionId as text, or "null" when it is
 * unset, through StringBuffer.append.
 */
package com.we.thirdparty.youdao.params.question;

import com.we.thirdparty.youdao.params.BaseV2Param;
import com.we.thirdparty.youdao.service.IInputService;
import lombok.Data;

/**
 * 举一反三
 */
@Data
public class LearnByAnalogyParam extends BaseV2Param implements IInputService {
    String questionId;

    @Override
    public String getInput() {
        return new StringBuffer().append(questionId).toString();
    }
}

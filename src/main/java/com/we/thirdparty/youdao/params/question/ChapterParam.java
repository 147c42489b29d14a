/*
 * Signed request for a textbook's chapters. The signed input is bookId, and StringBuffer.append
 * turns a null bookId into "null".
 */
package com.we.thirdparty.youdao.params.question;

import com.we.thirdparty.youdao.params.BaseV2Param;
import com.we.thirdparty.youdao.service.IInputService;
import lombok.Data;

/**
 * 教材的章节
 */
@Data
public class ChapterParam extends BaseV2Param implements IInputService {
    String bookId;

    @Override
    public String getInput() {
        return new StringBuffer().append(bookId).toString();
    }
}

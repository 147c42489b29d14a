/*
 * New-API response carrying a single BookDto.
 */
package com.we.thirdparty.youdao.dto.question;

import com.we.thirdparty.youdao.dto.ResultNewBaseDto;
import lombok.Data;

/**
 * 教材应答
 */
@Data
public class BookResult extends ResultNewBaseDto {
    private BookDto book;
}

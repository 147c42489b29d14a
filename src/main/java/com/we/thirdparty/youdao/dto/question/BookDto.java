/*
 * Textbook entry with a string id and a name.
 */
package com.we.thirdparty.youdao.dto.question;

import lombok.Data;

/**
 * 教材
 */
@Data
public class BookDto {
    private String id;
    private String name;
}

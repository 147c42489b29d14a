/*
 * Chapter entry with a string id and a name.
 */
package com.we.thirdparty.youdao.dto.question;

import lombok.Data;

/**
 * 章节
 */
@Data
public class ChapterDto {
    private String id;
    private String name;
}

/*
 * Knowledge point entry with a string id and a name.
 */
package com.we.thirdparty.youdao.dto.question;

import lombok.Data;

/**
 * 知识点
 */
@Data
public class KnowledgeDto {
    private String id;
    private String name;
}

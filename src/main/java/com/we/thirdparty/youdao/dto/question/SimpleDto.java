/*
 * Generic id and name pair, as used in TypeResult's list.
 */
package com.we.thirdparty.youdao.dto.question;

import lombok.Data;

/**
 * id 与名称
 */
@Data
public class SimpleDto {
    private String id;
    private String name;
}

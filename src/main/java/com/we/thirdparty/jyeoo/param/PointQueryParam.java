/*
 * Adds level1 and level2 strings to the inherited chapter query parameters.
 */
package com.we.thirdparty.jyeoo.param;

import lombok.Data;

@Data
public class PointQueryParam extends ChapterQueryParam {
    /**
     * 年级
     */
    private String level1;
    /**
     * 科目（如：MC0301）
     */
    private String level2;
}

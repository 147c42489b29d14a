/*
 * Lists the application areas a piece of data may be used in, each with a numeric key and a
 * Chinese label.
 */
package com.we.thirdparty.youdao.enums;

import com.we.core.common.enums.IEnum;

public enum DataUseEnum implements IEnum {
    
    ALL_USE(0, "所有应用"),
    EXAM_USE(1, "考试应用"),
    WORK_USE(2, "作业应用"),
    CLASSROOM_USE(3, "课堂应用"),
    RESOURCE_USE(4, "资源应用");
    
    private int key;
    private String value;
    
    DataUseEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }
    
    @Override
    public String key() {
        // The key is exposed as text, so WORK_USE gives "2", while intKey gives the raw 2.
        return String.valueOf(key);
    }
    
    @Override
    public String value() {
        return value;
    }
    
    @Override
    public int intKey() {
        return key;
    }
}

package com.we.thirdparty.jyeoo.param;

import lombok.Data;

import java.io.Serializable;

/**
 * 试题查询（Ques/*）
 */
@Data
public class QuesQueryParam implements Serializable {
    /**
     * 学科
     */
    public String subjectCode;
    /**
     * 试题编号（多个以”,”分隔）
     */
    public String id;
    /**
     * 每页条数
     */
    int ps;

}

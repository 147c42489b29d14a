package com.we.thirdparty.jyeoo.param;

import lombok.Data;

import java.io.Serializable;

/**
 * 二级目录同康下考点组卷参数
 */
@Data
public class PointExamParam extends JyeooBaseParam implements Serializable {
    /**
     * 年级
     */
    private String level1;
    /**
     * 科目
     */
    private String level2;
    /**
     * 考点
     */
    private String pointNo;
}

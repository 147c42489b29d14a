package com.we.thirdparty.jyeoo.param;

import lombok.Data;

import java.io.Serializable;

/**
 * 组卷基础参数
 */
@Data
public class JyeooBaseParam implements Serializable {
    /**
     * 试题难度
     */
    private Double degree = 0.0;
    /**
     * 试卷标题
     */
    private String title;
    /**
     * 科目
     */
    private String subjectCode;
    /**
     * 生成试题数量
     */
    private int number = 5;
    /**
     * 是否解析到考点
     */
    private byte pointOnly = 0;
    /**
     * 特殊标记
     */
    private byte flags = 0;
    /**
     * 已分配个数
     */
    private int allocated = 0;
    /**
     * 地区
     */
    private String regionId = "";
    /**
     * 一级来源
     */
    private String sourceId = "";
    /**
     * 二级来源
     */
    private String source2Id = "";
    /**
     * 科目
     */
    private String cateId = "";
    /**
     * 试题内容
     */
    private String message = "";
 }

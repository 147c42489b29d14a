package com.we.thirdparty.jyeoo.param;

import lombok.Data;

import java.io.Serializable;

/**
 * 章节考点查询（Chapter/*）
 */
@Data
public class ChapterQueryParam implements Serializable{
    /**
     * 学科
     */
    public String subjectCode;
    /**
     * 版本（如：P19）
     */
    public String bookId;
    /**
     * 章节（如：C192147）
     */
    public String chapterId;
    /**
     * 考点（如：Q55729）
     */
    String pointNo;
    /**
     * 科目（如：MC0301）
     */
    String cate;
    /**
     * 难度
     */
    int degree;
    /**
     * 是否查询小题（超高频）
     */
    Boolean sc;
    /**
     * 是否查询小题（高频）
     */
    Boolean gc;
    /**
     * 是否查询小题（中频）
     */
    Boolean rc;
    /**
     * 是否查询小题（低频）
     */
    Boolean yc;
    /**
     * 是否查询小题（?）
     */
    Boolean ec;
    /**
     * 是否查询小题（?）
     */
    Boolean er;
    /**
     * 地区
     */
    String region;
    /**
     * 来源
     */
    String source;
    /**
     * 年份
     */
    String year;
    /**
     * 排列方式
     * 0.默认排列
     * 1.按收录时间倒序排列
     * 2.按更新时间倒序排列
     * 3.按年份和质量倒序排列
     */
    int po;
    /**
     * 分页方向
     * 0.上页
     * 1.下页
     */
    int pd;
    /**
     * 当前页码（于 0 开始）
     */
    int pi;
    /**
     * 每页条数
     */
    int ps;
    /**
     * 是否只查询真题
     */
    int onlyNos;
    /**
     * 关键字
     */
    public String keyWords;
    /**
     * 试题类型（详见：题型编号）
     */
    int tf;
}

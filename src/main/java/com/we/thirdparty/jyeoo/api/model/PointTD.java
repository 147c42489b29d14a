/*
 * Exam point analysis entry: number, name and an integer count.
 */
package com.we.thirdparty.jyeoo.api.model;

/**
 * 考点分析
 */
public class PointTD {
    public String No;
    public String Name;
    public int Count;
}

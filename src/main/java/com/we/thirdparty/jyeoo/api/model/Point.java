/*
 * Exam point identified by its number string, with a display name.
 */
package com.we.thirdparty.jyeoo.api.model;

/**
 * 考点
 */
public class Point {
    public String No;
    public String Name;
}

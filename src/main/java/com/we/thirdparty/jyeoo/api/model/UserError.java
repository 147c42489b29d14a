/*
 * Wrong-question entry: the question, a date string and a count.
 */
package com.we.thirdparty.jyeoo.api.model;

/**
 * 错题
 */
public class UserError {
    public Ques Ques;
    public String Date;
    public int Count;
}

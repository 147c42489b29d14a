/*
 * One question: string ID, category, integer degree and text fields.
 */
package com.we.thirdparty.jyeoo.api.model;

/**
 * 试题
 */
public class Ques {
    public String ID;
    public String Cate;
    public int Degree;
    public String Content;
    public String Answer;
    public String Analyse;
}

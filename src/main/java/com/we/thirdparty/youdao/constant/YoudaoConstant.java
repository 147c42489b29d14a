/*
 * Shared strings and small helpers for building question names and HTML image fragments.
 */
package com.we.thirdparty.youdao.constant;

public class YoudaoConstant {


    public static final String PLACEHOLDER = "@@@";
    public static final String SIMILAR = "similar";


    public final static String OTHER_ERROR = "未明确的有道接口异常";


    /**
     * Appends an underscore and the word similar, so "q1" becomes "q1_similar"; a null name throws
     * NullPointerException.
     */
    public static final String getPrefix4SimilarQuestion(String questionName) {
        return questionName.concat("_").concat(SIMILAR);
    }

    /**
     * Inserts the URL as given between single quotes, so "a.png" gives <img src='a.png' />.
     */
    public static final String createImageTag(String url) {
        StringBuffer sb = new StringBuffer();
        sb.append("<img src='");
        sb.append(url);
        sb.append("' />");

        return sb.toString();


    }


    public static final String IMAGE_SUFFIX = ".png";


    public static void main(String[] args) {

        String s = "3143214321--?xx?x?";

        System.out.println(s.replace("?", "444"));


    }
}

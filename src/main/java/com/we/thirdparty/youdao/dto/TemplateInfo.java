/*
 * Holds two template identifiers in package-private fields that have no accessors.
 */
package com.we.thirdparty.youdao.dto;

public class TemplateInfo {


    String templateId1;


    String templateId2;


}

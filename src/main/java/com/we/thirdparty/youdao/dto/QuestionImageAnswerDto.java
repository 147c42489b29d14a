/*
 * Adds the question image, the student's answer path and a list of practice questions to the base
 * question fields.
 */
package com.we.thirdparty.youdao.dto;

import lombok.Data;

import java.util.List;

@Data
public class QuestionImageAnswerDto extends QuestionImageBaseDto {

    String image;

    String stuAnswerPath;

    //练习题
    private List<QuestionImageBaseDto> practice;







}

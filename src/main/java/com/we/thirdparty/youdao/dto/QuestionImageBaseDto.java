/*
 * Serializable carrier for one question: text plus image lists for the stem, answer and
 * explanation, knowledge text and codes, and numeric term, subject and position values.
 */
package com.we.thirdparty.youdao.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class QuestionImageBaseDto implements Serializable {

    String  type;
    String  subject;
    private String questionId;
    private String question;
    List<String> questionImageList;


    private String answer;

    List<String> answerImageList;


    private String explain;
    List<String> explainImageList;
    private String knowledge;

    private List<String> knowledgeCode;


    private String steamPath;
    private String analysisPath;
    private String answerPath;

    /**
     * These primitive longs read as 0, never null, when no value is set.
     */
    private long termId;

    private long subjectId;

    private long index;

    private List<Long> thirdKnowledgeIds;



}

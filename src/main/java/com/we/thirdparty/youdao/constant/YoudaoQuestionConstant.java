/*
 * Relative paths of the question-bank HTTP API: grade and subject lookup, textbooks (also by id),
 * chapters, knowledge points, question types, question sets drawn by knowledge point or chapter,
 * automatic paper assembly, question recognition and pulling related questions by id. Each path
 * starts with a slash.
 */
package com.we.thirdparty.youdao.constant;

public class YoudaoQuestionConstant {


    /**
     * 年级学科
     */
    public static final String API_GRADE_SUBJECT = "/question_bank/gradeAndSubject";

    /**
     * 教材
     */
    public static final String API_BOOK="/question_bank/book";

    /**
     *通过kid查询教材
     */
    public static final String API_BOOK_BYID="/question_bank/bookById";

    /**
     * 章节
     */
    public static final String API_CHAPTER="/question_bank/chapter";


    /**
     * 知识点
     */
    public static final String API_KNOWLEDGE="/question_bank/knowledge";


    /**
     * 题型
     */
    public static final String API_TYPE="/question_bank/otherInfo";


    /**
     * 知识点出题
     */
    public static final String API_KNOWLEDGE_LIST_QUESTION="/question_bank/group/knowledge";

    /**
     * 章节出题
     */
    public static final String API_CHAPTER_LIST_QUESTION="/question_bank/group/chapter";


    /**
     * 智能组卷
     */
    public static final String API_SMART_WORK="/question_bank/group/smart";


    /**
     * 题目解析
     */
    public static final String API_OCR="/ocr_question_page";


    /**
     * 举一反三
     */
    public static final String API_LEARN_ANALOGY="/question_bank/pullById";

    /**
     * Like API_OCR, and unlike the remaining paths, this one has no /question_bank prefix.
     */
    public static final String API_OCR_QUESTION = "/ocrquestionapi";




}

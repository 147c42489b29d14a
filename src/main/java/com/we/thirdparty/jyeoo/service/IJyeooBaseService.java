package com.we.thirdparty.jyeoo.service;

import com.we.base.common.param.BaseParam;
import com.we.thirdparty.jyeoo.api.model.Book;
import com.we.thirdparty.jyeoo.api.model.KeyValuePair;
import com.we.thirdparty.jyeoo.api.model.Point;
import com.we.thirdparty.jyeoo.api.model.Ques;
import com.we.thirdparty.jyeoo.api.model.Region;
import com.we.thirdparty.jyeoo.api.model.SearchObject;
import com.we.thirdparty.jyeoo.api.model.UserPaper;
import com.we.thirdparty.jyeoo.param.ChapterExamParam;
import com.we.thirdparty.jyeoo.param.ChapterQueryParam;
import com.we.thirdparty.jyeoo.param.ExamParam;
import com.we.thirdparty.jyeoo.param.PointExamParam;
import com.we.thirdparty.jyeoo.param.PointQueryParam;
import com.we.thirdparty.jyeoo.param.QuesQueryParam;

import java.util.List;

/**
 * Every method takes the caller's BaseParam first. In the implementation, its current user id
 * selects the cached remote token and the per-day quota counters. Search and paper methods can be
 * refused with a business exception once a quota is spent, while the lookup methods (subjects,
 * sources, categories, editions, points, books, regions) are not counted. SearchQues is the
 * keyword search and reuses ChapterQueryParam for its filters; getQuesDetail expects the question
 * id as a UUID string.
 */
public interface IJyeooBaseService {

    /**
     * 查询科目信息
     * @param param
     * @return
     */
    List<List<String>> querySubject(BaseParam param);

    /**
     * 查询学科来源
     * @param param
     * @param subjectCode
     * @return
     */
    List<KeyValuePair<String, String>> querySubjectSources(BaseParam param,String subjectCode);

    /**
     * 查询学科题型分类
     * @param param
     * @param subjectCode
     * @return
     */
    List<KeyValuePair<String, String>> querySubjectCategorys(BaseParam param,String subjectCode);

    /**
     * 查询版本
     * @param param
     * @param subjectCode
     * @return
     */
    List<KeyValuePair<String, String>> querySubjectEditions(BaseParam param,String subjectCode);

    /**
     * 查询考点
     * @param param
     * @param subjectCode
     * @return
     */
    List<Point> querySubjectPoints(BaseParam param,String subjectCode);

    /**
     * 查询教材
     * @param param
     * @param subjectCode
     * @return
     */
    List<Book> querySubjectBooks(BaseParam param,String subjectCode);

    /**
     * 按章节搜索题目
     * @param param
     * @param queryParam
     * @return
     */
    SearchObject<Ques> searchQuestionbyChapter(BaseParam param, ChapterQueryParam queryParam);

    /**
     * 按考点搜索题目
     * @param param
     * @param queryParam
     * @return
     */
    SearchObject<Ques> searchQuestionbyPoint(BaseParam param, PointQueryParam queryParam);

    /**
     * 按章节组卷
     * @param param
     * @param examParam
     * @return
     */
    UserPaper createExambyChapter(BaseParam param, ChapterExamParam examParam);

    /**
     * 按考点组卷
     * @param param
     * @param examParam
     * @return
     */
    UserPaper createExambyPoint(BaseParam param, PointExamParam examParam);

    /**
     * 题目解析
     * @param param
     * @param subjectCode
     * @param questionUUid
     * @return
     */
    Ques getQuesDetail(BaseParam param,String subjectCode,String questionUUid);

    /**
     * 按关键字检索
     * @param param
     * @param queryParam
     * @return
     */
    SearchObject<Ques> SearchQues(BaseParam param, ChapterQueryParam queryParam);

    /**
     * 相似题
     * @param param
     * @param queryParam
     * @return
     */
    List<Ques> getSameQues(BaseParam param, QuesQueryParam queryParam);

    /**
     * 查询地区
     * @param param
     * @return
     */
    List<Region> getRegions(BaseParam param);

    /**
     * 按筛选条件生成试卷
     * @param param
     * @param examParam
     * @return
     */
    UserPaper createExam(BaseParam param, ExamParam examParam);

}

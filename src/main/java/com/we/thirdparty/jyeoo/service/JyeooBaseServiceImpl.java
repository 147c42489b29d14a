/*
 * Runs each question-bank operation the same way: get a token-bearing api Service through
 * getUsedService, charge a per-user daily counter through checkJyeooLimit where one applies,
 * forward the call, and log and rethrow any failure as a business exception. The counters share
 * the Redis store the parent uses for tokens and are keyed by user, counter type and day. The
 * chapter and point searches share one counter, and so do the three exam builders, so their limits
 * combine. createExambyChapter and createExambyPoint wrap the caller's fields into one
 * AutoFilterModel before posting, while createExam passes the caller's filter list through.
 */
package com.we.thirdparty.jyeoo.service;

import com.we.base.common.param.BaseParam;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.JsonUtil;
import com.we.thirdparty.jyeoo.api.model.AutoFilterModel;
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
import com.we.thirdparty.jyeoo.param.JyeooBaseParam;
import com.we.thirdparty.jyeoo.param.PointExamParam;
import com.we.thirdparty.jyeoo.param.PointQueryParam;
import com.we.thirdparty.jyeoo.param.QuesQueryParam;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service("jyeooBaseService")
public class JyeooBaseServiceImpl extends JyeooAbstractService implements IJyeooBaseService {
    private static final Logger log = LoggerFactory.getLogger(JyeooBaseServiceImpl.class);

    @Override
    public List<List<String>> querySubject(BaseParam param) {
        // getUsedService runs outside the try, so its business exceptions reach the caller without
        // the log line below; the same holds in every method here.
        com.we.thirdparty.jyeoo.api.Service service = getUsedService(param);
        try {
            return service.GetSubjects();
        } catch (Exception e) {
            log.error("querySubject-" + e.getMessage(),e);
            throw ExceptionUtil.bEx(e.getMessage());
        }
    }

    @Override
    public List<KeyValuePair<String, String>> querySubjectSources(BaseParam param,String subjectCode) {
        com.we.thirdparty.jyeoo.api.Service service = getUsedService(param);
        try {
            return service.GetSources(subjectCode);
        } catch (Exception e) {
            log.error("querySubjectSources-" + e.getMessage(),e);
            throw ExceptionUtil.bEx(e.getMessage());
        }
    }

    @Override
    public List<KeyValuePair<String, String>> querySubjectCategorys(BaseParam param,String subjectCode) {
        com.we.thirdparty.jyeoo.api.Service service = getUsedService(param);
        try {
            return service.GetCates(subjectCode);
        } catch (Exception e) {
            log.error("querySubjectCategorys-" + e.getMessage(),e);
            throw ExceptionUtil.bEx(e.getMessage());
        }
    }

    @Override
    public List<KeyValuePair<String, String>> querySubjectEditions(BaseParam param,String subjectCode) {
        com.we.thirdparty.jyeoo.api.Service service = getUsedService(param);
        try {
            return service.GetEditions(subjectCode);
        } catch (Exception e) {
            log.error("querySubjectEditions-" + e.getMessage(),e);
            throw ExceptionUtil.bEx(e.getMessage());
        }
    }

    @Override
    public List<Point> querySubjectPoints(BaseParam param,String subjectCode) {
        com.we.thirdparty.jyeoo.api.Service service = getUsedService(param);
        try {
            return service.GetPoints(subjectCode);
        } catch (Exception e) {
            log.error("querySubjectPoints-" + e.getMessage(),e);
            throw ExceptionUtil.bEx(e.getMessage());
        }
    }

    @Override
    public List<Book> querySubjectBooks(BaseParam param,String subjectCode) {
        com.we.thirdparty.jyeoo.api.Service service = getUsedService(param);
        try {
            return service.GetBooks(subjectCode);
        } catch (Exception e) {
            log.error("querySubjectBooks-" + e.getMessage(),e);
            throw ExceptionUtil.bEx(e.getMessage());
        }
    }

    @Override
    public SearchObject<Ques> searchQuestionbyChapter(BaseParam param,ChapterQueryParam queryParam) {
        // The token is obtained before the limit check, so a user already over the limit may still
        // trigger registration and token caching.
        com.we.thirdparty.jyeoo.api.Service service = getUsedService(param);
        String message="今日条件搜索次数已达到上限，请明日再来，或试试其他的选题方法吧";
        // The JYEOO counter is shared with searchQuestionbyPoint, allowing 350 searches a day
        // across both.
        checkJyeooLimit(param.getCurrentUserId(),"JYEOO",350,message);
        try {


            // bookId and chapterId must parse as UUIDs; a malformed or null value throws inside
            // the try and surfaces as a business exception, after the counter has already been
            // charged.
            return service.SearchQuesByChapter(queryParam.getSubjectCode(),
                    UUID.fromString(queryParam.getBookId()),
                    UUID.fromString(queryParam.getChapterId()),
                    queryParam.getPointNo(),
                    queryParam.getCate(),
                    queryParam.getDegree(),
                    queryParam.getSc(),
                    queryParam.getGc(),
                    queryParam.getRc(),
                    queryParam.getYc(),
                    queryParam.getEc(),
                    queryParam.getEr(),
                    queryParam.getRegion(),
                    queryParam.getSource(),
                    queryParam.getYear(),
                    queryParam.getPo(),
                    queryParam.getPd(),
                    queryParam.getPi(),
                    queryParam.getPs(),
                    queryParam.getOnlyNos());

        } catch (Exception e) {
            log.error("searchQuestionbyChapter-" + e.getMessage(),e);
            throw ExceptionUtil.bEx(e.getMessage());
        }


    }

    @Override
    public SearchObject<Ques> searchQuestionbyPoint(BaseParam param,PointQueryParam queryParam) {
        com.we.thirdparty.jyeoo.api.Service service = getUsedService(param);
        String message="今日条件搜索次数已达到上限，请明日再来，或试试其他的选题方法吧";
        checkJyeooLimit(param.getCurrentUserId(),"JYEOO",350,message);
        try {
            // The two positions the chapter search fills with book and chapter IDs are passed as
            // empty strings, leaving pointNo and the other filters to select questions.
            return service.SearchQuesByPoint(queryParam.getSubjectCode(),
                    "",
                    "",
                    queryParam.getPointNo(),
                    queryParam.getCate(),
                    queryParam.getDegree(),
                    queryParam.getSc(),
                    queryParam.getGc(),
                    queryParam.getRc(),
                    queryParam.getYc(),
                    queryParam.getEc(),
                    queryParam.getEr(),
                    queryParam.getRegion(),
                    queryParam.getSource(),
                    queryParam.getYear(),
                    queryParam.getPo(),
                    queryParam.getPd(),
                    queryParam.getPi(),
                    queryParam.getPs(),
                    queryParam.getOnlyNos());
        } catch (Exception e) {
            log.error("searchQuestionbyPoint-" + e.getMessage(),e);
            throw ExceptionUtil.bEx(e.getMessage());
        }

    }

    /**
     * 按章节组卷
     * @param param
     * @param examParam
     * @return
     */
    @Override
    public UserPaper createExambyChapter(BaseParam param, ChapterExamParam examParam) {
        com.we.thirdparty.jyeoo.api.Service service = getUsedService(param);
        log.info("createExambyChapter-调用菁优网接口次数校验");
        // The empty message falls back to checkJyeooLimit's default text; the JYEOOEXAM limit of
        // 40 is shared with createExambyPoint and createExam.
        checkJyeooLimit(param.getCurrentUserId(),"JYEOOEXAM",40,"");

        try {
            List<AutoFilterModel> filters = new ArrayList<AutoFilterModel>();
            AutoFilterModel filter = new AutoFilterModel();
            // getDegree is narrowed to a byte; a null degree throws inside the try and becomes a
            // business exception.
            filter.Degree = examParam.getDegree().byteValue();
            filter.BookID =UUID.fromString(examParam.getBookId());
            // The chapter ID goes into CategoryID and PointNo is left empty, the reverse of
            // createExambyPoint, which sets PointNo and leaves book and category unset.
            filter.CategoryID = UUID.fromString(examParam.getChapterId());
            filter.PointNo="";
            filter.PointOnly = examParam.getPointOnly();
            filter.RegionID = examParam.getRegionId();
            filter.Flags = examParam.getFlags();
            filter.SourceID = examParam.getSourceId();
            filter.Source2ID = examParam.getSource2Id();
            filter.CateID = examParam.getCateId();
            // Qty comes from the number field; only one filter is built, so the whole paper is
            // drawn from this one set of criteria.
            filter.Qty = examParam.getNumber();
            filter.Allocated = examParam.getAllocated();
            filter.Message = examParam.getMessage();
            filters.add(filter);

            //组卷
            return service.CreateExamByFiltersNewPost(examParam.getSubjectCode(), examParam.getTitle(), filters);
        } catch (Exception e) {
            log.error("createExambyChapter-" + e.getMessage(),e);
            throw ExceptionUtil.bEx(e.getMessage());
        }


    }

    @Override
    public UserPaper createExambyPoint(BaseParam param, PointExamParam examParam) {
        com.we.thirdparty.jyeoo.api.Service service = getUsedService(param);
        log.info("createExambyPoint-调用菁优网接口次数校验");
        checkJyeooLimit(param.getCurrentUserId(),"JYEOOEXAM",40,"");
        try {
            List<AutoFilterModel> filters = new ArrayList<AutoFilterModel>();
            AutoFilterModel filter = new AutoFilterModel();
            // The fields match createExambyChapter, except that Level1, Level2 and PointNo are set
            // here and BookID and CategoryID keep their defaults.
            filter.Degree = examParam.getDegree().byteValue();
            filter.Level1 = examParam.getLevel1();
            filter.Level2 = examParam.getLevel2();
            filter.PointNo = examParam.getPointNo();
            filter.PointOnly = examParam.getPointOnly();
            filter.RegionID = examParam.getRegionId();
            filter.Flags = examParam.getFlags();
            filter.SourceID = examParam.getSourceId();
            filter.Source2ID = examParam.getSource2Id();
            filter.CateID = examParam.getCateId();
            filter.Qty = examParam.getNumber();
            filter.Allocated = examParam.getAllocated();
            filter.Message = examParam.getMessage();
            filters.add(filter);

            //组卷
            return service.CreateExamByFiltersNewPost(examParam.getSubjectCode(), examParam.getTitle(), filters);
        } catch (Exception e) {
            log.error("createExambyPoint-" + e.getMessage(),e);
            throw ExceptionUtil.bEx(e.getMessage());
        }

    }

    /**
     * 用题目详情替换试卷各分组中的题目
     * @param userPaper
     * @param service
     * @param examParam
     * @throws Exception
     */
    private void fillQuestionAnalyzeInfo(UserPaper userPaper, com.we.thirdparty.jyeoo.api.Service service, JyeooBaseParam examParam) throws  Exception{
        // A null paper or null group list leaves the paper unchanged; a group whose Value is null
        // throws.
        if (null==userPaper||null==userPaper.Groups)return;
        List<Ques> list = null;
        // Each question costs one GetQues call, so three groups of five questions make fifteen
        // remote calls; an exception stops the loop with the earlier groups already replaced.
        for (KeyValuePair<String, List<Ques>> group : userPaper.Groups) {
            list=new ArrayList<>();
            for (Ques ques : group.Value) {
                list.add(service.GetQues(examParam.getSubjectCode(),ques.ID));
            }
            // The group's list is swapped for the new one, so the original Ques entries are
            // dropped rather than edited.
            group.Value = list;
        }


    }

    /**
     * 解析题目
     * @param param
     * @param subjectCode
     * @param questionUUid
     * @return
     */
    @Override
    public Ques getQuesDetail(BaseParam param,String subjectCode,String questionUUid) {
        com.we.thirdparty.jyeoo.api.Service service = getUsedService(param);
        String message="今日查看解析次数已达到上限，请明日再来，或试试其他的选题方法吧";
        // The PARSING counter allows each user 400 detail views a day.
        checkJyeooLimit(param.getCurrentUserId(),"PARSING",400,message);
        try {
            // The elapsed milliseconds around the single remote call are logged with the question
            // ID, and the full result is serialized to JSON for the log.
            long startTime = System.currentTimeMillis();
            Ques resQues=service.GetQues(subjectCode,questionUUid);
            long endTime = System.currentTimeMillis();
            log.info("getQuesDetail-callTime={}，questionUUid={}",(endTime-startTime),questionUUid);
            log.info("getQuesDetail-resQues={}", JsonUtil.toJson(resQues));
            return resQues;
        } catch (Exception e) {
            log.error("getQuesDetail-" + e.getMessage(),e);
            throw ExceptionUtil.bEx(e.getMessage());
        }
    }

    @Override
    public SearchObject<Ques> SearchQues(BaseParam param, ChapterQueryParam queryParam) {
        // The request is logged before the token lookup, so it appears even when later steps fail.
        log.info("SearchQues-queryParam={}",JsonUtil.toJson(queryParam));
        com.we.thirdparty.jyeoo.api.Service service = getUsedService(param);
        String message="今日关键词搜索次数已达到上限，请明日再来，或试试其他的选题方法吧";
        // The JYEOOKEYWORD counter allows 250 keyword searches a day; only subject, keywords,
        // cate, paging, degree, tf and year are taken from the chapter parameter.
        checkJyeooLimit(param.getCurrentUserId(),"JYEOOKEYWORD",250,message);
        try {
            return service.SearchQues(queryParam.getSubjectCode(),queryParam.getKeyWords(),queryParam.getCate(),queryParam.getPi(),queryParam.getPs(),queryParam.getDegree(),queryParam.getTf(),queryParam.getYear());
        } catch (Exception e) {
            log.error("SearchQues-" + e.getMessage(),e);
            throw ExceptionUtil.bEx(e.getMessage());
        }

    }

    @Override
    public List<Ques> getSameQues(BaseParam param, QuesQueryParam queryParam) {
        String message="今日换题次数已达到上限，请明日再重新尝试";
        // Unlike the other methods, the limit is charged before getUsedService, so a user over the
        // 50 daily replacements is refused before any token lookup or registration.
        checkJyeooLimit(param.getCurrentUserId(),"JYEOOSAMEQUES",50,message);
        com.we.thirdparty.jyeoo.api.Service service = getUsedService(param);
        try {
            return service.getSameQues(queryParam.getSubjectCode(),queryParam.getId(),queryParam.getPs());
        } catch (Exception e) {
            log.error("getSameQues-" + e.getMessage(),e);
            throw ExceptionUtil.bEx(e.getMessage());
        }
    }

    @Override
    public List<Region> getRegions(BaseParam param) {
        // No daily limit applies here, nor to the subject, source, category, edition, point and
        // book queries.
        com.we.thirdparty.jyeoo.api.Service service = getUsedService(param);
        try {
            return service.GetRegions();
        } catch (Exception e) {
            log.error("getRegions-" + e.getMessage(),e);
            throw ExceptionUtil.bEx(e.getMessage());
        }
    }

    @Override
    public UserPaper createExam(BaseParam param, ExamParam examParam) {
        com.we.thirdparty.jyeoo.api.Service service = getUsedService(param);
        // The caller's filters reach the remote call unchanged, under the same JYEOOEXAM limit of
        // 40 a day as the other two exam builders.
        checkJyeooLimit(param.getCurrentUserId(),"JYEOOEXAM",40,"");

        try {

            //组卷
            return service.CreateExamByFiltersNewPost(examParam.getSubjectCode(), examParam.getTitle(), examParam.getFilters());
        } catch (Exception e) {
            log.error("createExam-" + e.getMessage(),e);
            throw ExceptionUtil.bEx(e.getMessage());
        }
    }


    //每日限制次数校验
    public void checkJyeooLimit(long currentUserId, String redisKeyType,int maxQryNum,String message){
        // A null or empty message is replaced by the generic default, which the exam builders rely
        // on when they pass an empty string.
        message=StringUtils.isEmpty(message)?"您的搜索次数已超出上限":message;
        // Counts one call per user, counter type and calendar day. Throws once the count
        // exceeds maxQryNum.
        Date date=new Date();
        // The day string uses the server's default time zone, so each counter starts afresh at the
        // server's midnight.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
        String dateStr=sdf.format(date);

        // The key joins user ID, counter type and day with underscores; for example, user 42 and
        // type PARSING give 42_PARSING_ followed by the yyyyMMdd string. A new day yields a new
        // key, so earlier counts are never read again.
        String redisKey = String.valueOf(currentUserId).concat("_"+redisKeyType+"_").concat(dateStr);
        String qryNum = redisDao.get(redisKey);
        log.info("checkJyeooLimit-redisKey={},qryNum={}",redisKey,qryNum);
        // On the first call of the day, incr creates the key at 1 and the 25-hour expiry keeps it
        // past the day it names. No comparison is made in this branch, so even a maxQryNum of 0
        // lets this call through; two concurrent first calls both land here and incr still counts
        // them as 1 and 2.
        if(StringUtils.isEmpty(qryNum)){
            redisDao.incr(redisKey);
            redisDao.expire(redisKey,25*60*60);
        }else{
            // The count is raised first and the raised value compared, in one step for concurrent
            // calls. With maxQryNum 350, the first call sets 1 and raised values 2..350 pass, so
            // 350 calls succeed and the 351st throws.
            if(redisDao.incr(redisKey)>maxQryNum){//超过每日搜索次数上限
                throw ExceptionUtil.bEx(message);
            }
        }
    }

}

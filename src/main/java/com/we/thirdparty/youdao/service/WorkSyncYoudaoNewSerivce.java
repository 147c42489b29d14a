/*
 * Sends homework image lists to the remote service and reads back the wrong-answer report, using
 * signed requests. Both public methods first check their parameter, then go through
 * executeHttpPost. That method adds a salt, the app key and the current time in seconds, computes
 * a sign from the app key and secret, posts the parameter's bean properties and turns any
 * unsuccessful response into a business exception. queryWorkReport then cleans the report so that
 * no question counts as both right and wrong, and it recomputes all three counters from the final
 * lists.
 */
package com.we.thirdparty.youdao.service;

import com.we.core.common.util.EnumUtil;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.JsonUtil;
import com.we.core.common.util.RandomUtil;
import com.we.core.common.util.Util;
import com.we.core.redis.IRedisDao;
import com.we.thirdparty.youdao.config.YoudaoApiConfig;
import com.we.thirdparty.youdao.dto.QuestionImageAnswerDto;
import com.we.thirdparty.youdao.dto.ResultNewBaseDto;
import com.we.thirdparty.youdao.dto.WorkReportDto;
import com.we.thirdparty.youdao.dto.WorkReportNewDto;
import com.we.thirdparty.youdao.enums.ErrorCodeEnum;
import com.we.thirdparty.youdao.params.BaseV2Param;
import com.we.thirdparty.youdao.params.ReportWork2Param;
import com.we.thirdparty.youdao.params.SyncWork2Param;
import com.we.thirdparty.youdao.util.HttpClientUtils;
import com.we.thirdparty.youdao.util.ResultNewBaseDtoUtil;
import com.we.thirdparty.youdao.util.SignUtil;

import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.stereotype.Service;

@Service
public class WorkSyncYoudaoNewSerivce implements IWorkSyncYoudaoNewSerivce {

    private static final Logger log = LoggerFactory.getLogger(WorkSyncYoudaoNewSerivce.class);

    @Autowired
    YoudaoApiConfig youdaoApiConfig;

    @Autowired
    IRedisDao redisDao;


    @Override
    public String pushImageList(SyncWork2Param param) {
        // A null parameter or an empty image list fails before any request is made.
        if (Util.isEmpty(param) || Util.isEmpty(param.getImages())) {
            throw ExceptionUtil.pEx("参数缺失");
        }
        ResultNewBaseDto result = executeHttpPost(youdaoApiConfig.getYoudaoApi4SyncWork(), param, ResultNewBaseDto.class);
        // The flow number from the response is the only value returned to the caller.
        return result.getFlownumber();
    }

    @Override
    public WorkReportNewDto queryWorkReport(ReportWork2Param param) {
        if(Util.isEmpty(param)){
            throw ExceptionUtil.pEx("参数缺失");
        }
        // The cast holds because executeHttpPost deserialises the response into the class it is
        // given, here WorkReportNewDto.
        WorkReportNewDto workReportNewDto = (WorkReportNewDto) executeHttpPost(youdaoApiConfig.getYoudaoApi4WrongReport(), param, WorkReportNewDto.class);
        //从正确中去除所有错题数据
        if(!Util.isEmpty(workReportNewDto.getRightQuestionList()) && !Util.isEmpty(workReportNewDto.getWrongQuestionList())){
            // Questions marked wrong win over those marked right: with right ids [a, b, c] and
            // wrong ids [b], the right list becomes [a, c]. The right list is rebuilt only when an
            // overlap exists.
            List<String> wrongOriginQuestionIds = workReportNewDto.getWrongQuestionList().stream().map(p -> p.getQuestionId()).collect(Collectors.toList());
            List<QuestionImageAnswerDto> repeatQuestions = workReportNewDto.getRightQuestionList().stream().filter(p -> wrongOriginQuestionIds.contains(p.getQuestionId())).collect(Collectors.toList());
            if(!Util.isEmpty(repeatQuestions)){
                workReportNewDto.setRightQuestionList(workReportNewDto.getRightQuestionList().stream().filter(p -> !wrongOriginQuestionIds.contains(p.getQuestionId())).collect(Collectors.toList()));
            }
        }

        // The counts are recomputed from the lists after the overlap is removed, so with 1 wrong
        // and 2 remaining right the question count is 3. An empty or absent list counts as 0.
        workReportNewDto.setWrongQuestionNum(!Util.isEmpty(workReportNewDto.getWrongQuestionList()) ? workReportNewDto.getWrongQuestionList().size(): 0);
        workReportNewDto.setRightQuestionNum(!Util.isEmpty(workReportNewDto.getRightQuestionList()) ? workReportNewDto.getRightQuestionList().size(): 0);
        workReportNewDto.setQuestionNum(workReportNewDto.getWrongQuestionNum() + workReportNewDto.getRightQuestionNum());
        return workReportNewDto;
    }

    private WorkReportDto getDistinctQuestions(WorkReportDto workReportDto) {
        if(!Util.isEmpty(workReportDto) && !Util.isEmpty(workReportDto.getList())){
            //按题id 分组， 如果条目大于1条取第一条
            List<QuestionImageAnswerDto> list = workReportDto.getList().stream()
                    .collect(Collectors.groupingBy(p -> p.getQuestionId()))
                    .entrySet()
                    .stream()
                    .map(p -> p.getValue().get(0))
                    .collect(Collectors.toList());
            workReportDto.setList(list);
            workReportDto.setWrongQuestionNum(workReportDto.getList().size());
            workReportDto.setQuestionNum(workReportDto.getList().size());
        }
        return workReportDto;
    }

    /**
     * Order matters here: salt, app key and curtime must be set before the sign is computed,
     * because the sign is built from the populated parameter.
     */
    private ResultNewBaseDto executeHttpPost(String url, BaseV2Param param, Class<? extends ResultNewBaseDto> clazz) {

        // Each call gets a fresh 8-character random salt.
        param.setSalt(RandomUtil.randomString(8));
        param.setAppKey(youdaoApiConfig.getYoudaoAppKey());
        param.setCurtime(getCurtime());

        // Only SyncWork2Param and ReportWork2Param get a sign. Any other BaseV2Param subtype is
        // posted without a sign being set here.
        if(param instanceof SyncWork2Param){
            param.setSign(SignUtil.createSign(youdaoApiConfig.getYoudaoAppKey(), youdaoApiConfig.getYoudaoAppSecret(), (SyncWork2Param) param));
        } else if(param instanceof ReportWork2Param){
            param.setSign(SignUtil.createSign(youdaoApiConfig.getYoudaoAppKey(), youdaoApiConfig.getYoudaoAppSecret(), (ReportWork2Param) param));
        }
        // BeanMap.create presents the parameter's bean properties as a Map, which is what is
        // posted.
        String result = HttpClientUtils.doPost(url, BeanMap.create(param));

        log.debug("executeHttpPost-有道接口调用：{}", url);
        log.debug("executeHttpPost-有道JSON参数：{}", JsonUtil.toJson(param));
        log.debug("executeHttpPost-有道接口返回：{}", JsonUtil.toJson(result));
        ResultNewBaseDto resultDto = JsonUtil.fromJson(result, clazz);
        log.debug("executeHttpPost-有道接口返回Json转换：{}", JsonUtil.toJson(resultDto));
        // A failed result throws a business exception whose message is looked up from
        // ErrorCodeEnum by the response's error code.
        if(!ResultNewBaseDtoUtil.isSuccess(resultDto)){
            throw ExceptionUtil.bEx(EnumUtil.getValue(ErrorCodeEnum.class, resultDto.getErrorCode()));
        }
        return resultDto;
    }


    /**
     * Returns Unix time in whole seconds as a string; for example, 12345678 ms gives "12345".
     */
    private static String getCurtime() {
        Calendar c = Calendar.getInstance();
        return String.valueOf(c.getTimeInMillis()/1000);
    }


}

/*
 * Sends homework image lists to the remote service and fetches the wrong-answer report, using a
 * partner id and a sign string over JSON. Both public methods check their parameter and then call
 * executeHttpPost. That method fills in the partner and sign, posts the JSON, checks the result
 * envelope and converts its data field into the requested type. The report is then de-duplicated
 * by question id, and its counters are reset to the number of distinct questions.
 */
package com.we.thirdparty.youdao.service;

import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.JsonUtil;
import com.we.core.common.util.Util;
import com.we.thirdparty.youdao.config.YoudaoApiConfig;
import com.we.thirdparty.youdao.dto.QuestionImageAnswerDto;
import com.we.thirdparty.youdao.dto.ResultDto;
import com.we.thirdparty.youdao.dto.WorkReportDto;
import com.we.thirdparty.youdao.params.BaseParam;
import com.we.thirdparty.youdao.params.ReportWorkParam;
import com.we.thirdparty.youdao.params.SyncWorkParam;
import com.we.thirdparty.youdao.util.HttpClientUtils;
import com.we.thirdparty.youdao.util.SimpleSecretUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WorkSyncYoudaoSerivce implements IWorkSyncYoudaoSerivce {

    private static final Logger log = LoggerFactory.getLogger(WorkSyncYoudaoSerivce.class);

    @Autowired
    YoudaoApiConfig youdaoApiConfig;

    @Override
    public void pushImageList(SyncWorkParam param) {
        // A null parameter or an empty image list fails before any request is made.
        if (Util.isEmpty(param) || Util.isEmpty(param.getImages())) {
            throw ExceptionUtil.pEx("参数缺失");
        }
        // The converted data is discarded; only the success check inside executeHttpPost matters
        // here.
        executeHttpPost(youdaoApiConfig.getYoudaoApi4SyncWork(), param, String.class);
    }

    @Override
    public WorkReportDto queryWorkReport(ReportWorkParam param) {
        if(Util.isEmpty(param)){
            throw ExceptionUtil.pEx("参数缺失");
        }
        WorkReportDto workReportDto = executeHttpPost(youdaoApiConfig.getYoudaoApi4WrongReport(), param, WorkReportDto.class);
        //去重错题
        workReportDto = getDistinctQuestions(workReportDto);
        return workReportDto;
    }

    /**
     * With entries [q1, q2, q1'], grouping gives q1 and q2, and the first entry for each id is
     * kept. groupingBy collects into a HashMap, so the input order is not kept.
     */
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
            // The wrong and total counts are both set to the distinct size, 2 in the example
            // above. A null or empty report is returned unchanged.
            workReportDto.setWrongQuestionNum(workReportDto.getList().size());
            workReportDto.setQuestionNum(workReportDto.getList().size());
        }
        return workReportDto;
    }

    private <T> T executeHttpPost(String url, BaseParam param, Class<T> clazz) {

        param.setPartner(youdaoApiConfig.getYoudaoPartner());
        // The partner must be set before the sign string is created, since the sign is computed
        // from the parameter.
        param.setSignStr(SimpleSecretUtil.createSignStr(param, youdaoApiConfig.getYoudaoSecretKey()));
        String json = JsonUtil.toJson(param);
        String result= HttpClientUtils.doPostWithJSON(url, json);
        log.debug("有道接口调用：{}", url);
        log.debug("有道JSON参数：{}", json);
        log.debug("有道接口返回：{}", result);
        ResultDto resultDto = JsonUtil.fromJson(result, ResultDto.class);
        // checkSuccess is called on the envelope before its data is read.
        resultDto.checkSuccess();
        // The data is written back to JSON and read again as clazz, which turns the generic data
        // object into the typed result.
        return JsonUtil.fromJson(JsonUtil.toJson(resultDto.getData()), clazz);
    }



}

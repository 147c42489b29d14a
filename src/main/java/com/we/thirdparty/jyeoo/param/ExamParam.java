package com.we.thirdparty.jyeoo.param;

import com.we.thirdparty.jyeoo.api.model.AutoFilterModel;
import lombok.Data;

import java.util.List;

/**
 * 按筛选条件组卷参数
 */
@Data
public class ExamParam extends JyeooBaseParam {
    /**
     * 筛选条件
     */
    private List<AutoFilterModel> filters;
}

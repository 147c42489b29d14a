/*
 * Paper request: a title plus AutoFilterModel filters, with Lombok-generated accessors.
 */
package com.we.thirdparty.jyeoo.api.model;

import lombok.Data;

import java.util.List;

/**
 * 按筛选条件组卷的请求
 */
@Data
public class PaperNewArg {
    private String Title;
    private List<AutoFilterModel> Filters;
}

/*
 * One page of results: the total, the page index and size, and the items on that page.
 */
package com.we.thirdparty.jyeoo.api.model;

import java.util.List;

/**
 * 分页结果（页码于 0 开始）
 */
public class SearchObject<T> {
    public int Total;
    public int PageIndex;
    public int PageSize;
    public List<T> Data;
}

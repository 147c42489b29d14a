/*
 * Question filter by book, category, point and quantity; Homework holds a list of these.
 */
package com.we.thirdparty.jyeoo.api.model;

import java.util.UUID;

/**
 * 出题筛选条件
 */
public class FilterModel {
    public UUID BookID;
    public UUID CategoryID;
    public String PointNo;
    public String CateID;
    public int Qty;
}

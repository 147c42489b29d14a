/*
 * Filter for automatic paper assembly, carried in PaperNewArg's Filters list. It has public fields
 * and no accessors, so a field-based mapper such as Gson uses the field names as written for its
 * JSON keys.
 */
package com.we.thirdparty.jyeoo.api.model;

import java.util.UUID;

/**
 * 组卷筛选条件
 */
public class AutoFilterModel {
    public byte Degree;
    public UUID BookID;
    public UUID CategoryID;
    public String PointNo;
    public byte PointOnly;
    public String RegionID;
    public byte Flags;
    public String SourceID;
    public String Source2ID;
    public String CateID;
    public int Qty;
    public int Allocated;
    public String Message;
    public String Level1;
    public String Level2;
}

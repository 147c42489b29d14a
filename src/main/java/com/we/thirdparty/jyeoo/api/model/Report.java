/*
 * Report with a UUID, a name and a content string.
 */
package com.we.thirdparty.jyeoo.api.model;

import java.util.UUID;

/**
 * 报告
 */
public class Report {
    public UUID ID;
    public String Name;
    public String Content;
}

/*
 * Homework record with begin and end date strings, its assigned users and the question filters it
 * uses.
 */
package com.we.thirdparty.jyeoo.api.model;

import java.util.List;
import java.util.UUID;

/**
 * 作业
 */
public class Homework {
    public UUID ID;
    public String Name;
    public String BDate;
    public String EDate;
    public int Type;
    public UUID RFID;
    public List<HomeworkUser> Users;
    public List<FilterModel> Filters;
}

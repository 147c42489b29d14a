/*
 * One student entry in Homework.Users, identified only by a UUID.
 */
package com.we.thirdparty.jyeoo.api.model;

import java.util.UUID;

/**
 * 作业学生
 */
public class HomeworkUser {
    public UUID UserID;
}

/*
 * Quiz with a UUID and a title, its questions grouped as key-value pairs of lists.
 */
package com.we.thirdparty.jyeoo.api.model;

import java.util.List;
import java.util.UUID;

/**
 * 测验（按题型分组）
 */
public class UserExam {
    public UUID ID;
    public String Title;
    public List<KeyValuePair<String, List<Ques>>> Groups;
}

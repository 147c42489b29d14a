/*
 * Paper shaped like UserExam: a UUID, a title and grouped question lists.
 */
package com.we.thirdparty.jyeoo.api.model;

import java.util.List;
import java.util.UUID;

/**
 * 试卷（按题型分组）
 */
public class UserPaper {
    public UUID ID;
    public String Title;
    public List<KeyValuePair<String, List<Ques>>> Groups;
}

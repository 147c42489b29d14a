/*
 * Textbook with its ID, its name and its chapters as key-value pairs.
 */
package com.we.thirdparty.jyeoo.api.model;

import java.util.List;
import java.util.UUID;

/**
 * 教材及其章节
 */
public class Book {
    public UUID ID;
    public String Name;
    public List<KeyValuePair<String, String>> Chapters;
}

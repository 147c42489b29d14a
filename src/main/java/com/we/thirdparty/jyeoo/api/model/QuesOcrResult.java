/*
 * Photo recognition result holding the recognized questions as a Ques list.
 */
package com.we.thirdparty.jyeoo.api.model;

import java.util.List;

/**
 * 拍照识别的试题
 */
public class QuesOcrResult {
    public List<Ques> Ques;
}

/*
 * Adds book and chapter identifiers to the inherited base generation parameters.
 */
package com.we.thirdparty.jyeoo.param;

import lombok.Data;

import java.io.Serializable;

@Data
public class ChapterExamParam extends JyeooBaseParam implements Serializable{

    private String bookId;
    private String chapterId;
}

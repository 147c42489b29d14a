/*
 * New-API response listing question types as SimpleDto id and name pairs.
 */
package com.we.thirdparty.youdao.dto.question;

import com.we.thirdparty.youdao.dto.ResultNewBaseDto;
import lombok.Data;

import java.util.List;

/**
 * 题型应答
 */
@Data
public class TypeResult extends ResultNewBaseDto {
    private List<SimpleDto> type;
}

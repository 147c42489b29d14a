/*
 * List response; YoudaoBaseService.postList has its elements read as the class it is asked for.
 */
package com.we.thirdparty.youdao.dto.question;

import com.we.thirdparty.youdao.dto.ResultNewBaseDto;
import lombok.Data;

import java.util.List;

/**
 * 列表应答
 */
@Data
public class BaseListResult<T> extends ResultNewBaseDto {
    private List<T> list;
}

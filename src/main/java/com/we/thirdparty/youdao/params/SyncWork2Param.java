/*
 * New-API image sync request; the comma-joined string of image URLs is returned unchanged as the
 * signed input.
 */
package com.we.thirdparty.youdao.params;

import com.we.thirdparty.youdao.service.IInputService;
import lombok.Data;

/**
 * 新版作业同步参数
 */
@Data
public class SyncWork2Param extends BaseV2Param implements IInputService {
    /**
     * 图片地址，多个以","分隔
     */
    private String images;

    @Override
    public String getInput() {
        return images;
    }
}

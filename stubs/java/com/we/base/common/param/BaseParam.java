package com.we.base.common.param;

import lombok.Data;

import java.io.Serializable;

/**
 * Replacement of the platform's BaseParam: the caller's user.
 */
@Data
public class BaseParam implements Serializable {
    private long currentUserId;
}

package com.we.base.user.dto;

import lombok.Data;

/**
 * Replacement of the platform's UserDetailDto.
 */
@Data
public class UserDetailDto {
    private long id;
    private String name;
    private int gender;
}

package com.we.biz.user.dto;

import lombok.Data;

/**
 * Replacement of the platform's SchoolInfoDto.
 */
@Data
public class SchoolInfoDto {
    private String name;
}

/*
 * Carries one subject code beside BaseParam's fields; the Lombok-generated equality compares only
 * subjectCode.
 */
package com.we.thirdparty.jyeoo.param;

import com.we.base.common.param.BaseParam;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@Data
@ToString
public class SubjectCodeParam extends BaseParam {

    /**
     * 科目代码
     */
    String subjectCode;
}

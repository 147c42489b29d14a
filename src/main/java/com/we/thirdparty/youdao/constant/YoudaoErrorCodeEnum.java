/*
 * Enum type with no constants; the lone semicolon closes the empty constant list.
 */
package com.we.thirdparty.youdao.constant;

public enum YoudaoErrorCodeEnum {
    ;
}

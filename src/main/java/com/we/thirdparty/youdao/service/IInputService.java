/*
 * Declares one accessor that returns an input string.
 */
package com.we.thirdparty.youdao.service;

public interface IInputService {

    String getInput();
}

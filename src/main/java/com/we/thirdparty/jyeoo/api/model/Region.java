/*
 * Region with a string ID and a display name.
 */
package com.we.thirdparty.jyeoo.api.model;

/**
 * 地区
 */
public class Region {
    public String ID;
    public String Name;
}

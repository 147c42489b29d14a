/*
 * Correction entry with UUID, type byte, related RFID, content and date string.
 */
package com.we.thirdparty.jyeoo.api.model;

import java.util.UUID;

/**
 * 纠错信息
 */
public class UserComment {
    public UUID ID;
    public byte Type;
    public UUID RFID;
    public String Content;
    public String Date;
}

/*
 * Generic pair with public Key and Value fields, used for chapters and question groups.
 */
package com.we.thirdparty.jyeoo.api.model;

/**
 * 键值对
 */
public class KeyValuePair<K, V> {
    public K Key;
    public V Value;
}

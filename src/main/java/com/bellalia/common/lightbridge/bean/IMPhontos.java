/*
 * Holds a list of image URLs and an index into it, with no checks on either.
 */
package com.bellalia.common.lightbridge.bean;

import java.util.ArrayList;

/**
 * 类描述：IM聊天记录图片列表bean类:
 */

public class IMPhontos {
    public ArrayList<String> urls;
    public int index;
}

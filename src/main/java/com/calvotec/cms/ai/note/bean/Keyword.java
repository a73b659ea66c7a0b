/*
 * Serializable keyword paired with its float score.
 */
package com.calvotec.cms.ai.note.bean;

import java.io.Serializable;

public class Keyword implements Serializable {
    public float score;
    public String keyword;
}

/*
 * Plain data holder with one public, mutable letter field.
 */
package com.bellalia.common.adapter.utils;

/**
 * 用于索引列表显示的实体类
 */
public class LetterSection {
	  public String letter;
}

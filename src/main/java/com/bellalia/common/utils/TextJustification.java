/*
 * Fully justifies text to a pixel width by inserting ASCII spaces, measured with the given Paint.
 * processText splits on newlines and passes each segment, with its offset in the final string, to
 * processLine. processLine scans each segment, and wherever the text since the last break would
 * overflow, it pads spaces after punctuation and inserts a breaking space. Every inserted index is
 * appended to addCharPosition as an offset into the combined output, and that list keeps growing
 * across calls on the same instance.
 */
package com.bellalia.common.utils;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字对齐（两端对齐）
 *
 */
public class TextJustification {
    private final char SPACE = ' ';

    /**
     * Padding spaces go only right after these marks, both ASCII and full-width, including closing
     * brackets.
     */
    private static List<Character> punctuation = new ArrayList<Character>();

    /**
     * Absolute indexes of inserted spaces in processText's output; it accumulates over the
     * instance's lifetime.
     */
    private List<Integer> addCharPosition = new ArrayList<Integer>();

    static {
        // 清空list
        punctuation.clear();
        punctuation.add(Character.valueOf(','));
        punctuation.add(Character.valueOf('.'));
        punctuation.add(Character.valueOf('?'));
        punctuation.add(Character.valueOf('!'));
        punctuation.add(Character.valueOf(';'));

        punctuation.add(Character.valueOf('，'));
        punctuation.add(Character.valueOf('。'));
        punctuation.add(Character.valueOf('？'));
        punctuation.add(Character.valueOf('！'));
        punctuation.add(Character.valueOf('；'));
        punctuation.add(Character.valueOf('）'));
        punctuation.add(Character.valueOf('】'));

        punctuation.add(Character.valueOf(')'));
        punctuation.add(Character.valueOf(']'));
        punctuation.add(Character.valueOf('}'));
    }

    public TextJustification() {
    }

    /**
     * Null or empty text gives "". Trailing newlines are lost because split drops trailing empty
     * pieces.
     */
    public String processText(Paint paint, String text, int textWidth) {
        if (text == null || text.length() == 0) {
            return "";
        } else {
            // 如果这串文字有换行要考虑
            String[] str = text.split("\\n");
            StringBuilder stringBuilder = new StringBuilder();
            for (String t : str) {
                stringBuilder.append('\n');
                // lineSize is the segment's offset once the leading newline is removed. For
                // "ab\ncd", the first offset is 0, and the second is the builder length 4 minus 1,
                // which is 3, the index of "cd".
                stringBuilder.append(processLine(paint, t, textWidth, stringBuilder.length() - 1));
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(0);
            }
            return stringBuilder.toString();
        }
    }

    /**
     * 在一行文字中插入空格，使其按给定宽度折行对齐
     */
    private String processLine(Paint paint, String text, int textWidth, int lineSize) {
        // Empty segments stay empty, so blank lines keep their newline.
        if (text == null || text.length() == 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder(text);
            // 为了算缩进量，知道空格和文字的宽度
            float width_ = paint.measureText("中");
            float width_space = paint.measureText(" ");

            // No wrap can happen before this many characters, assuming "中" is the widest glyph.
            // For a width of 100 and a glyph of 10, scanning starts at index 9. If the width fits
            // fewer than two glyphs, the whole segment becomes "".
            int shrinkCount = (int) (textWidth / width_) - 1;
            if (shrinkCount <= 0) {
                return "";
            }
            int prePosition = 0;
            // sb grows with each insert, so the bound is re-read on every pass.
            for (int i = shrinkCount; i < sb.length(); i++) {
                String sub = sb.substring(prePosition, i + 1);
                // One space width is reserved for the breaking space inserted at the wrap.
                if (paint.measureText(sub) > textWidth - width_space) {
                    // 去掉了最后一个字
                    String deleteOne = sb.substring(prePosition, i);
                    float widthNow = paint.measureText(deleteOne);
                    // 然后就是要求缺少的空格宽度
                    float widthSum = textWidth - width_space - widthNow;
                    List<Integer> currentPosition = new ArrayList<Integer>();
                    // Stores the position after each mark, because padding goes after punctuation.
                    for (int j = prePosition; j < i; j++) {
                        if (punctuation.contains(sb.charAt(j))) {
                            currentPosition.add(j + 1);
                        }
                    }
                    int x = 0;
                    // Counts whole spaces only; any fraction of a space width stays as slack. For
                    // example, 13 px of slack with 3 px spaces gives 4.
                    int allCount = (int) (widthSum / width_space);
                    if (currentPosition.size() > 0) {
                        OUT:
                        for (int j = 0; j < currentPosition.size() && allCount > 0; j++) {
                            // Spreads the spaces evenly and gives leftovers to the later marks.
                            // For 4 spaces and 3 marks, the counts are 1, 1 and 2.
                            int count = allCount / (currentPosition.size() - j);
                            // x shifts each stored position by the spaces already inserted before
                            // it.
                            int next = currentPosition.get(j) + x;
                            for (int k = 0; k < count; k++) {
                                if (allCount > 0) {
                                    sb.insert(next + k, ' ');
                                    addCharPosition.add(next + k + lineSize);
                                    allCount--;
                                    x++;
                                } else {
                                    break OUT;
                                }
                            }
                        }
                    }

                    // 在折行处插入空格
                    int insertPosition = i + x;
                    sb.insert(insertPosition, SPACE);
                    addCharPosition.add(insertPosition + lineSize);

                    // The loop's i++ makes the next check start at prePosition + shrinkCount,
                    // which matches how the first segment began.
                    i = insertPosition + shrinkCount;
                    prePosition = insertPosition + 1;
                }
            }
            return sb.toString();
        }
    }
}

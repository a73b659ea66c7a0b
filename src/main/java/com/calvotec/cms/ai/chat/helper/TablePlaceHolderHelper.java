/*
 * Takes a streamed markdown answer chunk by chunk and builds up cmsMsg.data.answer, holding back
 * tables until they are finished. Normal lines are appended as soon as they are complete. A line
 * that looks like a table row appends a numbered placeholder and starts collecting into
 * tableContent, until an end line follows a complete table. placeHolerMap links each placeholder
 * to its table text. handleSeeFinish must be called when the stream ends: it replaces every
 * placeholder with its formatted table and appends any partial last line. resetTableState clears
 * all of this shared state.
 */
package com.calvotec.cms.ai.chat.helper;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.common.utils.DcLog;
import com.calvotec.cms.ai.entity.CmsMsg;
import com.calvotec.cms.ai.lib.R;

import java.util.HashMap;
import java.util.Set;

public class TablePlaceHolderHelper {
    private static final String TAG = TablePlaceHolderHelper.class.getSimpleName();
    // markdowm语法处理开始---------------
    private boolean isCollectingTable = false;
    /**
     * Holds the text of the table now being collected, including its starting row.
     */
    private StringBuilder tableContent = new StringBuilder();
    /**
     * Holds the partial line left over from the last chunk; it is never appended before a newline
     * arrives or handleSeeFinish runs.
     */
    private StringBuilder currentLine = new StringBuilder();
    /**
     * Maps each placeholder text to its table markdown; its size also sets the number of the next
     * placeholder.
     */
    private HashMap<String, String> placeHolerMap = new HashMap<>();
    private String currentPlaceHolderText;
    // markdowm语法处理结束----------------
    private Context context;

    public TablePlaceHolderHelper(Context context) {
        this.context = context;
    }


    /**
     * Chunks are buffered until a newline arrives. Only complete lines are processed; the final
     * piece stays in currentLine for the next chunk. split keeps trailing empty strings, so a
     * chunk ending in "\n" has all its full lines processed and leaves an empty piece buffered.
     */
    public void processMarkdownContent(String content, CmsMsg cmsMsg) {
        currentLine.append(content); // 累积字符直到换行符
        String[] lines = currentLine.toString().split("\n", -1);
        if (lines.length > 1) {
            currentLine.setLength(0);
            currentLine.append(lines[lines.length - 1]);
            for (int i = 0; i < lines.length - 1; i++) {
                // split removes the newline, so it is added back; isTableEndLine relies on each
                // line ending in "\n".
                String line = lines[i] + "\n";
                if (!isCollectingTable) {
                    if (isTableStart(line)) {
                        startNewTable(line, cmsMsg);
                    } else {
                        processNormalContent(line, cmsMsg);
                    }
                } else {
                    // While collecting, every line goes into the table, even a non-table line,
                    // until checkTableEnd ends the collection.
                    processTableContent(line, cmsMsg);
                }
            }
        }
    }


    /**
     * 处理表格内容收集
     */
    private void processTableContent(String line, CmsMsg cmsMsg) {
        tableContent.append(line);
        checkTableEnd(tableContent.toString(), cmsMsg);
    }

    /**
     * count is the number of tables already registered plus one, so after one table the next
     * placeholder is formatted with 2.
     */
    private String getPlaceHolderText() {
        int count = placeHolerMap.size() + 1;
        String formattedString = context.getString(R.string.table_place_holder_text, count);
        return formattedString;
    }

    /**
     * 开始收集新表格
     */
    private void startNewTable(String line, CmsMsg cmsMsg) {
        isCollectingTable = true;
        tableContent.setLength(0);  // 清空StringBuilder
        tableContent.append(line);
        cmsMsg.tableThink = true;
        String placeHolder = getPlaceHolderText();
        // The contains check stops the same placeholder text from being appended twice to the
        // answer.
        if (!cmsMsg.data.answer.contains(placeHolder)) {
            cmsMsg.data.answer += placeHolder;
        }
        currentPlaceHolderText = placeHolder;
        // The entry is added as the table starts, so the map size already counts this table and
        // the next placeholder gets a new number.
        placeHolerMap.put(placeHolder, tableContent.toString());
        DcLog.d(TAG, "开始收集表格: " + tableContent.toString());
    }

    /**
     * 检查表格后end的文本
     */
    private boolean isTableEndLine(String line) {
        // Because && binds tighter than ||, the text ends the table if it ends with a blank line,
        // or with a newline not preceded by '|'. The line that triggers the end stays inside the
        // stored table text.
        return line.endsWith("\n\n")  // 传统空行判断
                || (line.endsWith("\n")) && !line.endsWith("|\n");  // 非表格行结束
    }

    private void cleanPlaceHolderFlag(){
        tableContent.setLength(0);
        isCollectingTable = false;
        currentPlaceHolderText=null;
    }

    /**
     * 检查表格是否结束
     */
    private boolean checkTableEnd(String line, CmsMsg cmsMsg) {
        // Both tests must pass. For example, "| a |\n" followed by "text\n" ends the line but has
        // no separator row, so collection goes on.
        if (isTableEndLine(line) && isCompleteTable()) {
            // 判断表格是否完整
            DcLog.d(TAG, "checkTableEnd---------------------");
            // The placeholder is read before cleanPlaceHolderFlag sets it to null; the map entry
            // is updated to the finished table text.
            String placeHolder = currentPlaceHolderText;
            placeHolerMap.put(placeHolder, tableContent.toString());
            cleanPlaceHolderFlag();
            return true;
        }
        return false;
    }

    /**
     * 处理普通内容
     */
    private void processNormalContent(String line, CmsMsg cmsMsg) {
        cmsMsg.data.answer += line;
    }

    // 重置所有状态
    public void resetTableState() {
        tableContent.setLength(0);
        isCollectingTable = false;
        currentLine.setLength(0);
        placeHolerMap.clear();
        currentPlaceHolderText = null;
    }


    /**
     * 判断是否为表格开始
     */
    private boolean isTableStart(String line) {
        // "| a | b |" qualifies, but a lone "|" does not: it starts and ends with the pipe, yet
        // holds only one '|'.
        String trimmed = line.trim();
        // 检查是否以|开头和结尾，且包含至少两个|
        return trimmed.startsWith("|")
                && trimmed.endsWith("|")
                && countChar(trimmed, '|') >= 2;
    }

    /**
     * 计算字符出现次数
     */
    private int countChar(String str, char target) {
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == target) {
                count++;
            }
        }
        return count;
    }


    /**
     * 判断表格是否完整
     * 1.存在|- -| 包含标题和内容区分横切符号
     * 2.行数大于两行
     */
    private boolean isCompleteTable() {
        // A header, a separator such as "|---|" and one data row give three pipe-bounded lines,
        // the smallest table that counts as complete.
        String content = tableContent.toString();
        boolean hasSeparator = content.contains("|-") || content.contains("-|");
        String[] lines = tableContent.toString().split("\n");
        int tableLineCount = 0;
        for (String line : lines) {
            String trimmed = line.trim();
            if (trimmed.startsWith("|") && trimmed.endsWith("|")) {
                tableLineCount++;
            }
        }
        return hasSeparator && tableLineCount >= 3;
    }

    /**
     * 替换markdown的表格
     */
    private void replaceTableContent(CmsMsg cmsMsg, String placeHolder, String tableString) {
        cmsMsg.tableThink = false;
        String formattedTable = formatTableContent(tableString);
        DcLog.d(TAG, "替换表格内容: " + formattedTable);
        String fullContent = cmsMsg.data.answer;
        // If the placeholder is no longer in the answer, the table is appended to the end instead.
        if (fullContent.contains(placeHolder)) {
            cmsMsg.data.answer = fullContent.replace(placeHolder, formattedTable);
        } else {
            cmsMsg.data.answer += formattedTable;
        }
    }

    /**
     * 格式化表格内容
     */
    private String formatTableContent(String table) {
        // 移除可能的前后空白行
        table = table.trim();
        // 确保表格前后有适当的换行
        if (!table.startsWith("\n")) {
            // trim has already removed any leading newline, so this always runs, and the next
            // check always adds "\n\n". A table "| a |" becomes "\n| a |\n\n".
            table = "\n" + table;
        }
        if (!table.endsWith("\n\n")) {
            table += "\n\n";
        }
        return table;
    }

    /**
     * Runs at the end of the stream. Tables still being collected are also replaced, even if
     * incomplete, so no placeholder text remains in the answer.
     */
    public void handleSeeFinish(CmsMsg cmsMsg) {
        // 1. 将未完成的表格内容加入占位符map
        if (tableContent.length() > 0 && !TextUtils.isEmpty(currentPlaceHolderText)) {
            // Overwrites the open table's entry with everything collected since it started.
            placeHolerMap.put(currentPlaceHolderText, tableContent.toString());
        }
        DcLog.d(TAG, "SSE 完成---------------------");
        // 2. 处理所有未正常结束的表格
        Set<String> keySet = placeHolerMap.keySet();
        for (String key : keySet) {
            String value = placeHolerMap.get(key);
            DcLog.d(TAG, "handleSeeFinish---------------key=" + key + "-----value=" + value);
            // 尝试替换表格内容，即使表格不完整
            replaceTableContent(cmsMsg, key, value);
        }
        // 3. 重置表格收集状态
        cmsMsg.tableThink = false;
        tableContent.setLength(0);
        isCollectingTable = false;

        // 4. 处理剩余的普通内容
        if (currentLine.length() > 0) {
            // The partial line is appended after the tables are replaced, so it lands after them
            // at the end of the answer.
            cmsMsg.data.answer += currentLine.toString();
            currentLine.setLength(0);
        }

        // 5. 清理所有状态
        placeHolerMap.clear();
    }
}

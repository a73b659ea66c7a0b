/*
 * Keeps a list of quest/extra pairs as one fastjson string under the shared preference key
 * reportRequireList. saveSp writes the whole list, replacing any earlier value. loadSp tells three
 * stored states apart: a missing key seeds and saves one default item from string resources, an
 * empty string gives an empty list, and anything else is parsed as a JSON array.
 */
package com.quanebex.testai.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanebex.testai.MyApplication;
import com.quanebex.testai.R;
import com.quanebex.testai.util.SpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportRequireItem implements Serializable {
    public String quest;
    public String extra;

    public static List<ReportRequireItem> loadSp() {
        String saveStr = SpUtil.spCommon()
                .getString("reportRequireList", null);
        if (saveStr == null) {
            return addDefItem();
        } else if (TextUtils.isEmpty(saveStr)) {
            return new ArrayList<>();
        }
        return JSON.parseArray(saveStr, ReportRequireItem.class);
    }

    public static void saveSp(List<ReportRequireItem> list) {
        SpUtil.spCommon()
                .edit()
                .putString("reportRequireList", JSON.toJSONString(list))
                .apply();
    }

    /**
     * Runs only when the key is missing; because it saves the list it builds, later loads find a
     * JSON array and parse it instead of seeding again.
     */
    private static List<ReportRequireItem> addDefItem() {
        ReportRequireItem item = new ReportRequireItem();
        item.quest = MyApplication.mThis.getString(R.string.def_require);
        item.extra = MyApplication.mThis.getString(R.string.def_require_extra);
        List<ReportRequireItem> list = new ArrayList<>();
        list.add(item);
        saveSp(list);
        return list;
    }
}

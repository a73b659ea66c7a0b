/*
 * Turns a batch of collected item ids into one BehaviorInfo event and hands it to
 * BehaviorRecord.addEventRecord. The ids are joined by StringUtils.spliceString together with the
 * module name, event type and step description.
 */
package com.bellalia.dclog.manager;

import android.text.TextUtils;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.dclog.BehaviorRecord;
import com.bellalia.dclog.data.BehaviorInfo;

import java.util.ArrayList;
import java.util.HashSet;

public class BehaviorRecordManager {
    /**
     * 增加行为记录
     *
     * @param moduleName     模块名称
     * @param eventType      事件类型(点击/滑动)
     * @param pageStepDesc   埋点描述
     * @param collectItemIds 埋点值
     */
    public void addRecord(String moduleName, String eventType, String pageStepDesc, HashSet<String> collectItemIds) {
        // A null or empty set records nothing at all.
        if (collectItemIds != null && !collectItemIds.isEmpty()) {
            ArrayList<String> itemArr = new ArrayList<>();
            for (String itemId : collectItemIds) {
                itemArr.add(itemId);
            }
            // The caller's set is emptied after its ids are copied. A later call with the same set
            // therefore sends only ids collected since this call. A shared set, such as the one
            // TabListItemManager returns, is emptied for every holder.
            collectItemIds.clear();
            BehaviorInfo behaviorInfo = new BehaviorInfo();
            String moduleItemIDStr = StringUtils.spliceString(itemArr);
            // moduleItemID is left unset when the joined string is empty.
            if (!TextUtils.isEmpty(moduleItemIDStr)) {
                behaviorInfo.setModuleItemID(moduleItemIDStr);
            }
            behaviorInfo.setModuleName(moduleName);
            behaviorInfo.setEventType(eventType);
            behaviorInfo.setPageStepDesc(pageStepDesc);
            BehaviorRecord.addEventRecord(behaviorInfo);
        }
    }
}

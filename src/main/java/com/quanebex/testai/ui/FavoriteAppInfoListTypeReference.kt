/*
 * Gives fastjson the full ArrayList<AppInfo> type when it parses the favorites list.
 */
package com.quanebex.testai.ui

import com.alibaba.fastjson.TypeReference
import com.calvotec.cms.ai.chat.bean.AppInfo

class FavoriteAppInfoListTypeReference : TypeReference<ArrayList<AppInfo>>() {}

/*
 * Keeps ArrayList<AppInfo> as a runtime type for fastjson list parsing.
 */
package com.quanebex.testai.ui

import com.alibaba.fastjson.TypeReference
import com.calvotec.cms.ai.chat.bean.AppInfo

class CreatorAppInfoListTypeReference : TypeReference<ArrayList<AppInfo>>() {}

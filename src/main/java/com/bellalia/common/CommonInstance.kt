package com.bellalia.common

import com.bellalia.common.bean.CommonAreaInfo

/**
 * 服务于整个module的对象
 */
object CommonInstance {

    /**
     * 省市区的数组， [CommonAreaInfo]
     */
    var provinceList: Array<CommonAreaInfo>? = null

}

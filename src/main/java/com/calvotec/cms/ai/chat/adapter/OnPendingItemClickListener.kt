package com.calvotec.cms.ai.chat.adapter

import com.calvotec.cms.ai.chat.bean.PendingOverdue

interface OnPendingItemClickListener {
    /**
     * PendingHolder passes the bound item.
     */
    fun onItemClick(info: PendingOverdue)
}

package com.calvotec.cms.ai.chat.adapter

import com.calvotec.cms.ai.chat.bean.PendingOverdue

interface OnPendingItemClickListener {
    /**
     * info is nullable in the signature; PendingHolder only ever passes the bound item.
     */
    fun onItemClick(info: PendingOverdue?)
}

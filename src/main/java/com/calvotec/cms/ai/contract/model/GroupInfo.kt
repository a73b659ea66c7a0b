package com.calvotec.cms.ai.contract.model

/**
 * The contract's "groupInfo" object in the session list; nothing reads its fields.
 */
class GroupInfo

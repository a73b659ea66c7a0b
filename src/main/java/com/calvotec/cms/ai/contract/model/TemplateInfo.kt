package com.calvotec.cms.ai.contract.model

/**
 * The contract's "template" object in the session list; nothing reads its fields.
 */
class TemplateInfo

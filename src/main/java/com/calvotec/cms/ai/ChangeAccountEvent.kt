package com.calvotec.cms.ai

/**
 * ClassName: ChangeAccountEvent
 * Description: 切换账号事件
 */
class ChangeAccountEvent {
}

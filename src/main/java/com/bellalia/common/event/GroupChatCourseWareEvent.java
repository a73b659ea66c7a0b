/*
 * Event describing an action on a group chat courseware file. mAction holds one of the three
 * ACTION constants, and the group id and file id are optional.
 */
package com.bellalia.common.event;

/**
 * @description 会话课件操作事件
 */
public class GroupChatCourseWareEvent {
    public static final String ACTION_READ = "action_read";
    public static final String ACTION_DOWNLOAD = "action_down_load";
    public static final String ACTION_FORWARD = "action_forward";

    public String mAction;
    public String id; //file的id
    public String mGroupId;

    /**
     * mGroupId stays null here. No constructor sets id, so senders assign it directly.
     */
    public GroupChatCourseWareEvent(String action) {
        mAction = action;
    }

    public GroupChatCourseWareEvent(String action, String groupId) {
        mAction = action;
        mGroupId = groupId;
    }

}

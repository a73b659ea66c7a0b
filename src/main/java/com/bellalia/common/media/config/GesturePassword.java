/*
 * ORMLite mapping of the gesture_password table, holding one row of gesture-lock settings per
 * user; GesturePasswordDao sets id and userID to the same user id, so the primary key keeps one
 * row per user.
 */
package com.bellalia.common.media.config;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "gesture_password")
public class GesturePassword implements Serializable {
	@DatabaseField(id = true)
	public String id;
	@DatabaseField(columnName="whetherOpenGestrue")
	public boolean whetherOpenGestrue = false;
	@DatabaseField(columnName="opentouchid")
	public boolean opentouchid = false;
	@DatabaseField(columnName="password")
	public String password;
	@DatabaseField(columnName="hideline")
	public boolean hideline;
	@DatabaseField(columnName = "user_id")
	public String userID;
	@DatabaseField(columnName = "isNeedSetPasswordWhenload")
	public boolean isNeed;
	@DatabaseField(columnName="create_time")
	public long createTime;
	@DatabaseField(columnName="update_time")
	public long updateTime;
	/**
	 * The default of 5 is part of the column definition used when the table is created.
	 */
	@DatabaseField(columnName="errTimes",defaultValue="5")
	public int errTimes;

}

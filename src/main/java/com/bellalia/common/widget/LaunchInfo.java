/*
 * Groups a class, a name, a last-time value and a keys string into one package-private record.
 */
package com.bellalia.common.widget;

class LaunchInfo {
	public Class aClass;
	public String name;
	public long lastTime;
	public String keys;
	public LaunchInfo(Class aClass, String name, long lastTime,String keys) {
		this.aClass = aClass;
		this.name = name;
		this.lastTime = lastTime;
		this.keys = keys;
	}
}

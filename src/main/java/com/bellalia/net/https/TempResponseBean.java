/*
 * Response envelope whose data stays an undecoded JSON string; resultCode defaults to -1.
 */
package com.bellalia.net.https;

public class TempResponseBean {
	public int resultCode = -1;
	public String resultMsg;
	public String detailMsg;
	public String data;
}

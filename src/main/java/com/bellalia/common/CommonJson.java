/*
 * Wraps either a JSONObject or a JSONArray: each constructor fills one field and leaves the other
 * null, so key-based methods work only on object wrappers and index-based methods only on array
 * wrappers. Key lookups turn a missing or JSON-null value into a default ("", 0, false or null)
 * instead of throwing, while index lookups pass straight through to org.json. Child wrappers share
 * the nodes of the parent document, so writes made through addNewNode, addNewArray and the setters
 * change that document.
 */
package com.bellalia.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonJson {
	private JSONObject jsonDoc;
	private JSONArray jsonArray;

	public CommonJson(JSONObject json) {
		this.jsonDoc = json;
	}

	public CommonJson(JSONArray json) {
		this.jsonArray = json;
	}

	/**
	 * isNull is true both for an absent key and for JSONObject.NULL, so either case yields the
	 * empty string.
	 */
	public String getString(String path) throws JSONException {
		if(jsonDoc.isNull(path)){
			return "";
		}else {
			return jsonDoc.getString(path);
		}
	}

	/**
	 * A present value that cannot be read as a number still throws JSONException; only absent or
	 * null keys give 0.
	 */
	public int getInt(String path) throws JSONException {
		if(jsonDoc.isNull(path)){
			return 0;
		}else {
			return jsonDoc.getInt(path);
		}
	}

	public double getDouble(String path) throws JSONException {
		if(jsonDoc.isNull(path)){
			return 0;
		}else {
			return jsonDoc.getDouble(path);
		}
	}

	public boolean getBoolean(String path) throws JSONException {
		if(jsonDoc.isNull(path)){
			return false;
		}else {
			return jsonDoc.getBoolean(path);
		}
	}

	/**
	 * Returns null rather than an empty wrapper, so callers must check before using the result.
	 */
	public CommonJson getJSONArray(String path) throws JSONException {
		if(jsonDoc.isNull(path)){
			return null;
		}else {
			return new CommonJson(jsonDoc.getJSONArray(path));
		}
	}

	public CommonJson getJSONObject(String path) throws JSONException {
		if(jsonDoc.isNull(path)){
			return null;
		}else {
			return new CommonJson(jsonDoc.getJSONObject(path));
		}
	}
	/**
	 * Counts the object's keys; on an array wrapper jsonDoc is null and this throws
	 * NullPointerException.
	 */
	public int GetSubNodeLength(){
		return jsonDoc.length();
	}
	/**
	 * Index methods throw JSONException for an out-of-range index or an incompatible value; they
	 * have no default fallback.
	 */
	public String getString(int i) throws JSONException {
		return jsonArray.getString(i);
	}

	public int getInt(int i) throws JSONException {
		return jsonArray.getInt(i);
	}

	public double getDouble(int i) throws JSONException {
		return jsonArray.getDouble(i);
	}

	public boolean getBoolean(int i) throws JSONException {
		return jsonArray.getBoolean(i);
	}

	public CommonJson getJSONObject(int i) throws JSONException {
		return new CommonJson(jsonArray.getJSONObject(i));
	}

	public CommonJson getJSONArray(int i) throws JSONException {
		return new CommonJson(jsonArray.getJSONArray(i));
	}
	public int getArrayLength(){
		return jsonArray.length();
	}
	public String toNodeString(){
		return jsonDoc.toString();
	}
	public String toArrayString(){
		return jsonArray.toString();
	}	
	/**
	 * put replaces any value already stored under key, so an earlier child there is dropped from
	 * the document.
	 */
	public CommonJson addNewNode(String key)throws JSONException {
		JSONObject newNode=new JSONObject();
		jsonDoc.put(key, newNode);
		return new CommonJson(newNode);
	}
	public CommonJson addNewArray(String key)throws JSONException {
		JSONArray newNode=new JSONArray();
		jsonDoc.put(key, newNode);
		return new CommonJson(newNode);
	}
	public void setValue(String key,String value)throws JSONException {
		jsonDoc.put(key, value);
	}
	public void setNumber(String key,int value)throws JSONException {
		jsonDoc.put(key, value);
	}
	public void setDouble(String key,double value)throws JSONException {
		jsonDoc.put(key, value);
	}
	public void setBool(String key,boolean value)throws JSONException {
		jsonDoc.put(key, value);
	}
}

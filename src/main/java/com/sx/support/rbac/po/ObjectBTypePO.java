/*
 * Holds one row of OBT_ values as six String fields with plain getters and setters. Values are
 * stored exactly as given, null included, and no field is checked or converted.
 */
package com.sx.support.rbac.po;

public class ObjectBTypePO {
	private String OBT_id;
	private String OBT_name;
	/**
	 * OBT_deftime is a String, so callers parse and format any time value themselves.
	 */
	private String OBT_deftime;
	private String OBT_comment1;
	private String OBT_comment2;
	private String OBT_comment3;
	
	
	public String getOBT_id() {
		return OBT_id;
	}
	public void setOBT_id(String OBT_id) {
		this.OBT_id = OBT_id;
	}
	public String getOBT_name() {
		return OBT_name;
	}
	public void setOBT_name(String OBT_name) {
		this.OBT_name = OBT_name;
	}
	public String getOBT_deftime() {
		return OBT_deftime;
	}
	public void setOBT_deftime(String OBT_deftime) {
		this.OBT_deftime = OBT_deftime;
	}
	public String getOBT_comment1() {
		return OBT_comment1;
	}
	public void setOBT_comment1(String OBT_comment1) {
		this.OBT_comment1 = OBT_comment1;
	}
	public String getOBT_comment2() {
		return OBT_comment2;
	}
	public void setOBT_comment2(String OBT_comment2) {
		this.OBT_comment2 = OBT_comment2;
	}
	public String getOBT_comment3() {
		return OBT_comment3;
	}
	public void setOBT_comment3(String OBT_comment3) {
		this.OBT_comment3 = OBT_comment3;
	}
}

/*
 * Holds one record of eleven String fields as a mutable bean: each setter stores its argument
 * unchanged and each getter returns the value last set, with no checks, trimming or conversion.
 * Every field starts as null until set, and the implicit no-argument constructor lets callers
 * create an instance and fill it one field at a time.
 */
package com.sx.support.rbac.po;

public class ObjectPO {
	private String OB_id;
	private String OB_name;
	/**
	 * OB_deftime is kept as a String, so no date format is parsed or checked here, and whatever
	 * text the caller sets comes back as is.
	 */
	private String OB_deftime;
	private String OB_desc;
	private String OB_btid;
	private String OB_attri;
	private String OB_lid;
	/**
	 * OB_obid is a separate field from OB_id, and the class does not relate or compare the two
	 * values.
	 */
	private String OB_obid;
	private String OB_comment1;
	private String OB_comment2;
	private String OB_comment3;
	public String getOB_id() {
		return OB_id;
	}
	public void setOB_id(String oB_id) {
		OB_id = oB_id;
	}
	public String getOB_name() {
		return OB_name;
	}
	public void setOB_name(String oB_name) {
		OB_name = oB_name;
	}
	public String getOB_deftime() {
		return OB_deftime;
	}
	public void setOB_deftime(String oB_deftime) {
		OB_deftime = oB_deftime;
	}
	public String getOB_desc() {
		return OB_desc;
	}
	public void setOB_desc(String oB_desc) {
		OB_desc = oB_desc;
	}
	public String getOB_btid() {
		return OB_btid;
	}
	public void setOB_btid(String oB_btid) {
		OB_btid = oB_btid;
	}
	public String getOB_attri() {
		return OB_attri;
	}
	public void setOB_attri(String oB_attri) {
		OB_attri = oB_attri;
	}
	public String getOB_lid() {
		return OB_lid;
	}
	public void setOB_lid(String oB_lid) {
		OB_lid = oB_lid;
	}
	public String getOB_obid() {
		return OB_obid;
	}
	public void setOB_obid(String oB_obid) {
		OB_obid = oB_obid;
	}
	public String getOB_comment1() {
		return OB_comment1;
	}
	public void setOB_comment1(String oB_comment1) {
		OB_comment1 = oB_comment1;
	}
	public String getOB_comment2() {
		return OB_comment2;
	}
	public void setOB_comment2(String oB_comment2) {
		OB_comment2 = oB_comment2;
	}
	public String getOB_comment3() {
		return OB_comment3;
	}
	public void setOB_comment3(String oB_comment3) {
		OB_comment3 = oB_comment3;
	}
}

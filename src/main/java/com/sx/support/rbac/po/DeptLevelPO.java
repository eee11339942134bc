/*
 * Holds one department level record as ten String fields with plain getters and setters, none of
 * which check or convert their values. DeptLevelPK produces two-digit values for the DL_id column
 * of deptlevel, but this class does not enforce that format.
 */
package com.sx.support.rbac.po;

public class DeptLevelPO {
	private String DL_id;
	private String DL_name;
	private String DL_desc;
	/**
	 * DL_rank is held as text, so comparing ranks with String methods orders them by character,
	 * not by number.
	 */
	private String DL_rank;
	private String DL_deltime;
	/**
	 * DL_deftime and DL_deltime are plain strings; no date parsing happens here.
	 */
	private String DL_deftime;
	private String DL_status;
	private String DL_comment1;
	private String DL_comment2;
	private String DL_comment3;
	public String getDL_id() {
		return DL_id;
	}
	public void setDL_id(String DL_id) {
		this.DL_id = DL_id;
	}
	public String getDL_name() {
		return DL_name;
	}
	public void setDL_name(String DL_name) {
		this.DL_name = DL_name;
	}
	public String getDL_desc() {
		return DL_desc;
	}
	public void setDL_desc(String DL_desc) {
		this.DL_desc = DL_desc;
	}
	public String getDL_rank() {
		return DL_rank;
	}
	public void setDL_rank(String DL_rank) {
		this.DL_rank = DL_rank;
	}
	public String getDL_deltime() {
		return DL_deltime;
	}
	public void setDL_deltime(String DL_deltime) {
		this.DL_deltime = DL_deltime;
	}
	public String getDL_deftime() {
		return DL_deftime;
	}
	public void setDL_deftime(String DL_deftime) {
		this.DL_deftime = DL_deftime;
	}
	public String getDL_status() {
		return DL_status;
	}
	public void setDL_status(String DL_status) {
		this.DL_status = DL_status;
	}
	public String getDL_comment1() {
		return DL_comment1;
	}
	public void setDL_comment1(String DL_comment1) {
		this.DL_comment1 = DL_comment1;
	}
	public String getDL_comment2() {
		return DL_comment2;
	}
	public void setDL_comment2(String DL_comment2) {
		this.DL_comment2 = DL_comment2;
	}
	public String getDL_comment3() {
		return DL_comment3;
	}
	public void setDL_comment3(String DL_comment3) {
		this.DL_comment3 = DL_comment3;
	}
}

/*
 * Holds one department record as sixteen String fields, each with a plain getter and setter.
 * Nothing is checked, trimmed or converted, so null or any text is stored and returned exactly as
 * given. The fields match DeptPO's except that DD_Superdid and D_drlid are absent. Unlike DeptPO,
 * this class does not implement Serializable, so it cannot go through Java serialization as DeptPO
 * can.
 */
package com.sx.support.rbac.po;

public class DeptDetailPO {
	private String D_id;
	private String D_name;
	private String D_desc;
	private String D_address;
	private String D_phone;
	/**
	 * D_deftime is kept as text; any parsing or formatting of the time is left to callers.
	 */
	private String D_deftime;
	private String D_lrid;
	private String D_rpname;
	private String D_email;
	private String D_cpname;
	private String D_said;
	/**
	 * D_order is a String, so comparing two values with String methods orders them by character
	 * ("10" before "9"), not by number.
	 */
	private String D_order;
	private String D_dlid;
	private String D_comment1;
	private String D_comment2;
	private String D_comment3;
	
	
	public String getD_address() {
		return D_address;
	}

	public String getD_comment1() {
		return D_comment1;
	}

	public String getD_comment2() {
		return D_comment2;
	}

	public String getD_comment3() {
		return D_comment3;
	}

	public String getD_cpname() {
		return D_cpname;
	}

	public String getD_deftime() {
		return D_deftime;
	}

	public String getD_desc() {
		return D_desc;
	}

	public String getD_email() {
		return D_email;
	}

	public String getD_id() {
		return D_id;
	}

	public String getD_lrid() {
		return D_lrid;
	}

	public String getD_name() {
		return D_name;
	}

	public String getD_order() {
		return D_order;
	}

	public String getD_phone() {
		return D_phone;
	}

	public String getD_rpname() {
		return D_rpname;
	}

	public void setD_address(String D_address) {
		this.D_address = D_address;
	}

	public void setD_comment1(String D_comment1) {
		this.D_comment1 = D_comment1;
	}

	public void setD_comment2(String D_comment2) {
		this.D_comment2 = D_comment2;
	}

	public void setD_comment3(String D_comment3) {
		this.D_comment3 = D_comment3;
	}

	public void setD_cpname(String D_cpname) {
		this.D_cpname = D_cpname;
	}

	public void setD_deftime(String D_deftime) {
		this.D_deftime = D_deftime;
	}

	public void setD_desc(String D_desc) {
		this.D_desc = D_desc;
	}

	public void setD_email(String D_email) {
		this.D_email = D_email;
	}

	public void setD_id(String D_id) {
		this.D_id = D_id;
	}

	public void setD_lrid(String D_lrid) {
		this.D_lrid = D_lrid;
	}

	public void setD_name(String D_name) {
		this.D_name = D_name;
	}

	public void setD_order(String D_order) {
		this.D_order = D_order;
	}

	public void setD_phone(String D_phone) {
		this.D_phone = D_phone;
	}

	public void setD_rpname(String D_rpname) {
		this.D_rpname = D_rpname;
	}

	/**
	 * @return Returns the d_said.
	 */
	public String getD_said() {
		return D_said;
	}

	/**
	 * @param D_said The D_said to set.
	 */
	public void setD_said(String D_said) {
		this.D_said = D_said;
	}

	/**
	 * @return Returns the d_dlid.
	 */
	public String getD_dlid() {
		return D_dlid;
	}

	/**
	 * @param D_dlid The d_dlid to set.
	 */
	public void setD_dlid(String D_dlid) {
		this.D_dlid = D_dlid;
	}

}

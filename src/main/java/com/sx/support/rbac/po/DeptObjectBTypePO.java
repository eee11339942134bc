/*
 * Holds one DOBT row as five string fields: DOBT_did, DOBT_obbtid, DOBT_deftime, DOBT_deltime and
 * DOBT_status. Each field has a plain getter and setter and starts as null. The setters do no
 * checking, so any format of time or status value is stored as given.
 */
package com.sx.support.rbac.po;

public class DeptObjectBTypePO {
	private String DOBT_did;
	private String DOBT_obbtid;
	private String DOBT_deftime;
	private String DOBT_deltime;
	private String DOBT_status;
	
	public String getDOBT_did() {
		return DOBT_did;
	}
	public void setDOBT_did(String DOBT_did) {
		this.DOBT_did = DOBT_did;
	}
	public String getDOBT_obbtid() {
		return DOBT_obbtid;
	}
	public void setDOBT_obbtid(String DOBT_obbtid) {
		this.DOBT_obbtid = DOBT_obbtid;
	}
	public String getDOBT_deftime() {
		return DOBT_deftime;
	}
	public void setDOBT_deftime(String DOBT_deftime) {
		this.DOBT_deftime = DOBT_deftime;
	}
	public String getDOBT_deltime() {
		return DOBT_deltime;
	}
	public void setDOBT_deltime(String DOBT_deltime) {
		this.DOBT_deltime = DOBT_deltime;
	}
	public String getDOBT_status() {
		return DOBT_status;
	}
	public void setDOBT_status(String DOBT_status) {
		this.DOBT_status = DOBT_status;
	}
}

package com.sx.support.rbac.po;

/**
 * Plain holder for one row's columns, with every value kept as a String, the time included. No
 * parsing or checks happen here, and unset fields stay null. The field prefixes differ (DRL_, DD_,
 * DS_), and each accessor name follows its field exactly as named, so callers must use those
 * names.
 */
public class DRelationPO {
	private String DRL_id;
	private String DD_did;
	private String DD_superdid;
	private String DD_underlingdid;
	private String DS_deftime;
	private String DD_said;
	private String DD_comment1;
	private String DD_comment2;
	private String DD_comment3;
	
	/**
	 * @return Returns the dD_comment1.
	 */
	public String getDD_comment1() {
		return DD_comment1;
	}
	/**
	 * @param dd_comment1 The dD_comment1 to set.
	 */
	public void setDD_comment1(String dd_comment1) {
		DD_comment1 = dd_comment1;
	}
	/**
	 * @return Returns the dD_comment2.
	 */
	public String getDD_comment2() {
		return DD_comment2;
	}
	/**
	 * @param dd_comment2 The dD_comment2 to set.
	 */
	public void setDD_comment2(String dd_comment2) {
		DD_comment2 = dd_comment2;
	}
	/**
	 * @return Returns the dD_comment3.
	 */
	public String getDD_comment3() {
		return DD_comment3;
	}
	/**
	 * @param dd_comment3 The dD_comment3 to set.
	 */
	public void setDD_comment3(String dd_comment3) {
		DD_comment3 = dd_comment3;
	}
	/**
	 * @return Returns the dD_did.
	 */
	public String getDD_did() {
		return DD_did;
	}
	/**
	 * @param dd_did The dD_did to set.
	 */
	public void setDD_did(String dd_did) {
		DD_did = dd_did;
	}
	/**
	 * @return Returns the dD_said.
	 */
	public String getDD_said() {
		return DD_said;
	}
	/**
	 * @param dd_said The dD_said to set.
	 */
	public void setDD_said(String dd_said) {
		DD_said = dd_said;
	}
	/**
	 * @return Returns the dD_superdid.
	 */
	public String getDD_superdid() {
		return DD_superdid;
	}
	/**
	 * @param dd_superdid The dD_superdid to set.
	 */
	public void setDD_superdid(String dd_superdid) {
		DD_superdid = dd_superdid;
	}
	/**
	 * @return Returns the dD_underlingdid.
	 */
	public String getDD_underlingdid() {
		return DD_underlingdid;
	}
	/**
	 * @param dd_underlingdid The dD_underlingdid to set.
	 */
	public void setDD_underlingdid(String dd_underlingdid) {
		DD_underlingdid = dd_underlingdid;
	}
	/**
	 * @return Returns the dRL_id.
	 */
	public String getDRL_id() {
		return DRL_id;
	}
	/**
	 * @param drl_id The dRL_id to set.
	 */
	public void setDRL_id(String drl_id) {
		DRL_id = drl_id;
	}
	/**
	 * @return Returns the dS_deftime.
	 */
	public String getDS_deftime() {
		return DS_deftime;
	}
	/**
	 * @param ds_deftime The dS_deftime to set.
	 */
	public void setDS_deftime(String ds_deftime) {
		DS_deftime = ds_deftime;
	}
}

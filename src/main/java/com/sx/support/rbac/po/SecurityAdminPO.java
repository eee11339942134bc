/*
 * Mutable bean of eight String fields, each with a getter and a setter. Setters store the argument
 * unchanged, and unset fields read as null. It has the same SA_ fields as SAPO but lacks that
 * class's U_name, U_id and SessionId, so an instance of this class cannot carry a user or session
 * value.
 */
package com.sx.support.rbac.po;

public class SecurityAdminPO {
	private String SA_ID;
	private String SA_PASSWORD;
	private String SA_UID;
	/**
	 * SA_OPSAID is a separate field from SA_ID, and the class does not check one against the
	 * other.
	 */
	private String SA_OPSAID;
	private String SA_SUPERFLAG;
	private String SA_COMMENT1;
	private String SA_COMMENT2;
	private String SA_COMMENT3;
	
	public String getSA_ID() {
		return SA_ID;
	}
	public void setSA_ID(String sA_ID) {
		SA_ID = sA_ID;
	}
	public String getSA_PASSWORD() {
		return SA_PASSWORD;
	}
	public void setSA_PASSWORD(String sA_PASSWORD) {
		SA_PASSWORD = sA_PASSWORD;
	}
	public String getSA_UID() {
		return SA_UID;
	}
	public void setSA_UID(String sA_UID) {
		SA_UID = sA_UID;
	}
	public String getSA_OPSAID() {
		return SA_OPSAID;
	}
	public void setSA_OPSAID(String sA_OPSAID) {
		SA_OPSAID = sA_OPSAID;
	}
	public String getSA_SUPERFLAG() {
		return SA_SUPERFLAG;
	}
	public void setSA_SUPERFLAG(String sA_SUPERFLAG) {
		SA_SUPERFLAG = sA_SUPERFLAG;
	}
	public String getSA_COMMENT1() {
		return SA_COMMENT1;
	}
	public void setSA_COMMENT1(String sA_COMMENT1) {
		SA_COMMENT1 = sA_COMMENT1;
	}
	public String getSA_COMMENT2() {
		return SA_COMMENT2;
	}
	public void setSA_COMMENT2(String sA_COMMENT2) {
		SA_COMMENT2 = sA_COMMENT2;
	}
	public String getSA_COMMENT3() {
		return SA_COMMENT3;
	}
	public void setSA_COMMENT3(String sA_COMMENT3) {
		SA_COMMENT3 = sA_COMMENT3;
	}
}

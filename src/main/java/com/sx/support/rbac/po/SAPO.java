/*
 * Mutable bean that carries the same eight SA_ fields as SecurityAdminPO, plus U_name, U_id and
 * SessionId, all as Strings with plain accessors. The two classes share no supertype, so moving
 * data between them means copying each field by hand. Values pass through unchanged, and unset
 * fields read as null.
 */
package com.sx.support.rbac.po;

public class SAPO {
	private String SA_ID;
	private String SA_PASSWORD;
	private String SA_UID;
	private String SA_OPSAID;
	/**
	 * SA_SUPERFLAG is text with no default value, so any test on it must compare strings and allow
	 * for null.
	 */
	private String SA_SUPERFLAG;
	private String U_name;
	private String U_id;
	/**
	 * SessionId begins with a capital letter, unlike most field names, but it is read and written
	 * through getSessionId and setSessionId like the others.
	 */
	private String SessionId;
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
	public String getU_name() {
		return U_name;
	}
	public void setU_name(String u_name) {
		U_name = u_name;
	}
	public String getSessionId() {
		return SessionId;
	}
	public void setSessionId(String sessionId) {
		SessionId = sessionId;
	}
	public String getU_id() {
		return U_id;
	}
	public void setU_id(String u_id) {
		U_id = u_id;
	}
}

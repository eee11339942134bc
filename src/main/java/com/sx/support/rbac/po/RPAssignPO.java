/*
 * Mutable bean of seven String fields: RP_rid and RP_pid together with a flag, RP_said and three
 * comment slots. Setters store values as given, and getters return them.
 */
package com.sx.support.rbac.po;

/**
 * 角色-许可（授权）
 */
public class RPAssignPO {
	/**
	 * The class neither validates nor compares RP_rid and RP_pid, so callers can build objects
	 * with null or repeated pairs.
	 */
	private String RP_rid;
	private String RP_pid;
	private String RP_defaultflag;
	private String RP_said;
	private String RP_comment1;
	private String RP_comment2;
	private String RP_comment3;
	public String getRP_rid() {
		return RP_rid;
	}
	public void setRP_rid(String rP_rid) {
		RP_rid = rP_rid;
	}
	public String getRP_pid() {
		return RP_pid;
	}
	public void setRP_pid(String rP_pid) {
		RP_pid = rP_pid;
	}
	public String getRP_defaultflag() {
		return RP_defaultflag;
	}
	public void setRP_defaultflag(String rP_defaultflag) {
		RP_defaultflag = rP_defaultflag;
	}
	public String getRP_said() {
		return RP_said;
	}
	public void setRP_said(String rP_said) {
		RP_said = rP_said;
	}
	public String getRP_comment1() {
		return RP_comment1;
	}
	public void setRP_comment1(String rP_comment1) {
		RP_comment1 = rP_comment1;
	}
	public String getRP_comment2() {
		return RP_comment2;
	}
	public void setRP_comment2(String rP_comment2) {
		RP_comment2 = rP_comment2;
	}
	public String getRP_comment3() {
		return RP_comment3;
	}
	public void setRP_comment3(String rP_comment3) {
		RP_comment3 = rP_comment3;
	}
}

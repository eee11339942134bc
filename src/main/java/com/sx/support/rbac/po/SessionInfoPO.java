/*
 * Mutable bean of eight String fields. All getters are declared first and all setters after them,
 * and each passes its value through unchanged.
 */
package com.sx.support.rbac.po;

/**
 * 会话id
 * 用户id
 * 激活角色id
 * 激活许可id
 * 创建时间
 * 结束时间
 * 结束状态
 * 会话系统默认字段
 */
public class SessionInfoPO {
	private String S_id;
	private String S_uid;
	private String S_rid;
	private String S_pid;
	/**
	 * S_createtime and S_endtime are plain text, so any duration has to be worked out by parsing
	 * them outside this class. S_endtime and S_endstatus stay null until set.
	 */
	private String S_createtime;
	private String S_endtime;
	private String S_endstatus;
	/**
	 * This class has a single comment slot, where the other beans here have three.
	 */
	private String S_comment1;
	public String getS_comment1() {
		return S_comment1;
	}
	public String getS_createtime() {
		return S_createtime;
	}
	public String getS_endstatus() {
		return S_endstatus;
	}
	public String getS_endtime() {
		return S_endtime;
	}
	public String getS_id() {
		return S_id;
	}
	public String getS_pid() {
		return S_pid;
	}
	public String getS_rid() {
		return S_rid;
	}
	public String getS_uid() {
		return S_uid;
	}
	public void setS_uid(String s_uid) {
		S_uid = s_uid;
	}
	public void setS_rid(String s_rid) {
		S_rid = s_rid;
	}
	public void setS_pid(String s_pid) {
		S_pid = s_pid;
	}
	public void setS_id(String s_id) {
		S_id = s_id;
	}
	public void setS_endtime(String s_endtime) {
		S_endtime = s_endtime;
	}
	public void setS_endstatus(String s_endstatus) {
		S_endstatus = s_endstatus;
	}
	public void setS_createtime(String s_createtime) {
		S_createtime = s_createtime;
	}
	public void setS_comment1(String s_comment1) {
		S_comment1 = s_comment1;
	}
	
}

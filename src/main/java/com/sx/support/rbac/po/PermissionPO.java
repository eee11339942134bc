/*
 * Serializable mutable bean of eight String fields with plain getters and setters. Values pass
 * through unchanged, and an unset field reads back as null.
 */
package com.sx.support.rbac.po;

import java.io.Serializable;

/**
 * 许可页面显示的信息
 */
public class PermissionPO implements Serializable{

	private String p_id;
	private String p_name;
	private String p_desc;
	/**
	 * p_defaultflag is a String rather than a boolean, so the class accepts any text, including
	 * null or empty. Callers decide what its values mean.
	 */
	private String p_defaultflag;
	private String p_deftime;
	/**
	 * The three comment fields are independent slots that behave the same way, and the class
	 * neither fills nor checks any of them.
	 */
	private String p_comment1;
	private String p_comment2;
	private String p_comment3;
	
	public String getP_id() {
		return p_id;
	}
	public void setP_id(String p_id) {
		this.p_id = p_id;
	}
	public String getP_name() {
		return p_name;
	}
	public void setP_name(String p_name) {
		this.p_name = p_name;
	}
	public String getP_desc() {
		return p_desc;
	}
	public void setP_desc(String p_desc) {
		this.p_desc = p_desc;
	}
	public String getP_defaultflag() {
		return p_defaultflag;
	}
	public void setP_defaultflag(String p_defaultflag) {
		this.p_defaultflag = p_defaultflag;
	}
	public String getP_deftime() {
		return p_deftime;
	}
	public void setP_deftime(String p_deftime) {
		this.p_deftime = p_deftime;
	}
	public String getP_comment1() {
		return p_comment1;
	}
	public void setP_comment1(String p_comment1) {
		this.p_comment1 = p_comment1;
	}
	public String getP_comment2() {
		return p_comment2;
	}
	public void setP_comment2(String p_comment2) {
		this.p_comment2 = p_comment2;
	}
	public String getP_comment3() {
		return p_comment3;
	}
	public void setP_comment3(String p_comment3) {
		this.p_comment3 = p_comment3;
	}
}

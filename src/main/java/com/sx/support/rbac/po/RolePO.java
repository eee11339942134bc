/*
 * Serializable bean for one record of eleven String fields. The fields are read and written only
 * through plain getters and setters, with no validation.
 */
package com.sx.support.rbac.po;

import java.io.Serializable;

/**
 * Id
 * Name
 * 描述
 * 定义时间
 * 默认标志
 * 实例数
 * 角色优先级
 * 分配标识
 * 系统保留字段
 */
public class RolePO implements Serializable{
	private String R_id;
	private String R_name;
	private String R_desc;
	private String R_deftime;
	/**
	 * R_defaultflag accepts any text, and the class defines no allowed values for it.
	 */
	private String R_defaultflag;
	/**
	 * R_number is a String, not an int, so any arithmetic needs the caller to parse it and to
	 * handle null, empty or non-numeric text first.
	 */
	private String R_number;
	/**
	 * R_order is also text, and strings sort character by character. For example, "10" sorts
	 * before "9" because '1' is less than '9', so parse the value first when numeric order
	 * matters.
	 */
	private String R_order;
	private String R_said;
	private String R_comment1;
	private String R_comment2;
	private String R_comment3;

	public String getR_id() {
		return R_id;
	}

	public void setR_id(String r_id) {
		R_id = r_id;
	}

	public String getR_name() {
		return R_name;
	}

	public void setR_name(String r_name) {
		R_name = r_name;
	}

	public String getR_desc() {
		return R_desc;
	}

	public void setR_desc(String r_desc) {
		R_desc = r_desc;
	}

	public String getR_deftime() {
		return R_deftime;
	}

	public void setR_deftime(String r_deftime) {
		R_deftime = r_deftime;
	}

	public String getR_defaultflag() {
		return R_defaultflag;
	}

	public void setR_defaultflag(String r_defaultflag) {
		R_defaultflag = r_defaultflag;
	}

	public String getR_number() {
		return R_number;
	}

	public void setR_number(String r_number) {
		R_number = r_number;
	}

	public String getR_order() {
		return R_order;
	}

	public void setR_order(String r_order) {
		R_order = r_order;
	}

	public String getR_said() {
		return R_said;
	}

	public void setR_said(String r_said) {
		R_said = r_said;
	}

	public String getR_comment1() {
		return R_comment1;
	}

	public void setR_comment1(String r_comment1) {
		R_comment1 = r_comment1;
	}

	public String getR_comment2() {
		return R_comment2;
	}

	public void setR_comment2(String r_comment2) {
		R_comment2 = r_comment2;
	}

	public String getR_comment3() {
		return R_comment3;
	}

	public void setR_comment3(String r_comment3) {
		R_comment3 = r_comment3;
	}
}

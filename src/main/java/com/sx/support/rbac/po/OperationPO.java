/*
 * Mutable bean of eight String fields. Each setter stores its value unchanged, each getter returns
 * it, and any field that was never set reads back as null.
 */
package com.sx.support.rbac.po;

public class OperationPO {
	private String OP_id;
	private String OP_name;
	private String OP_desc;
	/**
	 * OP_type is free text, and nothing in the class limits it to a fixed set of values.
	 */
	private String OP_type;
	/**
	 * OP_deftime is stored as text, so whoever sets or reads it handles any date formatting or
	 * parsing.
	 */
	private String OP_deftime;
	private String OP_comment1;
	private String OP_comment2;
	private String OP_comment3;
	public String getOP_id() {
		return OP_id;
	}
	public void setOP_id(String oP_id) {
		OP_id = oP_id;
	}
	public String getOP_name() {
		return OP_name;
	}
	public void setOP_name(String oP_name) {
		OP_name = oP_name;
	}
	public String getOP_desc() {
		return OP_desc;
	}
	public void setOP_desc(String oP_desc) {
		OP_desc = oP_desc;
	}
	public String getOP_type() {
		return OP_type;
	}
	public void setOP_type(String oP_type) {
		OP_type = oP_type;
	}
	public String getOP_deftime() {
		return OP_deftime;
	}
	public void setOP_deftime(String oP_deftime) {
		OP_deftime = oP_deftime;
	}
	public String getOP_comment1() {
		return OP_comment1;
	}
	public void setOP_comment1(String oP_comment1) {
		OP_comment1 = oP_comment1;
	}
	public String getOP_comment2() {
		return OP_comment2;
	}
	public void setOP_comment2(String oP_comment2) {
		OP_comment2 = oP_comment2;
	}
	public String getOP_comment3() {
		return OP_comment3;
	}
	public void setOP_comment3(String oP_comment3) {
		OP_comment3 = oP_comment3;
	}
}

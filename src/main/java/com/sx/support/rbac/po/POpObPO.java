/*
 * Serializable bean that holds three id strings together with a time string and a name string.
 * Every field is a String, so standard Java serialization can write the whole object without extra
 * handling.
 */
package com.sx.support.rbac.po;

import java.io.Serializable;

/**
 * 模式 Id
 * 操作Id
 * 对象Id
 */
public class POpObPO implements Serializable{
	/**
	 * 模式Id
	 */
	private String POO_pid;
	/**
	 * 操作Id
	 */
	private String POO_opid;
	/**
	 * 对象Id
	 */
	private String POO_obid;
	private String POO_deftime;
	/**
	 * The class does not keep POO_pname in step with POO_pid, so setting one leaves the other as
	 * it was.
	 */
	private String POO_pname;

	public String getPOO_pid() {
		return POO_pid;
	}

	public void setPOO_pid(String POO_pid) {
		this.POO_pid = POO_pid;
	}

	public String getPOO_opid() {
		return POO_opid;
	}

	public void setPOO_opid(String POO_opid) {
		this.POO_opid = POO_opid;
	}

	public String getPOO_obid() {
		return POO_obid;
	}

	public void setPOO_obid(String POO_obid) {
		this.POO_obid = POO_obid;
	}

	public String getPOO_deftime() {
		return POO_deftime;
	}

	public void setPOO_deftime(String POO_deftime) {
		this.POO_deftime = POO_deftime;
	}

	public String getPOO_pname() {
		return POO_pname;
	}

	public void setPOO_pname(String POO_pname) {
		this.POO_pname = POO_pname;
	}
}

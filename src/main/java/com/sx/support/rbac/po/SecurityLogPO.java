/*
 * Mutable bean of nine String fields. Its getters and setters are listed in no fixed order and
 * pass every value through unchanged.
 */
package com.sx.support.rbac.po;

public class SecurityLogPO {
	private String slid;
	private String slSaid;
	private String slOp;
	/**
	 * slIp is free text, so no address format is enforced when it is set.
	 */
	private String slIp;
	private String slContent;
	/**
	 * slStartTime, slEndTime and slTime are three independent strings. The class neither parses
	 * them nor checks that one comes before another.
	 */
	private String slStartTime;
	private String slEndTime;
	/**
	 * slSaName is stored apart from slSaid, so the two can disagree unless the caller sets both
	 * from the same source.
	 */
	private String slSaName;
	private String slTime;
	
	public String getSlContent() {
		return slContent;
	}
	public void setSlContent(String slContent) {
		this.slContent = slContent;
	}
	public String getSlEndTime() {
		return slEndTime;
	}
	public void setSlEndTime(String slEndTime) {
		this.slEndTime = slEndTime;
	}
	public String getSlid() {
		return slid;
	}
	public void setSlid(String slid) {
		this.slid = slid;
	}
	public String getSlIp() {
		return slIp;
	}
	public void setSlIp(String slIp) {
		this.slIp = slIp;
	}
	public String getSlOp() {
		return slOp;
	}
	public void setSlOp(String slOp) {
		this.slOp = slOp;
	}
	
	public String getSlSaid() {
		return slSaid;
	}
	public void setSlSaid(String slSaid) {
		this.slSaid = slSaid;
	}
	public String getSlSaName() {
		return slSaName;
	}
	public void setSlSaName(String slSaName) {
		this.slSaName = slSaName;
	}
	public String getSlStartTime() {
		return slStartTime;
	}
	public void setSlStartTime(String slStartTime) {
		this.slStartTime = slStartTime;
	}
	public String getSlTime() {
		return slTime;
	}
	public void setSlTime(String slTime) {
		this.slTime = slTime;
	}
}

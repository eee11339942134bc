package com.sx.support.rbac.applet;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Serializable node of a resource tree: id, name, parallel lists opId, pId and pName, and child
 * nodes in son.
 */
public class ResNodeTree implements Serializable {
	private String      resId;
	private String resName;
	/**
	 * These lists start null and have no allocator; callers must set them before use.
	 */
	private List opId;
	private List pId;
	private List pName;
	private List son;
	
	/**
	 * @return Returns the resId.
	 */
	public String getResId() {
		return resId;
	}
	/**
	 * @param resId The resId to set.
	 */
	public void setResId(String resId) {
		this.resId = resId;
	}
	/**
	 * @return Returns the resName.
	 */
	public String getResName() {
		return resName;
	}
	/**
	 * @param resName The resName to set.
	 */
	public void setResName(String resName) {
		this.resName = resName;
	}
	/**
	 * @return Returns the son.
	 */
	public List getSon() {
		return son;
	}
	/**
	 * @param son The son to set.
	 */
	public void setSon(List son) {
		this.son = son;
	}

	/**
	 * Replaces any existing child list with a new empty one.
	 */
	public void newSon(){
		son =new LinkedList();
	}
	/**
	 * @return Returns the opId.
	 */
	public List getOpId() {
		return opId;
	}
	/**
	 * @param opId The opId to set.
	 */
	public void setOpId(List opId) {
		this.opId = opId;
	}
	/**
	 * @return Returns the pId.
	 */
	public List getpId() {
		return pId;
	}
	/**
	 * @param pId The pId to set.
	 */
	public void setpId(List pId) {
		this.pId = pId;
	}
	/**
	 * @return Returns the pName.
	 */
	public List getpName() {
		return pName;
	}
	/**
	 * @param pName The pName to set.
	 */
	public void setpName(List pName) {
		this.pName = pName;
	}

}

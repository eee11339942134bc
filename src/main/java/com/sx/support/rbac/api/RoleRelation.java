package com.sx.support.rbac.api;

import com.sx.support.rbac.po.RolePO;

import java.util.List;

/**
 * Holds a role together with its own permission list.
 */
public class RoleRelation {
	//角色
	private RolePO role;
	//本身的权限
	private List pooList;
	/**
	 * @return Returns the pooList.
	 */
	public List getPooList() {
		return pooList;
	}
	/**
	 * @param pooList The pooList to set.
	 */
	public void setPooList(List pooList) {
		this.pooList = pooList;
	}
	/**
	 * @return Returns the role.
	 */
	public RolePO getRole() {
		return role;
	}
	/**
	 * @param role The role to set.
	 */
	public void setRole(RolePO role) {
		this.role = role;
	}

	
}

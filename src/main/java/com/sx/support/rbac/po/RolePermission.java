/*
 * Serializable pair of a role and a raw List; the list is stored and returned as the same object,
 * so a caller's changes show through.
 */
package com.sx.support.rbac.po;

import java.io.Serializable;
import java.util.List;

/**
 * 角色及其许可ID列表(RP_pid)
 */
public class RolePermission implements Serializable{
	/**
	 * The fixed id keeps streams readable across builds while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private RolePO role;
	private List permissions;

	public RolePO getRole() {
		return role;
	}

	public void setRole(RolePO role) {
		this.role = role;
	}

	public List getPermissions() {
		return permissions;
	}

	public void setPermissions(List permissions) {
		this.permissions = permissions;
	}
}

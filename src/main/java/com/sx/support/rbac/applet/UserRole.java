package com.sx.support.rbac.applet;

import com.sx.support.rbac.po.UserInfoPO;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for one user of a department and the ids of his roles (may be null).
 */
public class UserRole implements Serializable {

	/**
	 * Fixed, so a stream written by the server still reads in the applet after compatible changes
	 * to this class.
	 */
	private static final long serialVersionUID = 1L;

	private UserInfoPO user;
	private List roles;

	public UserInfoPO getUser() {
		return user;
	}

	public void setUser(UserInfoPO user) {
		this.user = user;
	}

	public List getRoles() {
		return roles;
	}

	public void setRoles(List roles) {
		this.roles = roles;
	}
}

/*
 * Department record from DeptPO plus a UserInfoPO array, which is stored and returned by reference
 * without copying.
 */
package com.sx.support.rbac.po;

import java.io.Serializable;

public class DeptUserPO extends DeptPO implements Serializable{
	
	private UserInfoPO[] myUserInfoPO;

	public UserInfoPO[] getMyUserInfoPO() {
		return myUserInfoPO;
	}

	public void setMyUserInfoPO(UserInfoPO[] myUserInfoPO) {
		this.myUserInfoPO = myUserInfoPO;
	}
	
}

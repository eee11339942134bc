package com.sx.support.rbac.applet;

import com.sx.support.rbac.po.DeptPO;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Serializable holder for one department, its child trees and its users; each list stays null
 * until its new method or setter runs.
 */
public class DeptNodeTree implements Serializable {
		
	private DeptPO      dpo;
	private List son;
	private List users;	
/**
 * @return Returns the dpo.
 */
public DeptPO getDpo() {
	return dpo;
}
/**
 * @param dpo The dpo to set.
 */
public void setDpo(DeptPO dpo) {
	this.dpo = dpo;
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
 * @return Returns the users.
 */
public List getUsers() {
	return users;
}
/**
 * @param users The users to set.
 */
public void setUsers(List users) {
	this.users = users;
}

/**
 * Replaces any existing child list with a new empty one, so earlier children are dropped.
 */
public void newSon(){
	son =new LinkedList();
}

public void newDPO(){
	dpo =new DeptPO();
}

public void newUsers(){
	users =new LinkedList();
}
}

package com.sx.support.rbac.applet;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of the console tree with its kind: 1 department, 2 security admin, 3 operation,
 * 4 permission, 5 role, 6 resource type, 7 resource, 8 user.
 */
public class SxTreeNode extends DefaultMutableTreeNode {
	/**
	 * Any int is accepted, not only 1 to 8, and it cannot change after construction.
	 */
	private int type;

	public SxTreeNode(Object userObject, int type) {
		super(userObject);
		this.type = type;
	}

	public int getType() {
		return type;
	}
}

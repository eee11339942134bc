package com.sx.support.rbac;

import javax.servlet.ServletRequest;

/**
 * Follow-up SQL of a SaveTag add, update or delete: SaveTag sets the key of the row it has just
 * saved, then runs the statements these methods give, one by one (null = nothing).
 */
public abstract class RbacSave {
	private String pk;

	/**
	 * Set to the key of the row just saved, before the get...Sql methods are called.
	 */
	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getPk() {
		return pk;
	}

	public abstract String[] getInsertSql(ServletRequest sr);

	public abstract String[] getUpdateSql(ServletRequest sr);

	public abstract String[] getDeleteSql(ServletRequest sr);
}

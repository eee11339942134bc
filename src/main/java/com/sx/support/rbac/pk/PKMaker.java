/*
 * Abstract base for key generators, declaring three getPrimeryKey overloads and the shared
 * zero-padding helper fmtString.
 */
package com.sx.support.rbac.pk;

public abstract class PKMaker {

	abstract public String getPrimeryKey() throws Exception;
	abstract public String getPrimeryKey(String tableName,String pkCol,int len) throws Exception;
	abstract public String getPrimeryKey(String tableName,String pkCol,int len,String condition) throws Exception;
	/**
	 * Left-pads value with zeros to len characters, so ("7",3) gives "007". A value of len
	 * characters or longer comes back unchanged.
	 */
	protected String fmtString(String value, int len) {
		

		String ret = "";
		for (int i=0; i<len-value.length(); i++)
			ret = new StringBuffer(ret).append("0").toString();
		ret = new StringBuffer(ret).append(value).toString();
		
		return ret;
	}
}

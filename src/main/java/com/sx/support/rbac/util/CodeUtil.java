/*
 * Turns code "1" or "2" into a display name, else an empty string.
 */
package com.sx.support.rbac.util;

public class CodeUtil {
	
	public static String getSexName(String id){
		if("1".equals(id)){
			return "男";
		}else if("2".equals(id)){
			return "女";
		}else{
			return "";
		}
		

	}

}

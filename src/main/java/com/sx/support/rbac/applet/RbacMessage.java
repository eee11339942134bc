/*
 * Serializable holder for a text message kept in a StringBuffer; the String constructor appends
 * its argument to the initially empty buffer.
 */
package com.sx.support.rbac.applet;

import java.io.Serializable;

public class RbacMessage implements Serializable {
	private StringBuffer Message = new StringBuffer();

	public RbacMessage(){
		
	}
	public RbacMessage(String message){
		this.Message.append(message);
	}

	public StringBuffer getMessage() {
		return Message;
	}

	public void setMessage(StringBuffer message) {
		Message = message;
	}

}

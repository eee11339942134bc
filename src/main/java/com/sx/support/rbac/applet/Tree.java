package com.sx.support.rbac.applet;

import java.net.URL;

import javax.swing.JApplet;

/**
 * The admin console applet.
 */
public class Tree extends JApplet {
	// code base of the console: MyRenderer resolves its icons against it
	public static URL strURL;

	public void init() {
		strURL = getCodeBase();
	}
}

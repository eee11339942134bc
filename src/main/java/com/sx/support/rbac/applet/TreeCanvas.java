/*
 * Declares an AWT Canvas subclass that adds no members of its own.
 */
package com.sx.support.rbac.applet;

import java.awt.Canvas;

public class TreeCanvas extends Canvas {
}

/*
 * Builds the console tree from the organisation tree served by the running web app, calling
 * readTree directly instead of init. It checks each row's text, the icon file that MyRenderer
 * picks for it, and that the icon loaded completely. It also checks the node types: 1 for the
 * department and 8 for its users.
 */
package com.sx.support.rbac.applet;

import static org.junit.Assert.assertEquals;

import java.awt.MediaTracker;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import com.sx.support.rbac.WebApp;

public class TreeTest {
	/** The console tree built from the served organisation tree, drawn with its icons. */
	@Test
	public void consoleShowsDeptAndUsers() throws Exception {
		// readTree resolves against the static strURL, which needs the closing slash just as
		// main's argument does.
		Tree.strURL = new URL(WebApp.root() + "/");
		DefaultMutableTreeNode root = Tree.readTree();
		JTree tree = new JTree(root);
		MyRenderer renderer = new MyRenderer(".");
		DefaultMutableTreeNode org = (DefaultMutableTreeNode) root.getChildAt(0);
		SxTreeNode dept = (SxTreeNode) org.getChildAt(0);
		Object[][] rows = { { root, "控制台", "control.gif" }, { org, "组织机构", "orgnazation.gif" },
				{ dept, "总部", "01.gif" }, { dept.getChildAt(0), "系统管理员", "02.gif" },
				{ dept.getChildAt(1), "测试用户", "02.gif" } };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i][1], rows[i][0].toString());
			// The renderer is called with the row not selected, expanded, not a leaf and without
			// focus; the icon it sets is read back below.
			renderer.getTreeCellRendererComponent(tree, rows[i][0], false, true, false, i, false);
			ImageIcon icon = (ImageIcon) renderer.getIcon();
			// Only the file name after the last slash is compared, so the assertion does not
			// depend on the host or port.
			assertEquals(rows[i][2], icon.getDescription().substring(icon.getDescription().lastIndexOf('/') + 1));
			// COMPLETE means the image was actually fetched from the server.
			assertEquals(MediaTracker.COMPLETE, icon.getImageLoadStatus());
		}
		assertEquals(1, org.getChildCount());
		// The department holds two users, with 系统管理员 before 测试用户, in the order the servlet sent
		// them.
		assertEquals(2, dept.getChildCount());
		assertEquals(1, dept.getType());
		assertEquals(8, ((SxTreeNode) dept.getChildAt(0)).getType());
		assertEquals(8, ((SxTreeNode) dept.getChildAt(1)).getType());
	}
}

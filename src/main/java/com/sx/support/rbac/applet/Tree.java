/*
 * The console applet reads one Java-serialized DeptNodeTree from TreeServlet?item=dept under its
 * code base and turns it into a Swing tree. The root node is 控制台 with the single child 组织机构, and
 * the served departments and users hang below it. The tree is shown fully expanded in a scroll
 * pane, with a TreeDragSource attached. init must store the code base in strURL before readTree
 * runs, because readTree resolves the servlet path against it. main runs the same applet outside a
 * browser by giving it a stub whose code base is args[0].
 */
package com.sx.support.rbac.applet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.io.ObjectInputStream;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The admin console applet.
 */
public class Tree extends JApplet {
	// code base of the console: MyRenderer resolves its icons against it
	public static URL strURL;

	public void init() {
		// Without this base the relative servlet path in readTree cannot be resolved, so this
		// assignment must come before readTree.
		strURL = getCodeBase();
		try {
			JTree tree = new JTree(readTree());
			tree.setCellRenderer(new MyRenderer("."));
			// Expanding a row adds visible rows, and getRowCount is re-read on each pass, so the
			// loop also reaches rows revealed by earlier expansions and opens every level.
			for (int i = 0; i < tree.getRowCount(); i++)
				tree.expandRow(i);
			JScrollPane sp = new JScrollPane(tree);
			// getHeight is the applet's current height: 400 when started through main, which sizes
			// the applet before init.
			new TreeDragSource(tree, sp, new Point(0, 0), getHeight(), DnDConstants.ACTION_MOVE);
			getContentPane().add(sp);
		} catch (Exception e) {
			// Any network, deserialization or cast failure is only printed, and the applet is then
			// left without a tree.
			e.printStackTrace();
		}
	}

	/**
	 * The console tree: 控制台 / 组织机构 / the departments of TreeServlet?item=dept (type 1) with
	 * their users (type 8).
	 */
	static DefaultMutableTreeNode readTree() throws Exception {
		ObjectInputStream in = new ObjectInputStream(new URL(strURL, "TreeServlet?item=dept").openStream());
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("控制台");
		DefaultMutableTreeNode org = new DefaultMutableTreeNode("组织机构");
		root.add(org);
		// The served root department gets no node of its own: its sons become children of 组织机构,
		// and its users are added directly under 组织机构.
		addDept(org, (DeptNodeTree) in.readObject());
		in.close();
		return root;
	}

	/**
	 * Each sub-department node is filled recursively before its next sibling is added, and users
	 * are added only after all sub-departments, so within a department the departments come first.
	 */
	private static void addDept(DefaultMutableTreeNode parent, DeptNodeTree dnt) {
		for (int i = 0; i < dnt.getSon().size(); i++) {
			DeptNodeTree son = (DeptNodeTree) dnt.getSon().get(i);
			SxTreeNode node = new SxTreeNode(son.getDpo().getD_name(), 1);
			parent.add(node);
			addDept(node, son);
		}
		for (int i = 0; i < dnt.getUsers().size(); i++)
			parent.add(new SxTreeNode(((UserRole) dnt.getUsers().get(i)).getUser().getU_name(), 8));
	}

	/**
	 * Hosts the console in a window; args[0] is its code base, the web application's root URL
	 * with its closing slash (http://localhost:8080/rbac/).
	 */
	public static void main(String[] args) throws Exception {
		final URL codeBase = new URL(args[0]);
		Tree applet = new Tree();
		// init calls getCodeBase, which the applet answers through its stub. This stub gives
		// args[0] as both code and document base, no parameters and no applet context.
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return codeBase; }
			public URL getCodeBase() { return codeBase; }
			public String getParameter(String name) { return null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
		// The size is set before init so that the height handed to TreeDragSource is not zero.
		applet.setSize(300, 400);
		applet.init();
		JFrame frame = new JFrame("控制台");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(applet);
		frame.setSize(320, 440);
		frame.setVisible(true);
		// start is called only after init has built the tree and the frame is visible.
		applet.start();
	}
}

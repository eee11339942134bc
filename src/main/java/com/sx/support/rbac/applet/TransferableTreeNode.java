/*
 * Wraps a TreePath so that a console tree node can be moved by drag and drop, offering exactly one
 * data flavor.
 */
package com.sx.support.rbac.applet;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.TreePath;

/**
 * The path of a dragged console tree node.
 */
public class TransferableTreeNode implements Transferable {
	/**
	 * A single shared flavor, which receivers compare against to recognise a dragged path.
	 */
	public static DataFlavor TREE_PATH_FLAVOR = new DataFlavor(TreePath.class, "Tree Path");

	private TreePath path;

	public TransferableTreeNode(TreePath path) {
		this.path = path;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { TREE_PATH_FLAVOR };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return TREE_PATH_FLAVOR.equals(flavor);
	}

	/**
	 * Any other flavor raises UnsupportedFlavorException; the accepted one returns the stored
	 * TreePath object itself.
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return path;
	}
}

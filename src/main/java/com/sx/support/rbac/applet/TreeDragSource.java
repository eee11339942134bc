/*
 * Starts a move drag from a JTree's selected node and auto-scrolls the scroll pane while the drag
 * is above or below a given band. When a drop succeeds below the band's top, it removes the
 * dragged node from the tree model. dragGestureRecognized stores the node in oldNode, and
 * dragDropEnd later removes that same node.
 */
package com.sx.support.rbac.applet;

import java.awt.Point;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Drag Source for a JTree.
 */
public class TreeDragSource implements DragSourceListener, DragGestureListener {

	DragSource source;
	DragGestureRecognizer recognizer;
	TransferableTreeNode transferable;
	DefaultMutableTreeNode oldNode;
	JTree sourceTree;
	JScrollPane scrollPane;
	Point clientPoint;
	private int height;
	/**
	 * clientPoint and height define the band used for auto-scrolling; drag locations from
	 * DragSourceDragEvent are in screen coordinates, so these values must be in that space too.
	 */
	public TreeDragSource(JTree tree, JScrollPane sp, Point cp,int h, int actions) {
		sourceTree = tree;
		source = new DragSource();
		scrollPane = sp;
		clientPoint = cp; 
		height = h;
		recognizer = source.createDefaultDragGestureRecognizer(
				sourceTree, actions, this);
	}

	/*
	 * Drag Gesture Handler
	 */
	public void dragGestureRecognized(DragGestureEvent dge) {
		TreePath path = sourceTree.getSelectionPath();
		if (path==null ||path.getPathCount() <= 1) {
			// We can't move the root node or an empty selection
			return;
		}
		// Held until dragDropEnd, which removes this same node if the drop succeeds.
		oldNode = (DefaultMutableTreeNode) path.getLastPathComponent();
		transferable = new TransferableTreeNode(path);
		source.startDrag(dge, DragSource.DefaultMoveDrop, transferable, this);
        return;
	}

	public void dragEnter(DragSourceDragEvent dsde) {
	}

	public void dragExit(DragSourceEvent dse) {
	}

	/*
	 * @see java.awt.dnd.DragSourceListener#dragOver(java.awt.dnd.DragSourceDragEvent)
	 */
	public void dragOver(DragSourceDragEvent dsde) {
		// Each drag-over event above the band scrolls up 20 units, stopping at 0: at a value of
		// 15, 15-20 is below 0, so the bar goes to 0.
		int nowScrollValue = scrollPane.getVerticalScrollBar().getValue();
		if(dsde.getLocation().getY()<clientPoint.getY() && nowScrollValue>0){
			if(nowScrollValue-20<0)
				scrollPane.getVerticalScrollBar().setValue(0);
			else
				scrollPane.getVerticalScrollBar().setValue(nowScrollValue-20);
		}
		if(dsde.getLocation().getY()>clientPoint.getY()+height){
			// Clamps at the bar's maximum, as the step up clamps at 0.
			if(nowScrollValue+20 > scrollPane.getVerticalScrollBar().getMaximum())
				scrollPane.getVerticalScrollBar().setValue(scrollPane.getVerticalScrollBar().getMaximum());
			else
				scrollPane.getVerticalScrollBar().setValue(nowScrollValue+20);
		}
	}

	public void dropActionChanged(DragSourceDragEvent desde) {
	}

	/**
	 * a Drag & Drop operation has finished.
	 */
	public void dragDropEnd(DragSourceDropEvent dsde) {

		// Only a successful drop below clientPoint's y removes the node, and the tree's model must
		// be a DefaultTreeModel for this cast.
		if (dsde.getDropSuccess()) {
			Point p = dsde.getLocation();
			if(p.getY()>clientPoint.getY())
				((DefaultTreeModel) sourceTree.getModel()).removeNodeFromParent(oldNode);
		}
	}
}

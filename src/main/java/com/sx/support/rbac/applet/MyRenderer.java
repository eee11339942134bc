/*
 * Renders each cell of a Swing tree with an icon chosen from a fixed set of GIF images, all loaded
 * in the constructor from an icon folder resolved against Tree.strURL. For each cell the default
 * renderer first sets the text, colours and a standard icon. A chain of label tests then replaces
 * that icon, followed by a type switch for SxTreeNode cells. The tests are independent ifs rather
 * than else-ifs, so a later match overrides an earlier one, and the type switch has the final say.
 */
package com.sx.support.rbac.applet;

import java.awt.Component;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class MyRenderer extends DefaultTreeCellRenderer {
	/**
	 * Base folder for every icon: the given path plus "/icon/", resolved as a relative reference
	 * against Tree.strURL.
	 */
	public URL picURL;
	/**
	 * One icon per image file; labels can share an icon, as image2 does for two labels and imageDW
	 * does for a label and SxTreeNode type 1.
	 */
	ImageIcon image0,image1,imageDW,image2,image3,image4,image20,image21,image210,image211,image22,image30,image31,imageCZ,image32,image33,image34,image40,image41,image42,
	image5,image51,image6,cityImage,appImage,
	resImage,saImage,imageQX,imageJS,imageZYLX,imageZYS,imageZY,imageYH,imageDWZDYS,imagePWD;
	URL myURL0,myURL1,myURLDW,
	myURL2,myURL3,myURL4,myURL20,myURL21,myURL210,myURL211,myURL22,
	myURL30,myURL31,myURLCZ,myURL32,myURL33,myURL34,
	myURLQX,myURLJS,myURLZYLX,myURLZYS,myURLZY,myURLYH,myURL40,myURL41,myURL42,bjsldjURL,appURL,
	resURL,saURL,myURL5,myURL51,myURL6,myURLDWZDYS,myURLPWD;
	
	/**
	 * Takes the path under which the icon folder sits; every image is read here once rather than
	 * on each cell paint.
	 */
	public MyRenderer(String url) {
		try {
			picURL = new URL(Tree.strURL,url+"/icon/");
			// picURL already ends in a slash, so each icon URL is picURL's text followed by a
			// slash-prefixed file name.
			myURL0 = new URL(picURL+ "/control.gif");	  	
			myURL1 = new URL(picURL+ "/orgnazation.gif");
			myURLDW = new URL(picURL+ "/01.gif");
			myURL2 = new URL(picURL+ "/aqgl.gif");
			myURL3 = new URL(picURL+ "/reses.gif");
			myURL4 = new URL(picURL+ "/other.gif");
			myURL20 = new URL(picURL+ "/admins.gif");
			myURL21 = new URL(picURL+ "/monitor.gif");
			myURL210 = new URL(picURL+ "/view.gif");
			myURL211 = new URL(picURL+ "/log.gif");
			myURL22 = new URL(picURL+ "/sa.gif");
			myURL30 = new URL(picURL+ "/resourcetype.gif");
			myURL31 = new URL(picURL+ "/operate.gif");
			myURLCZ = new URL(picURL+ "/06.gif");
			myURL32 = new URL(picURL+ "/permission.gif");
			myURL33 = new URL(picURL+ "/permission1.gif");
			myURL34 = new URL(picURL+ "/permission2.gif");
			myURL40 = new URL(picURL+ "/help.gif");
			myURL41 = new URL(picURL+ "/about.gif");
			myURL42 = new URL(picURL+ "/quit.gif");
			myURL5 = new URL(picURL+ "/tree.gif");
			myURL51 = new URL(picURL+ "/depttree.gif");
			myURL6 = new URL(picURL+ "/query.gif");
		  	bjsldjURL=new URL(picURL+ "/bjsldj.gif");
			appURL=new URL(picURL+ "/app.gif");
			resURL=new URL(picURL+ "/res.gif");
			saURL=new URL(picURL+ "/sa.gif");
			myURLQX = new URL(picURL+ "/08.gif");
	        myURLJS = new URL(picURL+ "/07.gif");
	        myURLZYLX = new URL(picURL+ "/03.gif");
	        myURLZYS = new URL(picURL+ "/04.gif");
	        myURLZY = new URL(picURL+ "/05.gif");
	        myURLYH = new URL(picURL+ "/02.gif");
	        myURLDWZDYS = new URL(picURL+ "/definetree.gif");
	        myURLPWD = new URL(picURL+ "/pwd.gif");
		} catch (MalformedURLException e) {}
		// ImageIcon loads the image from its URL when constructed, so all icon loading happens
		// before the first cell is drawn.
		image0 = new ImageIcon(myURL0);
		image1 = new ImageIcon(myURL1);
		imageDW = new ImageIcon(myURLDW);
		image2 = new ImageIcon(myURL2);
		image3 = new ImageIcon(myURL3);
		image4 = new ImageIcon(myURL4);
		image20 = new ImageIcon(myURL20);
		image21 = new ImageIcon(myURL21);
		image210 = new ImageIcon(myURL210);
		image211 = new ImageIcon(myURL211);
		image22 = new ImageIcon(myURL22);
		image30 = new ImageIcon(myURL30);
		image31 = new ImageIcon(myURL31);
		imageCZ = new ImageIcon(myURLCZ);
		image32 = new ImageIcon(myURL32);
		image33 = new ImageIcon(myURL33);
		image34 = new ImageIcon(myURL34);
		image40 = new ImageIcon(myURL40);
		image41 = new ImageIcon(myURL41);
		image42 = new ImageIcon(myURL42);
		imageQX=new ImageIcon(myURLQX);
        imageJS=new ImageIcon(myURLJS);
        imageZYLX=new ImageIcon(myURLZYLX);
        imageZYS=new ImageIcon(myURLZYS);
        imageZY=new ImageIcon(myURLZY);
        imageYH=new ImageIcon(myURLYH);
        imageDWZDYS=new ImageIcon(myURLDWZDYS);
        imagePWD=new ImageIcon(myURLPWD);
 	    cityImage=new ImageIcon(bjsldjURL);
	    appImage=new ImageIcon(appURL);
	    resImage=new ImageIcon(resURL);
	    saImage=new ImageIcon(saURL);
	    image5 = new ImageIcon(myURL5);
	    image51 = new ImageIcon(myURL51);
	    image6 = new ImageIcon(myURL6);
	}
	/**
	 * The tree calls this for every visible cell on the same renderer instance, so the icon is set
	 * afresh on each call rather than kept per node.
	 */
	public Component getTreeCellRendererComponent(JTree tree,
							Object value, boolean sel, boolean expanded, boolean leaf, int row,
							boolean hasFocus) { 

		// Sets the text from the node's toString, the selection colours, and the default leaf,
		// open or closed icon; a node matching none of the tests below keeps that default.
		super.getTreeCellRendererComponent(tree, value,  sel, expanded, leaf, row, hasFocus);
		// Tree nodes must be DefaultMutableTreeNode or a subclass, or this cast throws
		// ClassCastException.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
		if((node != null)&&(node.toString() != null)) {
			// Labels are compared exactly, case and whitespace included; with no else linking
			// these tests, the last matching test decides the icon.
			if ((node.toString()).equals("控制台"))
				this.setIcon(image0);
			if ((node.toString()).equals("角色"))
				this.setIcon(image2);
			if ((node.toString()).equals("组织机构"))
				this.setIcon(image1);
			if ((node.toString()).equals("安全管理"))
				this.setIcon(image2);
			if ((node.toString()).equals("系统资源"))
				this.setIcon(image3);
			if ((node.toString()).equals("其他"))
				this.setIcon(image4);
			if ((node.toString()).equals("管理员"))
				this.setIcon(image20);
			if ((node.toString()).equals("系统监控"))
				this.setIcon(image21);
			if ((node.toString()).equals("会话监控"))
				this.setIcon(image210);
			if ((node.toString()).equals("事务日志"))
				this.setIcon(image211);
			if ((node.toString()).equals("资源类别"))
				this.setIcon(image30);
			if ((node.toString()).equals("操作"))
				this.setIcon(image31);
			if ((node.toString()).equals("权限"))
				this.setIcon(image32);
			// Runs after the node's own label test: a node with that label gets image32, its child
			// gets image33 here, and its grandchild is overridden again to image34 by the next
			// test.
			if((node.getParent()!=null)&&((node.getParent().toString()).equals("权限")))
				this.setIcon(image33);
			if((node.getParent()!=null)&&(node.getParent().getParent()!=null )&&((node.getParent().getParent().toString()).equals("权限")))
				this.setIcon(image34);
			if ((node.toString()).equals("系统帮助"))
				this.setIcon(image40);
			if ((node.toString()).equals("关于系统"))
				this.setIcon(image41);
			if ((node.toString()).equals("退出系统"))
				this.setIcon(image42);
			// Children of the node whose label is tested for imageDWZDYS below get image51, unless
			// a later label test matches their own text.
			if((node.getParent()!=null)&&((node.getParent().toString()).equals("自定义单位树")))
				this.setIcon(image51);
			if ((node.toString()).equals("综合查询"))
				this.setIcon(image6);
			if ((node.toString()).equals("单位查询"))
			  	this.setIcon(imageDW);
			if ((node.toString()).equals("用户查询"))
			  	this.setIcon(imageYH);
			if ((node.toString()).equals("角色查询"))
			  	this.setIcon(imageJS);
			if ((node.toString()).equals("权限查询"))
			  	this.setIcon(imageQX);
			if ((node.toString()).equals("操作查询")||(node.toString()).equals("操作列表"))
			  	this.setIcon(imageCZ);
			if ((node.toString()).equals("资源查询")||(node.toString()).equals("资源列表"))
			  	this.setIcon(imageZY);
			if ((node.toString()).equals("自定义单位树"))
			  	this.setIcon(imageDWZDYS);
			if ((node.toString()).equals("修改密码"))
			  	this.setIcon(imagePWD);
			// Compares the exact runtime class name, so subclasses of SxTreeNode skip this switch;
			// it runs last, so its icon overrides any label match.
			if((node.getClass().getName()).equals("com.sx.support.rbac.applet.SxTreeNode")){
				SxTreeNode stn=(SxTreeNode)node;
				switch(stn.getType()){
					case 1:
					this.setIcon(imageDW);
					break;
					case 2:
					this.setIcon(image22);
					break;
					case 3:
					this.setIcon(imageCZ);
					break;
					case 4:
					this.setIcon(imageQX);
					break;
					case 5:
					this.setIcon(imageJS);
					break;
					case 6:
					this.setIcon(imageZYLX);
					break;
					case 7:
					// Type 7 splits on leaf status: nodes with children get imageZYS, leaves get
					// imageZY.
					if(!node.isLeaf())
					this.setIcon(imageZYS);
					else
					this.setIcon(imageZY);
					break;
					case 8:
					this.setIcon(imageYH);
					break;
					// Any other type keeps whatever icon the label tests or the default renderer
					// set.
					default:
					break;
				}
			}
		}
		// Returns the renderer itself as the component the tree paints for this cell.
		return this;
	}
}

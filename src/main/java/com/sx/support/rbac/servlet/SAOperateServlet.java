/*
 * Answers GET requests with a serialized list of ids that belong to one security administrator.
 * doGet checks that the session holds an "sa" object. It then uses the item parameter to pick one
 * of four queries, each filtering one table by the said parameter. The resulting list is written
 * to the response as a single serialized object.
 */
package com.sx.support.rbac.servlet;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.applet.RbacMessage;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.po.SAPO;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SAOperateServlet extends HttpServlet implements DBERRCODE {
	private DbCommon mydb = DBFactory.getDBCommonInstance("RBAC",
			"SAOperateServlet", "1.1beta");

	public void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		// item must be present, because item.equals is called on it. An item matching none of the
		// four values writes nothing after the stream header.
		String item = req.getParameter("item");
		String said = req.getParameter("said");
		OutputStream out = res.getOutputStream();
		ObjectOutputStream objStream = new ObjectOutputStream(out);

		// 须是登录的管理员
		SAPO sa = (SAPO) req.getSession().getAttribute("sa");
		if (sa == null) {
			objStream.writeObject(new RbacMessage("系统等待时间过长，请重新登录！"));
			return;
		}

		// These are independent ifs, but the four values differ, so at most one list is written.
		if (item.equals("sadept"))
			objStream.writeObject(getSADeptList(said));
		if (item.equals("sauser"))
			objStream.writeObject(getSAUserList(said));
		if (item.equals("sarole"))
			objStream.writeObject(getSARoleList(said));
		if (item.equals("sasa"))
			objStream.writeObject(getSASAList(said));
	}

	// 根据管理员ID获得他所转管部门的列表
	public List getSADeptList(String said) {
		// Each list method works the same way: one parameterised query filtered by the given said,
		// with the first column of every row copied in order into a new LinkedList. No rows gives
		// an empty list.
		List ret = new LinkedList();
		String sql = "";
		sql = new StringBuffer("select SAD_did from SADept where SAD_said "
				+ "= ?").toString();
		dbSQLResult rs = mydb.querySql(sql, new String[] {said});
		for (int i = 0; i < rs.getRows(); i++)
			ret.add(rs.getData()[i][0]);

		return ret;
	}

	// 根据管理员ID获得他所转管用户的列表
	public List getSAUserList(String said) {
		List ret = new LinkedList();
		String sql = new StringBuffer("select U_id from UserInfo where U_said "
				+ "= ?").toString();
		dbSQLResult rs = mydb.querySql(sql, new String[] {said});
		for (int i = 0; i < rs.getRows(); i++)
			ret.add(rs.getData()[i][0]);

		return ret;
	}

	// 根据管理员ID获得他所转管角色的列表
	public List getSARoleList(String said) {
		List ret = new LinkedList();
		String sql = new StringBuffer(
				"select R_id from Role where R_said = ?").toString();
		dbSQLResult rs = mydb.querySql(sql, new String[] {said});
		for (int i = 0; i < rs.getRows(); i++)
			ret.add(rs.getData()[i][0]);

		return ret;
	}

	// 根据管理员ID获得他所转管安全管理员的列表
	public List getSASAList(String said) {
		List ret = new LinkedList();
		String sql = new StringBuffer("select SA_id from SecurityAdmin "
				+ "where SA_said = ?").toString();
		dbSQLResult rs = mydb.querySql(sql, new String[] {said});
		for (int i = 0; i < rs.getRows(); i++)
			ret.add(rs.getData()[i][0]);

		return ret;
	}
}

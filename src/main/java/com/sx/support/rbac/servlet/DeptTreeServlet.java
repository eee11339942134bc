/*
 * Handles GET requests from the department-relation tree client and answers each one with
 * serialized String objects on the response stream. Every request first needs an "sa"
 * administrator in the session that passes the SALogin check. Without drlid, the servlet creates a
 * DeptRelation row and registers it in TreeServlet's shared static list and map. With drlid, type
 * "refresh" rebuilds the cached tree for that relation, and type "delete" renames the relation and
 * removes its Drelation rows. Any other request adds or updates a Drelation link row for the
 * department in deptid.
 */
package com.sx.support.rbac.servlet;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.SALogin;
import com.sx.support.rbac.applet.DeptNodeTree;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.log.LogMaintain;
import com.sx.support.rbac.pk.CommonPKMaker;
import com.sx.support.rbac.po.SAPO;
import com.sx.support.rbac.po.SecurityLogPO;
import com.sx.support.rbac.tree.DeptTree;
import com.sx.utility.DateTools;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeptTreeServlet extends HttpServlet implements DBERRCODE {
	private static final long serialVersionUID = 0L;

	/**
	 * One database handle per servlet instance, shared by every request it serves; all queries and
	 * updates below go through it.
	 */
	private DbCommon mydb = DBFactory.getDBCommonInstance("RBAC",
			"DeptTreeServlet", "1.1beta");

	// 对部门角色面板中的树进行操作请求的处理
	public void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		long time = System.currentTimeMillis();
		System.out.println(new StringBuffer("DeptTreeServlet 启动开始:").append(
				time).toString());
		// Must run before the first getParameter call to affect how the parameters are decoded.
		req.setCharacterEncoding("GBK");

		String drlid = req.getParameter("drlid"); // 职务对应关系关系主标识
		String sql = "";
		OutputStream out = res.getOutputStream();
		// The stream is opened before the login check, so the refusals below also reach the client
		// as serialized objects; the client reads plain Strings such as "false", "true" or a new
		// id.
		ObjectOutputStream objStream = new ObjectOutputStream(out);

		// 须是登录的、有单位维护权限的管理员
		SAPO sa = (SAPO) req.getSession().getAttribute("sa");
		if (sa == null || !new SALogin().checkUser(sa.getSessionId(), sa.getU_id(),
				"s000000001", "s000000003")) {
			objStream.writeObject("false");
			return;
		}

		if (drlid == null) { // 新建关系
			String drl_name = req.getParameter("drlName"); // 名称
			DateTools dt = new DateTools();
			String nowTime = dt.getDate("yyyyMMddHHmmss");
			try {
				// Any exception from key creation, the insert or the cache update ends in a single
				// "false" reply.
				drlid = new CommonPKMaker().getPrimeryKey("DeptRelation",
						"DRL_id", 2);

				sql = new StringBuffer("insert into DeptRelation(DRL_id,"
						+ "DRL_name,DRL_deftime) values(?,?,?)").toString();
				dbSQLResult rs = mydb.querySql(sql, new String[] {drlid,
						drl_name, nowTime});
				// A nonzero return code means the insert failed, so nothing is cached.
				if (rs.getReturnCode() != 0) {
					objStream.writeObject("false");
					return;
				}

				String[] dr = {drlid,drl_name};
				// The relation is cached only after a successful insert. It goes into the shared
				// list as {id, name} and into the map as an empty tree whose root node has D_id
				// "0". Both are static and are seen by every request.
				TreeServlet.G_ListDeptTreeId.add(dr);
				DeptNodeTree dtroot = new DeptNodeTree();
				dtroot.newDPO();
				dtroot.getDpo().setD_id("0");
				TreeServlet.G_DT.put(drlid, dtroot);
				objStream.writeObject(drlid);
			} catch (Exception e) {
				e.printStackTrace();
				objStream.writeObject("false");
				return;
			}
			// On success the client reads two objects in order: the new id, then "true".
			objStream.writeObject("true");

			// 写入日志开始
			String msg = req.getParameter("msg");
			String ip = req.getRemoteAddr();
			String op = req.getParameter("op");
			String said = sa.getSA_ID();

			SecurityLogPO mySecurityLogPO = new SecurityLogPO();
			mySecurityLogPO.setSlSaid(said);
			// String.valueOf turns a missing msg parameter into the text "null".
			mySecurityLogPO.setSlContent(new StringBuffer(String.valueOf(msg))
					.append("名称：").append(drl_name).toString());
			mySecurityLogPO.setSlIp(ip);
			mySecurityLogPO.setSlOp(op);
			LogMaintain myLogMaintain = new LogMaintain();
			myLogMaintain.recordLogContent(mySecurityLogPO);
			// 写入日志结束
			return;
		} else {
			String type = req.getParameter("type");

			if (type != null && type.equals("refresh")) {
				String drlname = req.getParameter("drlname");
				// Renames every cached list entry whose id equals drlid, not only the first. The
				// cached tree is then dropped and rebuilt from the database. This branch writes no
				// reply object.
				for(int i = 0;i < TreeServlet.G_ListDeptTreeId.size(); i++) {
					if(((String[])TreeServlet.G_ListDeptTreeId.get(i))[0].equals(drlid))
						((String[])TreeServlet.G_ListDeptTreeId.get(i))[1] = drlname;
				}
				TreeServlet.G_DT.remove(drlid);
				DeptTree dt = new DeptTree();
				DeptNodeTree dnttemp = dt.getCustomTree(null,drlid,null);
				TreeServlet.G_DT.put(drlid,dnttemp);
				return;
			} else if (type != null && type.equals("delete")) {
				String drlname = req.getParameter("drlname");
				sql = new StringBuffer("update DeptRelation set "
						+ "DRL_name = ? where DRL_id = ?").toString();
				boolean ok = mydb.execSql(sql, new String[] {drlname, drlid});
				sql = new StringBuffer("delete from Drelation where DRL_id = ?")
						.toString();
				// This execSql call is evaluated before the &&, so the delete runs even when the
				// rename failed. The reply is "false" if either statement failed, and the log is
				// written only when both succeed.
				ok = mydb.execSql(sql, new String[] {drlid}) && ok;
				if (!ok) {
					objStream.writeObject("false");
					return;
				}

				// 写入日志开始
				String msg = req.getParameter("msg");
				String ip = req.getRemoteAddr();
				String op = req.getParameter("op");
				String said = sa.getSA_ID();

				SecurityLogPO mySecurityLogPO = new SecurityLogPO();
				mySecurityLogPO.setSlSaid(said);
				mySecurityLogPO.setSlContent(new StringBuffer(String
						.valueOf(msg)).append("名称：").append(drlname).toString());
				mySecurityLogPO.setSlIp(ip);
				mySecurityLogPO.setSlOp(op);
				LogMaintain myLogMaintain = new LogMaintain();
				myLogMaintain.recordLogContent(mySecurityLogPO);
				// 写入日志结束
				objStream.writeObject("true");
				return;
			}

			String did = req.getParameter("deptid"); // 对应的部门ID
			String pid = req.getParameter("superid"); // 上层部门ID
			String sid = req.getParameter("sonid"); // 下属部门ID
			String[] params = null; // sql中?的值

			// A new link row stores '0' as its underling id, which is the placeholder row that the
			// update path below searches for.
			if (sid == null) { // 新增一个部门角色关系
				sql = "insert into Drelation(DRL_id,DD_did,DD_superdid,DD_underlingdid) values (";
				sql = new StringBuffer(String.valueOf(sql)).append("?,?,?,'0')")
						.toString();
				params = new String[] {drlid, did, pid};
			} else {
				// 修改一个已经存在的部门角色关系中的下级
				sql = new StringBuffer("select DD_underlingdid from Drelation "
						+ "where DD_did = ? and DD_underlingdid = '0' "
						+ "and DRL_id = ?").toString();
				// Looks for the placeholder row of department did in this relation; a failed query
				// answers "false".
				dbSQLResult rs = mydb.querySql(sql, new String[] {did, drlid});
				if (rs.getReturnCode() != 0) {
					objStream.writeObject("false");
					return;
				}

				boolean bUpdate = true;
				if (rs.getRows() <= 0)
					bUpdate = false;

				if (!did.equals("0")) { // 不是根节点则能添加下级
					// If a placeholder exists it is overwritten with sid; otherwise a new row for
					// did is inserted carrying sid.
					if (bUpdate) {
						sql = new StringBuffer("update Drelation set "
								+ "DD_underlingdid = ? where " + "DD_did = ? "
								+ "and DD_underlingdid = '0' and DRL_id = ?")
								.toString();
						params = new String[] {sid, did, drlid};
					} else {
						sql = new StringBuffer("select DD_superdid "
								+ "from Drelation where DD_did = ?")
								.append(" and DRL_id = '00'").toString();
						// The superior id comes from did's row under DRL_id '00' and stays "0"
						// when there is no such row. Only the row count of this query is checked,
						// not its return code.
						rs = mydb.querySql(sql, new String[] {did});
						String superId = "0";
						if (rs.getRows() > 0)
							superId = rs.getData()[0][0];
						sql = new StringBuffer(
								"insert into Drelation(DRL_id,DD_did,"
										+ "DD_superdid,DD_underlingdid) values (")
								.append("?,?,?,?)").toString();
						params = new String[] {drlid, did, superId, sid};
					}
				} else
					sql = "";
			}

			if (!sql.equals("")) {
				if (!mydb.execSql(sql, params)) {
					objStream.writeObject("false");
					return;
				}
			}
			objStream.writeObject("true");
		}
	}

}

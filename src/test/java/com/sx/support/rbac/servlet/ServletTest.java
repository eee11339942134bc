/*
 * Drives the running web application over HTTP through WebApp and checks the results in the RBAC
 * database. Each test replaces the JVM's default CookieManager, so it starts with no session, and
 * then may sign in through login.jsp. Servlet answers arrive as deserialized objects, and the
 * tests compare them with the seeded rows or with TreeServlet's static globals. Rows that one test
 * inserts stay in the database for later tests, so inserts are either guarded or use ids no other
 * test touches.
 */
package com.sx.support.rbac.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ObjectInputStream;
import java.lang.reflect.Proxy;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;

import org.junit.Test;

import com.sx.db.DbCommon;
import com.sx.support.rbac.WebApp;
import com.sx.support.rbac.applet.DeptNodeTree;
import com.sx.support.rbac.applet.RbacMessage;
import com.sx.support.rbac.applet.ResNodeTree;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.po.RolePermission;
import com.sx.support.rbac.po.SAPO;

public class ServletTest {
	private static DbCommon db() throws Exception {
		WebApp.root();
		return DBFactory.getDBCommonInstance("RBAC", "ServletTest", "1.1");
	}

	private static int rows(String sql) throws Exception {
		// Counts the rows a query returns. It serves both as an existence check (0 or 1) and as a
		// count.
		return db().querySql(sql).getRows();
	}

	/** Signs in through login.jsp; the JVM's cookie store then carries the session to the servlets. */
	private static void signIn(String nickname, String password) throws Exception {
		// A fresh CookieManager drops any earlier session cookie, so the post to login.jsp starts
		// a new session. The page must then contain the signed-in text.
		CookieHandler.setDefault(new CookieManager());
		assertTrue(WebApp.post("/login.jsp", "nickname=" + nickname + "&password=" + password).contains("已登录"));
	}

	/** Signs in the administrator oneil (SA 000009), who holds no administrative permission. */
	private static void signInWithoutRights() throws Exception {
		// The user and administrator rows are inserted only on the first call, so repeated calls
		// reuse them. The doubled quote in O''Neil is SQL escaping for a single apostrophe.
		if (rows("select SA_id from securityadmin where SA_id = '000009'") == 0) {
			db().execSql("insert into userinfo(U_id,U_name,U_did,U_nickname) values('000009','O''Neil','0000000001','oneil')");
			db().execSql("insert into securityadmin(SA_id,SA_password,SA_uid,SA_opsaid,SA_superflag) values('000009','pw','000009','000001','0')");
		}
		signIn("oneil", "pw");
	}

	@Test
	public void treeServletAnswersEachItemWithTheSeededTrees() throws Exception {
		String t = "/TreeServlet?item=";
		// The root of the department tree has the seeded department 0000000001 as its first son,
		// and both seeded users sit under it.
		DeptNodeTree hq = (DeptNodeTree) ((DeptNodeTree) WebApp.get(t + "dept")).getSon().get(0);
		assertEquals("0000000001", hq.getDpo().getD_id());
		assertEquals(2, hq.getUsers().size());
		assertEquals("0000000001", ((DeptNodeTree) ((DeptNodeTree) WebApp.get(t + "deptorder")).getSon().get(0)).getDpo().getD_id());
		assertTrue(((List) WebApp.get(t + "sa")).isEmpty()); // SaTree leaves out the super administrator
		assertEquals("0000000001", ((String[]) ((List) WebApp.get(t + "operation")).get(0))[0]);
		assertEquals(8, ((RolePermission) ((List) WebApp.get(t + "role")).get(0)).getPermissions().size());
		assertEquals("01", ((String[]) ((List) WebApp.get(t + "restype")).get(0))[0]);
		// For resource type 01, the first resource under the root carries the single permission id
		// 0000000008.
		ResNodeTree res = (ResNodeTree) ((ResNodeTree) WebApp.get(t + "res&restypeid=01")).getSon().get(0);
		assertEquals(Arrays.asList("0000000008"), res.getpId());
		// The permission answer is a Hashtable keyed by resource type id, and each value is a
		// ResNodeTree.
		ResNodeTree perm = (ResNodeTree) ((Hashtable) WebApp.get(t + "permission")).get("01");
		assertEquals("0000000001", ((ResNodeTree) perm.getSon().get(0)).getResId());
		assertEquals("00", ((String[]) ((List) WebApp.get(t + "CustomDT")).get(0))[0]);
		assertEquals(Arrays.asList("0000000001"), WebApp.get(t + "userDept&userId=000001"));
		// DataLoader filled the globals at start-up
		assertEquals(2, TreeServlet.G_AllUsers.size());
		assertTrue(TreeServlet.G_AllDepts.containsKey("0000000001"));
		assertTrue(TreeServlet.G_AllRole.containsKey("0000000001"));
		assertTrue(TreeServlet.G_AllObject.containsKey("0000000001"));
		assertTrue(((List) TreeServlet.G_AllCheckUser.get("000002")).contains("s000000032"));
	}

	@Test
	public void signedInAdminDeletesARoleAndSignsOutWhenTheSessionEnds() throws Exception {
		// With no session cookie, the delete is refused with an RbacMessage. A wrong password
		// shows the error text; the right one shows the signed-in text with the user's name.
		CookieHandler.setDefault(new CookieManager());
		String delete = "/TreeOprationServlet?itemType=role&roleid=0000000099&rolename=oldRole";
		assertTrue(WebApp.get(delete) instanceof RbacMessage);
		assertTrue(WebApp.post("/login.jsp", "nickname=admin&password=bad").contains("登录名或口令错误"));
		assertTrue(WebApp.post("/login.jsp", "nickname=admin&password=admin").contains("已登录：系统管理员"));

		// The role row is created only after the refused attempt. A null answer then marks a
		// successful delete, which removes the row and writes one securitylog entry for SA 000001
		// whose content ends with the role name.
		db().execSql("insert into role(R_id,R_name) values('0000000099','oldRole')");
		assertNull(WebApp.get(delete));
		assertEquals(0, rows("select R_id from role where R_id = '0000000099'"));
		assertEquals(1, rows("select SL_ID from securitylog where SL_SAID = '000001' and SL_CONTENT like '%oldRole'"));

		// the container ends the HTTP session holding the "sa" that login.jsp stored
		final SAPO sa = new SAPO();
		// Selects an open session other than the seeded 00000000000001, expected to be the one the
		// sign-in above opened. getData()[0][0] fails if no such row exists.
		sa.setSessionId(db().querySql("select S_id from SessionInfo where S_endstatus = '3' and S_id <> '00000000000001'").getData()[0][0]);
		// The proxy answers getAttribute("sa") with the SAPO and returns null for every other
		// call, which is all sessionDestroyed is expected to read.
		HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {HttpSession.class}, (p, m, a) -> "getAttribute".equals(m.getName()) && "sa".equals(a[0]) ? sa : null);
		int open = TreeServlet.G_UserConversation.size();
		new SesssionEnd().sessionDestroyed(new HttpSessionEvent(session));
		// Ending the HTTP session moves the database session to status '1' and removes one
		// UserSession from G_UserConversation.
		assertEquals(1, rows("select S_id from SessionInfo where S_id = '" + sa.getSessionId() + "' and S_endstatus = '1'"));
		assertEquals(open - 1, TreeServlet.G_UserConversation.size());
	}

	@Test
	public void deptTreeServletCreatesRenamesAndFillsACustomTree() throws Exception {
		signIn("admin", "admin");
		// op=add answers with the new tree's DRL_id as a String.
		String drlid = (String) WebApp.get("/DeptTreeServlet?drlName=tree1&said=000001&op=add&ip=local&msg=new");
		assertEquals(1, rows("select DRL_id from DeptRelation where DRL_id = '" + drlid + "' and DRL_name = 'tree1'"));

		// The refresh answer is read as a raw object stream. Opening it runs the servlet with the
		// current cookie, and the stream is then closed unread. The rename must show as the last
		// [id, name] entry of G_ListDeptTreeId.
		new ObjectInputStream(new URL(WebApp.root() + "/DeptTreeServlet?type=refresh&drlname=tree2&drlid=" + drlid).openStream()).close();
		String[] entry = (String[]) TreeServlet.G_ListDeptTreeId.get(TreeServlet.G_ListDeptTreeId.size() - 1);
		assertEquals(Arrays.asList(drlid, "tree2"), Arrays.asList(entry));

		// superid=0 adds department 0000000001 at the top of the new tree, and the servlet answers
		// the text "true".
		assertEquals("true", WebApp.get("/DeptTreeServlet?deptid=0000000001&superid=0&drlid=" + drlid));
		WebApp.get("/TreeServlet?item=CustomDT");
		DeptNodeTree tree = (DeptNodeTree) WebApp.get("/TreeServlet?item=DT&drlid=" + drlid);
		assertEquals("0000000001", ((DeptNodeTree) tree.getSon().get(0)).getDpo().getD_id());
	}

	@Test
	public void saOperateServletListsWhatTheSeededAdminManages() throws Exception {
		signIn("admin", "admin");
		String s = "/SAOperateServlet?said=000001&item=";
		assertEquals(Arrays.asList("0000000001"), WebApp.get(s + "sadept"));
		assertEquals(Arrays.asList("000001", "000002"), WebApp.get(s + "sauser"));
		assertEquals(Arrays.asList("0000000001"), WebApp.get(s + "sarole"));
		assertEquals(Arrays.asList("000001"), WebApp.get(s + "sasa"));
	}

	@Test
	public void deptTreeServletTakesASignedInDeptAdminAndLogsHimNotTheRequest() throws Exception {
		// The query names SA 000009 and the IP 'forged'. The test expects the servlet to act for
		// the signed-in administrator instead: unsigned, and then signed in as oneil without
		// rights, it answers "false" and creates no tree. As admin it creates the tree and logs it
		// under 000001 with an IP other than 'forged'.
		String create = "/DeptTreeServlet?drlName=tree4&said=000009&op=add&ip=forged&msg=new";
		CookieHandler.setDefault(new CookieManager());
		assertEquals("false", WebApp.get(create));
		signInWithoutRights();
		assertEquals("false", WebApp.get(create));
		assertEquals(0, rows("select DRL_id from DeptRelation where DRL_name = 'tree4'"));

		signIn("admin", "admin");
		String drlid = (String) WebApp.get(create);
		assertEquals(1, rows("select DRL_id from DeptRelation where DRL_id = '" + drlid + "' and DRL_name = 'tree4'"));
		assertEquals(1, rows("select SL_ID from securitylog where SL_CONTENT = 'new名称：tree4' and SL_SAID = '000001' and SL_IP <> 'forged'"));
	}

	@Test
	public void deptTreeServletTakesNamesAndIdsWithAnApostrophe() throws Exception {
		signIn("admin", "admin");
		// %27 is a URL-encoded apostrophe. The name is stored as O'Neil and is matched in SQL with
		// the quote doubled.
		String drlid = (String) WebApp.get("/DeptTreeServlet?drlName=O%27Neil");
		assertEquals(1, rows("select DRL_id from DeptRelation where DRL_id = '" + drlid + "' and DRL_name = 'O''Neil'"));
		String add = "/DeptTreeServlet?deptid=O%27Neil&drlid=" + drlid;
		// The first request puts O'Neil at the top of the tree, and the second makes 0000000001
		// its son, giving exactly one Drelation row.
		assertEquals("true", WebApp.get(add + "&superid=0"));
		assertEquals("true", WebApp.get(add + "&sonid=0000000001"));
		assertEquals(1, rows("select DD_did from Drelation where DRL_id = '" + drlid + "' and DD_did = 'O''Neil' and DD_underlingdid = '0000000001'"));

		// type=delete renames the tree and empties it, and adds no relation row
		assertEquals("true", WebApp.get("/DeptTreeServlet?type=delete&drlname=O%27Brien&drlid=" + drlid));
		assertEquals(1, rows("select DRL_id from DeptRelation where DRL_id = '" + drlid + "' and DRL_name = 'O''Brien'"));
		assertEquals(0, rows("select DD_did from Drelation where DRL_id = '" + drlid + "'"));
	}

	@Test
	public void dtdeleteTakesAnAdminWithDeptRights() throws Exception {
		// Tree 88 is inserted straight into the database, so only dtdelete can remove it. An
		// administrator without department rights gets an RbacMessage and the row stays; admin
		// gets null and the row is gone.
		db().execSql("insert into DeptRelation(DRL_id,DRL_name) values('88','tree88')");
		String delete = "/TreeOprationServlet?itemType=dtdelete&dtid=88&dtname=tree88";
		signInWithoutRights();
		assertTrue(WebApp.get(delete) instanceof RbacMessage);
		assertEquals(1, rows("select DRL_id from DeptRelation where DRL_id = '88'"));

		signIn("admin", "admin");
		assertNull(WebApp.get(delete));
		assertEquals(0, rows("select DRL_id from DeptRelation where DRL_id = '88'"));
	}

	@Test
	public void saOperateServletAnswersASignedInAdminForAnyAdminId() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		// Without a session cookie the list is refused. Once admin is signed in, the said
		// parameter may name any administrator id, even one containing an apostrophe, as long as
		// it has sadept rows.
		assertTrue(WebApp.get("/SAOperateServlet?said=000001&item=sadept") instanceof RbacMessage);

		db().execSql("insert into sadept(SAD_said,SAD_did,SAD_opsaid) values('O''Neil','0000000001','000001')");
		signIn("admin", "admin");
		assertEquals(Arrays.asList("0000000001"), WebApp.get("/SAOperateServlet?said=O%27Neil&item=sadept"));
	}
}

/*
 * Integration tests that start the web application once and call the client API (UserInfoFactory,
 * LoginFactory, ObjectTree) against its seeded data: users 000001 (admin, 系统管理员) and 000002
 * (testUser, 测试用户) in department 0000000001 (总部). start must run first. It starts the server,
 * takes the service and signs in as admin through login.jsp with a JVM-wide cookie store, so that
 * the later DeptTreeServlet requests carry that session. Signing in here also matters because
 * namesAndPassword changes admin's password.
 */
package com.sx.support.rbac.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sx.support.rbac.Env;
import com.sx.support.rbac.WebApp;
import com.sx.support.rbac.po.DeptPO;
import com.sx.support.rbac.po.ObjectPO;
import com.sx.support.rbac.po.SessionInfoPO;
import com.sx.support.rbac.po.UserDetailPO;
import com.sx.support.rbac.po.UserInfoPO;
import com.sx.support.rbac.remote.RemoteOfWebServices;
import com.sx.tag.treetag.bean.TreeItem;

/**
 * The client API answered by RBACWebService of the web app started in this JVM.
 */
public class ClientApiTest {
	/**
	 * Set once in start and shared by every test.
	 */
	private static UserInfoImplementWebService ui;

	@BeforeClass
	public static void start() throws Exception {
		WebApp.root();
		// The object from getInstance("1") is cast to the web-service implementation.
		ui = (UserInfoImplementWebService) new UserInfoFactory().getInstance("1");
		// DeptTreeServlet answers a signed-in administrator: sign in through login.jsp (before
		// namesAndPassword changes the password); the cookie store keeps the session
		CookieHandler.setDefault(new CookieManager());
		// The cookie manager must be in place before this post, or the session cookie from the
		// sign-in is not kept.
		assertTrue(WebApp.post("/login.jsp", "nickname=admin&password=admin").contains("已登录"));
	}

	private static UserDetailPO signIn(String nickname, String password) throws Exception {
		// A failed sign-in returns null rather than throwing.
		return new LoginFactory().getInstance("1").queryUserDetailRemote(nickname, password);
	}

	@Test
	public void signInAndCheck() throws Exception {
		assertNull(signIn("testUser", "wrong"));
		UserDetailPO u = signIn("testUser", "0");
		assertEquals("000002", u.getUserId());
		assertEquals("总部", u.getUserDName());
		// The session id from the sign-in is what checkUser expects as its first argument.
		String sid = u.getSessionId();
		// 0000000001 on object 0000000001 is granted through role 0000000001; on s000000003 it is no permission
		assertEquals(Boolean.TRUE, ui.checkUser(sid, "000002", "0000000001", "0000000001"));
		assertEquals(Boolean.FALSE, ui.checkUser(sid, "000002", "0000000001", "s000000003"));
		// The arrays are paired by index, so the two pairs repeat the single calls above and give
		// the same answers.
		assertArrayEquals(new Boolean[] {Boolean.TRUE, Boolean.FALSE}, ui.checkUser1(sid, "000002",
				new String[] {"0000000001", "0000000001"}, new String[] {"0000000001", "s000000003"}));
	}

	/** A user not yet placed in a default department is answered null by the service, as a wrong password is. */
	@Test
	public void signInWithoutDepartment() throws Exception {
		// The new user has no default department.
		Env.exec("insert into userinfo(U_id,U_name,U_pwd,U_nickname) values('000003','u3','1','u3')");
		// The server-side call and the client call both answer null.
		assertNull(new RemoteOfWebServices().queryUserDetailRemote("u3", "1"));
		assertNull(signIn("u3", "1"));
	}

	@Test
	public void deptQueries() throws Exception {
		DeptPO[] d = ui.getDeptWithRole("0000000001");
		assertEquals(1, d.length);
		assertEquals("总部", d[0].getD_name());

		// a custom department tree holding the seeded department, through DeptTreeServlet
		String drlid = (String) WebApp.get("/DeptTreeServlet?drlName=custom");
		// Places department 0000000001 under superid 0 in the new tree.
		WebApp.get("/DeptTreeServlet?drlid=" + drlid + "&deptid=0000000001&superid=0");
		// The refresh request completes before the query; its body is not read.
		new URL(WebApp.root() + "/DeptTreeServlet?drlid=" + drlid + "&type=refresh").openStream().close();
		// One row is returned per requested id: null asks for the top level, which holds
		// 0000000001, while 0000000001 itself has nothing under it, so its row is empty.
		DeptPO[][] dd = ui.queryAllDeptRemote(new String[] {null, "0000000001"}, drlid);
		assertEquals(2, dd.length);
		assertEquals("0000000001", dd[0][0].getD_id());
		assertEquals(0, dd[1].length);
	}

	@Test
	public void usersOfDeptAndRole() throws Exception {
		// An unknown role gives an empty array, not null.
		assertEquals(2, ui.getUserWithRole("0000000001").length);
		assertEquals(0, ui.getUserWithRole("0000000099").length);
		assertEquals("0000000001", ui.getUserWithDeptid("0000000001").getUserDId());
		// Type 00 with 0000000001 yields the two seeded users.
		UserInfoPO[] inDept = ui.getUserInfoWithDept("0000000001", "00");
		assertEquals(2, inDept.length);
		UserDetailPO[] both = ui.getUserInfoWithDept_Roles("0000000001", "0000000001");
		assertEquals(2, both.length);
		assertEquals(0, ui.getUserInfoWithDept_Roles("0000000001", "0000000099").length);
	}

	@Test
	public void namesAndPassword() throws Exception {
		assertEquals("测试用户", ui.getUserNameRemote("000002"));
		assertArrayEquals(new String[] {"测试用户", "系统管理员"}, ui.getUserNamesRemote(new String[] {"000002", "000001"}));
		assertEquals("总部", ui.getDeptNameRemote("0000000001"));
		assertArrayEquals(new String[] {"总部"}, ui.getDeptNamesRemote(new String[] {"0000000001"}));

		// After the change the old password fails and the new one signs admin in.
		assertEquals(Boolean.TRUE, ui.setPwd("000001", "secret"));
		assertNull(signIn("admin", "admin"));
		assertEquals("000001", signIn("admin", "secret").getUserId());
	}

	@Test
	public void conversation() throws Exception {
		// The saved session echoes the user, role and permission ids it was given.
		SessionInfoPO s = ui.conversationSaveRemote("000002", "0000000001", "0000000008");
		assertEquals("000002", s.getS_uid());
		assertEquals("0000000001", s.getS_rid());
		assertEquals("0000000008", s.getS_pid());
		// The first termination removes the session, so the second finds nothing and returns
		// false.
		assertTrue(ui.conversationTerminateRemote(s.getS_id()));
		assertFalse(ui.conversationTerminateRemote(s.getS_id()));
	}

	@Test
	public void objectTree() throws Exception {
		// testUser's department owns resource type 01, with the one object 0000000001
		List types = new ObjectTree().getTree("000002").getItems();
		// testUser's department owns exactly one resource type.
		assertEquals(1, types.size());
		TreeItem type = (TreeItem) types.get(0);
		assertEquals("01", type.getId());
		assertEquals("0000000001", ((TreeItem) type.getItems().get(0)).getId());
		assertEquals(1, type.getItems().size());
		// getObjArray returns the same objects as a flat list.
		List objs = new ObjectTree().getObjArray("000002");
		assertEquals(1, objs.size());
		assertEquals("示例资源", ((ObjectPO) objs.get(0)).getOB_name());
	}
}

/*
 * Checks user maintenance in UserMaintain and UserDeptRelation: searching users, setting their
 * departments and roles, ordering and deleting them. The checks run against userinfo, udbelong and
 * urassign and against the users held by the nodes of TreeServlet.G_DNT. The fixture adds
 * department B, three users and a role, then loads memory. queryUser builds a query through
 * UserMaintain and runs it with Env.DB; memoryUsers collects user ids from the memory tree. One
 * test uses ids and names with an apostrophe across most read and write methods.
 */
package com.sx.support.rbac.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.Env;
import com.sx.support.rbac.applet.DeptNodeTree;
import com.sx.support.rbac.applet.UserRole;
import com.sx.support.rbac.po.SecurityLogPO;
import com.sx.support.rbac.po.UserInfoPO;
import com.sx.support.rbac.servlet.TreeServlet;

public class UserTest {
	/** Dept B under the seeded one; 张三 in B (default) and the seeded dept, 李四 and 王五 in the seeded dept; role 0000000002. */
	@BeforeClass
	public static void load() throws Exception {
		// 张三 belongs to B as default (1) and to department 0000000001 as non-default (0).
		Env.exec("insert into dept(D_id,D_name,D_order) values('0000000002','B','1')",
				"insert into drelation(DRL_id,DD_did,DD_superdid,DD_underlingdid) values('00','0000000002','0000000001','0')",
				"insert into role(R_id,R_name) values('0000000002','审计')",
				"insert into userinfo(U_id,U_name,U_did,U_order) values('000003','张三','0000000002','3')",
				"insert into udbelong(UD_uid,UD_did,UD_isdefault) values('000003','0000000002','1')",
				"insert into udbelong(UD_uid,UD_did,UD_isdefault) values('000003','0000000001','0')");
		// Each pair is id and name; both users go to department 0000000001 as their default, with
		// role 0000000001.
		String[][] users = { { "000004", "李四" }, { "000005", "王五" } };
		for (int i = 0; i < users.length; i++) {
			Env.exec("insert into userinfo(U_id,U_name,U_did) values('" + users[i][0] + "','" + users[i][1] + "','0000000001')",
					"insert into udbelong(UD_uid,UD_did,UD_isdefault) values('" + users[i][0] + "','0000000001','1')",
					"insert into urassign(UR_uid,UR_rid) values('" + users[i][0] + "','0000000001')");
		}
		Env.loadMemory();
	}

	/** The ids of the users the memory tree holds under a department. */
	private static String memoryUsers(List nodes, String did) {
		String ret = "";
		for (int i = 0; i < nodes.size(); i++) {
			DeptNodeTree n = (DeptNodeTree) nodes.get(i);
			// The && stops before getUsers for any other department, so only the matched node's
			// user list is read.
			for (int j = 0; did.equals(n.getDpo().getD_id()) && j < n.getUsers().size(); j++) {
				ret += ((UserRole) n.getUsers().get(j)).getUser().getU_id() + ",";
			}
			// Sons are searched too; each id is appended with a comma, as "000003,", and a null
			// son list ends the branch.
			ret += n.getSon() == null ? "" : memoryUsers(n.getSon(), did);
		}
		return ret;
	}

	private static dbSQLResult queryUser(String did, String name) {
		UserInfoPO f = new UserInfoPO();
		f.setU_did(did);
		f.setU_name(name);
		// UserMaintain.queryUser returns SQL text, which is run here.
		return Env.DB.querySql(new UserMaintain().queryUser(f));
	}

	/** A given department filters on it; a blank or missing one lists each user once, with the default department. */
	@Test
	public void queryUser() {
		dbSQLResult rs = queryUser("0000000002", null);
		// Only 张三 belongs to B.
		assertEquals(1, rs.getRows());
		assertEquals("000003", rs.getData()[0][0]);
		// A blank department gives as many rows as userinfo holds, so 张三 appears once although he
		// is in two departments.
		assertEquals(Env.col("select count(*) from userinfo"), "" + queryUser("", null).getRows());
		for (int i = 0; i < 2; i++) {
			rs = queryUser(i == 0 ? "" : null, "张");
			assertEquals(1, rs.getRows());
			// Column 20 holds the name of the default department, B for 张三, whether the department
			// is blank or null.
			assertEquals("B", rs.getData()[0][20]);
		}
		assertEquals(0, queryUser(null, "nobody").getRows());
	}

	@Test
	public void updateUserDept() {
		UserDeptRelation udr = new UserDeptRelation();
		// The first id becomes the default: sorted by UD_isdefault descending, 0000000002 comes
		// first.
		assertTrue(udr.updateUserDept("000005", "0000000002@0000000001", new SecurityLogPO()));
		assertEquals("0000000002,0000000001", Env.col("select UD_did from udbelong where UD_uid='000005' order by UD_isdefault desc"));
		assertTrue(memoryUsers(TreeServlet.G_DNT.getSon(), "0000000002").contains("000005"));
		assertTrue(memoryUsers(TreeServlet.G_DNT.getSon(), "0000000001").contains("000005"));
		// An unknown user answers false.
		assertFalse(udr.updateUserDept("000099", "0000000001", new SecurityLogPO()));
	}

	/** The users' roles are replaced by the given ones; no role removes them all. */
	@Test
	public void userRoleMaintain() {
		UserMaintain um = new UserMaintain();
		// Each user gets each role: two users times two roles make four rows.
		assertTrue(um.userRoleMaintain("000002@000003", "0000000001@0000000002", "000001", new SecurityLogPO()));
		assertEquals("0000000001,0000000002", Env.col("select UR_rid from urassign where UR_uid='000003' order by UR_rid"));
		assertEquals("0000000001,0000000002", Env.col("select UR_rid from urassign where UR_uid='000002' order by UR_rid"));
		assertTrue(um.userRoleMaintain("000003", "", "000001", new SecurityLogPO()));
		assertEquals("", Env.col("select UR_rid from urassign where UR_uid='000003'"));
	}

	@Test
	public void userDelete() {
		assertTrue(new UserMaintain().userDelete("000004", new SecurityLogPO()));
		assertEquals("", Env.col("select U_id from userinfo where U_id='000004'"));
		assertEquals("", Env.col("select UD_did from udbelong where UD_uid='000004'"));
		assertEquals("", Env.col("select UR_rid from urassign where UR_uid='000004'"));
		assertFalse(memoryUsers(TreeServlet.G_DNT.getSon(), "0000000001").contains("000004"));
	}

	/** Ids and names with an apostrophe, as O'Neil's, are found, ordered, given roles and deleted like any other. */
	@Test
	public void apostrophe() {
		Env.exec("insert into dept(D_id,D_name) values('o''dept','O''Dept')",
				"insert into deptrole(DR_did,DR_rid) values('o''dept','0000000002')",
				"insert into userinfo(U_id,U_name,U_did,U_said) values('o''neil','O''Neil','o''dept','o''sa')",
				"insert into udbelong(UD_uid,UD_did,UD_isdefault) values('o''neil','o''dept','1')");
		UserMaintain um = new UserMaintain();
		// Each read method gets the single-apostrophe form and must find the rows that the doubled
		// literals stored.
		assertEquals("o'neil", um.queryAllUserDeptBySA("o'sa").getData()[0][0]);
		assertEquals("o'neil", queryUser("o'dept", "O'Neil").getData()[0][0]);
		assertEquals("O'Neil", um.queryUserDetail("o'neil").getData()[0][0]);
		assertEquals("O'Dept", um.queryUserDepts("o'neil").getData()[0][2]);
		assertEquals("o'neil", ((UserInfoPO) um.getDeptUser("o'dept").get(0)).getU_id());
		// A user's order is its position in the array, 0 for the first.
		assertTrue(um.saveUserOrder(new String[] { "o'neil" }, "o'dept", new SecurityLogPO()));
		assertEquals("0", Env.col("select U_order from userinfo where U_id='o''neil'"));
		assertTrue(um.userRoleMaintain("o'neil", "0000000002", "o'sa", new SecurityLogPO()));
		assertEquals("0000000002", um.queryUserAssignRole("o'neil").getData()[0][0]);
		assertEquals("0000000002", um.queryUserDeptRole("o'neil").getData()[0][0]);
		assertTrue(um.userDelete("o'neil", new SecurityLogPO()));
		assertEquals("", Env.col("select U_id from userinfo where U_id='o''neil'") + Env.col("select UR_rid from urassign where UR_uid='o''neil'"));
		// The user is inserted again because the delete just above removed it.
		Env.exec("insert into userinfo(U_id,U_name) values('o''neil','O''Neil')");
		// An unknown id in the array does not make the delete fail, and the known one is still
		// removed.
		assertTrue(um.userDelete(new String[] { "000099", "o'neil" }));
		assertEquals("", Env.col("select U_id from userinfo where U_id='o''neil'"));
	}

	/** The same role given twice fails its insert: that is no success. */
	@Test
	public void userRoleMaintainFails() {
		assertFalse(new UserMaintain().userRoleMaintain("000005", "0000000002@0000000002", "000001", new SecurityLogPO()));
	}
}

/*
 * Checks the department maintenance classes against a database filled through Env and against the
 * memory tree TreeServlet.G_DNT. A class-wide fixture adds departments, a user and a department
 * role, then loads memory. Each test calls the maintenance code, runs any SQL it returns through
 * Env.DB, and where it calls Dept2Memory, pushes the change to memory. Assertions read tables back
 * with Env.col, which these tests expect to give "" when no row matches, and walk trees with the
 * node helper. All tests share the fixture rows, and some of them change those rows.
 */
package com.sx.support.rbac.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.Env;
import com.sx.support.rbac.applet.DeptNodeTree;
import com.sx.support.rbac.applet.UserRole;
import com.sx.support.rbac.po.DeptPO;
import com.sx.support.rbac.po.SecurityLogPO;
import com.sx.support.rbac.servlet.TreeServlet;
import com.sx.support.rbac.tree.DeptTree;
import com.sx.support.rbac.util.CommonPo2SQL;
import com.sx.support.rbac.util.Po2SQL;

public class DeptTest {
	/** Under the seeded 0000000001: B (order 1) with child D, C (order 0); E and F at the top, F with child G and user 000003. */
	@BeforeClass
	public static void load() throws Exception {
		// Each row is id, name, D_order and superior id; superior "0" puts a department at the
		// top, as for E and F.
		String[][] depts = { { "0000000002", "B", "1", "0000000001" }, { "0000000003", "C", "0", "0000000001" },
				{ "0000000004", "D", "0", "0000000002" }, { "0000000005", "E", "2", "0" }, { "0000000006", "F", "3", "0" },
				{ "0000000007", "G", "0", "0000000006" } };
		for (int i = 0; i < depts.length; i++) {
			// Every department needs both its dept row and its drelation row; the second ties it
			// to its superior with DRL_id 00.
			Env.exec("insert into dept(D_id,D_name,D_order) values('" + depts[i][0] + "','" + depts[i][1] + "','" + depts[i][2] + "')",
					"insert into drelation(DRL_id,DD_did,DD_superdid,DD_underlingdid) values('00','" + depts[i][0] + "','" + depts[i][3] + "','0')");
		}
		Env.exec("insert into userinfo(U_id,U_name,U_did) values('000003','u3','0000000007')",
				"insert into udbelong(UD_uid,UD_did,UD_isdefault) values('000003','0000000007','1')",
				"insert into deptrole(DR_did,DR_rid) values('0000000007','0000000001')");
		// Memory is loaded only after all inserts, so the trees the tests read include these rows.
		Env.loadMemory();
	}

	/** The node of a department in a tree, null when absent. */
	private static DeptNodeTree node(List nodes, String id) {
		// Depth first: a node's sons are searched before its next sibling, and a null son list
		// ends that branch, so leaves need no extra check.
		for (int i = 0; nodes != null && i < nodes.size(); i++) {
			DeptNodeTree n = (DeptNodeTree) nodes.get(i);
			DeptNodeTree found = id.equals(n.getDpo().getD_id()) ? n : node(n.getSon(), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static boolean isSon(List tree, String parent, String son) {
		// The parent must be in the tree, since a null from node would fail at getSon; only the
		// parent's subtree is searched for the son.
		return node(node(tree, parent).getSon(), son) != null;
	}

	/** A department added as SaveTag adds it: the dept row, then Dept's SQL, then Dept2Memory. */
	@Test
	public void add() throws Exception {
		Po2SQL ps = new CommonPo2SQL();
		DeptPO po = new DeptPO();
		po.setD_name("财务部");
		assertTrue(Env.DB.execSql(ps.getInsertSql1(po, "DeptPO")));
		// The key is read after getInsertSql1 has built the insert, and it becomes the department
		// id that every later step uses.
		String pk = ps.getTablePK();
		HttpServletRequest sr = Env.request("D_name", "财务部", "DD_superdid", "0000000002", "DR_roles", "0000000001",
				"DRes_restype", "01");
		Dept dept = new Dept();
		dept.setPk(pk);
		String[] sql = dept.getInsertSql(sr);
		for (int i = 0; i < sql.length; i++) {
			// The statement itself is the assertion message, so a failure names the SQL that
			// failed.
			assertTrue(sql[i], Env.DB.execSql(sql[i]));
		}
		new Dept2Memory().insertWork(new Object[] { sr, pk });

		assertEquals("00", Env.col("select DRL_id from drelation where DD_did='" + pk + "' and DD_superdid='0000000002'"));
		assertEquals("0000000001", Env.col("select DR_rid from deptrole where DR_did='" + pk + "'"));
		assertEquals("01", Env.col("select DOBT_obbtid from deptobjectbtype where DOBT_did='" + pk + "'"));
		assertEquals("财务部", node(TreeServlet.G_DNT.getSon(), pk).getDpo().getD_name());
		assertTrue(isSon(TreeServlet.G_DNT.getSon(), "0000000002", pk));
		// The new node must show both in G_DNT and in a tree that DeptTree builds anew.
		assertTrue(isSon(new DeptTree().getDeptNodeTree(null, null).getSon(), "0000000002", pk));
	}

	/** E moves from the top under D (itself under B): every statement runs, as SaveTag stops at a failing one. */
	@Test
	public void updateWithNewSuperior() throws Exception {
		HttpServletRequest sr = Env.request("D_name", "E2", "DD_superdid", "0000000004", "DR_roles", "0000000001",
				"DRes_restype", "");
		Dept dept = new Dept();
		dept.setPk("0000000005");
		String[] sql = dept.getUpdateSql(sr);
		for (int i = 0; i < sql.length; i++) {
			assertTrue(sql[i], Env.DB.execSql(sql[i]));
		}
		new Dept2Memory().updateWork(new Object[] { sr, "0000000005" });

		assertTrue(isSon(new DeptTree().getDeptNodeTree(null, null).getSon(), "0000000004", "0000000005"));
		assertEquals("E2", node(TreeServlet.G_DNT.getSon(), "0000000005").getDpo().getD_name());
		assertEquals("0000000001", Env.col("select DR_rid from deptrole where DR_did='0000000005'"));
		// An empty superior id lists the top level; as every id here has ten characters, contains
		// can only match whole ids.
		dbSQLResult top = new DeptMaintain().getDeptAllSon("", 0);
		for (int i = 0; i < top.getRows(); i++) {
			assertFalse(top.getData()[i][0], "0000000002 0000000004 0000000005".contains(top.getData()[i][0]));
		}
	}

	@Test
	public void deleteAllDept() {
		// Deleting F also takes G under it and user 000003, whose only department is G.
		assertTrue(new Dept().deleteAllDept("0000000006", new SecurityLogPO()));
		String gone = "('0000000006','0000000007')";
		assertEquals("", Env.col("select D_id from dept where D_id in " + gone));
		assertEquals("", Env.col("select U_id from userinfo where U_id='000003'"));
		assertEquals("", Env.col("select UD_uid from udbelong where UD_did in " + gone));
		assertEquals("", Env.col("select DD_did from drelation where DD_did in " + gone + " or DD_superdid in " + gone));
		assertEquals("", Env.col("select DR_did from deptrole where DR_did in " + gone));
		assertNull(node(TreeServlet.G_DNT.getSon(), "0000000006"));
		assertNull(node(TreeServlet.G_DNT.getSon(), "0000000007"));
	}

	/** getDeptAllSon lists the sons by D_order, ascending (0) or descending (1); saveDeptOrder renumbers them. */
	@Test
	public void orders() {
		DeptMaintain dm = new DeptMaintain();
		// With order 0, C (D_order 0) comes before B (D_order 1); with order 1 the list is
		// reversed, so C is second.
		dbSQLResult rs = dm.getDeptAllSon("0000000001", 0);
		assertEquals("0000000003", rs.getData()[0][0]);
		assertEquals("0000000002", rs.getData()[1][0]);
		assertEquals("0000000003", dm.getDeptAllSon("0000000001", 1).getData()[1][0]);
		assertEquals(0, dm.getDeptAllSon("0000000099", 0).getRows());

		// The new order follows the array: C, at position 1, is read back as "1", and B now comes
		// first.
		assertTrue(dm.saveDeptOrder(new String[] { "0000000002", "0000000003" }, "0000000001", new SecurityLogPO()));
		assertEquals("1", dm.getDeptOrder("0000000003"));
		assertEquals("0000000002", dm.getDeptAllSon("0000000001", 0).getData()[0][0]);
	}

	/** A department given twice makes the batch fail: false, and the user keeps his department in the table and in memory. */
	@Test
	public void updateUserDeptRefused() {
		// User 000002 starts in department 0000000001 only, and that row is read back unchanged
		// afterwards.
		assertFalse(new UserDeptRelation().updateUserDept("000002", "0000000002@0000000002", new SecurityLogPO()));
		assertEquals("0000000001", Env.col("select UD_did from udbelong where UD_uid='000002'"));
		List users = node(TreeServlet.G_DNT.getSon(), "0000000002").getUsers();
		// The user list may be null when B holds no user, hence the null check.
		for (int i = 0; users != null && i < users.size(); i++) {
			assertFalse("000002".equals(((UserRole) users.get(i)).getUser().getU_id()));
		}
	}
}

/*
 * Checks role maintenance: granting permissions to a role one at a time or as a list, reading a
 * role's permissions and deleting a role. Each check runs against rpassign and the related tables
 * and against the role list TreeServlet.G_ListRole. The fixture adds three roles, one of them with
 * a user, a permission and a department, and then loads memory.
 */
package com.sx.support.rbac.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sx.support.rbac.Env;
import com.sx.support.rbac.po.RPAssignPO;
import com.sx.support.rbac.po.RolePermission;
import com.sx.support.rbac.po.SecurityLogPO;
import com.sx.support.rbac.servlet.TreeServlet;

public class RoleTest {
	/** Roles 0000000002 and 0000000003 without permissions; 0000000004 held by 000002, granted 0000000008, open to the seeded dept. */
	@BeforeClass
	public static void load() throws Exception {
		// Role 0000000004 gets a row in urassign, rpassign and deptrole, so deleteRole has a link
		// of each kind to remove.
		Env.exec("insert into role(R_id,R_name) values('0000000002','r2')", "insert into role(R_id,R_name) values('0000000003','r3')",
				"insert into role(R_id,R_name) values('0000000004','r4')",
				"insert into urassign(UR_uid,UR_rid) values('000002','0000000004')",
				"insert into rpassign(RP_rid,RP_pid,RP_defaultflag) values('0000000004','0000000008','Y')",
				"insert into deptrole(DR_did,DR_rid) values('0000000001','0000000004')");
		Env.loadMemory();
	}

	/** The memory entry of a role, null when absent. */
	private static RolePermission memory(String rid) {
		List roles = TreeServlet.G_ListRole;
		// Linear search by R_id that returns the first match.
		for (int i = 0; i < roles.size(); i++) {
			if (((RolePermission) roles.get(i)).getRole().getR_id().equals(rid)) {
				return (RolePermission) roles.get(i);
			}
		}
		return null;
	}

	/** True when the grant was stored, false when the insert fails (a permission id too long). */
	@Test
	public void saveRolePermissionPO() {
		RPAssignPO rp = new RPAssignPO();
		rp.setRP_rid("0000000002");
		rp.setRP_pid("0000000008");
		rp.setRP_defaultflag("Y");
		assertTrue(new Role().saveRolePermission(rp));
		assertEquals("Y", Env.col("select RP_defaultflag from rpassign where RP_rid='0000000002' and RP_pid='0000000008'"));
		assertTrue(memory("0000000002").getPermissions().contains("0000000008"));
		// This id has eleven characters, one more than the ids used elsewhere, so the insert
		// fails.
		rp.setRP_pid("00000000099");
		assertFalse(new Role().saveRolePermission(rp));
	}

	@Test
	public void saveRolePermission() {
		// The ids are split on #; the first gets flag Y and the rest N, as the concatenated
		// RP_pid||RP_defaultflag rows show, and memory keeps them in the given order.
		assertTrue(new Role().saveRolePermission("0000000003", "0000000001#0000000002", new SecurityLogPO()));
		assertEquals("0000000001Y,0000000002N",
				Env.col("select RP_pid||RP_defaultflag from rpassign where RP_rid='0000000003' order by RP_pid"));
		assertEquals("[0000000001, 0000000002]", memory("0000000003").getPermissions().toString());
	}

	@Test
	public void getRolePermission() {
		List ps = new Role().getRolePermission("0000000001");
		// The seeded role 0000000001 holds eight permissions; an unknown role gives an empty list,
		// not null.
		assertEquals(8, ps.size());
		assertEquals(0, new Role().getRolePermission("0000000099").size());
	}

	@Test
	public void deleteRole() {
		assertTrue(new Role().deleteRole("0000000004", new SecurityLogPO()));
		assertEquals("", Env.col("select R_id from role where R_id='0000000004'"));
		assertEquals("", Env.col("select UR_uid from urassign where UR_rid='0000000004'"));
		assertEquals("", Env.col("select RP_pid from rpassign where RP_rid='0000000004'"));
		assertEquals("", Env.col("select DR_did from deptrole where DR_rid='0000000004'"));
		assertNull(memory("0000000004"));
	}

	/** A grant the database refuses (a permission id too long) leaves the memory and the table without it. */
	@Test
	public void saveRolePermissionRefused() {
		RPAssignPO rp = new RPAssignPO();
		rp.setRP_rid("0000000002");
		rp.setRP_pid("00000000098");
		assertFalse(new Role().saveRolePermission(rp));
		List ps = memory("0000000002").getPermissions();
		// getPermissions may be null for a role with no grant, hence the null check.
		assertFalse(ps != null && ps.contains("00000000098"));
		// One valid id and one too long: neither is kept, in memory or in the table, so the list
		// is saved whole or not at all.
		assertFalse(new Role().saveRolePermission("0000000002", "0000000005#00000000099", new SecurityLogPO()));
		ps = memory("0000000002").getPermissions();
		assertFalse(ps != null && (ps.contains("0000000005") || ps.contains("00000000099")));
		assertEquals("", Env.col("select RP_pid from rpassign where RP_rid='0000000002' and RP_pid='0000000005'"));
	}
}

/*
 * Checks security administrator maintenance in SAMaintain: creating SAs from users, giving them
 * departments and permissions, changing passwords and deleting SAs. The checks run against
 * securityadmin, sadept and sapermission and against TreeServlet.G_ListSa. The fixture adds a
 * department, two users and two SAs created by 000001, one of them with a department and a
 * permission. Lists of ids are passed joined with @.
 */
package com.sx.support.rbac.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sx.support.rbac.Env;
import com.sx.support.rbac.po.SecurityLogPO;
import com.sx.support.rbac.servlet.TreeServlet;
import com.sx.support.rbac.tree.SaTree;

public class SATest {
	/** SA 000009 (user 000003, password old) and SA 000008 (user 000004, one department and one permission). */
	@BeforeClass
	public static void load() throws Exception {
		// SA 000008 has one sadept row and one sapermission row, so saDelete has both kinds to
		// remove.
		Env.exec("insert into dept(D_id,D_name) values('0000000002','B')",
				"insert into userinfo(U_id,U_name,U_did) values('000003','u3','0000000001')",
				"insert into userinfo(U_id,U_name,U_did) values('000004','u4','0000000001')",
				"insert into securityadmin(SA_id,SA_password,SA_uid,SA_opsaid,SA_superflag,SA_said) values('000009','old','000003','000001','0','000001')",
				"insert into securityadmin(SA_id,SA_password,SA_uid,SA_opsaid,SA_superflag,SA_said) values('000008','','000004','000001','0','000001')",
				"insert into sadept(SAD_said,SAD_did,SAD_opsaid) values('000008','0000000002','000001')",
				"insert into sapermission(SAP_said,SAP_pid,SAP_opsaid) values('000008','0000000008','000001')");
		Env.loadMemory();
	}

	private static boolean inList(List sas, String said) {
		// Rows are String arrays whose element 0 is the SA id.
		for (int i = 0; i < sas.size(); i++) {
			if (((String[]) sas.get(i))[0].equals(said)) {
				return true;
			}
		}
		return false;
	}

	/** 000002 becomes an SA managed by its creator; 000001 is one already and is skipped. */
	@Test
	public void saSave() {
		// User 000001 already has SA 000001, so only 000002 gets a new SA, expected as 000010, one
		// above the highest SA id the fixture adds.
		String id = new SAMaintain().saSave("000002@000001", "000001", new SecurityLogPO());
		assertEquals("000010", id);
		assertEquals("000002,000001", Env.col("select SA_uid||','||SA_opsaid from securityadmin where SA_id='000010'"));
		// A single id coming back means no second SA row was made for 000001.
		assertEquals("000001", Env.col("select SA_id from securityadmin where SA_uid='000001'"));
		assertTrue(inList(TreeServlet.G_ListSa, id));
		assertTrue(inList(new SaTree().getTree("000001"), id));
	}

	@Test
	public void saAssignDept() {
		SAMaintain sm = new SAMaintain();
		// Both SAs get department 0000000002; a null list answers false.
		assertTrue(sm.saAssignDept("000001@000009", "0000000002", "000001"));
		assertEquals("000001,000009", Env.col("select SAD_said from sadept where SAD_did='0000000002' order by SAD_said"));
		assertEquals("0000000002", sm.querySAAssignDept("000009").getData()[0][0]);
		assertFalse(sm.saAssignDept(null, "0000000002", "000001"));
	}

	@Test
	public void saAssignPermission() {
		SAMaintain sm = new SAMaintain();
		// Two ids give two rows; null answers false, while an empty string is accepted and removes
		// every permission of the SA.
		assertTrue(sm.saAssignPermission("000009", "0000000001@0000000008", "000001"));
		assertEquals("0000000001,0000000008", Env.col("select SAP_pid from sapermission where SAP_said='000009' order by SAP_pid"));
		assertEquals(2, sm.querySAAssignPermission("000009").getRows());
		assertFalse(sm.saAssignPermission("000009", null, "000001"));
		assertTrue(sm.saAssignPermission("000009", "", "000001"));
		assertEquals("", Env.col("select SAP_pid from sapermission where SAP_said='000009'"));
	}

	/** Only the right old password is replaced. */
	@Test
	public void updateSAPwd() {
		SAMaintain sm = new SAMaintain();
		// The return value is not checked here, only the stored password.
		sm.updateSAPwd("000009", "wrong", "new1", new SecurityLogPO());
		assertEquals("old", Env.col("select SA_password from securityadmin where SA_id='000009'"));
		sm.updateSAPwd("000009", "old", "new2", new SecurityLogPO());
		assertEquals("new2", Env.col("select SA_password from securityadmin where SA_id='000009'"));
	}

	@Test
	public void saDelete() {
		assertTrue(new SAMaintain().saDelete("000008", new SecurityLogPO()));
		assertEquals("", Env.col("select SA_id from securityadmin where SA_id='000008'"));
		assertEquals("", Env.col("select SAD_did from sadept where SAD_said='000008'"));
		assertEquals("", Env.col("select SAP_pid from sapermission where SAP_said='000008'"));
		assertFalse(inList(TreeServlet.G_ListSa, "000008"));
	}

	/** A wrong old password changes nothing and answers false. */
	@Test
	public void updateSAPwdWrongOld() {
		// A separate SA keeps this test apart from the password that updateSAPwd changes on
		// 000009.
		Env.exec("insert into securityadmin(SA_id,SA_password,SA_uid,SA_opsaid,SA_superflag,SA_said) values('000007','pw7','000003','000001','0','000001')");
		SAMaintain sm = new SAMaintain();
		assertFalse(sm.updateSAPwd("000007", "wrong", "new1", new SecurityLogPO()));
		assertEquals("pw7", Env.col("select SA_password from securityadmin where SA_id='000007'"));
		assertTrue(sm.updateSAPwd("000007", "pw7", "new2", new SecurityLogPO()));
	}

	/** A department or permission given twice makes its batch fail: false, and that batch changes nothing. */
	@Test
	public void saMaintainRefused() {
		// SA 000006 exists only through these two rows, which give saMaintain something to keep or
		// replace.
		Env.exec("insert into sadept(SAD_said,SAD_did,SAD_opsaid) values('000006','0000000001','000001')",
				"insert into sapermission(SAP_said,SAP_pid,SAP_opsaid) values('000006','0000000008','000001')");
		SAMaintain sm = new SAMaintain();
		// The repeated department 0000000002 is refused, and neither the old department nor the
		// old permission is replaced.
		assertFalse(sm.saMaintain("000006", "0000000002@0000000002", "0000000001", "000001", new SecurityLogPO()));
		assertEquals("0000000001", Env.col("select SAD_did from sadept where SAD_said='000006'"));
		assertEquals("0000000008", Env.col("select SAP_pid from sapermission where SAP_said='000006'"));
		// Here the repeat is in the permissions, and the old permission row stays.
		assertFalse(sm.saMaintain("000006", "0000000002", "0000000001@0000000001", "000001", new SecurityLogPO()));
		assertEquals("0000000008", Env.col("select SAP_pid from sapermission where SAP_said='000006'"));
	}
}

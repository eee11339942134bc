/*
 * Exercises SessionControl against the seeded database. The class setup adds a second, non-super
 * administrator with eleven open sessions and one ended one. The tests then check paged listing of
 * open sessions, pausing and resuming a session, and listing the checks recorded in a session. All
 * three share the rows written in load. pauseAndResetSession ends by asserting that s11 is back at
 * status '3', so the open-session counts in getSessionList hold whichever order the tests run in.
 */
package com.sx.support.rbac.monitor;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sx.support.rbac.Env;
import com.sx.support.rbac.common.DealRequest;
import com.sx.support.rbac.po.SessionInfoPO;

public class SessionControlTest {
	/** Besides the seeded open session of 000001: 11 open sessions of 000002 (an ordinary SA) and an ended one. */
	@BeforeClass
	public static void load() {
		// The 'ended' session has an end time and end status '0', which keeps it out of the
		// open-session counts. Its content row, and the one for s10, give getOpOb exactly one
		// check to find in each session.
		Env.exec("insert into securityadmin(SA_id,SA_uid,SA_superflag) values('000002','000002','0')",
				"insert into sessioninfo(S_id,S_uid,S_createtime,S_endtime,S_endstatus) values('ended','000002','20240103000000','20240103000001','0')",
				"insert into sessioncontent(SC_sid,SC_cid,SC_uid,SC_opid,SC_obid) values('ended','0000000001','000002','0000000001','0000000001')",
				"insert into sessioncontent(SC_sid,SC_cid,SC_uid,SC_opid,SC_obid) values('s10','0000000001','000002','0000000001','0000000001')");
		for (int i = 10; i <= 20; i++) {
			// The loop runs for i from 10 to 20, which gives eleven sessions, s10 to s20. Each
			// create time is the fixed prefix followed by i, so i=10 gives '20240102000010'. That
			// makes s20 the newest and s10 the oldest.
			Env.exec("insert into sessioninfo(S_id,S_uid,S_createtime,S_endstatus) values('s" + i + "','000002','202401020000" + i + "','3')");
		}
	}

	/** The super SA sees every open session, newest first, ten a page; another SA only its own users'. */
	@Test
	public void getSessionList() throws Exception {
		SessionControl sc = new SessionControl();
		// The count is twelve open sessions: eleven for 000002 plus the seeded one. At ten a page
		// that makes two pages, and page 2 holds the two oldest: s10, then the seeded session. The
		// seeded session's S_uid comes back as the user's name, not the id.
		List page2 = sc.getSessionList("000001", new DealRequest(Env.request("_pagecount", "2")));
		assertEquals(12, sc.getTotalCount());
		assertEquals(2, sc.getPageCount());
		assertEquals(2, page2.size());
		assertEquals("s10", ((SessionInfoPO) page2.get(0)).getS_id());
		assertEquals("系统管理员", ((SessionInfoPO) page2.get(1)).getS_uid());
		// Only 000002's own eleven sessions are counted, so its first page is full at ten rows.
		assertEquals(10, sc.getSessionList("000002", new DealRequest(Env.request())).size());
		assertEquals(11, sc.getTotalCount());
		assertEquals(0, sc.getSessionList("000099", new DealRequest(Env.request())).size());
	}

	@Test
	public void pauseAndResetSession() {
		SessionControl sc = new SessionControl();
		sc.pauseSession("s11", "2", "太久");
		// Status '2' is the paused state passed in; the monitor row joins the administrator id and
		// the cause in one query.
		assertEquals("2", Env.col("select S_endstatus from sessioninfo where S_id='s11'"));
		assertEquals("000001太久", Env.col("select SAS_said||SAS_cutcause from samonitor where SAS_sid='s11'"));
		sc.resetSession("s11");
		assertEquals("3", Env.col("select S_endstatus from sessioninfo where S_id='s11'"));
	}

	/** The checks made in an open session; an ended session shows none. */
	@Test
	public void getOpOb() {
		List checks = new SessionControl().getOpOb("s10");
		assertEquals(1, checks.size());
		assertEquals("s10", ((String[]) checks.get(0))[0]);
		assertEquals(0, new SessionControl().getOpOb("ended").size());
	}
}

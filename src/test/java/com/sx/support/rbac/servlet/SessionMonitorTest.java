/*
 * Checks that a started SessionMonitor ends sessions whose last visit is past the time-out, and
 * open database sessions with no UserSession in TreeServlet.G_UserConversation, while a session
 * visited just now stays open. The static timing fields and the list are set before the thread
 * starts, because the monitor reads them from TreeServlet.
 */
package com.sx.support.rbac.servlet;

import static org.junit.Assert.assertEquals;

import com.sx.support.rbac.Env;
import com.sx.support.rbac.session.UserSession;
import com.sx.utility.DateTools;

import java.util.LinkedList;

import org.junit.Test;

public class SessionMonitorTest {
	private void open(String sid, String uid, String lastVisit) {
		Env.exec("insert into SessionInfo(S_id,S_uid,S_createtime,S_endstatus) values('" + sid + "','"
				+ uid + "','" + lastVisit + "','3')");
		UserSession us = new UserSession();
		us.setUserId(uid);
		us.setSessionId(sid);
		us.setStartTime(lastVisit);
		TreeServlet.G_UserConversation.add(us);
	}

	private String status(String sid) {
		return Env.col("select S_endstatus from SessionInfo where S_id='" + sid + "'");
	}

	@Test
	public void endsSessionsPastTheirTimeOutOrGoneFromMemory() throws Exception {
		TreeServlet.intervalTime = "100";
		TreeServlet.sessionOuttime = "3600";
		TreeServlet.G_UserConversation = new LinkedList();
		open("a0000000000001", "000001", new DateTools().getDate());
		// The current date keeps a0000000000001 within the time-out, while a last visit of
		// 20240101000000 lies far past it.
		open("a0000000000002", "000002", "20240101000000");
		// the seeded open session 00000000000001 has no UserSession in memory

		new SessionMonitor().start();
		// The pause gives the monitor time for at least one pass at the short interval. Afterwards
		// status '3' means still open and '1' means ended.
		Thread.sleep(1500);

		assertEquals("3", status("a0000000000001"));
		assertEquals("1", status("a0000000000002"));
		assertEquals("1", status("00000000000001"));
	}
}

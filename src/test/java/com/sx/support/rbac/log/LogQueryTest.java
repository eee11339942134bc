/*
 * Seeds four log entries once, after adding a second security admin, then checks how each filter
 * of queryLogContent narrows the result. The checks cover operation, admin name, content and date
 * range, alone and combined.
 */
package com.sx.support.rbac.log;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.Env;
import com.sx.support.rbac.common.DealRequest;
import com.sx.support.rbac.po.SecurityLogPO;
import com.sx.utility.DateTools;

public class LogQueryTest {
	/** Three entries of SA 000001 (系统管理员), one of SA 000002 (测试用户). */
	@BeforeClass
	public static void record() {
		// SA 000002 is linked to user 000002, which is how its entry gets the name 测试用户 that the
		// name filter matches.
		Env.exec("insert into securityadmin(SA_id,SA_uid,SA_superflag) values('000002','000002','0')");
		String[][] logs = { { "000001", "添加单位", "单位 A" }, { "000001", "删除用户", "用户 B" }, { "000001", "添加单位", "单位 C" },
				{ "000002", "添加单位", "单位 D" } };
		for (int i = 0; i < logs.length; i++) {
			SecurityLogPO po = new SecurityLogPO();
			po.setSlSaid(logs[i][0]);
			po.setSlOp(logs[i][1]);
			po.setSlContent(logs[i][2]);
			po.setSlIp("/rbac/x");
			new LogMaintain().recordLogContent(po);
		}
	}

	private static int rows(String op, String saName, String content, String start, String end) throws Exception {
		SecurityLogPO f = new SecurityLogPO();
		f.setSlOp(op);
		f.setSlSaName(saName);
		f.setSlContent(content);
		f.setSlStartTime(start);
		f.setSlEndTime(end);
		// A request without parameters gives the first page, which holds all four entries.
		dbSQLResult rs = new LogMaintain().queryLogContent(f, new DealRequest(Env.request()));
		return rs.getRows();
	}

	/** Empty filters and operation "0" mean all; dates are yyyyMMdd and the end day counts whole. */
	@Test
	public void queryLogContent() throws Exception {
		// The first 8 characters of yyyyMMddHHmmss give today's date as yyyyMMdd.
		String today = new DateTools().getDate().substring(0, 8);
		assertEquals(4, rows("0", "", "", "", ""));
		assertEquals(4, rows("", "", "", "", ""));
		// Three of the four entries have the operation 添加单位.
		assertEquals(3, rows("添加单位", "", "", "", ""));
		// The partial name 测试 matches only the entry of 测试用户.
		assertEquals(1, rows("", "测试", "", "", ""));
		// The filters combine: 添加单位 by 系统管理员 with content containing 单位 leaves entries A and C.
		assertEquals(2, rows("添加单位", "系统", "单位", "", ""));
		// Start and end both set to today still include entries recorded later in the day.
		assertEquals(4, rows("", "", "", today, today));
		assertEquals(0, rows("", "", "", "20000101", "20000102"));
		// No entry has an operation matching 修改.
		assertEquals(0, rows("修改", "", "", "", ""));
	}
}

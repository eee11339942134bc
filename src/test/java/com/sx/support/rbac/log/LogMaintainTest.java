/*
 * Records 13 log entries, then pages through them with an all-empty filter. With 10 rows per page
 * this gives 10 rows on page 1 and 3 on page 2. The total and page counts are read from the same
 * LogMaintain after its query.
 */
package com.sx.support.rbac.log;

import static org.junit.Assert.assertEquals;

import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.Env;
import com.sx.support.rbac.common.DealRequest;
import com.sx.support.rbac.po.SecurityLogPO;

import org.junit.Test;

public class LogMaintainTest {

	@Test
	public void recordedEntriesArePagedTenAtATime() throws Exception {
		for (int i = 0; i < 13; i++) {
			SecurityLogPO po = new SecurityLogPO();
			po.setSlSaid("000001");
			po.setSlOp(new OperateType().getOperateName(0));
			po.setSlIp("/rbac/role.jsp");
			po.setSlContent("role " + i);
			new LogMaintain().recordLogContent(po);
		}
		SecurityLogPO filter = new SecurityLogPO();
		// Empty strings for every filter field impose no restriction, so all 13 entries match.
		filter.setSlOp("");
		filter.setSlSaName("");
		filter.setSlContent("");
		filter.setSlStartTime("");
		filter.setSlEndTime("");

		LogMaintain lm = new LogMaintain();
		// _pagecount picks the 1-based page.
		dbSQLResult first = lm.queryLogContent(filter, new DealRequest(Env.request("_pagecount", "1")));
		assertEquals(10, first.getRows());
		// These counts are set by queryLogContent, so they are read only after it runs; 13 rows at
		// 10 per page rounds up to 2 pages.
		assertEquals(13, lm.getTotalCount());
		assertEquals(2, lm.getPageCount());
		// Column 0 holds the admin's name, resolved from SA id 000001, not the id itself.
		assertEquals("系统管理员", first.getData()[0][0]);

		dbSQLResult second = lm.queryLogContent(filter, new DealRequest(Env.request("_pagecount", "2")));
		assertEquals(3, second.getRows());
	}
}

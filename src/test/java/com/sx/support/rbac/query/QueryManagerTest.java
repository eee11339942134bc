package com.sx.support.rbac.query;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sx.support.rbac.Env;

public class QueryManagerTest {
	/** 王五 in the seeded department, without a role. */
	@BeforeClass
	public static void load() {
		// Having no role, user 000003 shows up by department but not by role.
		Env.exec("insert into userinfo(U_id,U_name,U_sex) values('000003','王五','2')",
				"insert into udbelong(UD_uid,UD_did,UD_isdefault) values('000003','0000000001','1')");
	}

	/** The names of the users a filter finds, sorted. */
	private static String users(int type, String id) {
		QueryParam qp = new QueryParam();
		// The codes are passed as strings.
		qp.setQueryResultType("" + QueryCode.USER);
		qp.setQueryType("" + type);
		qp.setQueryId(id);
		List rows = new QueryManager(qp).getQueryResult();
		// TreeSet sorts and drops duplicates, so neither row order nor repeated rows change the
		// answer.
		TreeSet names = new TreeSet();
		for (int i = 0; i < rows.size(); i++) {
			names.add(((String[]) rows.get(i))[0]);
		}
		return names.toString();
	}

	/** Users by role and by department; a filter of the result's own type, or an unknown id, finds none. */
	@Test
	public void usersFromRoleAndDept() {
		assertEquals("[测试用户, 系统管理员]", users(QueryCode.ROLE, "0000000001"));
		assertEquals("[测试用户, 王五, 系统管理员]", users(QueryCode.DEPT, "0000000001"));
		assertEquals("[]", users(QueryCode.USER, "000001"));
		assertEquals("[]", users(QueryCode.ROLE, "0000000099"));
	}
}

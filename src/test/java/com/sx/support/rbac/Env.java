package com.sx.support.rbac;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;

import com.sx.db.DbCommon;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.servlet.TreeServlet;

/**
 * What the admin pages give the maintain classes: a request holding only its parameters (as
 * posted to SaveTag), the memory TreeServlet loads at start, and the database rows.
 */
public class Env implements InvocationHandler {
	/**
	 * One connection shared by all tests, on the same RbacConf database the web application uses.
	 */
	public static final DbCommon DB = DBFactory.getDBCommonInstance("RBAC", "test", "1.1");

	private final Map params = new Hashtable();

	/** Name, value, name, value ...; a name given twice gets both values. */
	public static HttpServletRequest request(String... nameValues) {
		Env env = new Env();
		// nameValues needs an even length; an odd length throws at nameValues[i + 1].
		for (int i = 0; i < nameValues.length; i += 2) {
			String[] old = (String[]) env.params.get(nameValues[i]);
			// ("a","1","a","2") stores a = {"1","2"}, and getParameter("a") then answers "1".
			String[] v = old == null ? new String[1] : Arrays.copyOf(old, old.length + 1);
			v[v.length - 1] = nameValues[i + 1];
			env.params.put(nameValues[i], v);
		}
		// The proxy also implements ServletConfig so that loadMemory can hand it to
		// TreeServlet.init.
		return (HttpServletRequest) Proxy.newProxyInstance(Env.class.getClassLoader(),
				new Class[] { HttpServletRequest.class, ServletConfig.class }, env);
	}

	/** Loads the TreeServlet.G_* memory as the web application does at start. */
	public static void loadMemory() throws Exception {
		// Every ServletConfig method, such as getInitParameter, answers null.
		new TreeServlet().init((ServletConfig) request());
	}

	public static void exec(String... sqls) {
		for (int i = 0; i < sqls.length; i++) {
			assertTrue(sqls[i], DB.execSql(sqls[i]));
		}
	}

	/** The first column of every row, joined by commas. */
	public static String col(String sql) {
		dbSQLResult rs = DB.querySql(sql);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < rs.getRows(); i++) {
			// No rows give the empty string.
			sb.append(i == 0 ? "" : ",").append(rs.getData()[i][0]);
		}
		return sb.toString();
	}

	public Object invoke(Object proxy, Method m, Object[] args) {
		// Only calls with one argument look up a parameter. Every other method returns null, which
		// throws when that method returns a primitive such as getContentLength.
		String[] v = args != null && args.length == 1 ? (String[]) params.get(args[0]) : null;
		if (m.getName().equals("getParameter")) {
			return v == null ? null : v[0];
		}
		if (m.getName().equals("getParameterValues")) {
			return v;
		}
		if (m.getName().equals("getParameterMap")) {
			// This is the live Hashtable, whose values are String arrays.
			return params;
		}
		if (m.getName().equals("getParameterNames")) {
			return Collections.enumeration(params.keySet());
		}
		return null;
	}
}

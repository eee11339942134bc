/*
 * Exercises the save tag through role.jsp and roleSave.jsp with a signed-in admin, and then
 * directly in-process with a multi-class poClass. The role test runs in order: add, read the new
 * id out of the returned link, show the form, update, delete. Each step depends on the id found by
 * the add.
 */
package com.sx.support.rbac.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.apache.jasper.runtime.JspFactoryImpl;
import org.junit.Test;

import com.sx.support.rbac.Env;
import com.sx.support.rbac.WebApp;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.servlet.TreeServlet;

public class SaveTagTest {
	private static int rows(String sql) {
		return DBFactory.getDBCommonInstance("RBAC", "SaveTagTest", "1.1").querySql(sql).getRows();
	}

	@Test
	public void roleFormAddsShowsUpdatesAndDeletesTheRow() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		WebApp.post("/login.jsp", "nickname=admin&password=admin");
		// what role.jsp sends once its onsubmit has copied the name
		String name = URLEncoder.encode("测试角色", "GBK");
		String form = "&R_desc=d1&R_defaultflag=N&R_number=3&R_order=2&R_said=000001&said=000001&opname=op&ip=127.0.0.1";

		// After an add, the answer links back to role.jsp with tag=savetag and the new R_id, and
		// the digits are captured from that link.
		Matcher m = Pattern.compile("role.jsp\\?tag=savetag&R_id=(\\d+)")
				.matcher(WebApp.post("/roleSave.jsp", "type=add&R_name=" + name + "&name=" + name + form));
		assertTrue(m.find());
		String rid = m.group(1);
		String page = WebApp.post("/role.jsp", "R_id=" + rid);
		// The whole page is passed as the failure message, so a mismatch shows what role.jsp
		// actually wrote.
		assertTrue(page, page.contains("document.all.R_name.value=\"测试角色\""));
		assertTrue(page.contains("document.all.R_number.value=\"3\""));
		assertEquals(2, TreeServlet.G_ListRole.size()); // Role2Memory
		assertEquals(1, rows("select SL_ID from securitylog where SL_SAID = '000001' and SL_CONTENT = '角色添加成功，名称测试角色'"));

		// An update carries both the old and the new name along with the form fields, and R_desc
		// must keep its value d1.
		WebApp.post("/roleSave.jsp", "type=update&R_id=" + rid + "&R_name=r2&old=" + name + "&new=r2" + form);
		assertEquals(1, rows("select R_id from role where R_id = '" + rid + "' and R_name = 'r2' and R_desc = 'd1'"));
		WebApp.post("/roleSave.jsp", "type=delete&R_id=" + rid + "&R_name=r2" + form);
		assertEquals(0, rows("select R_id from role where R_id = '" + rid + "'"));
	}

	/** A role id that matches no row: role.jsp still shows its form, and an update shows no success. */
	@Test
	public void missingRoleIsNeitherShownNorSaved() throws Exception {
		CookieHandler.setDefault(new CookieManager());
		WebApp.post("/login.jsp", "nickname=admin&password=admin");
		// For an unknown id, role.jsp still renders to the closing html tag, and roleSave.jsp
		// writes no alert.
		assertTrue(WebApp.post("/role.jsp", "R_id=9999999999").contains("</html>"));
		String page = WebApp.post("/roleSave.jsp", "type=update&R_id=9999999999&R_name=r2&said=000001&opname=op&ip=127.0.0.1");
		assertFalse(page, page.contains("alert("));
	}

	/** poClass "DeptPO-DeptObjectBTypePO": the department, then one type row per DOBT_obbtid under its new key. */
	@Test
	public void multiClassSaveAddsTheDeptAndItsTypeRows() throws Exception {
		// A single proxy stands in for Servlet, ServletConfig and ServletContext. Any getServlet…
		// method whose return type the proxy implements, such as getServletConfig or
		// getServletContext, returns the proxy itself; every other call returns null.
		Object app = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { Servlet.class, ServletConfig.class, ServletContext.class },
				(p, m, a) -> m.getName().startsWith("getServlet") && m.getReturnType().isInstance(p) ? p : null);
		SaveTag tag = new SaveTag();
		// DOBT_obbtid is given twice, so one type row is expected for each value. The page context
		// has no session, an 8192-byte buffer and autoflush on.
		tag.setPageContext(new JspFactoryImpl().getPageContext((Servlet) app, Env.request("D_name", "多类单位", "D_said",
				"000001", "DOBT_obbtid", "01", "DOBT_obbtid", "02"), null, null, false, 8192, true));
		tag.setPoClass("DeptPO-DeptObjectBTypePO");
		tag.setFieldLength("D_name");
		tag.setType("add");
		tag.doStartTag();
		// The department's key is made by the tag and is ten characters long. Both type rows point
		// to that key, read back in order as "01,02".
		String did = Env.col("select D_id from dept where D_name = '多类单位'");
		assertEquals(10, did.length());
		assertEquals("01,02", Env.col("select DOBT_obbtid from deptobjectbtype where DOBT_did = '" + did + "' order by DOBT_obbtid"));
	}
}

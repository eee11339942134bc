/*
 * Checks resource, resource type and operation maintenance against the database and against the
 * memory kept in TreeServlet. There, G_RNT maps a type id to the root of its object tree, and
 * G_ListResType, G_ListOperation and G_ListRole hold types, operations and roles. The fixture adds
 * operations, objects of four types, permissions that each pair one operation with one object, and
 * one grant, then loads memory. Tests call SystemResMaintain, Res, ResType or Operation and read
 * the outcome back from tables with Env.col and from memory with the node helpers.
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
import com.sx.support.rbac.applet.ResNodeTree;
import com.sx.support.rbac.common.DealRequest;
import com.sx.support.rbac.po.ObjectPO;
import com.sx.support.rbac.po.OperationPO;
import com.sx.support.rbac.po.RolePermission;
import com.sx.support.rbac.po.SecurityLogPO;
import com.sx.support.rbac.servlet.TreeServlet;

public class ResTest {
	/**
	 * Operations 0000000002..0000000013; objects by type: 02 合同 with child 附件, 03 one object with
	 * permission 0000000009, 04 one with a child holding 0000000010, 05 one holding 0000000011;
	 * permission 0000000012 = operation 0000000003 on the seeded object, granted to the seeded role.
	 */
	@BeforeClass
	public static void load() throws Exception {
		// Ids are padded to ten characters: 2 gets nine zeros to make 0000000002, and 13 gets
		// eight to make 0000000013.
		for (int i = 2; i <= 13; i++) {
			Env.exec("insert into operation(OP_id,OP_name,OP_type) values('" + (i < 10 ? "000000000" : "00000000") + i + "','op" + i + "','01')");
		}
		// Each row is id, name, type and parent object, with "0" marking an object at the top of
		// its type.
		String[][] objects = { { "0000000002", "合同", "02", "0" }, { "0000000003", "附件", "02", "0000000002" },
				{ "0000000005", "o5", "03", "0" }, { "0000000006", "o6", "04", "0" }, { "0000000007", "o7", "04", "0000000006" },
				{ "0000000008", "o8", "05", "0" } };
		for (int i = 0; i < objects.length; i++) {
			Env.exec("insert into object(OB_id,OB_name,OB_btid,OB_obid) values('" + objects[i][0] + "','" + objects[i][1] + "','"
					+ objects[i][2] + "','" + objects[i][3] + "')");
		}
		// Each row is permission id, operation id and object id.
		String[][] permissions = { { "0000000009", "0000000001", "0000000005" }, { "0000000010", "0000000001", "0000000007" },
				{ "0000000011", "0000000001", "0000000008" }, { "0000000012", "0000000003", "0000000001" } };
		for (int i = 0; i < permissions.length; i++) {
			Env.exec("insert into p_op_ob(POO_pid,POO_opid,POO_obid,POO_pname) values('" + permissions[i][0] + "','"
					+ permissions[i][1] + "','" + permissions[i][2] + "','p')");
		}
		Env.exec("insert into objectbtype(OBT_id,OBT_name) values('02','t2')", "insert into objectbtype(OBT_id,OBT_name) values('03','t3')",
				"insert into objectbtype(OBT_id,OBT_name) values('04','t4')", "insert into objectbtype(OBT_id,OBT_name) values('05','t5')",
				"insert into rpassign(RP_rid,RP_pid,RP_defaultflag) values('0000000001','0000000012','N')");
		Env.loadMemory();
	}

	/** The node of an object in the memory tree of its type, null when absent. */
	private static ResNodeTree node(List nodes, String id) {
		for (int i = 0; nodes != null && i < nodes.size(); i++) {
			ResNodeTree n = (ResNodeTree) nodes.get(i);
			// Searches depth first, a node's sons before its next sibling; a null son list ends
			// the branch.
			ResNodeTree found = id.equals(n.getResId()) ? n : node(n.getSon(), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static ResNodeTree memory(String type, String obid) {
		// The type must have a tree in G_RNT, or the lookup gives null and getSon fails.
		return node(((ResNodeTree) TreeServlet.G_RNT.get(type)).getSon(), obid);
	}

	private static String pid(String opid, String obid) {
		// Gives "" when that operation has no permission on that object.
		return Env.col("select POO_pid from p_op_ob where POO_opid='" + opid + "' and POO_obid='" + obid + "'");
	}

	/** The object and the one below it get both operations, each in memory with its own permission ids. */
	@Test
	public void updateResOperate() {
		SystemResMaintain srm = new SystemResMaintain();
		// The operations go in as 0000000002 then 0000000001, and memory keeps that order in both
		// the permission id list and the operation id list.
		assertTrue(srm.updateResOperate("0000000002", new String[] { "0000000002", "0000000001" }, ""));
		String[] obs = { "0000000002", "0000000003" };
		for (int i = 0; i < obs.length; i++) {
			String p2 = pid("0000000002", obs[i]), p1 = pid("0000000001", obs[i]);
			// Operation 0000000001 had no permission on these objects before, so this is a newly
			// made id, checked to be ten characters long.
			assertEquals(10, p1.length());
			assertEquals("[" + p2 + ", " + p1 + "]", memory("02", obs[i]).getpId().toString());
			assertEquals("[0000000002, 0000000001]", memory("02", obs[i]).getOpId().toString());
		}
		// A new permission is named after its object name, an underscore and its operation name:
		// 附件 and op2 give 附件_op2.
		assertEquals("附件_op2", Env.col("select POO_pname from p_op_ob where POO_pid='" + pid("0000000002", "0000000003") + "'"));
		// An unknown object id answers false.
		assertFalse(srm.updateResOperate("0000000099", new String[] { "0000000002" }, ""));
	}

	/** Operation 0000000001 is taken from the objects of type 03 and 0000000002 given to them. */
	@Test
	public void updateResTypeOperate() {
		SystemResMaintain srm = new SystemResMaintain();
		assertTrue(srm.updateResTypeOperate("03", new String[] { "0000000002" }, "0000000001"));
		// Object 0000000005 is the only object of type 03; a single operation id coming back means
		// 0000000001 is gone and 0000000002 is there.
		assertEquals("0000000002", Env.col("select POO_opid from p_op_ob where POO_obid='0000000005'"));
		// An unknown type answers false.
		assertFalse(srm.updateResTypeOperate("99", new String[] { "0000000002" }, ""));
	}

	@Test
	public void deleteRes() {
		Res res = new Res();
		// Deleting 0000000006 also removes its child 0000000007 and the permission 0000000010 on
		// that child, leaving type 04 with no object at all; an unknown id answers false.
		assertTrue(res.deleteRes("0000000006", new SecurityLogPO()));
		assertEquals("", Env.col("select OB_id from object where OB_btid='04'"));
		assertEquals("", Env.col("select POO_pid from p_op_ob where POO_pid='0000000010'"));
		assertEquals(0, ((ResNodeTree) TreeServlet.G_RNT.get("04")).getSon().size());
		assertFalse(res.deleteRes("0000000099", new SecurityLogPO()));
	}

	/** The type goes with its objects and their permissions. */
	@Test
	public void deleteResType() {
		assertTrue(new ResType().deleteResType("05", new SecurityLogPO()));
		assertEquals("", Env.col("select OBT_id from objectbtype where OBT_id='05'"));
		assertEquals("", Env.col("select OB_id from object where OB_btid='05'"));
		assertEquals("", Env.col("select POO_pid from p_op_ob where POO_pid='0000000011'"));
		// The type leaves G_RNT, and its row leaves G_ListResType, whose element 0 is the type id.
		assertNull(TreeServlet.G_RNT.get("05"));
		for (int i = 0; i < TreeServlet.G_ListResType.size(); i++) {
			assertFalse("05".equals(((String[]) TreeServlet.G_ListResType.get(i))[0]));
		}
	}

	/** The operation goes with its permissions and their grants, in the database and in memory. */
	@Test
	public void deleteOperation() {
		assertTrue(new Operation().deleteOperation("0000000003", new SecurityLogPO()));
		assertEquals("", Env.col("select OP_id from operation where OP_id='0000000003'"));
		assertEquals("", Env.col("select POO_pid from p_op_ob where POO_pid='0000000012'"));
		assertEquals("", Env.col("select RP_rid from rpassign where RP_pid='0000000012'"));
		// Object 0000000001 of type 01 keeps only its other permission, 0000000008, on operation
		// 0000000001.
		ResNodeTree ob = memory("01", "0000000001");
		assertEquals("[0000000008]", ob.getpId().toString());
		assertEquals("[0000000001]", ob.getOpId().toString());
		for (int i = 0; i < TreeServlet.G_ListOperation.size(); i++) {
			assertFalse("0000000003".equals(((String[]) TreeServlet.G_ListOperation.get(i))[0]));
		}
		// Grants also leave role memory; this is checked on the first role in G_ListRole.
		assertFalse(((RolePermission) TreeServlet.G_ListRole.get(0)).getPermissions().contains("0000000012"));
	}

	/** Ten operations a page; a page past the end is empty. */
	@Test
	public void getOperationList() throws Exception {
		Operation op = new Operation();
		// With no page parameter, the first page comes back full with ten rows.
		assertEquals(10, op.getOperationList(new DealRequest(Env.request())).size());
		List page2 = op.getOperationList(new DealRequest(Env.request("_pagecount", "2")));
		// The total comes from getTotalCount at this moment, so the size of page two stays right
		// whatever operations other tests have added or deleted.
		assertEquals(op.getTotalCount() - 10, page2.size());
		assertTrue(op.getTotalCount() >= 12);
		// A total of at least 12 and a page count of 2 put the total between 12 and 20.
		assertEquals(2, op.getPageCount());
		assertEquals(0, op.getOperationList(new DealRequest(Env.request("_pagecount", "3"))).size());
	}

	/** Names and ids with an apostrophe, as O'Neil's, are searched, saved, given operations and deleted like any other. */
	@Test
	public void apostrophe() {
		// Inside an SQL literal an apostrophe is doubled, so 'O''Neil''s level' stores O'Neil's
		// level, while the Java calls pass the single form.
		Env.exec("insert into deptlevel(DL_id,DL_name,DL_desc,DL_rank) values('09','l9','O''Neil''s level','9')",
				"insert into object(OB_id,OB_name,OB_btid,OB_obid) values('o''neil','o','02','0')",
				"insert into operation(OP_id,OP_name,OP_type) values('o''op','op','01')");
		SystemResMaintain srm = new SystemResMaintain();
		assertEquals("l9", srm.queryDeptLevel(null, "O'Neil").getData()[0][0]);
		ObjectPO ob = new ObjectPO();
		ob.setOB_id("o'neil");
		ob.setOB_name("O'Neil");
		ob.setOB_desc("Tom's");
		assertTrue(srm.updateResInfo(ob, new SecurityLogPO()));
		assertEquals("O'Neil", srm.queryResInfo("o'neil").getData()[0][0]);
		assertTrue(srm.updateResOperate("o'neil", new String[] { "o'op" }, ""));
		assertEquals("O'Neil_op", Env.col("select POO_pname from p_op_ob where POO_obid='o''neil'"));
		// A null list with o'op as the last argument takes that operation from the objects of type
		// 02, so the permission on o'neil goes.
		assertTrue(srm.updateResTypeOperate("02", null, "o'op"));
		assertEquals("", Env.col("select POO_pid from p_op_ob where POO_obid='o''neil'"));
		assertTrue(srm.resourceDelete("o'neil"));
		assertEquals("", Env.col("select OB_id from object where OB_id='o''neil'"));
	}

	/** An update the database refuses (a name longer than its column) is no success and leaves memory as it was. */
	@Test
	public void updateRefused() {
		// A new char array holds 101 '\0' characters, and replacing them gives a string of 101 x.
		String tooLong = new String(new char[101]).replace('\0', 'x');
		SystemResMaintain srm = new SystemResMaintain();
		ObjectPO ob = new ObjectPO();
		ob.setOB_id("0000000002");
		ob.setOB_name(tooLong);
		assertFalse(srm.updateResInfo(ob, new SecurityLogPO()));
		// Memory still holds the name the fixture gave the object.
		assertEquals("合同", memory("02", "0000000002").getResName());
		OperationPO op = new OperationPO();
		op.setOP_id("0000000013");
		op.setOP_name(tooLong);
		assertFalse(srm.updateOperate(op, new SecurityLogPO()));
		for (int i = 0; i < TreeServlet.G_ListOperation.size(); i++) {
			assertFalse(tooLong.equals(((String[]) TreeServlet.G_ListOperation.get(i))[1]));
		}
	}

	/** A resource type added with no object yet has no tree in memory; deleting an operation passes it by. */
	@Test
	public void deleteOperationTypeWithoutTree() {
		Env.exec("insert into objectbtype(OBT_id,OBT_name) values('06','t6')", "insert into operation(OP_id,OP_name,OP_type) values('0000000014','op14','01')");
		// ObjType2Memory puts the new type into memory from its request and id before the
		// operation is deleted.
		new ObjType2Memory().insertWork(new Object[] { Env.request("OBT_name", "t6"), "06" });
		assertTrue(new Operation().deleteOperation("0000000014", new SecurityLogPO()));
		assertEquals("", Env.col("select OP_id from operation where OP_id='0000000014'"));
	}
}

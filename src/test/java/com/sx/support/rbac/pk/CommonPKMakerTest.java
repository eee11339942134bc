package com.sx.support.rbac.pk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommonPKMakerTest {

	@Test
	public void nextKeyFollowsTheSeededOnesZeroPadded() throws Exception {
		CommonPKMaker pk = new CommonPKMaker();
		// One past the highest U_id already present, left-padded with zeros to the given width.
		assertEquals("000003", pk.getPrimeryKey("UserInfo", "U_id", 6));
		assertEquals("0000000009", pk.getPrimeryKey("P_OP_OB", "POO_pid", 10));
		// system operations ('00' type, s-prefixed ids) are left out by the condition
		assertEquals("0000000002", pk.getPrimeryKey("Operation", "OP_id", 10, " and OP_type <> '00'"));
		// an empty table starts at 1
		assertEquals("00000000000000000001", pk.getPrimeryKey("securitylog", "SL_ID", 20));
	}
}

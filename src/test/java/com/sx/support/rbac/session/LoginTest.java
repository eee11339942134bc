/*
 * Checks sign-in name and password validation, user id lookup by nickname, and the permission
 * check on an operation over an object for the seeded users.
 */
package com.sx.support.rbac.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sx.support.rbac.Env;

public class LoginTest {
	@Test
	public void isValidUser() {
		Login login = new Login();
		// Spaces around the nickname are accepted, and "0" is testUser's password while "admin" is
		// not.
		assertTrue(login.isValidUser(" testUser ", "0"));
		assertEquals("000002", login.getUserId("testUser"));
		assertNull(login.getUserId("nobody"));
		assertFalse(login.isValidUser("testUser", "admin"));
		assertFalse(login.isValidUser("nobody", "0"));
	}

	/** Users 000001 and 000002 hold the seeded role with permission 0000000008 (operation 0000000001 on object 0000000001). */
	@Test
	public void checkUser() {
		// User 000003 holds no role, so it fails the same check that passes for 000002. An
		// operation outside permission 0000000008 fails for 000002 as well.
		Env.exec("insert into userinfo(U_id,U_name) values('000003','u3')");
		UserCheckImplement check = new UserCheckImplement();
		assertTrue(check.checkUser("000002", "0000000001", "0000000001"));
		assertFalse(check.checkUser("000003", "0000000001", "0000000001"));
		assertFalse(check.checkUser("000002", "s000000003", "0000000001"));
	}
}

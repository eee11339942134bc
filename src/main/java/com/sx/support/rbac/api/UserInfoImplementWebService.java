/*
 * Implements UserInfoDesc as a remote client for user, department, role, permission and session
 * queries. Every method names a remote function, packs its arguments, lists service names with the
 * classes the result is built from, and hands these to a getClient method inherited from
 * ParentWebservicesClient. It then casts the returned Object to the declared type. There are two
 * call styles: filling a WebPo through its setters, or passing the same parts straight to a
 * getClient overload. The class has no fields, so no state carries from one call to the next.
 * Exceptions are caught and printed, and the method then returns null, or false for checkUser,
 * setPwd and conversationTerminateRemote.
 */
package com.sx.support.rbac.api;

import com.sx.log.Logx;
import com.sx.support.rbac.po.DeptPO;
import com.sx.support.rbac.po.DeptUserPO;
import com.sx.support.rbac.po.ObjectBTypePO;
import com.sx.support.rbac.po.ObjectPO;
import com.sx.support.rbac.po.PermissionPO;
import com.sx.support.rbac.po.RolePO;
import com.sx.support.rbac.po.SessionInfoPO;
import com.sx.support.rbac.po.UserDetailPO;
import com.sx.support.rbac.po.UserInfoPO;

public class UserInfoImplementWebService extends ParentWebservicesClient
		implements UserInfoDesc {
	/**
	 * The three arguments go into the param array in this order, so the remote function must take
	 * them in the same order. Here the service-name list and the return-class list each hold one
	 * entry, the name "myObject" beside ObjectPO.
	 */
	public ObjectPO[] queryUserAllObjectRemote(String userid,
			String objectType, String resource) {
		try {
			WebPo wp = new WebPo();
			wp.setFunName("queryUserAllObjectRemote");
			wp.setParamArray(new Object[] { userid, objectType, resource });
			wp.setServiceName(new String[] { "myObject" });
			wp.setReturnType(new Class[] { ObjectPO.class });
			// getClient returns a plain Object. If the remote side sends another type, the cast
			// below throws ClassCastException, and the catch turns that into a null result.
			Object o = this.getClient(wp);
			if (o == null)
				return null;
			return (ObjectPO[]) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends the same remote function name as the three-argument overload. Only the length of the
	 * param array tells the two requests apart.
	 */
	public ObjectPO[] queryUserAllObjectRemote(String userid) {
		try {
			WebPo wp = new WebPo();
			wp.setFunName("queryUserAllObjectRemote");
			wp.setParamArray(new Object[] { userid });
			wp.setServiceName(new String[] { "myObject" });
			wp.setReturnType(new Class[] { ObjectPO.class });
			Object o = this.getClient(wp);
			if (o == null)
				return null;
			return (ObjectPO[]) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Takes the same three arguments as the first overload but calls a different remote function,
	 * queryAllObjectWithUser.
	 */
	public ObjectPO[] queryAllObjectWithUser(String userid, String objectType,
			String resource) {
		try {
			WebPo wp = new WebPo();
			wp.setFunName("queryAllObjectWithUser");
			wp.setParamArray(new Object[] { userid, objectType, resource });
			wp.setServiceName(new String[] { "myObject" });
			wp.setReturnType(new Class[] { ObjectPO.class });
			Object o = this.getClient(wp);
			if (o == null)
				return null;
			return (ObjectPO[]) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Uses the service name "myObjectBTypePO" for ObjectBTypePO elements, not "myObject".
	 */
	public ObjectBTypePO[] queryUserOwningResTypeRemote(String userid) {
		try {
			WebPo wp = new WebPo();
			wp.setFunName("queryUserOwningResTypeRemote");
			wp.setParamArray(new Object[] { userid });
			wp.setServiceName(new String[] { "myObjectBTypePO" });
			wp.setReturnType(new Class[] { ObjectBTypePO.class });
			Object o = this.getClient(wp);
			if (o == null)
				return null;
			return (ObjectBTypePO[]) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public UserDetailPO[] queryAllUserRemote() {
		try {
			WebPo wp = new WebPo();
			wp.setFunName("queryAllUserRemote");
			// The remote function takes no arguments, so an empty array is sent rather than null.
			wp.setParamArray(new Object[] {});
			wp.setServiceName(new String[] { "myUserDetail" });
			wp.setReturnType(new Class[] { UserDetailPO.class });
			Object o = this.getClient(wp);
			if (o == null)
				return null;
			return (UserDetailPO[]) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The department id is sent with a resource type, in that order. queryParentDept below sends
	 * the same pair to a different function.
	 */
	public DeptPO[] queryAllSonDept(String deptId, String resType) {
		try {
			WebPo wp = new WebPo();
			wp.setFunName("queryAllSonDept");
			wp.setParamArray(new Object[] { deptId, resType });
			wp.setServiceName(new String[] { "myDept" });
			wp.setReturnType(new Class[] { DeptPO.class });
			Object o = this.getClient(wp);
			if (o == null)
				return null;
			return (DeptPO[]) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public DeptPO[] queryParentDept(String deptId, String resType) {
		try {
			WebPo wp = new WebPo();
			wp.setFunName("queryParentDept");
			wp.setParamArray(new Object[] { deptId, resType });
			wp.setServiceName(new String[] { "myDept" });
			wp.setReturnType(new Class[] { DeptPO.class });
			Object o = this.getClient(wp);
			if (o == null)
				return null;
			return (DeptPO[]) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * No-argument overload. The one-id form follows later in this class, and the form taking an
	 * array of ids sits beside it.
	 */
	public DeptPO[] queryAllDeptRemote() {
		try {
			WebPo wp = new WebPo();
			wp.setFunName("queryAllDeptRemote");
			wp.setParamArray(new Object[] {});
			wp.setServiceName(new String[] { "myDept" });
			wp.setReturnType(new Class[] { DeptPO.class });
			Object o = this.getClient(wp);
			if (o == null)
				return null;
			return (DeptPO[]) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	public DeptPO[] queryOneDeptRemote(String did) {
		try {
			WebPo wp = new WebPo();
			wp.setFunName("queryOneDeptRemote");
			wp.setParamArray(new Object[] { did });
			wp.setServiceName(new String[] { "myDept" });
			wp.setReturnType(new Class[] { DeptPO.class });
			Object o = this.getClient(wp);
			if (o == null)
				return null;
			return (DeptPO[]) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Like the other calls here that return a String, it passes empty service-name and
	 * return-class arrays, since there is no PO class to name.
	 */
	public String getUserNameRemote(String userid) {
		try {
			WebPo wp = new WebPo();
			wp.setFunName("getUserNameRemote");
			wp.setParamArray(new Object[] { userid });
			wp.setServiceName(new String[] {});
			wp.setReturnType(new Class[] {});
			Object o = this.getClient(wp);
			if (o == null)
				return null;
			return (String) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	public String[] getUserNamesRemote(String[] userid) {
		try {
			WebPo wp = new WebPo();
			wp.setFunName("getUserNamesRemote");
			// The whole userid array is wrapped as one element of the param array. The remote
			// therefore receives a single String[] argument, not one argument per id.
			wp.setParamArray(new Object[] { userid });
			wp.setServiceName(new String[] {});
			wp.setReturnType(new Class[] {});
			Object o = this.getClient(wp);
			if (o == null)
				return null;
			return (String[]) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	public String getDeptNameRemote(String deptid) {
		try {
			// This getClient overload takes the return classes, function name, service names and
			// params directly, the same parts the WebPo setters carry. A null result simply casts
			// to null.
			Object o = this.getClient(new Class[] {}, "getDeptNameRemote",
					new String[] {}, new Object[] { deptid });
			return (String) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String[] getDeptNamesRemote(String[] deptid) {
		try {
			Object o = this.getClient(new Class[] {}, "getDeptNamesRemote",
					new String[] {}, new Object[] { deptid });
			return (String[]) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public RolePO[] queryUserAllRoleRemote(String userid) {
		try {
			// Passes one class with one service name, RolePO with "myRole", for an array of
			// RolePO.
			Object o = this.getClient(new Class[] { RolePO.class },
					"queryUserAllRoleRemote", new String[] { "myRole" },
					new Object[] { userid });
			return (RolePO[]) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public PermissionPO[] queryUserAllPermissionRemote(String userid) {
		try {
			Object o = this.getClient(new Class[] { PermissionPO.class },
					"queryUserAllPermissionRemote",
					new String[] { "myPermission" }, new Object[] { userid });
			return (PermissionPO[]) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * The remote function name is "createConversationRemote". The string in the request, not this
	 * Java method's name, picks the remote call.
	 */
	public String createConversation(String uId) {
		try {
			Object o = this.getClient(new Class[] {}, "createConversationRemote",
					new String[] {}, new Object[] { uId });

			return (String) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Any exception yields Boolean.FALSE, so a failed call looks the same as a negative answer. A
	 * null reply is returned as null.
	 */
	public Boolean checkUser(String sessionId, String uId, String opId,
			String objId) {
		try {
			Object o = this.getClient(new Class[] {}, "checkUser",
					new String[] {},
					new Object[] { sessionId, uId, opId, objId });
			return (Boolean) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Boolean.FALSE;

	}

	public Boolean[] checkUser1(String sessionId, String uId, String[] opId,
			String[] objId) {

		// Checked locally before any remote call. A null in any argument gives null without
		// contacting the server.
		if (sessionId == null || uId == null || opId == null || objId == null)
			return null;

		int opIdCount = opId.length;
		int objIdCount = objId.length;
		// opId and objId must be the same length. For example, 2 operations with 3 objects returns
		// null with no request sent.
		if (opIdCount != objIdCount)
			return null;
		try {
			Object o = this.getClient(new Class[] {}, "checkUser1",
					new String[] {},
					new Object[] { sessionId, uId, opId, objId });
			return (Boolean[]) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The reply is discarded and errors are only printed, so the caller cannot tell whether the
	 * logout reached the server.
	 */
	public void logoutSession(String sessionId) {

		try {
			this.getClient(new Class[] {}, "logoutSession",
					new String[] {}, new Object[] { sessionId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SessionInfoPO conversationSaveRemote(String userid, String roleid,
			String permissionid) {
		try {
			// Returns a single SessionInfoPO, not an array, although it passes the element class
			// the same way as the array methods do.
			Object o = this.getClient(new Class[] { SessionInfoPO.class },
					"conversationSaveRemote", new String[] { "mySessionInfoPO" },
					new Object[] { userid, roleid, permissionid });
			return (SessionInfoPO) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean conversationTerminateRemote(String sid) {
		try {
			Object o = this.getClient(new Class[] {},
					"conversationTerminateRemote", new String[] {},
					new Object[] { sid });
			// The return type is primitive boolean. A null reply makes the unboxing throw
			// NullPointerException, which the catch turns into false.
			return (Boolean) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * One-id overload that shares its remote function name with the no-argument and array forms.
	 * The shape of the param array separates them.
	 */
	public DeptPO[] queryAllDeptRemote(String did) {
		try {
			WebPo wp = new WebPo();
			wp.setFunName("queryAllDeptRemote");
			wp.setParamArray(new Object[] { did });
			wp.setServiceName(new String[] { "myDept" });
			wp.setReturnType(new Class[] { DeptPO.class });
			Object o = this.getClient(wp);
			if (o == null)
				return null;
			return (DeptPO[]) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Sends the whole array of department ids as one parameter, followed by resType.
	 */
	public DeptPO[][] queryAllDeptRemote(String[] did, String resType) {
		try {
			// This getClient overload takes a single Class. As elsewhere it is the element class
			// DeptPO; the two-dimensional array is built from it.
			Object o = this.getClient(DeptPO.class, "queryAllDeptRemote",
					"myDept", new Object[] { did, resType });
			return (DeptPO[][]) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public DeptUserPO[][] queryAllDeptWithUserRemote(String[] did,
			String resType) {
		try {
			// Registers two classes with two service names, listed in the same order. DeptUserPO
			// is paired with "myDeptUserPO" and UserInfoPO with "myUserInfoPO".
			Object o = this.getClient(new Class[] { DeptUserPO.class, UserInfoPO.class },
					"queryAllDeptWithUserRemote", new String[] { "myDeptUserPO",
							"myUserInfoPO" }, new Object[] { did, resType });
			return (DeptUserPO[][]) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public Boolean setPwd(String uid, String pwd) {
		try {
			// Uses the single-class overload with Boolean.class. The String[] param array is
			// accepted because a String[] is also an Object[]. Any exception gives Boolean.FALSE.
			Object o = this.getClient(Boolean.class, "setPwd", "myDept",
					new String[] { uid, pwd });
			return (Boolean) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Boolean.FALSE;
	}
	public DeptPO[] getDeptWithRole(String roleId) {
		try {
			// This passes the element class DeptPO, as the WebPo-based methods do for the same
			// DeptPO[] result.
			Object o = this.getClient(DeptPO.class, "getDeptWithRole",
					"myDept", new String[] { roleId });
			return (DeptPO[]) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public UserDetailPO getUserWithDeptid(String deptid) {
		try {
			// The element class is UserDetailPO, as in queryAllUserRemote. The result here is cast
			// to a single UserDetailPO, not an array.
			Object o = this.getClient(UserDetailPO.class, "getUserWithDeptid",
					"myUserDetail", new String[] { deptid });
			return (UserDetailPO) o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * Same request shape as queryAllUserRemote, plus a role id. On failure it also writes the
     * class name, method name and exception message through Logx before printing the stack trace.
     */
    public UserDetailPO[] getUserWithRole(String roleId) {
        try {
            WebPo wp = new WebPo();
            wp.setFunName("getUserWithRole");
            wp.setParamArray(new Object[]{roleId});
            wp.setServiceName(new String[]{"myUserDetail"});

            wp.setReturnType(new Class[]{ UserDetailPO.class });
            Object o = this.getClient(wp);
            if (o == null) {
                return null;
            } else {
                return (UserDetailPO[]) o;
            }
        } catch (Exception ex) {
            Logx.exception(this.getClass().getName(), "getUserWithRole", ex.getMessage());
            ex.printStackTrace();
        }
        return null;
    }


    public UserInfoPO[] getUserInfoWithDept(String deptid,String resType) {
        try {
            // Uses the direct getClient overload, but unlike the other direct calls it checks for
            // null before casting.
            Object o = this.getClient(new Class[]{ UserInfoPO.class },
                    "getUserInfoWithDept", new String[]{"myUserInfoPO"},
                    new Object[]{deptid,resType});
            if (o == null) {
                return null;
            } else {
                return (UserInfoPO[]) o;
            }
        } catch (Exception ex) {
            Logx.exception(this.getClass().getName(), "getUserWithRole", ex.getMessage());
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The method declares throws Exception, yet its body catches Exception. A failed remote call
     * therefore comes back as null, not as a thrown exception.
     */
    public UserDetailPO[] getUserInfoWithDept_Roles(String deptid,String roleName) throws Exception {
        try {
            WebPo wp = new WebPo();
            wp.setFunName("getUserInfoWithDept_Roles");
            // The department id comes first and the role name second. The remote function receives
            // them in that order.
            wp.setParamArray(new Object[]{deptid,roleName});
            wp.setServiceName(new String[]{"myUserDetail"});

            wp.setReturnType(new Class[]{ UserDetailPO.class });
            Object o = this.getClient(wp);
            if (o == null) {
                return null;
            } else {
                return (UserDetailPO[]) o;
            }
        } catch (Exception ex) {
            Logx.exception(this.getClass().getName(), "getUserInfoWithDept_Roles", ex.getMessage());
            ex.printStackTrace();
        }
        return null;
    }
}

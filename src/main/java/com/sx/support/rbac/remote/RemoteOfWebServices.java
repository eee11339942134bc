/*
 * Serves remote callers of the access-control database: it checks logins, opens or reuses
 * sessions, and reads users, departments, roles, permissions and resources by building SQL text
 * and running it through the mydb handle. Login runs in a fixed order: queryUserDetailRemote first
 * checks the credentials, then loads the user with their default department, then gets a session
 * through saveSession and registers a UserSession in the shared TreeServlet.G_UserConversation
 * list. Department hierarchies are not queried recursively. They are walked in the in-memory trees
 * held in TreeServlet.G_DNT, G_DT and G_ODT, using the private helpers parseDept, addAllDept and
 * addAllUnderDept. checkUser1 and conversationTerminateRemote only act on a session id whose
 * SessionInfo row has an allowed S_endstatus, and each permission checkUser1 grants is also
 * written to SessionContent.
 */
package com.sx.support.rbac.remote;

import com.sx.common.GenerateId;
import com.sx.db.DbCommon;
import com.sx.log.Logx;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.SALogin;
import com.sx.support.rbac.api.Login;
import com.sx.support.rbac.api.UserInfoDesc;
import com.sx.support.rbac.applet.DeptNodeTree;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.common.MD5;
import com.sx.support.rbac.exception.RbacException;
import com.sx.support.rbac.maintain.Dept;
import com.sx.support.rbac.pk.CommonPKMaker;
import com.sx.support.rbac.po.DeptPO;
import com.sx.support.rbac.po.DeptUserPO;
import com.sx.support.rbac.po.ObjectBTypePO;
import com.sx.support.rbac.po.ObjectPO;
import com.sx.support.rbac.po.PermissionPO;
import com.sx.support.rbac.po.RolePO;
import com.sx.support.rbac.po.SessionInfoPO;
import com.sx.support.rbac.po.UserDetailPO;
import com.sx.support.rbac.po.UserInfoPO;
import com.sx.support.rbac.remote.operate.GetUserInfo;
import com.sx.support.rbac.servlet.TreeServlet;
import com.sx.support.rbac.session.UserSession;
import com.sx.utility.DateTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RemoteOfWebServices implements UserInfoDesc, Login{

    /**
     * Each instance gets its own database handle from DBFactory, and every query and update in
     * this class goes through it.
     */
    private DbCommon mydb = DBFactory.getDBCommonInstance("rbacdbmod", "RemoteOfWebServices", "1.1");

    // 转义单引号, 使参数可以安全地放入SQL字符串常量中
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 登陆用户身份
     *
     * @param nickname 登录用户名
     * @param password 登录用户口令
     * @return 返回nickname在数据库中对应的用户id
     */
    public String isValidUser (String nickname, String password)
            throws Exception {
        // Surrounding spaces are trimmed from both credentials, so " admin " and "admin" match the
        // same row.
        if (nickname != null)
        nickname = nickname.trim();
        if (password != null)
            password = password.trim();

        new MD5();

        String sql = " select U_id from UserInfo ";
        sql += " where u_nickname='" + escape(nickname)
                + "' and u_pwd='" + escape(password)
                + "'";

        // Only the first matching U_id is returned; with no matching row the result is null, which
        // callers read as a failed login.
        dbSQLResult rs = mydb.querySql(sql);
        return rs.getRows() > 0 ? rs.getData()[0][0] : null;
    }

    public UserDetailPO getUserWithDeptid(String deptid) throws Exception {
        if (deptid == null) {
            Logx.exception("RemoteOfWebServices", "getUserWithDeptid", "传入的deptid是null值");
            return null;
        }
        return new GetUserInfo().checkWithDept(deptid);
    }

	public UserDetailPO queryUserDetailRemote(String nickname, String password)
			throws Exception {
		// Credentials are checked first, so any bad nickname or password ends the call with null
		// before user details are read.
		String userId = this.isValidUser(nickname, password);
		if (userId == null) return null;

		String sql = " select distinct U_id,U_name,U_sex,D_id,U_deftime,U_pwd,";
		sql += " U_key,U_caid,U_cardid,U_duty,U_host,U_ip,U_email,U_mp,U_mmask,";
		sql += " U_nickname,U_phone,U_address,U_zip,U_said,U_order,U_comment1,";
		sql += " D_name,D_desc,D_address,D_phone,D_deftime,D_lrid,D_rpname,";
		sql += " D_email,D_cpname,D_said,D_order,D_dlid,D_comment1 from UserInfo,Dept,UDbelong ";
		// Only the row whose UDbelong entry has UD_isdefault='1' is joined, so a user with no
		// default department yields zero rows and a null result.
		sql += " where U_id=UD_uid and UD_did=D_id and UD_isdefault='1' and U_id='" + userId + "'";

		dbSQLResult myrs = mydb.querySql(sql);

		if (myrs.getReturnCode() != 0 || myrs.getRows() == 0) {
			return null;
		}

		UserDetailPO myUserDetailPO = new UserDetailPO();

		// The indexes follow the select list: 0 to 21 are user columns with the department id at
		// 3, and 22 to 34 are department columns.
		myUserDetailPO.setUserId(myrs.getData()[0][0]);
		myUserDetailPO.setUserName(myrs.getData()[0][1]);
		myUserDetailPO.setUserSex(myrs.getData()[0][2]);
		myUserDetailPO.setUserDId(myrs.getData()[0][3]);
		myUserDetailPO.setUserDeftime(myrs.getData()[0][4]);
		myUserDetailPO.setUserPwd(myrs.getData()[0][5]);
		myUserDetailPO.setUserKey(myrs.getData()[0][6]);
		myUserDetailPO.setUserCaid(myrs.getData()[0][7]);
		myUserDetailPO.setUserCardid(myrs.getData()[0][8]);
		myUserDetailPO.setUserDuty(myrs.getData()[0][9]);
		myUserDetailPO.setUserHost(myrs.getData()[0][10]);
		myUserDetailPO.setUserIp(myrs.getData()[0][11]);
		myUserDetailPO.setUserEmail(myrs.getData()[0][12]);
		myUserDetailPO.setUserMp(myrs.getData()[0][13]);
		myUserDetailPO.setUserMmask(myrs.getData()[0][14]);
		myUserDetailPO.setUserNickname(myrs.getData()[0][15]);
		myUserDetailPO.setUserPhone(myrs.getData()[0][16]);
		myUserDetailPO.setUserAddress(myrs.getData()[0][17]);
		myUserDetailPO.setUserZip(myrs.getData()[0][18]);
		myUserDetailPO.setUserSaid(myrs.getData()[0][19]);
		myUserDetailPO.setUserOrder(myrs.getData()[0][20]);
		myUserDetailPO.setUserComment(myrs.getData()[0][21]);

		myUserDetailPO.setUserDName(myrs.getData()[0][22]);
		myUserDetailPO.setUserDDesc(myrs.getData()[0][23]);
		myUserDetailPO.setUserDAddress(myrs.getData()[0][24]);
		myUserDetailPO.setUserDPhone(myrs.getData()[0][25]);
		myUserDetailPO.setUserDDeftime(myrs.getData()[0][26]);
		myUserDetailPO.setUserDLrid(myrs.getData()[0][27]);
		myUserDetailPO.setUserDRpname(myrs.getData()[0][28]);
		myUserDetailPO.setUserDEemail(myrs.getData()[0][29]);
		myUserDetailPO.setUserDCpname(myrs.getData()[0][30]);
		myUserDetailPO.setUserDSaid(myrs.getData()[0][31]);
		myUserDetailPO.setUserDOrder(myrs.getData()[0][32]);
		myUserDetailPO.setUserDLid(myrs.getData()[0][33]);
		myUserDetailPO.setUserDComment(myrs.getData()[0][34]);

        // Reuses the user's open session if one exists, otherwise inserts a new one.
        SessionInfoPO sip = this.saveSession(myrs.getData()[0][0]);
        if (sip != null)
            myUserDetailPO.setSessionId(sip.getS_id());
        else {
            Logx.exception("RemoteOfWebServices", "getUserWithDeptid", "会话保存失败");
            // When the session cannot be saved, the details are still returned with this
            // placeholder id, but no UserSession is registered.
            myUserDetailPO.setSessionId("00000000000000");
            return myUserDetailPO;
        }

        UserSession us = new UserSession();
        us.setUserId(myUserDetailPO.getUserId());
        us.setStartTime(new DateTools().getDate());
        us.setSessionId(sip.getS_id());

        // G_UserConversation is a static list shared through TreeServlet, so every successful
        // login adds an entry that outlives this object.
        TreeServlet.G_UserConversation.add(us);

		return myUserDetailPO;
	}

    /**
     * Returns the first session of this user whose S_endstatus is neither '0' nor '1'. If there is
     * none, it inserts a session with a generated id, the current time and status "3". It returns
     * null if the insert reports failure or anything in the insert block throws.
     */
    private SessionInfoPO saveSession(String uId) throws Exception {
        SessionInfoPO sip = new SessionInfoPO();
        String sql = new StringBuffer("select S_id,S_uid,S_createtime,S_endstatus from SessionInfo where S_uid = '").append(uId).
                append("' and S_endstatus<>'0' and S_endstatus<>'1'").toString();
        dbSQLResult rs = mydb.querySql(sql);
        if (rs.getRows() > 0) {
            sip.setS_id(rs.getData()[0][0]);
            sip.setS_uid(rs.getData()[0][1]);
            sip.setS_createtime(rs.getData()[0][2]);
            sip.setS_endstatus(rs.getData()[0][3]);
            return sip;
        }

        try {
            DateTools date = new DateTools();
            String deftime = date.getDate();
            String pk = GenerateId.getGenerateId();
            sql = "insert into SessionInfo(S_id,S_uid,S_createtime,S_endstatus)values('";
            sql += pk + "','";
            sql += uId + "','";
            sql += deftime + "','";
            // New sessions start with status "3", which passes the reuse filter above, so the next
            // call for the same user returns this row instead of inserting another.
            sql += "3" + "')";
            // A false result from execSql leaves the PO unfilled and signals failure to the caller
            // as null.
            if (!this.mydb.execSql(sql))
                return null;

            sip.setS_id(pk);
            sip.setS_uid(uId);
            sip.setS_createtime(deftime);
            sip.setS_endstatus("3");

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return sip;
    }

	/**
	 * 查询用户对应的某个资源类对应的完整资源
	 *
	 * @param userid
	 *            用户id
	 * @param resType
	 *            资源类型
	 * @param attribute
	 *            资源属性
	 * @return 包含用户对应的某个资源类对应的完整资源等信息
	 */
	public ObjectPO[] queryUserAllObjectRemote(String userid, String resType,
			String attribute) throws Exception {
		// Reaches objects from the user through role assignment, role-permission, and the
		// permission-operation-object link, then joins the object and its type. distinct collapses
		// objects reached through several permissions.
		String sql = " select distinct POO_OBid,OB_name,OB_deftime,OB_desc,OB_btid,OB_attri,OB_obid,OB_comment1 ";
		sql += " from UserInfo,URAssign,RPAssign,P_OP_OB,Object,Operation,ObjectBType ";
		sql += " where U_id='" + escape(userid) + "' and U_id=UR_uid ";
		sql += " and UR_rid=RP_rid and RP_pid=POO_pid and POO_opid=OP_id ";
		sql += " and POO_obid=OB_id and OB_btid=OBT_id";
		// A null type or attribute drops that filter, so passing both as null returns every object
		// the user reaches.
		if (resType != null) {
			sql += " and OBT_id = '" + escape(resType) + "'";
		}
		if (attribute != null) {
			sql += " and OB_attri = '" + escape(attribute) + "'";
		}
		sql += " order by POO_OBid asc ";

		dbSQLResult myrs = mydb.querySql(sql);

		// A failed query and an empty result both give null, never an empty array.
		if (myrs.getReturnCode() != 0) {
			return null;
		}

		int count = myrs.getRows();
		if (count == 0) {
			return null;
		}
		ObjectPO[] myObjectPO = new ObjectPO[count];
		for (int i = 0; i < count; i++) {
			myObjectPO[i] = new ObjectPO();
			myObjectPO[i].setOB_id(myrs.getData()[i][0]);
			myObjectPO[i].setOB_name(myrs.getData()[i][1]);
			myObjectPO[i].setOB_deftime(myrs.getData()[i][2]);
			myObjectPO[i].setOB_desc(myrs.getData()[i][3]);
			myObjectPO[i].setOB_btid(myrs.getData()[i][4]);
			myObjectPO[i].setOB_attri(myrs.getData()[i][5]);
			myObjectPO[i].setOB_obid(myrs.getData()[i][6]);
            myObjectPO[i].setOB_comment1(myrs.getData()[i][7]);
		}

		return myObjectPO;

	}

    /**
     * 查询用户对应的资源信息表的所有资源
     *
     * @param userid
     *            用户id
     * @return 包含用户对应的所有资源的信息
     */
    public ObjectPO[] queryUserAllObjectRemote(String userid) throws Exception {
        // The type filter is left off and only objects with attribute "1" are returned.
        return queryUserAllObjectRemote(userid,null,"1");
    }

    /**
     * Lists objects reachable through any user's roles and sets OB_comment1 to "1" where the given
     * user can also reach the object, and to "0" otherwise. For example, if all users reach
     * {A,B,C} and this user reaches {B}, the flags are A "0", B "1", C "0".
     */
    public ObjectPO[] queryAllObjectWithUser(String userid, String resType,
                                             String attribute) throws Exception {
        String sql = " select distinct POO_OBid,OB_name,OB_deftime,OB_desc,OB_btid,OB_attri,OB_obid ";
        sql += " from UserInfo,URAssign,RPAssign,P_OP_OB,Object,Operation,ObjectBType ";
        sql += " where U_id=UR_uid ";
        sql += " and UR_rid=RP_rid and RP_pid=POO_pid and POO_opid=OP_id ";
        sql += " and POO_obid=OB_id and OB_btid=OBT_id";
        if (resType != null) {
            sql += " and OBT_id = '" + escape(resType) + "'";
        }
        if (attribute != null) {
            sql += " and OB_attri = '" + escape(attribute) + "'";
        }
        sql += " order by POO_OBid asc ";

        dbSQLResult myrs = mydb.querySql(sql);

        // Unlike the other lookups, a failed or empty first query throws RbacException with the
        // SQL text instead of returning null.
        if (myrs.getReturnCode() != 0) {
            Logx.exception("RemoteOfWebServices", "queryAllObjectWithUser", new StringBuffer("sql语句执行失败").append(sql).toString());
            throw new RbacException(new StringBuffer("sql语句执行失败").append(sql).toString());
        }

        if (myrs.getRows() < 1) {
            Logx.exception("RemoteOfWebServices", "queryAllObjectWithUser", new StringBuffer("sql语句没有结果").append(sql).toString());
            throw new RbacException(new StringBuffer("sql语句没有结果").append(sql).toString());
        }

        int count = myrs.getRows();
        ObjectPO[] myObjectPO = new ObjectPO[count];
        for (int i = 0; i < count; i++) {
            myObjectPO[i] = new ObjectPO();
            myObjectPO[i].setOB_id(myrs.getData()[i][0]);
            myObjectPO[i].setOB_name(myrs.getData()[i][1]);
            myObjectPO[i].setOB_deftime(myrs.getData()[i][2]);
            myObjectPO[i].setOB_desc(myrs.getData()[i][3]);
            myObjectPO[i].setOB_btid(myrs.getData()[i][4]);
            myObjectPO[i].setOB_attri(myrs.getData()[i][5]);
            myObjectPO[i].setOB_obid(myrs.getData()[i][6]);
            // Every entry starts as not owned; the second query below only raises flags.
            myObjectPO[i].setOB_comment1("0");
        }

        // Same joins and filters as the first query, plus the user condition, so its rows are a
        // subset of the first result.
        sql = " select distinct POO_OBid,OB_name,OB_deftime,OB_desc,OB_btid,OB_attri,OB_obid,OB_comment1 ";
        sql += " from UserInfo,URAssign,RPAssign,P_OP_OB,Object,Operation,ObjectBType ";
        sql += " where U_id=UR_uid ";
        sql += " and UR_rid=RP_rid and RP_pid=POO_pid and POO_opid=OP_id ";
        sql += " and POO_obid=OB_id and OB_btid=OBT_id";
        if (resType != null) {
            sql += " and OBT_id = '" + escape(resType) + "'";
        }
        if (attribute != null) {
            sql += " and OB_attri = '" + escape(attribute) + "'";
        }
        sql += " and U_id='" + escape(userid) + "'";
        sql += " order by POO_OBid asc ";

        myrs = mydb.querySql(sql);
        if (myrs.getReturnCode() != 0) {
            Logx.exception("RemoteOfWebServices", "queryAllObjectWithUser", new StringBuffer("sql语句执行失败").append(sql).toString());
            throw new RbacException(new StringBuffer("sql语句执行失败").append(sql).toString());
        }

        // If the user reaches none of these objects, all flags stay "0".
        if (myrs.getRows() < 1) {
            return myObjectPO;
        }

        // Matches by object id with a nested scan; for each object the scan stops at the first
        // hit.
        for (int i=0; i<count; i++) {
            for (int j=0; j<myrs.getRows(); j++) {
                if (myObjectPO[i].getOB_id().equals(myrs.getData()[j][0])) {
                    myObjectPO[i].setOB_comment1("1");
                    break;
                }
            }
        }

        return myObjectPO;

    }

	/**
	 * 查询用户对应的资源信息表的所有资源类型
	 *
	 * @param userid
	 *            用户id
	 * @return 包含用户对应的所有资源类型信息
	 */
	public ObjectBTypePO[] queryUserOwningResTypeRemote(String userid)
			throws Exception {
		String sql = " select distinct OBT_id,OBT_name,OBT_deftime,OBT_comment1 ";
		sql += " from UserInfo,ObjectBType,DeptObjectBType,UDbelong,Dept ";
		// Resource types come from all of the user's department memberships, not only the default
		// one, through DeptObjectBType.
		sql += " where U_id='" + escape(userid) + "' and U_id=UD_uid and UD_did=D_id ";
		sql += " and D_id=DOBT_did and DOBT_obbtid=OBT_id";
		sql += " order by OBT_id asc ";

		dbSQLResult myrs = mydb.querySql(sql);

		if (myrs.getReturnCode() != 0) {
			return null;
		}

		int count = myrs.getRows();
		if (count == 0) {
			return null;
		}
		ObjectBTypePO[] myObjectBTypePO = new ObjectBTypePO[count];
		// Only id and name are copied, though deftime and comment1 are also selected.
		for (int i = 0; i < count; i++) {
			myObjectBTypePO[i] = new ObjectBTypePO();
			myObjectBTypePO[i].setOBT_id(myrs.getData()[i][0]);
			myObjectBTypePO[i].setOBT_name(myrs.getData()[i][1]);
		}

		return myObjectBTypePO;

	}

	/**
	 * 查询用户信息表中的所有用户的详细信息
	 *
	 * @return 用户信息表中所有用户的详细信息
	 */
	public UserDetailPO[] queryAllUserRemote() throws Exception {
        // Departments are taken from the in-memory tree walk of queryAllDeptRemote(), and a null
        // from it is passed on.
        DeptPO[] myDeptPO = this.queryAllDeptRemote();
        if (myDeptPO == null) {
            return null;
        }

        // One query per department. Each returns only users whose default department it is, so a
        // user appears once in the final array if they have a single default row.
        String [] sql = new String [myDeptPO.length];
        for (int i=0; i<myDeptPO.length; i++) {
            sql[i] = " select distinct U_id,U_name,U_sex,U_deftime,U_pwd,U_key,";
            sql[i] += "U_caid,U_cardid,U_duty,U_host,U_ip,U_email,U_mp,U_mmask,U_nickname,";
            sql[i] += "U_phone,U_address,U_zip,U_said,U_order,U_comment1,";
            sql[i] += "D_id,D_name,D_desc,D_address,D_phone,D_deftime,D_lrid,D_rpname,";
            sql[i] += " D_email,D_cpname,D_said,D_order,D_dlid,D_comment1 ";
            sql[i] += " from UserInfo,Dept,UDbelong ";
            sql[i] += " where D_id='" + myDeptPO[i].getD_id() + "' and U_id=UD_uid ";
            sql[i] += " and UD_did=D_id and UD_isdefault='1' order by U_order";
        }

		// The array form of querySql returns one result per SQL string, in the same order.
		dbSQLResult[] myrs = mydb.querySql(sql);

        int userCount = 0;
        // The first pass sums the rows to size the output array, and any failed result aborts the
        // whole call with null.
        for (int i=0; i<myrs.length; i++) {
            if (myrs[i].getReturnCode() != 0) {
                return null;
            }
            userCount += myrs[i].getRows();
        }

        // Users are laid out department by department in tree order, and within a department by
        // U_order.
        UserDetailPO[] myUserDetailPO = new UserDetailPO[userCount];

        int n = 0;
        for (int i=0; i<myrs.length; i++) {
            for (int j=0; j<myrs[i].getRows(); j++) {
                myUserDetailPO[n] = new UserDetailPO();
                myUserDetailPO[n].setUserId(myrs[i].getData()[j][0]);
                myUserDetailPO[n].setUserName(myrs[i].getData()[j][1]);
                myUserDetailPO[n].setUserSex(myrs[i].getData()[j][2]);
                myUserDetailPO[n].setUserDeftime(myrs[i].getData()[j][3]);
                myUserDetailPO[n].setUserPwd(myrs[i].getData()[j][4]);
                myUserDetailPO[n].setUserKey(myrs[i].getData()[j][5]);
                myUserDetailPO[n].setUserCaid(myrs[i].getData()[j][6]);
                myUserDetailPO[n].setUserCardid(myrs[i].getData()[j][7]);
                myUserDetailPO[n].setUserDuty(myrs[i].getData()[j][8]);
                myUserDetailPO[n].setUserHost(myrs[i].getData()[j][9]);
                myUserDetailPO[n].setUserIp(myrs[i].getData()[j][10]);
                myUserDetailPO[n].setUserEmail(myrs[i].getData()[j][11]);
                myUserDetailPO[n].setUserMp(myrs[i].getData()[j][12]);
                myUserDetailPO[n].setUserMmask(myrs[i].getData()[j][13]);
                myUserDetailPO[n].setUserNickname(myrs[i].getData()[j][14]);
                myUserDetailPO[n].setUserPhone(myrs[i].getData()[j][15]);
                myUserDetailPO[n].setUserAddress(myrs[i].getData()[j][16]);
                myUserDetailPO[n].setUserZip(myrs[i].getData()[j][17]);
                myUserDetailPO[n].setUserSaid(myrs[i].getData()[j][18]);
                myUserDetailPO[n].setUserOrder(myrs[i].getData()[j][19]);
                myUserDetailPO[n].setUserComment(myrs[i].getData()[j][20]);
                // In this select list the department id sits at 21, not at 3 as in
                // queryUserDetailRemote, so the indexes differ between the two methods.
                myUserDetailPO[n].setUserDId(myrs[i].getData()[j][21]);
                myUserDetailPO[n].setUserDName(myrs[i].getData()[j][22]);
                myUserDetailPO[n].setUserDDesc(myrs[i].getData()[j][23]);
                myUserDetailPO[n].setUserDAddress(myrs[i].getData()[j][24]);
                myUserDetailPO[n].setUserDPhone(myrs[i].getData()[j][25]);
                myUserDetailPO[n].setUserDDeftime(myrs[i].getData()[j][26]);
                myUserDetailPO[n].setUserDLrid(myrs[i].getData()[j][27]);
                myUserDetailPO[n].setUserDRpname(myrs[i].getData()[j][28]);
                myUserDetailPO[n].setUserDEemail(myrs[i].getData()[j][29]);
                myUserDetailPO[n].setUserDCpname(myrs[i].getData()[j][30]);
                myUserDetailPO[n].setUserDSaid(myrs[i].getData()[j][31]);
                myUserDetailPO[n].setUserDOrder(myrs[i].getData()[j][32]);
                myUserDetailPO[n].setUserDLid(myrs[i].getData()[j][33]);
                myUserDetailPO[n].setUserDComment(myrs[i].getData()[j][34]);

                n++;
            }
        }

		return myUserDetailPO;
	}

    /**
     * 根据父deptid和部门关系，找到直接下级部门
     * @param deptid 上级部门id
     * @param typeid 部门关系id
     * @return 下级部门数组, 如果没有,则返回数组长度为0
     * @throws Exception
     */
    public DeptPO[] queryAllSonDept(String deptid, String typeid) throws Exception {
        // A null argument gives null, while a valid query with no children gives an empty array.
        if (deptid == null) return null;
        if (typeid == null) return null;

        String sql = " select distinct dept.D_id,dept.D_name,dept.D_desc,dept.D_address, " +
                " dept.D_phone,dept.D_deftime,dept.D_lrid,dept.D_rpname,dept.D_email, " +
                " dept.D_cpname,dept.D_said,dept.D_order,dept.D_dlid,DD_superdid,DRL_id ";
        // Children are rows of drelation whose super department is deptid under the given relation
        // type; DD_did links each row to the child department.
        sql += " from dept,drelation where DD_did = D_id ";
        sql += " and drelation.drl_id='" + escape(typeid) + "'";
        sql += " and drelation.dd_superdid='" + escape(deptid) + "'";
        sql += " order by D_order ";

        dbSQLResult rs = this.mydb.querySql(sql);

        if (rs.getReturnCode() != 0) {
            Logx.error("RemoteOfWebServices", "queryAllSonDept", new StringBuffer("查询失败：").append(sql).toString());
            return null;
        }

        // The array is sized from the row count, so zero rows yield a zero-length array.
        DeptPO [] tempPO = new DeptPO[rs.getRows()];

        for (int i=0;i<rs.getRows();i++){

            tempPO[i] = new DeptPO();

            tempPO[i].setD_id(rs.getData()[i][0]);
            tempPO[i].setD_name(rs.getData()[i][1]);
            tempPO[i].setD_desc(rs.getData()[i][2]);
            tempPO[i].setD_address(rs.getData()[i][3]);
            tempPO[i].setD_phone(rs.getData()[i][4]);
            tempPO[i].setD_deftime(rs.getData()[i][5]);
            tempPO[i].setD_lrid(rs.getData()[i][6]);
            tempPO[i].setD_rpname(rs.getData()[i][7]);
            tempPO[i].setD_email(rs.getData()[i][8]);
            tempPO[i].setD_cpname(rs.getData()[i][9]);
            tempPO[i].setD_said(rs.getData()[i][10]);
            tempPO[i].setD_order(rs.getData()[i][11]);
            tempPO[i].setD_dlid(rs.getData()[i][12]);
            tempPO[i].setDD_Superdid(rs.getData()[i][13]);
            tempPO[i].setD_drlid(rs.getData()[i][14]);
        }

        return tempPO;
    }

    /**
     * 依据当前部门id和部门关系id查找上级部门
     * @param deptid 当前部门id号
     * @param typeid 使用的部门关系id号
     * @return 上级部门数组, 如果没有, 则返回数组长度为0
     * @throws Exception
     */
    public DeptPO[] queryParentDept (String deptid, String typeid) throws Exception {
        if (deptid == null) return null;
        if (typeid == null) return null;

        String sql = " select distinct dept.D_id,dept.D_name,dept.D_desc,dept.D_address, " +
                " dept.D_phone,dept.D_deftime,dept.D_lrid,dept.D_rpname,dept.D_email, " +
                " dept.D_cpname,dept.D_said,dept.D_order,dept.D_dlid,DD_superdid,DRL_id ";
        // Mirror of queryAllSonDept: the join uses DD_superdid, so the departments returned are
        // parents of deptid under the given relation type.
        sql += " from dept,drelation where DD_superdid = D_id ";
        sql += " and drelation.drl_id='" + escape(typeid) + "'";
        sql += " and drelation.dd_did='" + escape(deptid) + "'";
        sql += " order by D_order ";

        dbSQLResult rs = this.mydb.querySql(sql);

        if (rs.getReturnCode() != 0) {
            Logx.error("RemoteOfWebServices", "queryAllSonDept", new StringBuffer("查询失败：").append(sql).toString());
            return null;
        }

        DeptPO [] tempPO = new DeptPO[rs.getRows()];

        for (int i=0;i<rs.getRows();i++){

            tempPO[i] = new DeptPO();

            tempPO[i].setD_id(rs.getData()[i][0]);
            tempPO[i].setD_name(rs.getData()[i][1]);
            tempPO[i].setD_desc(rs.getData()[i][2]);
            tempPO[i].setD_address(rs.getData()[i][3]);
            tempPO[i].setD_phone(rs.getData()[i][4]);
            tempPO[i].setD_deftime(rs.getData()[i][5]);
            tempPO[i].setD_lrid(rs.getData()[i][6]);
            tempPO[i].setD_rpname(rs.getData()[i][7]);
            tempPO[i].setD_email(rs.getData()[i][8]);
            tempPO[i].setD_cpname(rs.getData()[i][9]);
            tempPO[i].setD_said(rs.getData()[i][10]);
            tempPO[i].setD_order(rs.getData()[i][11]);
            tempPO[i].setD_dlid(rs.getData()[i][12]);
            tempPO[i].setDD_Superdid(rs.getData()[i][13]);
            tempPO[i].setD_drlid(rs.getData()[i][14]);
        }

        return tempPO;

    }

    /**
     * For each requested department id, returns every department below it, not including itself,
     * in the G_DT tree for typeId. A null entry stands for the whole tree. The result rows line up
     * with the depts array by index.
     */
    public DeptPO[][] queryAllDeptRemote(String[] depts, String typeId) throws Exception {
        if (depts == null || typeId == null) return null;

        // G_DT is a shared map from relation type id to tree root, and an unknown typeId yields
        // null for the whole call.
        DeptNodeTree dnt = (DeptNodeTree) TreeServlet.G_DT.get(typeId);

        if (dnt == null) return null;

        DeptPO[][] ret = new DeptPO[depts.length][];
        for (int i=0; i<depts.length; i++) {
            // A null entry collects every department under the root in depth-first order.
            if (depts[i] == null) {
                List poList  = new LinkedList();
                addAllUnderDept(dnt.getSon(), poList);

                ret[i] = new DeptPO[poList.size()];
                for (int j=0; j<poList.size(); j++) {
                    ret[i][j] = (DeptPO) poList.get(j);
                }
            }
            else {
                List poList  = new LinkedList();
                // addAllDept finds the matching node and adds only its descendants, so an id
                // absent from the tree gives an empty row.
                addAllDept(dnt.getSon(), depts[i], poList);
                ret[i] = new DeptPO[poList.size()];
                for (int j=0; j<poList.size(); j++) {
                    ret[i][j] = (DeptPO) poList.get(j);
                }
            }

        }

        return ret;
    }


    /**
     * Builds, for each requested department, a row whose slot 0 is the requested department and
     * whose later slots are its descendants from the G_ODT tree. Each slot carries the users
     * linked to that department through UDbelong.
     */
    public DeptUserPO[][] queryAllDeptWithUserRemote(String[] depts, String typeId) throws Exception {
        DeptPO[][] myDeptPO = null;
        // The int overload reads G_ODT instead of G_DT. If it returns null, the first use of
        // myDeptPO.length below throws inside the try, and the catch returns null.
        myDeptPO = queryAllDeptRemote(depts, typeId, 0);

        try {
            // All memberships are read, not only default ones, and ordering by D_id keeps each
            // department's users in consecutive rows for the grouping loop.
            String sql = " select U_id,U_name,D_id from UserInfo,UDbelong,Dept where UD_uid =U_id";
            sql += "  and UD_did=D_id  order by D_id ";

            dbSQLResult rs = mydb.querySql(sql);

            if (rs.getReturnCode() != 0) {
                return null;
            }

            UserInfoPO myUserInfoPO = null;
            Map userInfoMap = new HashMap();
            List userInfoList = new ArrayList();

            // d_id holds the department of the previous row. When it changes, the collected users
            // are stored under the old id before the new row is added. For example, rows (u1,A),
            // (u2,A), (u3,B) give A to [u1,u2] and B to [u3].
            String d_id = null;
            for (int i=0;i<rs.getRows();i++) {
                if (d_id != null && !d_id.equals(rs.getData()[i][2])) {
                    if (userInfoList != null && userInfoList.size()>0) {
                        userInfoMap.put(d_id, userInfoList.toArray(new UserInfoPO[userInfoList.size()]));
                        userInfoList.clear();
                    }

                    myUserInfoPO = new UserInfoPO();
                    myUserInfoPO.setU_id(rs.getData()[i][0]);
                    myUserInfoPO.setU_name(rs.getData()[i][1]);
                    d_id = rs.getData()[i][2];

                    userInfoList.add(myUserInfoPO);
                }
                else {
                    myUserInfoPO = new UserInfoPO();
                    myUserInfoPO.setU_id(rs.getData()[i][0]);
                    myUserInfoPO.setU_name(rs.getData()[i][1]);
                    d_id = rs.getData()[i][2];

                    userInfoList.add(myUserInfoPO);
                }

            }
            // The last group has no following row to trigger its flush, so it is stored here.
            if (userInfoList != null && userInfoList.size()>0) {
                userInfoMap.put(d_id, userInfoList.toArray(new UserInfoPO[userInfoList.size()]));
                userInfoList.clear();
            }

            DeptUserPO [][] myDeptUserPO = new DeptUserPO[myDeptPO.length][];
            for (int i=0; i<myDeptPO.length; i++) {
                // One extra slot holds the requested department itself ahead of its descendants.
                myDeptUserPO[i] = new DeptUserPO[myDeptPO[i].length+1];
                myDeptUserPO[i][0] = new DeptUserPO();

                myDeptUserPO[i][0].setD_id(depts[i]);
                myDeptUserPO[i][0].setD_name(getDeptNameRemote(depts[i]));
                // The requested department is marked with super id "0" instead of its real parent.
                myDeptUserPO[i][0].setDD_Superdid("0");

                // A department with no users has no map entry, so its user array is null rather
                // than empty.
                myDeptUserPO[i][0].setMyUserInfoPO((UserInfoPO[]) userInfoMap.get(depts[i]));

                for (int j=0; j<myDeptPO[i].length; j++) {
                    myDeptUserPO[i][j + 1] = new DeptUserPO();
                    myDeptUserPO[i][j + 1].setD_id(myDeptPO[i][j].getD_id());
                    myDeptUserPO[i][j + 1].setD_name(myDeptPO[i][j].getD_name());
                    myDeptUserPO[i][j + 1].setDD_Superdid(myDeptPO[i][j].getDD_Superdid());

                    myDeptUserPO[i][j + 1].setMyUserInfoPO((UserInfoPO[]) userInfoMap.get(myDeptPO[i][j].getD_id()));
                }
            }

            return myDeptUserPO;
        }
        catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }


    /**
     * Depth-first search for the node whose id equals deptId. When it is found, its descendants
     * are appended to poList, and the loop at that level stops.
     */
    private void addAllDept(List deptList, String deptId, List poList) throws Exception {
        if (deptList == null) return;

        for (int i=0; i<deptList.size(); i++) {
            DeptNodeTree dnttemp = (DeptNodeTree) deptList.get(i);
            // The matched node itself is not added, only what is under it.
            if (dnttemp != null && dnttemp.getDpo().getD_id().equals(deptId)) {
                addAllUnderDept(dnttemp.getSon(), poList);
                break;
            }
            if (dnttemp.getSon() != null) {
                addAllDept(dnttemp.getSon(), deptId, poList);
            }
        }
    }


    /**
     * Same walk as the two-argument overload, but over the G_ODT map; temp only selects this
     * overload.
     */
    public DeptPO[][] queryAllDeptRemote(String[] depts, String typeId, int temp) throws Exception {
        if (depts == null || typeId == null) return null;

        DeptNodeTree dnt = (DeptNodeTree) TreeServlet.G_ODT.get(typeId);

        if (dnt == null) return null;

        DeptPO[][] ret = new DeptPO[depts.length][];
        for (int i=0; i<depts.length; i++) {
            if (depts[i] == null) {
                List poList  = new LinkedList();
                addAllUnderDept(dnt.getSon(), poList);

                ret[i] = new DeptPO[poList.size()];
                for (int j=0; j<poList.size(); j++) {
                    ret[i][j] = (DeptPO) poList.get(j);
                }
            }
            else {
                List poList  = new LinkedList();
                addAllDept(dnt.getSon(), depts[i], poList);
                ret[i] = new DeptPO[poList.size()];
                for (int j=0; j<poList.size(); j++) {
                    ret[i][j] = (DeptPO) poList.get(j);
                }
            }

        }

        return ret;
    }


	/**
	 * 查询用户信息表中的所有部门的详细信息
	 *
	 * @return 用户信息表中所有部门的详细信息
	 */
	public DeptPO[] queryAllDeptRemote() throws Exception {
        List deptPOList = new LinkedList();

        // Top-level departments are those linked in Drelation to super id '0', taken in D_order.
        String sql = " select distinct D_id,DD_did,D_order from Dept,Drelation where ";
        sql += " DD_did=D_id";
        sql += " and DD_superdid='0' order by D_order";

        dbSQLResult myrs = mydb.querySql(sql);

        if (myrs.getReturnCode() != 0) {
            return null;
        }

        for (int i=0; i<myrs.getRows(); i++) {
            // Each top-level id searches the G_DNT tree from its root and adds the department plus
            // all of its descendants.
            parseDept(myrs.getData()[i][0], null, deptPOList);
        }

        return (DeptPO[]) deptPOList.toArray(new DeptPO[0]);
	}

    /**
     * 返回指定部门id的部门信息
     * @param did String 部门id
     * @return 只含该部门的数组
     * @throws Exception
     */
    public DeptPO[] queryOneDeptRemote(String did) throws Exception {
        // Always a one-element array holding whatever Dept.getDept returns for the id.
        return new DeptPO[] {new Dept().getDept(did)};
    }

    /**
     * 返回指定部门id的下级部门信息
     * @param did String 部门id
     * @return 下级部门信息
     * @throws Exception
     */
    public DeptPO[] queryAllDeptRemote(String did) throws Exception {
        List deptPOList = new LinkedList();

        // Unlike the array overloads, this result includes the department itself, followed by its
        // descendants.
        parseDept(did, null, deptPOList);

        return (DeptPO[]) deptPOList.toArray(new DeptPO[0]);
    }

    /**
     * With a null list, the search restarts from the sons of G_DNT. Otherwise it scans the given
     * level. A match adds the node and all of its descendants, and a non-match recurses into that
     * node's sons.
     */
    private void parseDept(String did, List deptList, List poList) throws Exception{
        if (deptList != null) {
            DeptNodeTree dnt;
            for (int i = 0; i<deptList.size(); i++) {
                dnt = (DeptNodeTree) deptList.get(i);
                if (dnt.getDpo().getD_id().equals(did)) {
                    poList.add(dnt.getDpo());
                    if (dnt.getSon() != null) {
                        addAllUnderDept(dnt.getSon(), poList);
                    }
                }
                else if(dnt.getSon() != null) {
                    parseDept(did, dnt.getSon(), poList);
                }
            }
        }
        else {
            parseDept(did, TreeServlet.G_DNT.getSon(), poList);
        }
    }

    /**
     * Pre-order walk: each node is added before its own subtree, so parents always come before
     * their children in poList; null entries are skipped.
     */
    private void addAllUnderDept(List deptList, List poList) throws Exception{
        if (deptList != null) {
            for (int i = 0; i<deptList.size(); i++) {
                DeptNodeTree dnt = (DeptNodeTree) deptList.get(i);
                if (dnt != null) {
                    poList.add(dnt.getDpo());

                    if (dnt.getSon() != null) {
                        addAllUnderDept(dnt.getSon(), poList);
                    }
                }
            }
        }
    }

	/**
	 * 根据用户id获得用户名称
	 *
	 * @param userid
	 *            用户id
	 * @return 用户姓名
	 */
	public String getUserNameRemote(String userid) {
		// Null is returned on a failed query, on no row, or on no data array, so callers cannot
		// tell these cases apart.
		String sql = new StringBuffer(" select distinct U_name from UserInfo where U_id='").append(escape(userid)).append("'").toString();
		dbSQLResult myrs = mydb.querySql(sql);

		if (myrs.getReturnCode() != 0) {
			return null;
		}

        if (myrs.getRows() == 0) {
            return null;
        }

        if (myrs.getData() == null) {
            return null;
        }

		return myrs.getData()[0][0];
	}

    /**
     * Returns names in the same order as the ids given. Ids not found give null entries, and a
     * repeated id repeats its name; for example [u2,u9,u2] with u9 absent gives [name2, null,
     * name2].
     */
    public String [] getUserNamesRemote(String [] userid) throws Exception {
        int userCount = userid.length;

        String sql = " select distinct U_id,U_name from UserInfo ";
        // The first id is read directly, so an empty array throws ArrayIndexOutOfBoundsException
        // before any query runs.
        sql += " where U_id in ('"+escape(userid[0])+"'";
        for (int i = 1;i<userid.length;i++) {
            sql += ",'" + escape(userid[i]) + "'";
        }
        sql += ")";
        dbSQLResult myrs = mydb.querySql(sql);

        if (myrs.getReturnCode() != 0) {
            return null;
        }

        // If none of the ids exist, the whole result is null rather than an array of nulls.
        if (myrs.getRows() == 0) {
            return null;
        }

        if (myrs.getData() == null) {
            return null;
        }

        HashMap hm = new HashMap();

        for(int i=0;i<myrs.getRows();i++){
            hm.put(myrs.getData()[i][0],myrs.getData()[i][1]);
        }

        // The map lookup realigns the unordered query rows to the caller's id order.
        String [] userNames = new String [userCount];
        for (int i = 0; i < userCount; i++) {
            userNames[i] = (String) hm.get(userid[i]);
        }

        hm.clear();

        return userNames;
    }

	/**
	 * 根据部门id获得部门名称
	 *
	 * @param deptid
	 *            部门id
	 * @return 部门名称
	 */
	public String getDeptNameRemote(String deptid) throws Exception {
		String sql = new StringBuffer(" select distinct D_name from Dept where D_id='").append(escape(deptid)).append("'").toString();
		dbSQLResult myrs = mydb.querySql(sql);

		if (myrs.getReturnCode() != 0) {
			return null;
		}

        if (myrs.getRows() == 0) {
            return null;
        }

        if (myrs.getData() == null) {
            return null;
        }

		return myrs.getData()[0][0];
	}

    /**
     * Same pattern as getUserNamesRemote: an empty array fails at deptid[0], and the result
     * follows the input order with null for unknown ids.
     */
    public String [] getDeptNamesRemote(String [] deptid) throws Exception {
        String sql = " select distinct D_id,D_name from Dept ";
        sql += " where D_id in ('" + escape(deptid[0]) + "'";
        int deptCount = deptid.length;
        for (int i=1; i<deptid.length; i++) {
            sql += ",'"+escape(deptid[i])+"'";
        }
        sql += ")";

        dbSQLResult myrs = mydb.querySql(sql);
        if (myrs.getReturnCode() != 0) {
            return null;
        }

        if (myrs.getRows() == 0) {
            return null;
        }

        if (myrs.getData() == null) {
            return null;
        }

        HashMap hm = new HashMap();
        for (int i = 0; i<myrs.getRows(); i++) {
            hm.put(myrs.getData()[i][0], myrs.getData()[i][1]);
        }

        String [] deptNames = new String [deptCount];
        for (int i = 0; i<deptCount; i++) {
            deptNames[i] = (String) hm.get(deptid[i]);
        }

        hm.clear();

        return deptNames;
    }

	public RolePO[] queryUserAllRoleRemote(String userid) throws Exception {
		// The id is trimmed here but not in queryUserAllPermissionRemote's callers; a null id
		// stays null and becomes the text null in the SQL.
		if (userid != null)
			userid = userid.trim();

		String sql = " select distinct R_id,R_name from UserInfo,Role,URAssign";
		sql += " where UR_uid=U_id and UR_rid=R_id and U_id='" + escape(userid) + "'";

		dbSQLResult rs = mydb.querySql(sql);
		// Both a missing result object and a failed query give null, as does a user with no roles.
		if (rs == null) {
			return null;
		}

		if (rs.getReturnCode() != 0) {
			return null;
		}

		int count = rs.getRows();
		if (count == 0) {
			return null;
		}
		RolePO[] myRolePO = new RolePO[count];
		for (int i = 0; i < count; i++) {
			myRolePO[i] = new RolePO();
			myRolePO[i].setR_id(rs.getData()[i][0]);
			myRolePO[i].setR_name(rs.getData()[i][1]);
		}
		return myRolePO;
	}

	public PermissionPO[] queryUserAllPermissionRemote(String userid)
			throws Exception {
		if (userid != null)
			userid = userid.trim();

		// Permissions are reached through the user's roles and RPAssign, and must also have an
		// object and operation row through p_op_ob; distinct removes repeats from multiple roles.
		String sql = " select distinct poo_pid,poo_pname ";
		sql += " from UserInfo,Role,URAssign,p_op_ob,Object,Operation,RPAssign";
		sql += " where UR_uid=U_id and UR_rid=R_id and UR_rid=RP_rid ";
		sql += " and RP_pid=POO_pid and OB_id=POO_obid and OP_id=POO_opid";
		sql += " and U_id='" + escape(userid) + "'";

		dbSQLResult rs = mydb.querySql(sql);
		if (rs == null) {
			return null;
		}

		if (rs.getReturnCode() != 0) {
			return null;
		}

		int count = rs.getRows();
		if (count == 0) {
			return null;
		}
		PermissionPO[] myPermissionPO = new PermissionPO[count];
		for (int i = 0; i < count; i++) {
			myPermissionPO[i] = new PermissionPO();
			myPermissionPO[i].setP_id(rs.getData()[i][0]);
			myPermissionPO[i].setP_name(rs.getData()[i][1]);
		}
		return myPermissionPO;
	}

	/**
	 * Delegates the whole check, including any session handling, to SALogin.checkRemoteUser.
	 */
	public Boolean checkUser(String sessionId, String uId, String opId,
                             String obId) throws Exception {
        SALogin login = new SALogin();

        return login.checkRemoteUser(sessionId, uId, opId, obId);
	}

    /**
     * Checks each pair opId[i]/obId[i] against the user's role permissions and returns one flag
     * per pair. obId must be at least as long as opId. A null opId gives null, and an empty opId
     * still checks the session and then returns an empty array.
     */
    public Boolean[] checkUser1(String sessionId, String uId, String[] opId,
                                String[] obId) throws Exception {
        int opIdCount = 0;
        if (opId != null) {
            opIdCount = opId.length;
            Boolean [] flag = new Boolean[opIdCount];

            // The session must exist with S_endstatus other than '0', '1' and '2'; this is
            // stricter than saveSession, which also accepts '2'.
            String sql = new StringBuffer("select S_endstatus from SessionInfo where S_id = '").
                    append(escape(sessionId)).append("' and S_endstatus <> '0' and S_endstatus <> '1' and S_endstatus <> '2'").toString();

            dbSQLResult rs = this.mydb.querySql(sql);
            if (rs.getRows() <= 0) {
                return null;
            }

            for (int i = 0; i < opIdCount; i++) {
                // Any row means some role of the user holds a permission linking this operation to
                // this object.
                sql = "select UR_uid,UR_rid,RP_pid from URAssign,RPAssign,P_OP_OB where ";
                sql +=
                        "UR_rid = RP_rid and RP_pid = POO_pid and UR_uid = '" + escape(uId) +
                                "' and ";
                sql += "POO_opid = '" + escape(opId[i]) + "' and POO_obid = '" + escape(obId[i]) +
                        "'";
                rs = this.mydb.querySql(sql);
                if (rs.getRows() <= 0) {
                    flag[i] = Boolean.FALSE;
                }
                else {
                    flag[i] = Boolean.TRUE;

                    try {
                        // Gets the SC_cid key from CommonPKMaker, given the SessionContent table,
                        // SC_sid with this session id, the SC_cid column and 10.
                        String pk = new CommonPKMaker().getPrimeryKey(
                                "SessionContent",
                                new String[] {"SC_sid"}, new String[] {sessionId},
                                "SC_cid",
                                10);
                        String nowtime = new DateTools().getDate();

                        sql =
                                "insert into SessionContent(SC_sid,SC_cid,SC_uid,SC_opid,SC_obid,SC_optime)values('";
                        sql += escape(sessionId) + "','";
                        sql += pk + "','";
                        sql += escape(uId) + "','";
                        sql += escape(opId[i]) + "','";
                        sql += escape(obId[i]) + "','";
                        sql += nowtime + "')";

                        // The insert result is ignored, so a granted flag stays TRUE even when the
                        // usage record is not written.
                        this.mydb.execSql(sql);

                    }
                    catch (Exception e) {
                        // A failure while recording usage is printed and the loop continues with
                        // the next pair.
                        e.printStackTrace();
                    }
                }
            }
            return flag;
        }

        return null;
    }

    public void logoutSession(String sid) throws Exception {
        SALogin login = new SALogin();

        // Ending the session is left entirely to SALogin.logOut.
        login.logOut(sid);
    }

    /**
     * Returns the id of the user's open session if one exists, else of a newly inserted one; null
     * if saving failed.
     */
    public String createConversationRemote(String uId) throws Exception {
        SessionInfoPO sip = this.saveSession(uId);
        return sip == null ? null : sip.getS_id();
    }

    /**
     * 在用户的会话(同saveSession: 沿用未结束的会话, 否则新开)中保存所激活的角色和许可(S_rid, S_pid)
     */
    public SessionInfoPO conversationSaveRemote(String userid, String roleid, String permissionid) throws Exception {
        SessionInfoPO sip = this.saveSession(userid);
        if (sip == null)
            return null;
        // The session id comes from saveSession, so the role and permission are written onto the
        // reused or new session row.
        String sql = new StringBuffer("update SessionInfo set S_rid = '").append(escape(roleid)).append("',S_pid = '").
                append(escape(permissionid)).append("' where S_id = '").append(sip.getS_id()).append("'").toString();
        // The update result is not checked, and the returned PO carries the new role and
        // permission either way.
        this.mydb.execSql(sql);
        sip.setS_rid(roleid);
        sip.setS_pid(permissionid);
        return sip;
    }

    /**
     * 结束会话, 会话不存在或已结束时返回false
     */
    public Boolean conversationTerminateRemote(String sid) throws Exception {
        String sql = new StringBuffer("select S_id from SessionInfo where S_id = '").append(escape(sid)).
                append("' and S_endstatus<>'0' and S_endstatus<>'1'").toString();
        // Uses the same open-session filter as saveSession, so an unknown or already ended session
        // gives FALSE without calling logout.
        if (mydb.querySql(sql).getRows() < 1) {
            return Boolean.FALSE;
        }
        this.logoutSession(sid);
        return Boolean.TRUE;
    }

	public Boolean setPwd(String uid, String pwd) throws Exception {
        String sql = new StringBuffer("select U_id from UserInfo where U_id = '").
                append(escape(uid)).append("'").toString();
        dbSQLResult rs = mydb.querySql(sql);
        // FALSE covers both a failed lookup and an unknown user id, so the update runs only for an
        // existing user.
        if (rs.getReturnCode() != 0) {
            return Boolean.FALSE;
        }
        else {
            if (rs.getRows() < 1) {
                return Boolean.FALSE;
            }
        }

        new MD5();
        // The new password is stored as given, apart from quote escaping, and the Boolean from
        // execSql becomes the result.
        sql = new StringBuffer("update UserInfo set U_pwd = '").
                append(escape(pwd)).append("' where U_id = '").append(escape(uid)).append("'").toString();
		return mydb.execSql(sql);
	}

	public DeptPO[] getDeptWithRole(String roleId) throws Exception {
		String sql = " select distinct D_id,D_name,D_order from Dept,DeptRole,Role ";
		// Departments are linked to the role through DeptRole; only id and name are copied,
		// ordered by D_order, and no match gives null.
		sql += " where R_id= DR_rid and DR_did=D_id and R_id='" + escape(roleId) + "' order by D_order";

		dbSQLResult myrs = mydb.querySql(sql);

		if (myrs.getReturnCode() != 0) {
			return null;
		}

		int count = myrs.getRows();
		if (count == 0) {
			return null;
		}
		DeptPO[] myDeptPO = new DeptPO[count];

		for (int i = 0; i < count; i++) {
			myDeptPO[i] = new DeptPO();
			myDeptPO[i].setD_id(myrs.getData()[i][0]);
			myDeptPO[i].setD_name(myrs.getData()[i][1]);
		}

		return myDeptPO;
	}

	/**
	 * A null role id is logged and gives null; otherwise lookup is left to
	 * GetUserInfo.checkWithRole.
	 */
	public UserDetailPO[] getUserWithRole(String roleId) throws Exception {
        if (roleId == null) {
			Logx.exception("RemoteOfWebServices",
					"getUserInfoWithDept", "传入的deptid是null值");
			return null;
		}

		return new GetUserInfo().checkWithRole(roleId);
	}

	/**
	 * Both arguments are required; either being null is logged and returns null before GetUserInfo
	 * is called.
	 */
	public UserInfoPO[] getUserInfoWithDept(String deptid, String typeid)
			throws Exception {
        if (deptid == null) {
			Logx.exception("RemoteOfWebServices",
					"getUserInfoWithDept", "传入的deptid是null值");
			return null;
		}

        if (typeid == null) {
			Logx.exception("RemoteOfWebServices",
					"getUserInfoWithDept", "传入的typeid是null值");
			return null;
		}

		return new GetUserInfo().checkWithDept(deptid, typeid);
	}

	/**
	 * Unlike the other lookups, null arguments here raise RbacException after logging instead of
	 * returning null.
	 */
	public UserDetailPO[] getUserInfoWithDept_Roles(String deptid, String roleid)
			throws Exception {
        if (deptid == null) {
            Logx.exception("RemoteOfWebServices",
                           "getUserInfoWithDept_Roles", "传入的deptid是null值");
            throw new RbacException("服务端错误: RemoteOfWebServices.getUserInfoWithDept_Roles, 传入的deptid是null值");
        }
        if (roleid == null) {
            Logx.exception("RemoteOfWebServices",
                           "getUserInfoWithDept_Roles", "传入的roleid是null值");
            throw new RbacException("服务端错误: RemoteOfWebServices.getUserInfoWithDept_Roles, 传入的roleid是null值");
        }
        return new GetUserInfo().checkWithDept_Roles(deptid, roleid);
    }
}

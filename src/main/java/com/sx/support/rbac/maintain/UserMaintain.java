/*
 * Reads and changes users, their department memberships (UDbelong) and their role assignments
 * (URAssign) through one shared DbCommon handle. Query methods run parameterized SQL and most
 * return null when the return code is nonzero. queryUser only builds SQL text for the caller to
 * run. Each write method that takes a SecurityLogPO records it through LogMaintain, but only after
 * execSql reports success. Deleting a single user also removes that user from the in-memory
 * department tree reached through TreeServlet.G_DNT, so the tree and the tables stay in step.
 */
package com.sx.support.rbac.maintain;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.applet.DeptNodeTree;
import com.sx.support.rbac.applet.UserRole;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.log.LogMaintain;
import com.sx.support.rbac.po.SecurityLogPO;
import com.sx.support.rbac.po.UserInfoPO;
import com.sx.support.rbac.servlet.TreeServlet;

import java.util.LinkedList;
import java.util.List;

public class UserMaintain implements DBERRCODE{
	/**
	 * Every method in this class uses this one handle, which DBFactory builds from the three fixed
	 * arguments.
	 */
	private DbCommon mydb = DBFactory.getDBCommonInstance("RBAC", "SystemResMaintain", "1.1beta");
	
	/**
	 * Unlike the other queries, this one returns the result without checking its return code, so
	 * the caller must check it.
	 */
	public dbSQLResult queryAllUserDeptBySA(String said) {
		StringBuffer sql = new StringBuffer();
		sql.append("select distinct UD_uid,U_name,UD_did,D_order,U_order");
		sql.append(" from UserInfo,Dept,UDbelong where U_id = UD_uid and UD_did = D_id and U_said = ? order by D_order");
		return mydb.querySql(sql.toString(), new String[]{said});
	}
	
	// 转义SQL字符串字面量中的单引号(queryUser返回SQL文本，由调用者执行)
	private static String escapeSql(String value) {
		// Doubling each quote keeps a value inside its literal, so a'b is written as 'a''b'. The
		// value must be non-null, and every caller checks for null first.
		return value.replace("'", "''");
	}

	/**
	 * 系统安全员作用域内部的查询，包括按部门查询
	 * 如果Dept_id为空，则按默认首选部门查询，否则，按具体部门查询
	 */
	public String queryUser(UserInfoPO myUser){
		// Values are inlined as quoted literals rather than bound, because only the text is
		// returned. Each filled-in field adds one trimmed AND condition: name, address and email
		// match as substrings with LIKE, and the other fields must match exactly.
		StringBuffer sql = new StringBuffer();
		
		sql.append("select distinct U_id,U_name,U_sex,U_did,U_pwd,U_key,U_order,") ;
		sql.append("U_caid,U_cardid,U_duty,U_host,U_ip,U_email,U_mp," );
		sql.append("U_mmask,U_nickname,U_phone,U_address,U_zip,U_comment1,") ;
		sql.append("D_name,U_deftime ");
		sql.append("from UserInfo,Dept,UDbelong ");

		// 2>1 is always true, so every later condition can start with " and" whether or not an
		// earlier one was added.
		sql.append(" where 2>1 ");
		// A non-empty U_did limits the rows to that department. A null or empty U_did keeps only
		// default memberships (UD_isdefault='1'), so each user appears once under their default
		// department.
		if(myUser.getU_did()!=null){//查询指定部门条件的，如果有指定部门名则查指定的，否则
									//查询全部按默认部门查出来，相当于“所有用户”
			if (!myUser.getU_did().equals("")){
				sql.append(" and U_id=UD_uid and UD_did=D_id");
				sql.append(new StringBuffer(" and UD_did = '")
								.append(escapeSql(myUser.getU_did().trim())).append("' ").toString());
			}
			else{
				sql.append(" and UD_isdefault='1' and D_id=UD_did and  U_id=UD_uid");				
			}
		}
		else{//未指定部门条件的，同样按默认部门查询全部
			sql.append(" and UD_isdefault='1' and D_id=UD_did and  U_id=UD_uid");
		}
		// The empty check runs before trim. For example, " li " gives like '%li%', while "  "
		// gives like '%%', which matches every non-null name.
		if(!(myUser.getU_name()==null || myUser.getU_name().equals(""))){//姓名中含有该字符串
			sql.append(new StringBuffer(" and U_name like '%")
							.append(escapeSql(myUser.getU_name().trim())).append("%' ").toString());
		}
		if(!(myUser.getU_cardid() == null || myUser.getU_cardid().equals(""))){//工作证号
			sql.append(new StringBuffer(" and U_cardid = '")
							.append(escapeSql(myUser.getU_cardid().trim())).append("' ").toString());
		}
		if(!(myUser.getU_sex() == null || myUser.getU_sex().equals(""))){//性别
			sql.append(new StringBuffer(" and U_sex = '")
							.append(escapeSql(myUser.getU_sex().trim())).append("' ").toString());
		}
		if(!(myUser.getU_address() == null || myUser.getU_address().equals(""))){//家庭住址
			sql.append(new StringBuffer(" and U_address like '%")
							.append(escapeSql(myUser.getU_address().trim())).append("%' ").toString());
		}
		if(!(myUser.getU_email() == null || myUser.getU_email().equals(""))){//电子邮件
			sql.append(new StringBuffer(" and U_email like '%")
							.append(escapeSql(myUser.getU_email().trim())).append("%' ").toString());
		}
		if(!(myUser.getU_mp() == null || myUser.getU_mp().equals(""))){//手机号码
			sql.append(new StringBuffer(" and U_mp = '")
							.append(escapeSql(myUser.getU_mp().trim())).append("' ").toString());
		}
		if(!(myUser.getU_phone() == null || myUser.getU_phone().equals(""))){//家庭电话
			sql.append(new StringBuffer(" and U_phone = '")
							.append(escapeSql(myUser.getU_phone().trim())).append("' ").toString());
		}
		if(!(myUser.getU_host() == null || myUser.getU_host().equals(""))){//主机名
			sql.append(new StringBuffer(" and U_host = '")
							.append(escapeSql(myUser.getU_host().trim())).append("' ").toString());
		}
		if(!(myUser.getU_ip() == null || myUser.getU_ip().equals(""))){//IP地址
			sql.append(new StringBuffer(" and U_ip = '")
							.append(escapeSql(myUser.getU_ip().trim())).append("' ").toString());
		}
				
		sql.append("  order by U_order");
		return sql.toString();
	}
	/**
	 * The user row is looked up by the bound id, and the method returns null on any nonzero return
	 * code.
	 */
	public dbSQLResult queryUserDetail(String userId){
		
		String sql = " select U_name,U_sex,U_nickname,U_pwd,U_caid,U_key,U_cardid,";
		sql += " U_email,U_mp,U_phone,U_address,U_zip,U_host,U_ip,U_mmask,U_comment1,U_duty,U_souttime ";
		sql += " from UserInfo where U_id=? order by U_order";
		dbSQLResult myrs = mydb.querySql(sql, new String[]{userId});
		int dbflag = myrs.getReturnCode();
		if(dbflag !=0) return null;
		return myrs;
	}
	/**
	 * Sorting by UD_isdefault descending puts a row marked '1' ahead of lower values, so the
	 * default department comes first.
	 */
	public	dbSQLResult queryUserDepts(String userId){
		int dbflag = 0;
		String sql = "select UD_uid,UD_did,D_name from UDbelong,Dept,UserInfo ";
		sql+=" where 2>1 ";
		sql+=" and UD_uid=? and UD_did=D_id";
		sql+=" and UD_uid=U_id order by UD_isdefault desc";
		dbSQLResult myrs = mydb.querySql(sql, new String[]{userId});
		dbflag = myrs.getReturnCode();
		if(dbflag !=0) return null;
		return myrs;
	}
	/**
	 * Covers every user and every department with no said filter, and returns null on error.
	 */
	public	dbSQLResult queryAllUserDept(){
		int dbflag = 0;
		String sql = "select UD_uid,U_name,UD_did from UDbelong,Dept,UserInfo ";
		sql+=" where 2>1 ";
		sql+=" and UD_uid=U_id and UD_did=D_id";
		dbSQLResult myrs = mydb.querySql(sql);
		dbflag = myrs.getReturnCode();
		if(dbflag !=0) return null;
		return myrs;
	}
	public boolean userDelete(String [] userId){
		// Each statement gets one placeholder per id, joined with OR. For three ids it reads
		// U_id=? or U_id=? or U_id=?, and the same id array is bound to all three statements. This
		// overload neither updates the in-memory tree nor writes a log.
		int n= userId.length;
		String sql[] = new String[3];
		sql[0]= " delete from UserInfo where U_id=? ";
		for(int i=1; i < n; i++)
			sql[0]+= "or U_id=? ";
		sql[1]= " delete from UDbelong where UD_uid=? ";
		for(int i=1; i < n; i++)
			sql[1]+= "or UD_uid=? ";
		sql[2]= " delete from URAssign where UR_uid=? ";
		for(int i=1; i < n; i++)
			sql[2]+= "or UR_uid=? ";
		return mydb.execSql(sql, new String[][]{userId, userId, userId});
	}
	
	public boolean userDelete(String userId, SecurityLogPO mySecurityLogPO){
		String sql[] = new String[3];
		sql[0]= " delete from UserInfo where U_id=? ";
		sql[1]= " delete from UDbelong where UD_uid=? ";
		sql[2]= " delete from URAssign where UR_uid=? ";
		// The tree cleanup and the log run only when all three deletes report success.
		if(!mydb.execSql(sql, new String[][]{{userId}, {userId}, {userId}}))
			return false;
		
		//同步删除内存部门树中的该用户
		deleteUserFromMemory(userId, null);
		//添加日志记录
		LogMaintain myLogMaintain = new LogMaintain();
		myLogMaintain.recordLogContent(mySecurityLogPO);
		return true;
	}
	
	/**
	 * Passing a null list starts the search at the children of G_DNT. In each node it drops the
	 * UserRole entries whose user id matches, then recurses into that node's sons.
	 */
	private void deleteUserFromMemory(String userId, List deptList){
		if(deptList != null){
			for(int i = 0; i < deptList.size(); i ++){
				DeptNodeTree dnttemp = (DeptNodeTree)deptList.get(i);
				List userList = dnttemp.getUsers();
				for(int j = 0; j < userList.size(); j ++){
					UserRole user = (UserRole)userList.get(j);
					if(userId.equals(user.getUser().getU_id())){
						userList.remove(j);
					}
				}
				if(dnttemp.getSon() != null)
					deleteUserFromMemory(userId, dnttemp.getSon());
			}
		}
		else{
			List dList = TreeServlet.G_DNT.getSon();
			if(dList != null)
				deleteUserFromMemory(userId, dList);
		}
	}
	
	public List getDeptUser(String deptid){
		// Only U_id and U_name are copied into each UserInfoPO. U_order is selected just so the
		// list follows the stored order.
		if(deptid == null) return null;
		
		String sql = " select distinct U_id,U_name,U_order from UserInfo,Dept,UDbelong";
		sql += " where UD_uid=U_id and UD_did=D_id and D_id=? order by U_order" ;
		dbSQLResult rs = mydb.querySql(sql, new String[]{deptid});
		if(rs.getReturnCode() != 0){
			return null;
		}
		List userList = new LinkedList();
		for (int i=0;i<rs.getRows();i++){
			UserInfoPO myUserPO = new UserInfoPO();
			myUserPO.setU_id(rs.getData()[i][0]);
			myUserPO.setU_name(rs.getData()[i][1]);
			userList.add(myUserPO);
		}		
		return userList;
	}
	
	public boolean saveUserOrder(String [] userIds, String deptid, SecurityLogPO mySecurityLogPO){
		int userCount = userIds.length;

		String sql[] = new String[userCount];
		String params[][] = new String[userCount][];
		
		for(int i = 0; i < userCount; i ++){
			// A user's position in the array becomes their U_order. For {"a","b"}, a gets '0' and
			// b gets '1', with one update per user.
			sql[i] = " update UserInfo set U_order='" + i +"'";
			sql[i] += " where U_id=?";
			params[i] = new String[]{userIds[i]};
		}
		
		if(!mydb.execSql(sql, params))
			return false;
		
		//添加日志记录
		LogMaintain myLogMaintain = new LogMaintain();
		myLogMaintain.recordLogContent(mySecurityLogPO);
		return true;
	}
	//查询所有用户的角色
	public dbSQLResult queryAllUserRole() {
		// Returns one row per distinct assignment of a role id and role name to a user id.
		String sql = " select distinct R_id,R_name,U_id from UserInfo,Role,URAssign";
		sql += " where UR_uid=U_id and UR_rid=R_id ";
		dbSQLResult rs = mydb.querySql(sql);
		if (rs.getReturnCode() != 0) {
			return null;
		}
		return rs;
	}
	//查询一个用户角色
	public dbSQLResult queryUserAssignRole(String userId) {
		// Joining DeptRole keeps only assigned roles that some department also holds.
		String sql = " select distinct R_id,R_name from UserInfo,Role,URAssign,DeptRole";
		sql += " where U_id = ? and UR_uid=U_id and UR_rid=R_id and DR_rid=R_id";
		dbSQLResult rs = mydb.querySql(sql, new String[]{userId});
		if (rs.getReturnCode() != 0) {
			return null;
		}
		return rs;
	}
	//查询用户拥有角色（所在部门所拥有的角色）
	public dbSQLResult queryUserDeptRole(String userId) {
		// Returns the roles a user receives through any department they belong to, whatever is in
		// URAssign.
		String sql = " select distinct R_id,R_name from UserInfo,Role,DeptRole,UDbelong,Dept";
		sql += " where U_id = ? and U_id=UD_uid and UD_did=D_id and D_id=DR_did ";
		sql += " and DR_rid=R_id";
		dbSQLResult rs = mydb.querySql(sql, new String[]{userId});
		if (rs.getReturnCode() != 0) {
			return null;
		}
		return rs;
	}
	//保存用户角色 传送过来的有以@分隔的用户ID串和相应的角色ID串
	public boolean userRoleMaintain(String uid,String rid,String said,
									SecurityLogPO mySecurityLogPO) {
		int user_count=0;
		int role_count=0;
		int count=0;
		// Both id lists are split on '@' and paired as a cross product. For example, "u1@u2" with
		// "r1@r2@r3" gives 2*3=6 inserts.
		String [] userId=uid.split("@");
		user_count=userId.length;
		String [] roleId=null;
		// With an empty rid, count stays 0, so the old assignments are removed and the method
		// returns true without writing a log.
		if(rid.equals("")){
			role_count=0;
		}
		else{
			roleId=rid.split("@");
			role_count=roleId.length;
		}
		if(role_count!=0){
			count=user_count*role_count;
		}	
		
		if(mydb==null){
			return false;
		}		
		
		// Clearing the listed users' assignments first means the inserts replace the old set
		// instead of adding to it. If the delete fails, nothing is inserted.
		boolean flag=userRoleDelete(userId);
		if(flag){
			String [] sql = null;
			if(count!=0){
				sql=new String[count];
				String [][] params = new String[count][];
				int num=0;
				for(int i=0;i<user_count;i++){
					for(int j=0;j<role_count;j++){
						sql[num] = " insert into URAssign(UR_uid,UR_rid,UR_said)";
						sql[num] += " values(?,?,?)";
						// Each insert binds the user, the role and the given said.
						params[num] = new String[]{userId[i], roleId[j], said};
						num++;	
					}
				}
				if(!mydb.execSql(sql, params)){
					return false;
				}
			}else{
				return true;
			}
			//添加日志记录
			LogMaintain myLogMaintain = new LogMaintain();
			myLogMaintain.recordLogContent(mySecurityLogPO);		
			return true;
		}
		return false;
	}
	
	//删除用户角色
	public boolean userRoleDelete(String[] uid) {
		String sql = "delete from URAssign where UR_uid=?";
		// Adds one OR clause per extra id, so the placeholder count equals uid.length for the
		// bound array.
		for(int j=1;j<uid.length;j++){
			sql = new StringBuffer(sql).append(" or UR_uid=?").toString();
		}
		return mydb.execSql(sql, uid);
	}

	//查询所有的用户昵称
	public dbSQLResult queryAllNickName() {
		// Returns the distinct nicknames, or null on error.
		String sql = " select distinct u_nickname from UserInfo ";
		dbSQLResult rs = mydb.querySql(sql);
		if (rs.getReturnCode() != 0) {
			return null;
		}
		return rs;
		
	}		
}

/*
 * Maintains roles: reading roles and their permissions, assigning and clearing permissions, and
 * deleting a role with its assignments. Each write goes to the database through mydb and is
 * mirrored in TreeServlet.G_ListRole, a shared list of RolePermission entries that pair a RolePO
 * with its permission ids. The '#'-list save adds ids to the cache before its batch and takes them
 * out again if the batch fails. The other writes touch the cache only after the database succeeds.
 * Log records are written only after a successful deleteRole or '#'-list save.
 */
package com.sx.support.rbac.maintain;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.RbacSave;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.log.LogMaintain;
import com.sx.support.rbac.po.RPAssignPO;
import com.sx.support.rbac.po.RolePO;
import com.sx.support.rbac.po.RolePermission;
import com.sx.support.rbac.po.SecurityLogPO;
import com.sx.support.rbac.servlet.TreeServlet;

import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletRequest;

public class Role extends RbacSave implements DBERRCODE{
	
	private DbCommon mydb = DBFactory.getDBCommonInstance("RBAC", "Role", "1.1beta");

	// Doubles single quotes so a value cannot end the SQL string literal
	private static String escapeSql(String value){
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns null, as do the update and delete variants below.
	 */
	public String[] getInsertSql(ServletRequest sr) {
		String[] ret = null;
		return ret;
	}

	public String[] getUpdateSql(ServletRequest sr) {
		String[] ret = null;
		return ret;
	}

	public String[] getDeleteSql(ServletRequest sr) {
		String[] ret = null;
		return ret;
	}

	/**
	 * All role columns are selected, but only id and name are copied. A query error yields an
	 * empty list.
	 */
	public List getAllRole(){
		List ret = new LinkedList();
		
		String sql = "select R_id,R_name,R_desc,R_deftime,R_defaultflag,R_number,R_order,R_said from role";
		dbSQLResult rs = mydb.querySql(sql);
		
		if(rs.getReturnCode() == 0){
			for(int i = 0; i < rs.getRows(); i++){
				RolePO role = new RolePO();
				role.setR_id(rs.getData()[i][0]);
				role.setR_name(rs.getData()[i][1]);
				
				ret.add(role);
			}
			
			return ret;
		}
		
		return ret;
	}

	/**
	 * Returns null on a query error or no row. From the first row only id, name, desc and deftime
	 * are copied.
	 */
	public RolePO getRole(String rid){
		RolePO ret = null;
		
		String sql = new StringBuffer("select R_id,R_name,R_desc,R_deftime,R_defaultflag,R_number,R_order,R_said from role where R_id = '").append(escapeSql(rid)).append("'").toString();
		dbSQLResult rs = mydb.querySql(sql);
		
		if(rs.getReturnCode() == 0 && rs.getRows() > 0){
			ret = new RolePO();
			ret.setR_id(rs.getData()[0][0]);
			ret.setR_name(rs.getData()[0][1]);
			ret.setR_desc(rs.getData()[0][2]);
			ret.setR_deftime(rs.getData()[0][3]);
		}
		
		return ret;
	}
	
	/**
	 * Builds one insert of role id, permission id and default flag, with RP_said written as an
	 * empty literal. Example: R1, P9, Y gives values('R1','P9','Y','').
	 */
	public boolean saveRolePermission(RPAssignPO rpPO){
		boolean ret = false;
		
		String sql = "insert into RPAssign(RP_rid,RP_pid,RP_defaultflag,RP_said) values('";
		sql = new StringBuffer(sql).append(escapeSql(rpPO.getRP_rid())).append("','").toString();
		sql = new StringBuffer(sql).append(escapeSql(rpPO.getRP_pid())).append("','").toString();
		sql = new StringBuffer(sql).append(escapeSql(rpPO.getRP_defaultflag())).append("','").toString();
		sql = new StringBuffer(sql).append("')").toString();
		
		// The insert is run through querySql. ret becomes true only when the return code is zero.
		dbSQLResult rs = mydb.querySql(sql);
		
		if(rs.getReturnCode() == 0){
			ret = true;
		}else{
			return ret;
		}
		
		// The cached list is updated only when the insert succeeded.
		for(int i = 0;i < TreeServlet.G_ListRole.size();i++){			
			RolePermission rp = (RolePermission)TreeServlet.G_ListRole.get(i);
			
			RolePO rpo = rp.getRole();
			// Every cached entry with this role id gets the permission id appended, and a null
			// list is replaced by a new one first.
			if(rpo.getR_id().equals(rpPO.getRP_rid())){
				if(rp.getPermissions() == null)
					rp.setPermissions(new LinkedList());
				
				rp.getPermissions().add(rpPO.getRP_pid());
			}
		}
		
		return ret;
	}
	/**
	 * ps holds permission ids separated by '#'. The first id gets default flag Y and the rest get
	 * N, so "P1#P2#P3" gives three inserts flagged Y, N, N. These run as one execSql array.
	 */
	public boolean saveRolePermission(String rid, String ps, SecurityLogPO mySecurityLogPO){
		String[] p = ps.split("#");
		RPAssignPO rpaPO = null;
		
		if(p == null) return false;
		int n = p.length;
		String[] sql = new String[n];
		
		for(int i = 0;i < n; i++){
			rpaPO = new RPAssignPO();
			rpaPO.setRP_rid(rid);
			rpaPO.setRP_pid(p[i]);
			if(i == 0)
				rpaPO.setRP_defaultflag("Y");
			else
				rpaPO.setRP_defaultflag("N");
			
			sql[i] = "insert into RPAssign(RP_rid,RP_pid,RP_defaultflag,RP_said) values('";
			
			String s = sql[i];
			sql[i] = new StringBuffer(s).append(escapeSql(rid)).append("','").append(escapeSql(p[i])).append("','").
				      append(rpaPO.getRP_defaultflag()).append("','')").toString();
			
			// Memory is updated before the batch runs; if the batch fails these ids are taken out
			// again below and the method returns false.
			for(int j = 0;j < TreeServlet.G_ListRole.size(); j++){			
				RolePermission rp = (RolePermission)TreeServlet.G_ListRole.get(j);
				
				RolePO rpo = rp.getRole();
				if(rpo.getR_id().equals(rpaPO.getRP_rid())){
					if(rp.getPermissions() == null)
						rp.setPermissions(new LinkedList());
					
					rp.getPermissions().add(rpaPO.getRP_pid());
				}
			}
		}

		if(!mydb.execSql(sql)){
			// Removes each p[i] from the role's cached list. List.remove(Object) drops only the
			// first equal element.
			for(int j = 0;j < TreeServlet.G_ListRole.size(); j++){
				RolePermission rp = (RolePermission)TreeServlet.G_ListRole.get(j);
				if(rp.getRole().getR_id().equals(rid))
					for(int i = 0;i < n; i++)
						rp.getPermissions().remove(p[i]);
			}
			return false;
		}
		
		// The log is written only when the whole batch succeeded.
		LogMaintain myLogMaintain = new LogMaintain();
		myLogMaintain.recordLogContent(mySecurityLogPO);
		
		return true;
	}
	
	/**
	 * Deletes every permission row of the role, then sets the cached permission list to null
	 * rather than empty. The save methods replace a null list before appending. No log record is
	 * written.
	 */
	public boolean delRolePermission(String rid){
		String sql = new StringBuffer("delete from RPAssign where RP_rid = '").append(escapeSql(rid)).append("'").toString();
		if(!mydb.execSql(sql))
			return false;
		
		for(int i = 0;i < TreeServlet.G_ListRole.size();i++){			
			RolePermission rp = (RolePermission)TreeServlet.G_ListRole.get(i);
			
			RolePO rpo = rp.getRole();
			if(rpo.getR_id().equals(rid)){
				rp.setPermissions(null);
			}
		}
		
		return true;
	}
	
	/**
	 * Each element is a String[2] of permission id and name, joined through RPAssign. A query
	 * error yields an empty list.
	 */
	public List getRolePermission(String rid){
		List ret = new LinkedList();
		
		String sql = new StringBuffer("select POO_pid,POO_pname from P_OP_OB,RPAssign where RP_pid = POO_pid and RP_rid = '").append(escapeSql(rid)).append("'").toString();
		
		dbSQLResult rs = mydb.querySql(sql);
	
		if(rs.getReturnCode() == 0){
			for(int i = 0; i < rs.getRows(); i++){
				String[] temp = new String[2];
				temp[0] = rs.getData()[i][0];
				temp[1] = rs.getData()[i][1];
			
				ret.add(temp);
			}
		
			return ret;
		}
		
		return ret;
	}
	
	/**
	 * The four deletes run in one execSql call. The result becomes the return value, and the cache
	 * and log change only when it is true.
	 */
	public boolean  deleteRole(String rid, SecurityLogPO mySecurityLogPO){
		boolean ret = true;
		
		String[] sql = new String[4];
		sql[0] = new StringBuffer("delete from Role where R_id = '").append(escapeSql(rid)).append("'").toString();
		sql[1] = new StringBuffer("delete from URAssign where UR_rid = '").append(escapeSql(rid)).append("'").toString();
		sql[2] = new StringBuffer("delete from RPAssign where RP_rid = '").append(escapeSql(rid)).append("'").toString();
		sql[3] = new StringBuffer("delete from DeptRole where DR_rid = '").append(escapeSql(rid)).append("'").toString();
		
		ret = mydb.execSql(sql);
		
		if(ret){
			deleteRoleFromMemory(rid);
			
			LogMaintain myLogMaintain = new LogMaintain();
			myLogMaintain.recordLogContent(mySecurityLogPO);
		}
		
		return ret;
	}
	
	/**
	 * Removes entries of G_ListRole whose role id equals rid.
	 */
	private void deleteRoleFromMemory(String rid){
		for(int i = 0; i < TreeServlet.G_ListRole.size();i++){
			RolePermission role = (RolePermission)TreeServlet.G_ListRole.get(i);
			if(role.getRole().getR_id().equals(rid)){
				TreeServlet.G_ListRole.remove(i);
			}
		}
	}
}

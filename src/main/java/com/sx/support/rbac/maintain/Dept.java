/*
 * Turns department form requests into batches of SQL text, and reads department data through a
 * DbCommon handle obtained from DBFactory. getInsertSql and getUpdateSql return arrays ordered as
 * Drelation hierarchy statements, then deptrole rows, then deptobjectbtype rows, each keyed by the
 * inherited getPk() value. deleteAllDept walks the in-memory tree rooted at TreeServlet.G_DNT to
 * collect a department and all its descendants. It deletes their rows table by table, then removes
 * the subtree from memory and records a security log entry. The static lookups open their own
 * DbCommon rather than using the instance field.
 */
package com.sx.support.rbac.maintain;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.RbacSave;
import com.sx.support.rbac.applet.DeptNodeTree;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.log.LogMaintain;
import com.sx.support.rbac.po.DeptPO;
import com.sx.support.rbac.po.ObjectBTypePO;
import com.sx.support.rbac.po.RolePO;
import com.sx.support.rbac.po.SecurityLogPO;
import com.sx.support.rbac.servlet.TreeServlet;
import com.sx.utility.DateTools;

import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletRequest;

/**
 * 部门的操作类
 *
 */
public class Dept extends RbacSave implements DBERRCODE{

	/**
	 * Used by every instance method; the static helpers below do not touch it.
	 */
	private DbCommon mydb;
	
	public Dept(){
		mydb=	DBFactory.getDBCommonInstance("RBAC", "SystemResMaintain", "1.1beta");
	}
	/**
	 * Builds, but does not run, the statements for a new department. With a parent given, ret
	 * holds two hierarchy statements; with DD_superdid blank it holds one root row ('0','0').
	 * Example: a parent, roles "r1#r2" and a blank DRes_restype give 2 + 2 + 0 = 4 statements.
	 */
	public String[] getInsertSql(ServletRequest sr) {
		String[] ret=new String[2];
		if(!sr.getParameter("DD_superdid").trim().equals("")){
			ret[0]=new StringBuffer("insert into Drelation(DRL_id,DD_did,DD_superdid,DD_underlingdid) values ('00','").append(getPk()).append("','").append(escape(sr.getParameter("DD_superdid"))).append("','0')").toString();
			// Looks for the parent's placeholder row, one whose DD_underlingdid is still '0';
			// because the query already filters on '0', any returned row sets b.
			String sql=new StringBuffer("select DD_underlingdid,DD_superdid from Drelation where DD_did = '").append(escape(sr.getParameter("DD_superdid"))).append("' and DD_underlingdid = '0' and DRL_id = '00'").toString();
			dbSQLResult rs=mydb.querySql(sql);
			boolean b=false;
			for(int i=0;i<rs.getRows();i++){
				if(rs.getData()[i][0].equals("0")){
					b=true;
					break;
				}
			}
			// Example: parent P stored as (P, S, '0') becomes (P, S, newId), so P's first child
			// fills the placeholder instead of adding a row.
			if(b){
				ret[1]=new StringBuffer("update Drelation set DD_underlingdid = '").append(getPk()).append("' where DD_did = '").append(escape(sr.getParameter("DD_superdid"))).append("' and DD_underlingdid = '0' and DRL_id = '00'").toString();
			}else{
				// The parent already has children, so a further row (P, superOfP, newId) is added.
				// It copies P's own superior from P's first row, or uses '0' when P has no row
				// under DRL_id '00'.
				sql=new StringBuffer("select DD_superdid from Drelation where DD_did = '").append(escape(sr.getParameter("DD_superdid"))).append("' and DRL_id = '00'").toString();
				rs=mydb.querySql(sql);
				String superId="0";
				if(rs.getRows()>0){
					superId=rs.getData()[0][0];
				}
				ret[1]=new StringBuffer("insert into Drelation(DRL_id,DD_did,DD_superdid,DD_underlingdid) values ('00','").append(escape(sr.getParameter("DD_superdid"))).append("','").append(escape(superId)).append("','").append(getPk()).append("')").toString();
			}
		}else{
			ret=new String[1];
			ret[0]=new StringBuffer("insert into Drelation(DRL_id,DD_did,DD_superdid,DD_underlingdid) values ('00','").append(getPk()).append("','0','0')").toString();
		}
		String[] ret1=new String[0];
		if(!sr.getParameter("DR_roles").trim().equals("")){
			DateTools dt=new DateTools();
			String nowTime=dt.getDate("yyyyMMddHHmmss");
			// Ids are '#'-separated. Every inserted row shares the one yyyyMMddHHmmss timestamp
			// taken before the loop.
			String[] roles=sr.getParameter("DR_roles").split("#");
			ret1=new String[roles.length];
			for(int i=0;i<roles.length;i++){
				ret1[i]=new StringBuffer("insert into deptrole(DR_did,DR_rid,DR_deftime) values ('").append(getPk()).append("','").append(escape(roles[i])).append("','").append(nowTime).append("')").toString();
			}
		}
		String[] ret2=new String[0];
		if(!sr.getParameter("DRes_restype").trim().equals("")){
			DateTools dt=new DateTools();
			String nowTime=dt.getDate("yyyyMMddHHmmss");
			String[] restypes=sr.getParameter("DRes_restype").split("#");
			ret2=new String[restypes.length];
			for(int i=0;i<restypes.length;i++){
				ret2[i]=new StringBuffer("insert into deptobjectbtype(DOBT_did,DOBT_obbtid,DOBT_deftime) values ('").append(getPk()).append("','").append(escape(restypes[i])).append("','").append(nowTime).append("')").toString();
			}
		}
		// Concatenates the three arrays in order, so relation statements come before role and
		// resource-type statements.
		String[] sql=new String[ret.length+ret1.length+ret2.length];
		for(int i=0;i<ret.length;i++){
			sql[i]=ret[i];
		}
		for(int i=0;i<ret1.length;i++){
			sql[ret.length+i]=ret1[i];
		}
		for(int i=0;i<ret2.length;i++){
			sql[ret.length+ret1.length+i]=ret2[i];
		}
		return sql;
	}
	/**
	 * Returns null when the result is null or its return code is nonzero. With a null data array
	 * it returns an empty DeptPO. Only the first row is read, and columns map to setters by their
	 * position in the select list.
	 */
	public DeptPO getDept(String deptId){
		String sql="select D_id,D_name,D_desc,D_address,D_phone,D_deftime,D_lrid,D_rpname,D_email,D_cpname,D_said,D_order,D_dlid,D_comment1,D_comment2,D_comment3 ";
		sql=new StringBuffer(sql).append("from dept where D_id = '").append(escape(deptId)).append("'").toString();
		dbSQLResult rs=mydb.querySql(sql);
		DeptPO dept=new DeptPO();
		if(rs!=null&&rs.getReturnCode()==0){
			if(rs.getData()!=null){
				dept.setD_id(rs.getData()[0][0]);
				dept.setD_name(rs.getData()[0][1]);
				dept.setD_desc(rs.getData()[0][2]);
				dept.setD_address(rs.getData()[0][3]);
				dept.setD_phone(rs.getData()[0][4]);
				dept.setD_deftime(rs.getData()[0][5]);
				dept.setD_lrid(rs.getData()[0][6]);
				dept.setD_rpname(rs.getData()[0][7]);
				dept.setD_email(rs.getData()[0][8]);
				dept.setD_cpname(rs.getData()[0][9]);
				dept.setD_said(rs.getData()[0][10]);
				dept.setD_order(rs.getData()[0][11]);
				dept.setD_dlid(rs.getData()[0][12]);
				dept.setD_comment1(rs.getData()[0][13]);
				dept.setD_comment2(rs.getData()[0][14]);
				dept.setD_comment3(rs.getData()[0][15]);
			}
		}else{
			return null;
		}	
		return dept;
	}
	/**
	 * Rebuilds the relations of the existing department getPk(). Roles and resource types are
	 * always deleted first, so a blank DR_roles or DRes_restype clears them and a non-blank value
	 * replaces the full set. The hierarchy is rewritten only when DD_superdid is non-blank.
	 */
	public String[] getUpdateSql(ServletRequest sr) {
		String[] ret=new String[0];
		if(!sr.getParameter("DD_superdid").trim().equals("")){
			ret=new String[3];
			// Removes every row with this department as DD_did, including rows that list its own
			// underlings.
			ret[0]=new StringBuffer("delete from Drelation where DD_did = '").append(getPk()).append("'").toString();
			ret[1]=new StringBuffer("insert into Drelation(DRL_id,DD_did,DD_superdid,DD_underlingdid) values ('00','").append(getPk()).append("','").append(escape(sr.getParameter("DD_superdid"))).append("','0')").toString();
			// Adds (P, superOfP, thisId) for each distinct superior that parent P is stored with
			// under DRL_id '00'. DISTINCT collapses P's rows for other underlings into one, and
			// any '0' placeholder row of P is left as it is.
			ret[2]=new StringBuffer("insert into Drelation(DRL_id,DD_did,DD_superdid,DD_underlingdid) select distinct DRL_id,DD_did,DD_superdid,'").append(getPk()).append("' from Drelation where DD_did = '").append(escape(sr.getParameter("DD_superdid"))).append("' and DRL_id = '00'").toString();
		}
		String[] ret1=new String[0];
		if(!sr.getParameter("DR_roles").trim().equals("")){
			DateTools dt=new DateTools();
			String nowTime=dt.getDate("yyyyMMddHHmmss");
			String[] roles=sr.getParameter("DR_roles").split("#");
			ret1=new String[roles.length+1];
			ret1[0]=new StringBuffer("delete from deptrole where DR_did = '").append(getPk()).append("'").toString();
			for(int i=0;i<roles.length;i++){
				ret1[i+1]=new StringBuffer("insert into deptrole(DR_did,DR_rid,DR_deftime) values ('").append(getPk()).append("','").append(escape(roles[i])).append("','").append(nowTime).append("')").toString();
			}
		}else{
			ret1=new String[1];
			ret1[0]=new StringBuffer("delete from deptrole where DR_did = '").append(getPk()).append("'").toString();
		}
		String[] ret2=new String[0];
		if(!sr.getParameter("DRes_restype").trim().equals("")){
			DateTools dt=new DateTools();
			String nowTime=dt.getDate("yyyyMMddHHmmss");
			String[] restypes=sr.getParameter("DRes_restype").split("#");
			ret2=new String[restypes.length+1];
			ret2[0]=new StringBuffer("delete from deptobjectbtype where DOBT_did = '").append(getPk()).append("'").toString();
			for(int i=0;i<restypes.length;i++){
				ret2[i+1]=new StringBuffer("insert into deptobjectbtype(DOBT_did,DOBT_obbtid,DOBT_deftime) values ('").append(getPk()).append("','").append(escape(restypes[i])).append("','").append(nowTime).append("')").toString();
			}
		}else{
			ret2=new String[1];
			ret2[0]=new StringBuffer("delete from deptobjectbtype where DOBT_did = '").append(getPk()).append("'").toString();
		}
		String[] sql=new String[ret.length+ret1.length+ret2.length];
		for(int i=0;i<ret.length;i++){
			sql[i]=ret[i];
		}
		for(int i=0;i<ret1.length;i++){
			sql[ret.length+i]=ret1[i];
		}
		for(int i=0;i<ret2.length;i++){
			sql[ret.length+ret1.length+i]=ret2[i];
		}
		return sql;
	}
	/**
	 * Returns null, not an empty array; departments are removed through deleteAllDept.
	 */
	public String[] getDeleteSql(ServletRequest sr) {	
		return null;
	}
	
	
	/**
	 * Only R_id and R_name are copied into each RolePO. A nonzero return code yields an empty
	 * list, never null.
	 */
	public List getDeptRole(String did){
		List ret=new LinkedList();
		String sql=new StringBuffer("select R_id,R_name,R_desc,R_deftime,R_defaultflag,R_number,R_order,R_said from role,DeptRole where DR_rid = R_id and DR_did = '").append(escape(did)).append("'").toString();
		dbSQLResult rs=mydb.querySql(sql);
		if(rs.getReturnCode()==0){
			for(int i=0;i<rs.getRows();i++){
				RolePO rp=new RolePO();
				rp.setR_id(rs.getData()[i][0]);
				rp.setR_name(rs.getData()[i][1]);
				ret.add(rp);
			}
			return ret;
		}else{
			return ret;
		}
	}
	
	/**
	 * Same contract as getDeptRole: each ObjectBTypePO carries only OBT_id and OBT_name, and a
	 * failed query gives an empty list.
	 */
	public List getDeptResType(String did){
		List ret=new LinkedList();
		String sql=new StringBuffer("select OBT_id,OBT_name,OBT_deftime from ObjectBType,deptobjectbtype where OBT_id = DOBT_obbtid and DOBT_did = '").append(escape(did)).append("'").toString();
		dbSQLResult rs=mydb.querySql(sql);
		if(rs.getReturnCode()==0){
			for(int i=0;i<rs.getRows();i++){
				ObjectBTypePO obtp=new ObjectBTypePO();
				obtp.setOBT_id(rs.getData()[i][0]);
				obtp.setOBT_name(rs.getData()[i][1]);
				ret.add(obtp);
			}
			return ret;
		}else{
			return ret;
		}
	}
	
	/**
	 * Ids come from the cached tree, not the database, so a department absent from
	 * TreeServlet.G_DNT is not collected. Tables are cleared in this order: Dept, userinfo,
	 * udbelong, DRelation, DEPTOBJECTBTYPE, DEPTROLE. Each table is cleared by its own execSql
	 * batch, chained through &&.
	 */
	public boolean deleteAllDept(String delId,SecurityLogPO mySecurityLogPO){
		boolean b=true;
		List poList=new LinkedList();
		// Fills poList with the target first, then its descendants depth-first. Example: A with
		// sons B (which has son C) and D gives A, B, C, D.
		parseDept(delId,null,poList);
		String[] sqls=new String[poList.size()];
		for(int i=0;i<poList.size();i++){
			DeptPO dpo=(DeptPO)poList.get(i);
			sqls[i]=new StringBuffer("delete from Dept where D_id = '").append(dpo.getD_id()).append("'").toString();
		}
		b=b&&mydb.execSql(sqls);
		
		sqls=new String[poList.size()];
		for(int i=0;i<poList.size();i++){
			DeptPO dpo=(DeptPO)poList.get(i);
			sqls[i]=new StringBuffer("delete from userinfo where u_did = '").append(dpo.getD_id()).append("'").toString();
		}
		b=b&&mydb.execSql(sqls);
		
		sqls=new String[poList.size()];
		for(int i=0;i<poList.size();i++){
			DeptPO dpo=(DeptPO)poList.get(i);
			sqls[i]=new StringBuffer("delete from udbelong where ud_did = '").append(dpo.getD_id()).append("'").toString();
		}
		b=b&&mydb.execSql(sqls);
		
		// Two statements per department. Slot 2i removes its own rows; slot 2i+1 removes rows
		// naming it as superior or underling. For three departments the array has six entries.
		sqls=new String[poList.size()*2];
		for(int i=0;i<poList.size();i++){
			DeptPO dpo=(DeptPO)poList.get(i);
			sqls[i*2]=new StringBuffer("delete from DRelation where DD_Did = '").append(dpo.getD_id()).append("'").toString();
			sqls[i*2+1]=new StringBuffer("delete from DRelation where DD_UNDERLINGDID = '").append(dpo.getD_id()).append("' or DD_superDID = '").append(dpo.getD_id()).append("' ").toString();
		}
		b=b&&mydb.execSql(sqls);
		sqls=new String[poList.size()];
		for(int i=0;i<poList.size();i++){
			DeptPO dpo=(DeptPO)poList.get(i);
			sqls[i]=new StringBuffer("delete from DEPTOBJECTBTYPE where DOBT_did = '").append(dpo.getD_id()).append("'").toString();
		}
		b=b&&mydb.execSql(sqls);
		
		sqls=new String[poList.size()];
		for(int i=0;i<poList.size();i++){
			DeptPO dpo=(DeptPO)poList.get(i);
			sqls[i]=new StringBuffer("delete from DEPTROLE where DR_did = '").append(dpo.getD_id()).append("'").toString();
		}
		b=b&&mydb.execSql(sqls);
		
		//某一步删除失败时,后面的删除不再执行,内存和日志不变
		if(!b){
			return b;
		}
		// Removing the target node drops its whole subtree from the shared tree, because the
		// descendants hang off its son list.
		deleteDeptFromMemory(delId,null);
		LogMaintain myLogMaintain=new LogMaintain();
		myLogMaintain.recordLogContent(mySecurityLogPO);
		return b;
	}
	
	/**
	 * A null deptList starts the search from the children of TreeServlet.G_DNT. Otherwise the node
	 * whose id matches is removed from the list it sits in, and the other nodes are searched
	 * recursively through their sons.
	 */
	private void deleteDeptFromMemory(String did,List deptList){
		if(deptList!=null){
			for(int i=0;i<deptList.size();i++){
				DeptNodeTree dnt=(DeptNodeTree)deptList.get(i);
				if(dnt.getDpo().getD_id().equals(did)){
					deptList.remove(i);
				}else{
					if(dnt.getSon()!=null){
						deleteDeptFromMemory(did,dnt.getSon());
					}
				}
			}
		}else{
			deleteDeptFromMemory(did,TreeServlet.G_DNT.getSon());
		}
	}
	
	/**
	 * Same null-list entry point as deleteDeptFromMemory. On a match, the node's DeptPO and,
	 * through addDept2List, those of all its descendants are appended to poList.
	 */
	private void parseDept(String did,List deptList,List poList){
		if(deptList!=null){
			for(int i=0;i<deptList.size();i++){
				DeptNodeTree dnt=(DeptNodeTree)deptList.get(i);
				if(dnt.getDpo().getD_id().equals(did)){
					poList.add(dnt.getDpo());
					if(dnt.getSon()!=null){
						addDept2List(dnt.getSon(),poList);
					}
				}else{
					if(dnt.getSon()!=null){
						parseDept(did,dnt.getSon(),poList);
					}
				}
			}
		}else{
			parseDept(did,TreeServlet.G_DNT.getSon(),poList);
		}
	}
	
	/**
	 * Pre-order walk: each node is added before its sons, recursing wherever getSon() is non-null.
	 */
	private void addDept2List(List deptList,List poList){
		for(int i=0;i<deptList.size();i++){
			DeptNodeTree dnt=(DeptNodeTree)deptList.get(i);
			poList.add(dnt.getDpo());
			if(dnt.getSon()!=null){
				addDept2List(dnt.getSon(),poList);
			}
		}
	}
	
	/**
	 * Static, with its own DbCommon; returns the first row's D_name, or "" when no row matches.
	 */
	public static String getDeptName(String deptId){
		DbCommon mydb=DBFactory.getDBCommonInstance("RBAC", "SystemResMaintain", "1.1beta");
		String sql=new StringBuffer("select D_name from Dept where D_id = '").append(escape(deptId)).append("'").toString();
		dbSQLResult rs=mydb.querySql(sql);
		if(rs.getRows()>0){
			return rs.getData()[0][0];
		}else{
			return "";
		}
	}
	
	/**
	 * Joins through Drelation to the department named in DD_superdid. Returns the first match's
	 * name, or "" when the join finds nothing.
	 */
	public static String getSupDeptName(String deptId){
		DbCommon mydb=DBFactory.getDBCommonInstance("RBAC", "SystemResMaintain", "1.1beta");
		String sql=new StringBuffer("select D_name from Dept,Drelation where DD_superdid = D_id and DD_did = '").append(escape(deptId)).append("'").toString();
		dbSQLResult rs=mydb.querySql(sql);
		if(rs.getRows()>0){
			return rs.getData()[0][0];
		}else{
			return "";
		}
	}
	
	/**
	 * Each list entry is a two-element String array {DL_id, DL_name}, in the order the query
	 * returns them.
	 */
	public static List getDeptLevel(){
		DbCommon mydb=DBFactory.getDBCommonInstance("RBAC", "SystemResMaintain", "1.1beta");
		List ret=new LinkedList();
		String sql="select DL_id,DL_name from DeptLevel";
		dbSQLResult rs=mydb.querySql(sql);
		String[] temp=null;
		for(int i=0;i<rs.getRows();i++){
			temp=new String[]{rs.getData()[i][0],rs.getData()[i][1]};
			ret.add(temp);
		}
		return ret;
	}
	
	/**
	 * Returns the DRL_name values as plain strings, one per DeptRelation row.
	 */
	public List getCustomDeptName(){
		List ret=new LinkedList();
		String sql="select DRL_name from DeptRelation";
		dbSQLResult rs=mydb.querySql(sql);
		for(int i=0;i<rs.getRows();i++){
			ret.add(rs.getData()[i][0]);
		}
		return ret;
	}
	
	/**
	 * Doubles each single quote so the value fits inside a '...' SQL literal; for example, a'b
	 * becomes a''b. A null input comes back as null, which StringBuffer.append then writes as the
	 * text "null".
	 */
	private static String escape(String value){
		if(value==null){
			return null;
		}
		return value.replaceAll("'", "''");
	}
}

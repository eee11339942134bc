/*
 * Builds in-memory department trees from the dept and drelation tables, attaching to each
 * department node its users and the ids of their roles. It also lists department relation types
 * and deletes one of them. Every query goes through the DbCommon that DBFactory returns. The
 * department, user and role arrays are loaded on first use and cached for the life of the
 * instance, so one instance does not see later database changes. getDeptNodeTree walks relation
 * type "00" recursively from parent id "0", and getCustomTree walks any given relation type
 * without adding users.
 */
package com.sx.support.rbac.tree;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbModuleDescription;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.applet.DeptNodeTree;
import com.sx.support.rbac.applet.UserRole;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.log.LogMaintain;
import com.sx.support.rbac.po.DeptPO;
import com.sx.support.rbac.po.SecurityLogPO;
import com.sx.support.rbac.po.UserInfoPO;

import java.util.LinkedList;
import java.util.List;

public class DeptTree implements  DBERRCODE{
	
	
	/**
	 * Field initializers run in textual order, so this description exists before mydb on the next
	 * line is created from it.
	 */
	private dbModuleDescription mydbmod=DBFactory.getDBMoudleInstance("\u521d\u59cb\u5316","DeptTree","1.0");
	private DbCommon mydb=DBFactory.getDBCommonInstance(mydbmod);
	
	/**
	 * Scratch fields shared by the three private loaders; each loader overwrites both with its own
	 * query and result.
	 */
	private String sql;
	private dbSQLResult rs;
	
	/**
	 * Caches filled by the tree builders and never cleared; null means either not loaded yet or a
	 * failed load, so a failed load is retried on the next call.
	 */
	private DeptPO[] myAllDept=null;
	private UserInfoPO[] myAlluser=null;
	private String[][] myAllRole=null;
	
	private DeptPO[] getAllDept()
	{
		// The join yields one row per department per relation link, so a department linked under
		// several relation types appears once for each. Column 13 (parent id) and column 14
		// (relation type) drive the tree walk.
		sql=" select distinct dept.D_id,dept.D_name,dept.D_desc,dept.D_address, "+
		 " dept.D_phone,dept.D_deftime,dept.D_lrid,dept.D_rpname,dept.D_email, "+
		 " dept.D_cpname,dept.D_said,dept.D_order,dept.D_dlid,DD_superdid,DRL_id "+
		 " from dept,drelation where DD_did = D_id ";
		
		sql=sql+" order by D_order ";
		
		rs=mydb.querySql(sql);
		if(rs.getReturnCode()!=0){
			return null;
		}
		
		// Fields are copied by column position, so the order of the select list must stay in step
		// with indexes 0 to 14.
		DeptPO[] Dept_temp=new DeptPO[rs.getRows()];
		for(int i=0;i<rs.getRows();i++){
			Dept_temp[i]=new DeptPO();
			
			Dept_temp[i].setD_id(rs.getData()[i][0]);
			Dept_temp[i].setD_name(rs.getData()[i][1]);
			Dept_temp[i].setD_desc(rs.getData()[i][2]);
			Dept_temp[i].setD_address(rs.getData()[i][3]);
			Dept_temp[i].setD_phone(rs.getData()[i][4]);
			Dept_temp[i].setD_deftime(rs.getData()[i][5]);
			Dept_temp[i].setD_lrid(rs.getData()[i][6]);
			Dept_temp[i].setD_rpname(rs.getData()[i][7]);
			Dept_temp[i].setD_email(rs.getData()[i][8]);
			Dept_temp[i].setD_cpname(rs.getData()[i][9]);
			Dept_temp[i].setD_said(rs.getData()[i][10]);
			Dept_temp[i].setD_order(rs.getData()[i][11]);
			Dept_temp[i].setD_dlid(rs.getData()[i][12]);
			Dept_temp[i].setDD_Superdid(rs.getData()[i][13]);
			Dept_temp[i].setD_drlid(rs.getData()[i][14]);
		}
		
		return Dept_temp;
	}
	
	private UserInfoPO[] getAllUserInfo()
	{
		// The query returns 23 columns; index 21 (U_comment1) is not copied, and UD_did at index
		// 22 becomes the user's department id. A user in several departments appears once per
		// membership.
		sql="select U_id,U_name,U_sex,U_deftime,U_pwd,U_key,U_caid," +
		"U_cardid,U_duty,U_host,U_ip,U_email,U_mp,U_mmask,U_nickname," +
		"U_phone,U_address,U_zip,U_souttime,U_said,U_order,U_comment1,UD_did from UserInfo,UDbelong " +
		"where U_id = UD_uid  order by U_order";
		
		rs=mydb.querySql(sql);
		if(rs.getReturnCode()!=0)
		{
			return null;
		}
		
		UserInfoPO[] userArray=new UserInfoPO[rs.getRows()];
		for(int i=0;i<rs.getRows();i++)
		{
			userArray[i]=new UserInfoPO();
			
			userArray[i].setU_id(rs.getData()[i][0]);
			userArray[i].setU_name(rs.getData()[i][1]);
			userArray[i].setU_sex(rs.getData()[i][2]);
			userArray[i].setU_deftime(rs.getData()[i][3]);
			userArray[i].setU_pwd(rs.getData()[i][4]);
			userArray[i].setU_key(rs.getData()[i][5]);
			userArray[i].setU_caid(rs.getData()[i][6]);
			userArray[i].setU_cardid(rs.getData()[i][7]);
			userArray[i].setU_duty(rs.getData()[i][8]);
			userArray[i].setU_host(rs.getData()[i][9]);
			userArray[i].setU_ip(rs.getData()[i][10]);
			userArray[i].setU_email(rs.getData()[i][11]);
			userArray[i].setU_mp(rs.getData()[i][12]);
			userArray[i].setU_mmask(rs.getData()[i][13]);
			userArray[i].setU_nickname(rs.getData()[i][14]);
			userArray[i].setU_phone(rs.getData()[i][15]);
			userArray[i].setU_address(rs.getData()[i][16]);
			userArray[i].setU_zip(rs.getData()[i][17]);
			userArray[i].setU_souttime(rs.getData()[i][18]);
			userArray[i].setU_said(rs.getData()[i][19]);
			userArray[i].setU_order(rs.getData()[i][20]);
			userArray[i].setU_did(rs.getData()[i][22]);
		}
		
		return userArray;
	}
	
	private String[][] getAllRole()
	{
		// Each row is {role id, user id}; getDeptNodeTree compares index 1 with a user id and
		// collects index 0.
		sql=" select R_id,UR_uid from Role,URAssign where UR_rid = R_id ";
		
		rs=mydb.querySql(sql);		
		if(rs.getReturnCode()!=0){
			return null;
		}
		
		// An empty array stands for "no assignments", so null from this method means only a failed
		// query.
		if(rs.getData()==null) return new String[0][0];
		return rs.getData();
	}
	
	/**
	 * Fills the subtree under deptid into dnt, or into a new node if dnt is null; a null deptid
	 * means the root "0". For departments A (parent "0") and B (parent A), the root's sons are
	 * [A], A's sons are [B], and B's sons are [], because no row names B as parent.
	 */
	public DeptNodeTree getDeptNodeTree(String deptid,DeptNodeTree dnt){
		
		DeptNodeTree ret=dnt;
		if(ret==null)ret=new DeptNodeTree();
		
		if(deptid==null) deptid="0";
		
		// The department list is loaded once and reused by every recursive call; if the query
		// failed it stays null and the node gets no children.
		if(this.myAllDept==null) this.myAllDept=this.getAllDept();
		
		List listSon=new LinkedList();		
		for(int i=0;this.myAllDept!=null&&i<this.myAllDept.length;i++){
			
			DeptNodeTree dnttemp=new DeptNodeTree();
			
			// Only relation type "00" counts here; a department linked under another type is
			// skipped. Each child is filled recursively before it is added to the list.
			if(this.myAllDept[i].getDD_Superdid().equals(deptid) && "00".equals(this.myAllDept[i].getD_drlid())){
				
				dnttemp.setDpo(this.myAllDept[i]);
				this.getDeptNodeTree(this.myAllDept[i].getD_id(),dnttemp);
				listSon.add(dnttemp);				
			}
		}
		
		// Users and role assignments are cached the same way on first use, so the recursive calls
		// share them.
		if(this.myAlluser==null)this.myAlluser=this.getAllUserInfo();
		if(this.myAllRole==null)this.myAllRole=this.getAllRole();
		
		List listUser=new LinkedList();
		// A failed user query leaves the node without users.
		for(int i=0;this.myAlluser!=null&&i<this.myAlluser.length;i++){
			// Every user whose department id equals deptid is attached; at the root this means
			// users whose UD_did is "0".
			if(this.myAlluser[i].getU_did().equals(deptid)){
				UserRole ur=new UserRole();
				
				List roleList=new LinkedList();
				if(this.myAllRole!=null){
					for(int j=0;j<this.myAllRole.length;j++){
						if(this.myAllRole[j][1].equals(this.myAlluser[i].getU_id())){
							roleList.add(this.myAllRole[j][0]);
						}
					}
				}
				else
				{
					roleList=null;
				}
				
				ur.setRoles(roleList);
				ur.setUser(this.myAlluser[i]);
				
				listUser.add(ur);
			}
		}
		
		// Both lists replace whatever the node held, so passing an existing node overwrites its
		// users and sons.
		ret.setUsers(listUser);
		
		ret.setSon(listSon);
		
		return ret;	
	}
	
	
	/**
	 * Returns each relation type as a two-element array {DRL_id, DRL_name}, in the order the
	 * database returns the rows.
	 */
	public List getCustomTreeList(){
		List ret=new LinkedList();
		
		String sql="select DRL_id,DRL_name from DeptRelation";
		dbSQLResult rs=this.mydb.querySql(sql);
		rs.getReturnCode();
		
		for(int i=0;i<rs.getRows();i++)
		{
			String[] dt={rs.getData()[i][0],rs.getData()[i][1]};
			ret.add(dt);
		}
		
		return ret;
	}
	
	/**
	 * Same recursion as getDeptNodeTree but for relation type dttypeId (default "00"), with no
	 * users attached. Calling equals on deptid and dttypeId means a row with a null parent or type
	 * simply fails to match.
	 */
	public DeptNodeTree getCustomTree(String deptid,String dttypeId,DeptNodeTree dnt){
		DeptNodeTree ret=dnt;
		if(ret==null)ret=new DeptNodeTree();
		
		if(deptid==null) deptid="0";
		if(dttypeId==null) dttypeId="00";
		
		if(this.myAllDept==null) this.myAllDept=this.getAllDept();
		
		List listSon=new LinkedList();		
		for(int i=0;this.myAllDept!=null&&i<this.myAllDept.length;i++){
			
			DeptNodeTree dnttemp=new DeptNodeTree();
			
			if(deptid.equals(this.myAllDept[i].getDD_Superdid()) && dttypeId.equals(this.myAllDept[i].getD_drlid())){
				
				dnttemp.setDpo(this.myAllDept[i]);
				this.getCustomTree(this.myAllDept[i].getD_id(),dttypeId,dnttemp);
				listSon.add(dnttemp);				
			}
		}
		
		ret.setSon(listSon);
		return ret;
	}
	
	/**
	 * Removes the type row from deptrelation and every department link of that type from
	 * drelation. The log entry is written only after both deletes succeed. A null dtId is appended
	 * as the text "null".
	 */
	public boolean deleteDT(String dtId,SecurityLogPO mySecurityLogPO)
	{
		String[] sql=new String[2];
		
		// Both deletes are sent in one execSql call; a failure returns false and is not logged.
		sql[0]=new StringBuffer("delete from deptrelation where deptrelation.drl_id='").append(quoteLiteral(dtId)).append("'").toString();
		
		sql[1]=new StringBuffer("delete from drelation where drelation.drl_id='").append(quoteLiteral(dtId)).append("'").toString();
		
		if(!this.mydb.execSql(sql)) return false;
		LogMaintain myLogMaintain=new LogMaintain();
		myLogMaintain.recordLogContent(mySecurityLogPO);
		return true;
	}
	
	/**
	 * Doubles each single quote so the value can sit inside a single-quoted SQL literal, for
	 * example O'Brien becomes O''Brien; null passes through unchanged.
	 */
	private static String quoteLiteral(String value)
	{
		return value==null ? null : value.replaceAll("'", "''");
	}
	
}

/*
 * Runs SQL against the RBAC tables (DeptLevel, ObjectBType, Object, Operation, P_OP_OB, RPAssign,
 * Role) to query, update and delete resources, resource types, operations and the permission rows
 * that link an operation to a resource. Writes that change permissions or names also patch the
 * in-memory structures held in TreeServlet's static fields: G_RNT maps a type id to a ResNodeTree,
 * and G_ListResType and G_ListOperation hold {id, name} arrays. This keeps those structures in
 * step with the database. Plain queries and writes go through mydb. The paged list goes through
 * dao, which also supplies the totals that queryResList copies into totalCount and pageCount for
 * the getters.
 */
package com.sx.support.rbac.maintain;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.applet.ResNodeTree;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.common.DbaCommon;
import com.sx.support.rbac.common.DealRequest;
import com.sx.support.rbac.log.LogMaintain;
import com.sx.support.rbac.pk.CommonPKMaker;
import com.sx.support.rbac.po.ObjectBTypePO;
import com.sx.support.rbac.po.ObjectPO;
import com.sx.support.rbac.po.OperationPO;
import com.sx.support.rbac.po.SecurityLogPO;
import com.sx.support.rbac.servlet.TreeServlet;
import com.sx.utility.DateTools;

import java.util.LinkedList;
import java.util.List;

public class SystemResMaintain implements DBERRCODE {
	/**
	 * Serves only the paged query. It must be given the request, through setDealRequest or
	 * queryResList, before querySqlPage can know the page.
	 */
	private DbaCommon dao = new DbaCommon("ConnectFactory");
	/**
	 * Handles every non-paged query and write in the class. Array forms of execSql take one
	 * statement per array slot, each with its own parameter row.
	 */
	private DbCommon mydb = DBFactory.getDBCommonInstance("RBAC","SystemResMaintain","1.1beta");
	/**
	 * This and pageCount are set only by queryResList, so they describe the last paged query this
	 * instance ran.
	 */
	private int totalCount = 0;		//pageBar的总记录数
	private int pageCount = 0;		//pageBar总页数
	/**
	 * Shared by queryDeptLevel, queryResType and updateResOperate. The other methods declare a
	 * local sql that hides this field.
	 */
	private String sql = "";

	/**
	 * //获得符合条件的级别信息
	 * @param level: 级别编号
	 * @param levelDesc: 级别描述
	 * @return dbSQLResult: 查询的级别集合
	 */
	public dbSQLResult queryDeptLevel(String level,String levelDesc){
		// A null filter becomes empty, and the matching condition is then not added.
		if(level==null){
			level = "";
		}
		if(levelDesc==null){
			levelDesc = "";
		}
		List params = new LinkedList();
		// The always-true "2>1" lets each optional filter be appended with a leading " and".
		sql = "select distinct DL_name,DL_rank,DL_desc,DL_id from DeptLevel where 2>1 ";
		if(!level.equals("")){
			sql =sql+" and DL_rank=?";
			params.add(level);
		}
		if(!levelDesc.equals("")){
			sql =sql+" and DL_desc like ?";
			// For example, levelDesc "top" is bound as "%top%", which matches any description
			// containing "top".
			params.add("%"+levelDesc+"%");
		}
		sql = sql+" order by DL_rank";
		// Parameters were added in the same order as their placeholders, so they bind
		// positionally.
		return mydb.querySql(sql, (String[])params.toArray(new String[0]));
	}
	
	/**
	 * 获得资源类型的信息
	 * @return dbSQLResult: 资源类型集合
	 */
	public dbSQLResult queryResType(){
		sql = "select distinct OBT_id,OBT_name from ObjectBType ";
		return mydb.querySql(sql);
	}
	
	
	/**
	 * 获得资源信息
	 * @param myObjectPO: 资源
	 * @return dbSQLResult: 资源集合
	 */
	public dbSQLResult queryRes(Object myObjectPO){
		// The argument is ignored, and every Object row is returned.
		String sql = "select distinct OB_id,OB_name,OB_btid from Object where 2>1 " ;
		return mydb.querySql(sql);
	}
	
	/**
	 * 获得资源列表(分页显示)
	 * @param mydr: 提交的页数
	 * @return dbSQLResult: 资源列表
	 */
	public dbSQLResult queryResList(DealRequest mydr){
		int dbflag=0;
		dao.setDealRequest(mydr);
		// The page size is fixed at 10 rows for this list.
		dao.setPageSize("10");
		String sql = "select distinct OB_id,OB_name,OB_btid,OB_comment1 from Object ";
		// Ids starting with a lowercase "s" are left out of the list.
		sql = sql+" where OB_id not like 's%' ";
		dbSQLResult myrs = dao.querySqlPage(sql);
		// The totals are read right after the query, so the getters reflect this call.
		setTotalCount(dao.getRowsTotal());
		setPageCount(dao.getPageCount());
		dbflag = myrs.getReturnCode();
		// Any nonzero return code yields null instead of the result, so callers must check for
		// null.
		if (dbflag!=0){
			return null;
		}
		return myrs;
	}
	/**
	 * 获得权限
	 * @return dbSQLResult: 权限集合
	 */
	public dbSQLResult queryOperate(OperationPO myOperationPO){
		String sql = "select distinct OP_id,OP_name from Operation ";
		// The parameter is ignored. Only operations whose OP_type is not '00' are returned.
		sql = sql+" where 2>1 and OP_type <> '00'";
		return mydb.querySql(sql);
	}
	
	/**
	 * 获得所有资源所具有的权限
	 * @return dbSQLResult: 资源所具有权限
	 */
	public dbSQLResult queryResOperate(){
		String sql = "select distinct OP_id,OP_name,POO_obid ";
		sql = sql+ " from Operation,Object,P_OP_OB ";
		// The join through P_OP_OB gives one row per operation–resource link.
		sql = sql + " where POO_opid=OP_id and POO_obid=OB_id";
		return mydb.querySql(sql);
	}
	/**
	 * 获得某一资源下的权限
	 * @param resId: 资源id
	 * @return dbSQLResult: 权限集合
	 */
	public dbSQLResult queryResOperate(String resId){
		String sql = "select distinct OP_id,OP_name,POO_obid ";
		sql = sql+ " from Operation,Object,P_OP_OB ";
		sql = sql + " where POO_opid=OP_id and POO_obid=OB_id ";
		// This is the same join as above, restricted to the single resource bound to the
		// placeholder.
		sql = sql+" and OB_id=?";
		return mydb.querySql(sql, new String[]{resId});
	}
	
	/**
	 * 更新资源的权限
	 * @param resID: 资源id
	 * @param operates:
	 * @param operateBalck: 欲删除的操作
	 * @return boolean: true 成功 , false 失败
	 */
	public boolean updateResOperate(String resID,String [] operates,String operateBalck){
	
		String str_id="";
		String resName="";
		String operateName="";
		
		// For example, "op1@op2" gives {op1, op2}. An empty string gives {""}, so one delete pair
		// still binds an empty opid.
		String []deldate=operateBalck.split("@");		//得到欲删除的操作
		
		// The type id selects which G_RNT tree gets refreshed. If the resource is not found,
		// objType stays "" and the tree steps are skipped.
		String sql = "select OB_btid from object where OB_id = ?";
		dbSQLResult myrs = mydb.querySql(sql, new String[]{resID});
		String objType = "";
		if(myrs.getRows()>0){
			objType = myrs.getData()[0][0];
		}

		String[] resIDs= null;
		int count=0;
		List data = null;
		//获得所有的子资源 包括自身
		data = getResSon(data,resID);
		// getResSon returns null when resID is not in Object. Otherwise it returns all
		// descendants, with resID last.
		if(data==null)return false;
		count = data.size();
		resIDs = new String[count];
		for(int i=0;i<data.size();i++){
			resIDs[i] = (String)data.get(i);
		}
		
		String []sqls = new String[resIDs.length];
		// Each statement repeats the (opid, resource) pair once per deleted operation. For
		// example, ops {op1, op2} and resource R give "(POO_opid=? and POO_obid=?) or (POO_opid=?
		// and POO_obid=?)" with the params {op1, R, op2, R}.
		String [][]params = new String[resIDs.length][deldate.length*2];
		//删除操作
		for(int b=0;b<resIDs.length;b++){
			sqls[b] = " delete from P_OP_OB where (POO_opid=? ";
			sqls[b] = sqls[b]+" and POO_obid=?)";
			for(int i=1;i<deldate.length;i++){
				sqls[b] = sqls[b]+" or (POO_opid=?";
				sqls[b] = sqls[b]+" and POO_obid=?)";
			}
			for(int i=0;i<deldate.length;i++){
				params[b][2*i] = deldate[i];
				params[b][2*i+1] = resIDs[b];
			}
		}
		// One delete statement per resource is passed to execSql in a single call.
		if(!mydb.execSql(sqls, params)){
			return false;
		}
		
		
		
		// These start as empty arrays so the later branch for no chosen operations passes non-null
		// arrays.
		String [] pIds = new String[0];
		String [] pNames = new String[0];
		//不修改当前资源的上级资源及其子资源上的权限
		if(operates != null){
			pIds  = new String[operates.length];
			pNames  = new String[operates.length];
			
			int m = 0;
			for(int b=0;b<resIDs.length;b++){
				for(int i=0;i<operates.length;i++){
					// For each resource and each chosen operation, an existing permission row is
					// reused, or a new one is inserted.
					sql = " select distinct POO_pid,POO_pname from P_OP_OB ";
					sql=sql+" where POO_opid=? and POO_obid=?" ;
					myrs = mydb.querySql(sql, new String[]{operates[i], resIDs[b]});
					if(myrs.getRows()==0){
						CommonPKMaker pk = new CommonPKMaker();
						try{
							str_id =pk.getPrimeryKey("P_OP_OB", "POO_pid", 10);
						}catch(Exception ex){
							ex.printStackTrace();
							return false;
						}
						resName = getResourceName(resIDs[b]);
						operateName = getOperateName(operates[i]);
						sql ="insert into P_OP_OB(POO_pid,POO_opid,POO_obid,POO_pname)";
						sql=sql+" values(?,?,?,?)" ;
						// The permission name is resource name, then "_", then operation name. For
						// example, "Report" and "View" give "Report_View".
						if(!mydb.execSql(sql, new String[]{str_id, operates[i], resIDs[b], resName+"_"+operateName})){
							return false;
						}
						// pIds and pNames are indexed by operation only and are refilled on each
						// resource pass. When they are handed to updatePermission, they hold this
						// resource's ids and names.
						pIds[i] = str_id;
						pNames[i] = resName+"_"+operateName; 
					}else{
						pIds[i] = myrs.getData()[0][0];
						pNames[i] = myrs.getData()[0][1];
						m++;
					}
				}	
				//更新gresNodeTree,每个资源用它自己的权限
				if(!objType.equals("")){
					// The search starts from the children of the type's root node in G_RNT.
					updatePermission(((ResNodeTree)TreeServlet.G_RNT.get(objType)).getSon(),resIDs[b],operates,pIds,pNames);
				}
			}
		}
		//更新gresNodeTree(没有选中的操作时)
		for(int i=0;i<resIDs.length;i++){
			// With no chosen operations, each affected resource's node is reset to empty
			// permission lists.
			if(!objType.equals("") && operates == null){
				updatePermission(((ResNodeTree)TreeServlet.G_RNT.get(objType)).getSon(),resIDs[i],operates,pIds,pNames);
			}
		}
		return true;
	}
	
	/**
	 * 获得所有的子资源 包括自身
	 * @param data
	 * @param resID
	 * @return List
	 */
	  private List getResSon(List data,String resID) {
		    // The existence check comes first, so a missing resource gives null rather than an
		    // empty list.
		    String sql = "select ob_id from object where ob_id=?";
			dbSQLResult rs = mydb.querySql(sql, new String[]{resID});
			int count = rs.getRows();
			// 未查到数据，无此资源，返回null
			if(count<=0)return null;
			// Passing data as null makes getResDirectSon create the list. resID is then appended
			// last.
			data = getResDirectSon(data,resID);
			data.add(resID);
		    return data;
	  } // end of getResSon()

	  /**
	   * 获取所有的子资源 不包括自身
	   * @param data
	 * @param resID
	 * @return List
	   */
	  private List getResDirectSon(List data, String resID) {
		    	// The first call creates the list, and recursive calls pass that same list into
		    	// the else branch. The walk is depth-first: for example, R with children A and B,
		    	// where A has child A1, gives [A, A1, B].
		    	if (data == null) {
				/**----------------------------------------------------
				 *---- 直接子资源条件：OB_OBid = this.OB_id
				 * ---------------------------------------------------- */
				String sql = "select ob_id from object where ob_obid=?";
				dbSQLResult rs = mydb.querySql(sql, new String[]{resID});
				data = new LinkedList();
				for (int i = 0; i < rs.getRows(); i++) {
					// 将子资源ID添加到当前资源中
					data.add(rs.getData()[i][0]);
					// 递归添加子资源的子资源
					getResDirectSon(data, rs.getData()[i][0]);
				}
			} else {
				/**----------------------------------------------------
				 *---- 直接子资源条件：OB_OBid = this.OB_id
				 * ---------------------------------------------------- */
				String sql = "select ob_id from object where ob_obid=?";
				dbSQLResult rs = mydb.querySql(sql, new String[]{resID});
				// 查询子资源出错！
				if (rs.getReturnCode() != 0) {
					return null;
				}
				for (int i = 0; i < rs.getRows(); i++) {
					data.add(rs.getData()[i][0]);
					// 递归添加子资源的子资源
					getResDirectSon(data, rs.getData()[i][0]);
				}

			}
			return data;
		  } // end of getResDirectSon()
	/**
	 * Searches the tree depth-first for the node whose id is objId. It replaces that node's three
	 * parallel lists with new ones filled from ops, pids and pnames at matching indexes. A null
	 * ops leaves the lists empty.
	 */
	private void updatePermission(List objList,String objId,String []ops,String [] pids,String [] pnames){
		
		HasRes: 
		for(int i=0;i<objList.size();i++){
			ResNodeTree rnt = (ResNodeTree)objList.get(i);
			if(rnt.getResId().equals(objId)){
				// New lists are assigned, so the node's previous permissions are dropped rather
				// than merged.
				rnt.setOpId(new LinkedList());
				rnt.setpId(new LinkedList());
				rnt.setpName(new LinkedList());
				if(ops!=null){
					for(int j=0;j<ops.length;j++){
						rnt.getOpId().add(ops[j]);
						rnt.getpId().add(pids[j]);
						rnt.getpName().add(pnames[j]);
					}
				}	
				// The labeled break stops scanning the siblings at this level once the node is
				// found. Subtrees of earlier siblings were already searched.
				break HasRes; 
			}else{
				if(rnt.getSon()!=null){
					updatePermission(rnt.getSon(),objId,ops,pids,pnames);
				}
				
			}
		}	
	}
	/**
	 * 更新资源类型的操作
	 * @param resTypeId
	 * @param operates
	 * @return
	 */
	public boolean updateResTypeOperation(String resTypeId, String [] operates){
		// Returns false when the type is not in G_RNT or its root has no children. Otherwise it
		// returns true, because getPOO reports no outcome.
		boolean ret = true;
		ResNodeTree rnt = (ResNodeTree)TreeServlet.G_RNT.get(resTypeId);
		// These collect the removed permission ids and the added {resourceId, opId} pairs while
		// getPOO walks the tree.
		List<String> delP = new LinkedList(); //删除的pid集合
		List<String[]> addP = new LinkedList();//增加了的POO集合 add_ResOpId
		if(rnt==null){
			return false; 
		}
		if(rnt.getSon()!=null){
			getPOO(rnt.getSon(),operates,delP,addP);
		}else{
			ret=false;
		}
		return ret;
	}
	
	/**
	 * 遍历树执行update的一些操作 将更新gresNodeTree update_gresNodeTree
	 * 删除遍历树删除同时将更新POO表 delPermissions
	 * 需要新添加的POO表 addPermissions
	 * @param resList
	 * @param operates
	 * @param delPermissions
	 * @param addPermissions
	 */
	public void getPOO(List resList,String [] operates,List delPermissions,List addPermissions){
		
		// For each node, the code first removes permissions whose operation is not in operates,
		// deleting their rows. It then adds the operations in operates that the node lacks, and
		// finally recurses into the children.
		for(int i=0;i<resList.size();i++){
			ResNodeTree rnttemp = (ResNodeTree)resList.get(i);
			List opList = rnttemp.getOpId();
			rnttemp.getResId();
			int count = 0;
			if(opList!=null){
				count = opList.size();
				// The loop walks backward so that remove(j) never shifts an index still to be
				// visited.
				for(int j=count-1;j>=0;j--){			//比较已拥有的操作和新设置了的操作
					boolean bOpExsit = false;
					if(operates!=null){
						String opid = (String)opList.get(j);
						for(int k=0;k<operates.length;k++){
							if(opid.equals(operates[k])){
								bOpExsit = true;
								break;
							}
						}
					
						if(!bOpExsit){
							// pId, pName and opId are parallel lists, so the same index is removed
							// from all three to keep them aligned.
							delPermissions.add(rnttemp.getpId().get(j));
							delPermission((String)rnttemp.getpId().get(j));
							rnttemp.getpId().remove(j);
							rnttemp.getpName().remove(j);
							rnttemp.getOpId().remove(j);
						}
					}else{
						// A null operates means every existing permission on the node is removed.
						delPermissions.add(rnttemp.getpId().get(j));
						delPermission((String)rnttemp.getpId().get(j));
						rnttemp.getpId().remove(j);
						rnttemp.getpName().remove(j);
						rnttemp.getOpId().remove(j);
					}
				}	
			}
			if(operates!=null){
				for(int j=0;j<operates.length;j++){		//比较新设置了的操作和已拥有的操作
					boolean bOpExsit = false;
					// opList is the node's own list, so after the removals it holds only the kept
					// operations. For example, [A, B] with operates {B, C} removes A and then adds
					// C, giving [B, C].
					if(opList!=null){
					for(int k=0;k<opList.size();k++){
							String opid = (String)opList.get(k);
							if(opid.equals(operates[j])){
								bOpExsit = true;
							}
						}
					}
					if(!bOpExsit){						//没有此操作时 circleRnt，addPermission
						String [] strPermission = new String[2];
						strPermission[0] = rnttemp.getResId();
						strPermission[1] = operates[j];
						addPermissions.add(strPermission);
						// The buffers act as out parameters. If key generation throws, they stay
						// empty, and an empty id and name are appended to the node.
						StringBuffer sbPid = new StringBuffer();
						StringBuffer sbPname = new StringBuffer();	 
						addPermission(rnttemp.getResId(),rnttemp.getResName(),operates[j],sbPid,sbPname);
						// The lists are created on demand when the node had none.
						if(rnttemp.getpId()==null){
							rnttemp.setpId(new LinkedList());
						}
						rnttemp.getpId().add(sbPid.toString());
						if(rnttemp.getpName()==null){
							rnttemp.setpName(new LinkedList());
						}
						rnttemp.getpName().add(sbPname.toString());
						
						if(rnttemp.getOpId()==null){
							rnttemp.setOpId(new LinkedList());
						}
						rnttemp.getOpId().add(operates[j]);
					}
				}
			}
			if(rnttemp.getSon()!=null){
				getPOO(rnttemp.getSon(),operates,delPermissions,addPermissions);
			}
		}
	}
	
	/**
	 * 增加权限
	 * @param resId
	 * @param resName
	 * @param opId
	 * @param sbOPid
	 * @param sbOPname
	 */
	private void addPermission(String resId,String resName,String opId,StringBuffer sbOPid,StringBuffer sbOPname){
		CommonPKMaker pk = new CommonPKMaker();
		String sql = "select OP_name from Operation where OP_id = ?";
		dbSQLResult rs = mydb.querySql(sql, new String[]{opId});
		// opId must exist in Operation, because the name is read from the first row without a row
		// check.
		String opName = rs.getData()[0][0];
		
		DateTools dt = new DateTools();
		// The timestamp, formatted as yyyyMMddHHmmss, is stored in POO_deftime.
		String defTime = dt.getDate("yyyyMMddHHmmss");
		try{
			String str_id = pk.getPrimeryKey("P_OP_OB","POO_pid",10);
			sql = "insert into P_OP_OB(POO_pid,POO_opid,POO_obid,POO_deftime,POO_pname)";
			sql = sql+ "values(?,?,?,?,?)";
			mydb.execSql(sql, new String[]{str_id, opId, resId, defTime, resName+"_"+opName});
			
			sbOPid.append(str_id);
			sbOPname.append(resName+"_"+opName);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除权限
	 * @param pid
	 */
	private void delPermission(String pid){
		// RPAssign rows that refer to the permission are deleted before the P_OP_OB row itself,
		// with both statements passed in one call.
		String [] sqls = new String[2];
		sqls[0] = "delete from RPAssign where RP_pid = ?";
		sqls[1] = "delete from P_OP_OB where POO_pid = ?";

		mydb.execSql(sqls, new String[][]{{pid}, {pid}});
	}
	
	/**
	 * 更新资源类型的权限
	 * @param resTypeID: 资源类型id
	 * @param operates: 
	 * @param operateBalck: 欲删除的操作
	 * @return boolean: true 成功 , false 失败
	 */
	public boolean updateResTypeOperate(String resTypeID,String [] operates,String operateBalck){
		String str_id="";
		String resName="";
		String operateName="";
		String resId="";
		CommonPKMaker pk = new CommonPKMaker();
		// Returns false when the type has no resources or the query failed. The trees in
		// TreeServlet are not changed by this method.
		List resList = getResOfResType(resTypeID);
		if(resList==null || resList.size()==0)return false;
			
		String[]deldate = operateBalck.split("@");		//得到欲删除的操作	
		// The array has one slot per deleted operation, plus a last slot for the type id.
		String[] params = new String[deldate.length+1];
		// For example, "op1@op2" with type T builds "(POO_opid=? or POO_opid=? ) and POO_obid in
		// (...)" and binds {op1, op2, T}.
		String sql = " delete from P_OP_OB where (POO_opid=? ";
		params[0] = deldate[0];
		for(int i=1;i<deldate.length;i++){
			sql = sql +" or POO_opid=? ";
			params[i] = deldate[i];
		}
		sql=sql+" ) and POO_obid in (select OB_id from ObjectBType,Object ";
		sql=sql+" where OBT_id=OB_btid and OB_btid=?)";
		params[deldate.length] = resTypeID;
		if(!mydb.execSql(sql, params)){
			return false;
		}
		
		// With no chosen operations, only the delete is done.
		if(operates == null){
			return true;
		}
		//不修改上级资源类型上的权限
		for(int i=0;i<operates.length;i++){
			for(int j=0;j<resList.size();j++){
				sql = " select POO_pid from P_OP_OB,Object ";
				
				sql=sql+" where POO_opid=?";
				sql=sql+" and POO_obid=OB_id ";
				resId=((ObjectPO)resList.get(j)).getOB_id();
				sql=sql+" and POO_obid=?";
				dbSQLResult myrs = mydb.querySql(sql, new String[]{operates[i], resId});
				if(myrs.getRows()==0){
					resName=((ObjectPO)resList.get(j)).getOB_name();
					operateName=getOperateName(operates[i]);
					try{
						// If key generation throws, str_id keeps its previous value, starting as
						// "", and the insert still runs.
						str_id =pk.getPrimeryKey("P_OP_OB", "POO_pid", 10);
					}catch(Exception ex){
						ex.printStackTrace();
					}
					sql =" insert into P_OP_OB(POO_pid,POO_opid,POO_obid,POO_pname)";
					sql=sql+" values(?,?,?,?)" ;
					if(!mydb.execSql(sql, new String[]{str_id, operates[i], resId, resName+"_"+operateName})){
						return false;
					}
				}
			}
		}
		return true;
		
	}
	/**
	 * 获得资源名字
	 * @param resId: 资源ID
	 * @return String: 资源名字
	 */
	public String getResourceName(String resId){
		String sql =" select OB_name from Object where OB_id=?"; 
		dbSQLResult rs = mydb.querySql(sql, new String[]{resId});
		// The first row is read directly, so resId must exist in Object.
		return rs.getData()[0][0];
	}
	/**
	 * 获得操作名字
	 * @param opId: 操作id
	 * @return String: 操作名字
	 */
	public String getOperateName(String opId){
		String sql =" select OP_name from Operation where OP_id=?"; 
		// Returns "" without querying when no database handle was obtained.
		if(mydb==null){
			return "";
		}
		dbSQLResult rs = mydb.querySql(sql, new String[]{opId});
		return rs.getData()[0][0];
	}
	/**
	 * 获得资源的详细信息
	 * @param resId: 资源字段
	 * @return dbSQLResult: 资源详细信息
	 */
	public dbSQLResult queryResInfo(String resId){
		String sql =" select OB_name,OB_desc,OB_comment1,OB_attri from Object " ;
		sql=sql+" where OB_id=?";
		return mydb.querySql(sql, new String[]{resId});
	}
	
	/**
	 * 获得角色的详细信息
	 * @param roleId
	 * @return
	 */
	public dbSQLResult queryRoleInfo(String roleId){
		String sql =" select R_name,R_desc,R_defaultflag,R_comment1 from Role " ;
		sql=sql+" where R_id=?";
		return mydb.querySql(sql, new String[]{roleId});
	}
	
	/**
	 * 更新资源信息
	 * @param myObjectPO: 资源
	 * @param mySecurityLogPO: 安全日志
	 * @return boolean: true: 更新成功
	 */
	public boolean updateResInfo(ObjectPO myObjectPO,SecurityLogPO mySecurityLogPO){
		String sql= " update Object set OB_name=?," ;
		sql=sql+" OB_desc=?,OB_comment1=? ";
		sql=sql+" where OB_id=?";
		// If the update fails, the method returns before logging or touching the trees.
		if(!mydb.execSql(sql, new String[]{myObjectPO.getOB_name(), myObjectPO.getOB_desc(), myObjectPO.getOB_comment1(), myObjectPO.getOB_id()}))
			return false;
		
		//记录操作日志
		LogMaintain myLogMaintain = new LogMaintain();
		myLogMaintain.recordLogContent(mySecurityLogPO);
		
		//更新资源树
		for(int i=0;i<TreeServlet.G_ListResType.size();i++){
			// The resource's type is not known here, so the tree of every type in G_ListResType is
			// searched. Element [0] of each entry is the type id.
			setUpdateRes(myObjectPO.getOB_id(),myObjectPO.getOB_name(),((String[])TreeServlet.G_ListResType.get(i))[0],null);
		}
		return true;
	}
	
	/**
	 * 更新资源节点树GRNT
	 * @param resId
	 * @param resName
	 * @param resType
	 * @param listRes
	 */
	private void setUpdateRes(String resId,String resName,String resType,List listRes){
		// A non-null listRes is scanned in full, and every node whose id matches is renamed. A
		// null listRes means this is the first call, so the search starts from the children of the
		// G_RNT root for resType.
		if(listRes!=null){
			for(int i=0;i<listRes.size();i++){
				ResNodeTree rnttemp = (ResNodeTree)listRes.get(i);

				if( rnttemp.getResId().equals(resId)){
					rnttemp.setResName(resName);
				}
					
				if(rnttemp.getSon()!=null){
					setUpdateRes(resId,resName,resType,rnttemp.getSon());
				}
			}
		}else{//第一次调用; 还没有资源的类型在内存中没有树或子节点
			ResNodeTree rnt = (ResNodeTree)TreeServlet.G_RNT.get(resType);
			if(rnt!=null && rnt.getSon()!=null){
				setUpdateRes(resId,resName,resType,rnt.getSon());
			}
		}
	}
	
	/**
	 * 更新资源类型信息
	 * @param myObjectBTypePO: 资源类型
	 * @param mySecurityLogPO: 安全日志
	 * @return boolean: true: 更新成功；false: 更新失败
	 */
	public boolean updateResTypeInfo(ObjectBTypePO myObjectBTypePO,SecurityLogPO mySecurityLogPO){
		String sql= " update ObjectBType set OBT_name=?," ;
		sql=sql+ " OBT_comment1=? ";
		sql=sql+ " where OBT_id=?";
		if(!mydb.execSql(sql, new String[]{myObjectBTypePO.getOBT_name(), myObjectBTypePO.getOBT_comment1(), myObjectBTypePO.getOBT_id()}))
			return false;
		//记录操作日志
		LogMaintain myLogMaintain = new LogMaintain();
		myLogMaintain.recordLogContent(mySecurityLogPO);
		
		//更新资源类型树
		List listResType = TreeServlet.G_ListResType;
		for(int i=0;i<listResType.size();i++){
			// Element [0] is the type id and element [1] is its name. The array is changed in
			// place, so the shared list sees the new name.
			if(((String[])listResType.get(i))[0].equals(myObjectBTypePO.getOBT_id())){
				((String[])listResType.get(i))[1]=myObjectBTypePO.getOBT_name();
			}
		}
		return true;
	}
	
	/**
	 * 获得资源类型的详细信息
	 * @param resTypeId: 资源类型取得ID
	 * @return dbSQLResult: 资源类型的详细信息
	 */
	public dbSQLResult queryResTypeInfo(String resTypeId){
		String sql = " select OBT_name,OBT_comment1 from ObjectBType ";
		sql=sql+" where OBT_id=?";
		return mydb.querySql(sql, new String[]{resTypeId});
	}
	/**
	 * 获得某一资源类型下的资源
	 * @param resTypeID: 资源类型ID
	 * @return List: 资源集合
	 */
	public List getResOfResType(String resTypeID){
		List resList = new LinkedList();
		String sql=" select OB_id,OB_name from Object,ObjectBType ";
		sql=sql+" where OBT_id = OB_btid and OBT_id=?";
		dbSQLResult rs = mydb.querySql(sql, new String[]{resTypeID});
		// A failed query returns null, which callers can tell apart from an empty list.
		if(rs.getReturnCode()!=0)return null;
		for(int i=0;i<rs.getRows();i++){
			ObjectPO object = new ObjectPO();
			object.setOB_id(rs.getData()[i][0]);
			object.setOB_name(rs.getData()[i][1]);
			// The duplicate check relies on ObjectPO's equals.
			if(resList.contains(object)==false)
				resList.add(object);
		}
		return resList;
	}
	
	/**
	 * 获得操作详细信息
	 * @param opId: 操作取得ID
	 * @return dbSQLResult: 操作详细信息
	 */
	public dbSQLResult queryOperateDetail(String opId){
		String sql =" select OP_name,OP_desc,OP_type,OP_comment1 from Operation ";
		sql=sql+" where OP_id=?";
		return mydb.querySql(sql, new String[]{opId});
	}
	/**
	 * 更新操作信息
	 * @param myOperationPO: 操作
	 * @param mySecurityLogPO: 安全日志
	 * @return boolean: true: 更新成功
	 */
	
	public boolean updateOperate(OperationPO myOperationPO,SecurityLogPO mySecurityLogPO){
		String sql = " update Operation set OP_name=?," ;
		sql=sql+" OP_desc=?,OP_type=?," ;
		sql=sql+" OP_comment1=? where OP_id=?";
		if(!mydb.execSql(sql, new String[]{myOperationPO.getOP_name(), myOperationPO.getOP_desc(), myOperationPO.getOP_type(), myOperationPO.getOP_comment1(), myOperationPO.getOP_id()}))
			return false;
		
		//记录操作日志
		LogMaintain myLogMaintain = new LogMaintain();
		myLogMaintain.recordLogContent(mySecurityLogPO);
		
		//更新操作树
		for(int i=0;i<TreeServlet.G_ListOperation.size();i++){
			String[] operate = (String[])TreeServlet.G_ListOperation.get(i);
			// Each entry is an {id, name} array, and the name is changed in place in the shared
			// list.
			if(operate[0].equals(myOperationPO.getOP_id())){
				operate[1]=myOperationPO.getOP_name();
			}
		}
		return true;
	}
	/**
	 * 删除操作
	 * @param opId: 欲删除的操作
	 * @return boolean: true 成功 , false 失败
	 */
	public boolean operateDelete(String opId){
		String sql = " delete from Operation where OP_id=?" ;
		// Only the Operation row is deleted.
		return mydb.execSql(sql, new String[]{opId});
	}
	
	/**
	 * 删除资源
	 * @param resId
	 * @return boolean true 成功，false 失败
	 */
	public boolean resourceDelete(String resId){
		boolean bRet = true;
		String sql[] = new String[2];
		// Deletes the Object row and its P_OP_OB links for this single id. Rows of child resources
		// are not included.
		sql[0] = " delete from Object where OB_id=?" ;
		sql[1] = " delete from P_OP_OB where POO_obid=?" ;
		bRet = mydb.execSql(sql, new String[][]{{resId}, {resId}});
		return bRet;
	}
	
	/**
	 * 删除资源类型
	 * @param resTypeId
	 * @return boolean true 成功，false 失败
	 */
	public boolean resourceTypeDelete(String resTypeId){
		boolean bRet = true;
		String sql[] = new String[3];
		// Deletes the type, the Object rows of that type, and its DeptObjectBType links, all in
		// one execSql call.
		sql[0] = " delete from ObjectBType where OBT_id=?" ;
		sql[1] = " delete from Object where OB_btid=?" ;
		sql[2] = " delete from DeptObjectBType where DOBT_obbtid=?" ;
		bRet = mydb.execSql(sql, new String[][]{{resTypeId}, {resTypeId}, {resTypeId}});
		return bRet;	
	}
	
	/**
	 * 获取PK
	 * @return String: String类型的主键字段值
	 * @throws Exception
	 */
	public String getPrimeryKey() throws Exception {
	    // Always returns an empty string. The key generation in this class goes through
	    // CommonPKMaker instead.
	    return "";
	}

	/**
	 * 获取PK
	 * @param tableName: 欲更新的表名
	 * @param pkCol: 主键
	 * @return String: String类型的主键字段值
	 * @throws Exception
	 */
	public String getPrimeryKey(String tableName, String pkCol,
	    int len) throws Exception {
		// Also returns an empty string, whatever arguments it is given.
		return "";
	}
	
	/**
	 * 获得showViewTreePageBar 总页数
	 * @return int showViewTreePageBar 总页数
	 */
	public int getPageCount() {
		return pageCount;
	}
	
	/**
	 * 设置showViewTreePageBar 总页数
	 * @param pageCount: showViewTreePageBar 总页数
	 */
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	
	/**
	 * 获得showViewTreePageBar 总记录数
	 * @return int showViewTreePageBar 总记录数
	 */
	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * 设置showViewTreePageBar 总记录数
	 * @param totalCount: showViewTreePageBar 总记录数
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

  /**
   * 设置请求对象 便于数据库连接实现页面查询
   */
  public void setDealRequest(DealRequest dealRequest) {
    // Binds the request to dao, the same first step that queryResList performs.
    dao.setDealRequest(dealRequest);
  }


}

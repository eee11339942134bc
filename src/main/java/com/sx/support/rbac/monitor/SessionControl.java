/*
 * Lists, inspects and changes the end status of records in the SessionInfo table, and turns status
 * codes into display strings. getSessionList first reads the caller's superflag from
 * SecurityAdmin. It then runs one of two paged queries through dao and stores the row and page
 * totals in fields that getTotalCount and getPageCount return afterwards. pauseSession and
 * resetSession write S_endstatus directly through mydb, and pauseSession also adds a row to
 * SAMonitor. getStatus and getDisabled only map a status code string, as read into SessionInfoPO,
 * to a label or to a "disabled" marker.
 */
package com.sx.support.rbac.monitor;

import com.sx.db.DbCommon;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.common.DbaCommon;
import com.sx.support.rbac.common.DealRequest;
import com.sx.support.rbac.po.SessionInfoPO;
import com.sx.utility.DateTools;

import java.util.LinkedList;
import java.util.List;

public class SessionControl {
	/**
	 * Runs the unpaged queries and updates; dao runs only the paged list query.
	 */
	private DbCommon mydb = DBFactory.getDBCommonInstance("RBAC","SessionControl","1.1beta");
	private DbaCommon dao = new DbaCommon("ConnectFactory");
	/**
	 * Set by getSessionList from dao after its paged query; both stay zero until the first call.
	 */
	private int totalCount = 0;
	private int pageCount = 0;

	// doubles single quotes so a value cannot leave its SQL string literal
	private String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns one page of at most ten sessions whose S_endtime is null and whose S_endstatus is
	 * neither '0' nor '1', newest S_createtime first. An admin, whose SecurityAdmin row has
	 * superflag "1", sees every such session. Anyone else sees only sessions of users whose U_said
	 * equals said or whose SecurityAdmin SA_id equals said. mydr replaces any DealRequest set
	 * earlier through setDealRequest.
	 */
	public List getSessionList(String said,DealRequest mydr)
	{
		
		List ret = new LinkedList();
		String sql = "";
		boolean bAdmin = false;

		sql = new StringBuffer("select SA_superflag from SecurityAdmin where SA_id = '")
					.append(escapeSql(said)).append("'").toString();
		dbSQLResult rs = this.mydb.querySql(sql);
		// Only the first row is checked; when no row matches, the caller is treated as a
		// non-admin.
		if (rs.getRows()>0 && rs.getData()[0][0].equals("1")) //admin user
			bAdmin = true;

		dao.setDealRequest(mydr);
		// The page size must be set on dao before querySqlPage runs.
		dao.setPageSize("10");
		if (bAdmin)	{
			sql = "select S_id,U_name,S_createtime,S_endtime,S_endstatus";
			sql = new StringBuffer(sql).append(" from SessionInfo,UserInfo where ")
					.append("S_uid = U_id and  s_endtime is null and s_endstatus<>'1' and s_endstatus<>'0' order by S_createtime desc").toString();
			
		}
		else	{
			sql = "select S_id,U_name,S_createtime,S_endtime,S_endstatus";
			// The inner join on U_id = SA_uid keeps only users that have a SecurityAdmin row.
			sql = new StringBuffer(sql).append(" from SessionInfo,UserInfo,SecurityAdmin where ")
					.append("s_endtime is null and S_uid = U_id and U_id = SA_uid and (U_said = '").append(escapeSql(said))
					.append("' or SA_id = '").append(escapeSql(said)).append("') and s_endstatus<>'1' and s_endstatus<>'0' order by S_createtime desc").toString();
		}
		
		rs = dao.querySqlPage(sql);
		
		// Totals are read from dao's state, so they are valid only after querySqlPage has run.
		this.setTotalCount(dao.getRowsTotal());
		this.setPageCount(dao.getPageCount());
		
		for (int i=0;i<rs.getRows();i++)	{
			SessionInfoPO sip = new SessionInfoPO();
			sip.setS_id(rs.getData()[i][0]);
			// The second column is U_name, so the user name, not S_uid, is stored in the S_uid
			// field.
			sip.setS_uid(rs.getData()[i][1]);
			sip.setS_createtime(rs.getData()[i][2]);
			sip.setS_endtime(rs.getData()[i][3]);
			sip.setS_endstatus(rs.getData()[i][4]);
			ret.add(sip);
		}
		
		
		return ret;
	}
	
	/**
	 * Returns one String[3] for each SessionContent row whose SC_sid equals sessionId, but only
	 * while that session's S_endtime is null. An ended or unknown session gives an empty list.
	 * Each array holds the first three columns of select *, which come from SessionContent because
	 * it is listed first in the from clause.
	 */
	public List getOpOb(String sessionId)
	{
		List ret = new LinkedList();
		
		String sql = new StringBuffer(" select * from SessionContent,SessionInfo where ")
					.append(" SC_sid = '").append(escapeSql(sessionId)).append("' ")
					.append("and s_endtime is null and sc_sid=SessionInfo.s_Id ").toString();
		dbSQLResult rs = mydb.querySql(sql);
		for (int i=0;i<rs.getRows();i++)
		{
			String[] strTemp = {rs.getData()[i][0],rs.getData()[i][1],rs.getData()[i][2]};
			ret.add(strTemp);
		}
		
		return ret;
	}
	
	/**
	 * Writes cutType into the session's S_endstatus, then logs the cut in SAMonitor with the
	 * current DateTools date and the given cause. The SAS_said value is a fixed literal, not taken
	 * from any argument. The returned value is true whenever the method completes.
	 */
	public boolean pauseSession(String SessionId,String cutType,String cause)
	{
		boolean ret = true;
		String sql = new StringBuffer("update SessionInfo set S_endstatus = '")
					.append(escapeSql(cutType)).append("' where S_id = '")
					.append(escapeSql(SessionId)).append("'").toString();
		this.mydb.execSql(sql);
		DateTools dtt = new DateTools();
		String nowTime = dtt.getDate();
		sql = "insert into SAMonitor(SAS_said,SAS_sid,SAS_cuttime,SAS_cutcause) values('";
		sql = new StringBuffer(sql).append("000001','").toString();
		sql = new StringBuffer(sql).append(escapeSql(SessionId)).append("','").toString();
		sql = new StringBuffer(sql).append(nowTime).append("','").toString();
		sql = new StringBuffer(sql).append(escapeSql(cause)).append("')").toString();

		this.mydb.execSql(sql);
		
		return ret;
	}
	
	public boolean resetSession(String SessionId)
	{
		// '3' is the code for which getDisabled returns "" under every type, so a reset session
		// has all its actions enabled.
		String sql = new StringBuffer("update SessionInfo set S_endstatus = '3' where S_id = '")
			.append(escapeSql(SessionId)).append("'").toString();
		return this.mydb.execSql(sql);
	}
	
	/**
	 * Maps the codes "0" to "3" to fixed labels and any other code to "". status must not be null,
	 * because equals is called on it.
	 */
	public String getStatus(String status)
	{
		String ret = "";
		if (status.equals("0"))
			ret = "\u7ed3\u675f";
		if (status.equals("1"))
			ret = "\u9000\u51fa";
		if (status.equals("2"))
			ret = "\u6682\u505c";
		if (status.equals("3"))
			ret = "\u6b63\u5e38";
		return ret;
	}
	
	/**
	 * Returns "disabled" or "" for a status under action type 1, 2 or 3. Type 1 is enabled only at
	 * "3"; types 2 and 3 are enabled at "2" and "3". Example: ("2",1) gives "disabled", while
	 * ("2",2) gives "". Unknown codes or types give "", and status must not be null.
	 */
	public String getDisabled(String status,int type)
	{
		String ret = "";
		switch (type)
		{
		case 1:
			{
				if (status.equals("0"))
					ret = "disabled";
				if (status.equals("1"))
					ret = "disabled";
				if (status.equals("2"))
					ret = "disabled";
				if (status.equals("3"))
					ret = "";
				break;
			}
		case 2:
			{
				if (status.equals("0"))
					ret = "disabled";
				if (status.equals("1"))
					ret = "disabled";
				if (status.equals("2"))
					ret = "";
				if (status.equals("3"))
					ret = "";
				break;	
			}
			
		case 3:
			{
				if (status.equals("0"))
					ret = "disabled";
				if (status.equals("1"))
					ret = "disabled";
				if (status.equals("2"))
					ret = "";
				if (status.equals("3"))
					ret = "";
				break;
			}
		}
		return ret;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * getSessionList overwrites this with its own DealRequest argument.
	 */
	public void setDealRequest(DealRequest dealRequest) {
		this.dao.setDealRequest(dealRequest);
	}
}

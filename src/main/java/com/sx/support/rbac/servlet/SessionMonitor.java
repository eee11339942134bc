/*
 * Runs as a background thread that closes stale SessionInfo records. Each cycle sleeps for
 * TreeServlet.intervalTime milliseconds, then selects open sessions together with their user's
 * timeout. A row is marked ended, with status '1' and the current end time, when its id is missing
 * from the shared G_UserConversation list. A row present in that list is marked ended once its
 * last visit plus the timeout has passed.
 */
package com.sx.support.rbac.servlet;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.session.UserSession;
import com.sx.utility.DateTools;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SessionMonitor extends Thread implements DBERRCODE {
	private DbCommon mydb = DBFactory.getDBCommonInstance("RBAC", getClass().getName(), "1.1beta");

	public void run() {
		DateTools dt = new DateTools();
		// This is the default timeout in seconds, read once when the thread starts. A non-blank
		// per-user U_souttime overrides it.
		String outTime = TreeServlet.sessionOuttime;
		
		while(true) {
			try {
				// A null interval ends the thread. Any exception in a cycle is printed, the
				// remaining rows of that pass are skipped, and the next cycle runs.
				if(TreeServlet.intervalTime == null) break;
				Thread.sleep(Integer.parseInt(TreeServlet.intervalTime));
				String sql = "select S_createtime,U_souttime,S_id from "
						+ "SessionInfo,UserInfo where S_uid = U_id and "
						+ "S_endstatus <> '1' and S_endstatus<>'0'";
				dbSQLResult rs = mydb.querySql(sql);
				for(int i = 0 ; i < rs.getRows() ; i++) {
					String nowTime = dt.getDate();
					String nowOutTime = outTime;
					String lastVisitTime = "";
					if(rs.getData()[i][1] != null && 
							!rs.getData()[i][1].trim().equals(""))
						nowOutTime = rs.getData()[i][1];
					boolean bExist = false;
					for(int j = 0 ; j < TreeServlet.G_UserConversation.size() ; j++) {
						UserSession us = (UserSession)TreeServlet.G_UserConversation.get(j);
						if(us.getSessionId().equals(rs.getData()[i][2])) {
							lastVisitTime = us.getLastVisitTime();
							bExist = true;
							break;
						}
					}
					
					if(!bExist) { // 表示session已经不存在了
						sql = new StringBuffer("update SessionInfo set "
						+ "S_endtime = '").append(nowTime).append("',S_endstatus = "
						+ "'1' where S_id = '").append(rs.getData()[i][2]).append("'").
						toString();
						mydb.execSql(sql);	
					} else { // 说明session还存在
						if(checkOutTime(lastVisitTime,nowOutTime,nowTime)) { // 表示session已经断线啦
							sql = new StringBuffer("update SessionInfo set "
							+ "S_endtime = '").append(nowTime).append("',S_endstatus = "
							+ "'1' where S_id = '").append(rs.getData()[i][2]).append("'").
							toString();
							mydb.execSql(sql);	
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// 检测时间
	private boolean checkOutTime(String lastVisitTime,String outtime,
			String nowtime) {
		GregorianCalendar g = getTime(lastVisitTime);
		g.add(Calendar.SECOND,Integer.parseInt(outtime));
		GregorianCalendar ng = getTime(nowtime);
		// For example, a last visit at 12:00:00 with a timeout of 1800 gives a deadline of
		// 12:30:00. A now of 12:30:00 then yields a difference of 0 and counts as expired.
		if((ng.getTimeInMillis()-g.getTimeInMillis())>=0) {
			return true;
		}
		return false;
	}
	
	// 将字符串时间转换为标准时间信息
	public GregorianCalendar getTime(String time) {
		// Expects a yyyyMMddHHmmss string. A null time leaves every field at 0, which the lenient
		// calendar turns into a date far in the past, so a null last visit counts as expired.
		int year = 0,month = 0,day = 0,hour = 0,minute = 0,second = 0;
		if(time != null) {
			year = Integer.parseInt(time.substring(0,4));
			month = Integer.parseInt(time.substring(4,6));
			day = Integer.parseInt(time.substring(6,8));
			hour = Integer.parseInt(time.substring(8,10));
			minute = Integer.parseInt(time.substring(10,12));
			second = Integer.parseInt(time.substring(12));
		}
		GregorianCalendar g = new GregorianCalendar(year,month - 1,day,hour,minute,second);
		return g;
	}
	
	public static void main(String[] a) {
	}
}

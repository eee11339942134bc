/*
 * Writes and searches the security-admin operation log. recordLogContent builds an insert into
 * securitylog with a generated key and the current time, and runs it through a DbCommon.
 * queryLogContent builds a filtered join of the log with admins and users and runs it through a
 * paging DbaCommon. It keeps the total row and page counts in fields for the getters. String
 * values pass through escapeSql before being placed in quoted SQL literals.
 */
package com.sx.support.rbac.log;

import com.sx.db.DbCommon;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.common.DbaCommon;
import com.sx.support.rbac.common.DealRequest;
import com.sx.support.rbac.pk.CommonPKMaker;
import com.sx.support.rbac.po.SecurityLogPO;
import com.sx.utility.DateTools;

/**
 * <p>
 * Title: Rbac(日志维护)
 * </p>
 * <p>
 * Description: This is LogMaintain.
 * </p>
 * 
 */
public class LogMaintain
{
    /**
     * Shared by every query on this instance; it carries the DealRequest and the page size between
     * calls.
     */
    private DbaCommon dao = new DbaCommon("ConnectFactory");
    private int totalCount = 0;
    private int pageCount = 0;
    private DbCommon mydb = DBFactory.getDBCommonInstance("RBAC", "SystemResMaintain", "1.1beta");

    /**
     * 转义SQL字符串常量中的单引号
     *
     * @param value
     *            原值
     * @return 转义后的值,原值为null时返回null
     */
    private static String escapeSql(Object value)
    {
        if ( value == null )
        {
            return null;
        }
        // Doubles each single quote, so O'Neil becomes O''Neil and the value stays inside its
        // quoted literal. A null result appended to a StringBuffer becomes the text null.
        return value.toString().replace("'", "''");
    }

    /**
     * 记录安全管理员操作日志(SUCCESS)
     *
     * @param mySecurityLogPO
     *            安全管理员管理PO
     */
    public void recordLogContent(SecurityLogPO mySecurityLogPO)
    {
        CommonPKMaker myCommonPKMaker = new CommonPKMaker();
        String id = "";
        try
        {
            // If key generation throws, id stays empty and the insert still runs with an empty
            // key.
            id = myCommonPKMaker.getPrimeryKey("securitylog", "sl_id", 20);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        String nowTime = new DateTools().getDate();
        // Values are positional, so they must match the column order of securitylog: key, admin
        // id, operation, IP, content, time.
        String sql = new StringBuffer(" insert into securitylog values('").append(id).append("',").append("'").append(
                escapeSql(mySecurityLogPO.getSlSaid())).append("','").append(escapeSql(mySecurityLogPO.getSlOp())).append("','").append(
                escapeSql(mySecurityLogPO.getSlIp())).append("','").append(escapeSql(mySecurityLogPO.getSlContent())).append("','").append(
                nowTime).append("')").toString();
        mydb.execSql(sql);
    }

    /**
     * 查询所有安全管理的操作历史记录
     *
     * @param myLogPO
     *            安全日志PO
     * @param mydr
     *            dealRequest
     * @return 结果集
     */
    public dbSQLResult queryLogContent(SecurityLogPO myLogPO, DealRequest mydr)
    {
        int dbflag = 0;
        dao.setDealRequest(mydr);
        dao.setPageSize("10");

        String sql = "select distinct U_NAME,SL_OP,SL_IP,SL_TIME,SL_CONTENT ";
        // Every filter getter used below must return non-null, since equals is called on each; an
        // empty string means no filter.
        sql = new StringBuffer(String.valueOf(sql)).append(" from SecurityLog,SecurityAdmin,UserInfo ").append(
                " where SL_SAID=SA_ID and SA_UID=U_ID").toString();
        // 如果有根据操作类型查询
        if ( !myLogPO.getSlOp().equals("") && !myLogPO.getSlOp().equals("0") )
        {
            // Reached only when the operation is neither empty nor 0, so 0 means all operations.
            sql = new StringBuffer(String.valueOf(sql)).append(" and SL_OP =  '").append(escapeSql(myLogPO.getSlOp())).append("' ")
                    .toString();
        }

        // 如果有根据操作管理员查询
        if ( !myLogPO.getSlSaName().equals("") )
        {
            // The name and content filters match the value anywhere in the text.
            sql = new StringBuffer(String.valueOf(sql)).append(" and U_NAME like  '%").append(escapeSql(myLogPO.getSlSaName()))
                    .append("%' ").toString();
        }
        // 如果有根据关键字查询
        if ( !myLogPO.getSlContent().equals("") )
        {
            sql = new StringBuffer(String.valueOf(sql)).append(" and SL_CONTENT like  '%").append(
                    escapeSql(myLogPO.getSlContent())).append("%' ").toString();
        }
        // 如果有根据查询开始时间
        if ( !myLogPO.getSlStartTime().equals("") )
        {
            sql = new StringBuffer(String.valueOf(sql)).append(" and SL_TIME >=  '").append(escapeSql(myLogPO.getSlStartTime()))
                    .append("'").toString();
        }
        // 如果有根据查询结束时间
        if ( !myLogPO.getSlEndTime().equals("") )
        {
            // The literal 23:59:59 is appended straight after the end value inside the same quoted
            // literal, so the end bound is that value followed by the time of day.
            sql = new StringBuffer(String.valueOf(sql)).append(" and SL_TIME <=  '").append(escapeSql(myLogPO.getSlEndTime()))
                    .append("23:59:59'").toString();
        }
        if ( mydb == null )
        {
            return null;
        }
        dbSQLResult myrs = dao.querySqlPage(sql);
        // The counts are copied before the null check, so after a failure they hold whatever the
        // dao last recorded.
        this.setTotalCount(dao.getRowsTotal());
        this.setPageCount(dao.getPageCount());
        if ( myrs == null )
        {
            return null;
        }
        // A non-zero return code is treated as failure, the same as null.
        dbflag = myrs.getReturnCode();

        if ( dbflag != 0 )
        {
            return null;
        }
        return myrs;
    }

    /**
     * 获取pageCount
     *
     * @return int
     */
    public int getPageCount()
    {
        return pageCount;
    }

    /**
     * set pageCount
     *
     * @param pageCount
     *            int
     */
    public void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
    }

    /**
     * get totalCount.
     *
     * @return int
     */
    public int getTotalCount()
    {
        return totalCount;
    }

    /**
     * set totalCount.
     *
     * @param totalCount
     *            int
     */
    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }

    /**
     * set dealRequest.
     *
     * @param dealRequest
     *            dealRequest
     */
    public void setDealRequest(DealRequest dealRequest)
    {
        // queryLogContent sets the dao's DealRequest from its own argument, replacing any request
        // set here.
        dao.setDealRequest(dealRequest);
    }
}

/*
 * Runs one SQL query through the dba layer and returns just one page of its rows. The caller sets
 * a DealRequest first, and may set a page size. querySqlPage then builds a Pagination from that
 * request to learn the page number and opens a large-data query. Pagination moves the cursor to
 * the start of the page, one page of rows is read, and the query and connection are closed. The
 * total rows and page count from the last call stay in fields for the getters.
 */
package com.sx.support.rbac.common;

import com.sx.support.dba.dbAPI;
import com.sx.support.dba.dbSQLResult;

/**
 * <p>
 * Title: Rbac
 * </p>
 * <p>
 * Description: This is DB Access Frame of the Rbac Application.(采用dba环境实现访问数据库的底层操作,支持分页查询)
 * </p>
 * 
 */
public class DbaCommon
{

    /**
     * Return code that the dba calls report on success; any other value is treated as failure.
     */
    private int rc_OK = 0;

    // dba 环境
    private dbAPI mydba = null;

    private DealRequest mydr;

    private int intpage = 0;
    private int intPageCount = 0; // 分页用变量

    private int num_all = 0;

    private String strPageSize = "12"; // 默认每页12行

    public DbaCommon(String strModule)
    {
        mydba = DBFactory.getDBAInstance(strModule, "DbaCommon", "1.1beta");
    }

    /**
     * 分页查询。
     *
     * @param sql
     *            SQL语句
     * @return 结果集
     */
    public dbSQLResult querySqlPage(String sql)
    {
        dbSQLResult mydbrs = new dbSQLResult();

        // setDealRequest must have been called first, because the page number is read from that
        // request here.
        Pagination mypage = new Pagination(mydr);

        intpage = mypage.getPage();

        if ( mydba.dbConnect() != rc_OK )
        {
            return null;
        }

        try
        {
            // Each failure path below disconnects and returns null, so callers get null for any
            // error. This includes a non-numeric page size, which makes parseInt throw.
            mydbrs = mydba.sqlQueryLargeDataOpen(sql);

            if ( mydbrs.getReturnCode() != rc_OK )
            {
                mydba.dbDisconnect();
                return null;
            }

            num_all = mydbrs.getRowsTotal();
            int pagesize = Integer.parseInt(strPageSize);

            mydbrs = mypage.dealRs(mydba, mydbrs, pagesize, intpage);
            if ( mydbrs == null )
            {
                mydba.dbDisconnect();
                return null;
            }

            intpage = mypage.getPage();

            if ( mydbrs.getReturnCode() != rc_OK )
            {
                mydba.dbDisconnect();
                return null;
            }

            // With zero rows this is 1, not 0.
            intPageCount = mypage.PageCount();

            // Reads at most pagesize rows, starting where dealRs left the cursor.
            mydbrs = mydba.sqlQueryLargeDataRead(pagesize);
            if ( mydbrs.getReturnCode() != rc_OK )
            {
                mydba.dbDisconnect();
                return null;
            }

            mydba.sqlQueryLargeDataClose();
            mydba.dbDisconnect();

            return mydbrs;

        }
        catch (Exception e)
        {
            mydba.dbDisconnect();
            return null;
        }

    }

    /**
     * 设置每页显示的页面大小。
     *
     * @param pagesize
     *            每页页面大小
     */
    public void setPageSize(String pagesize)
    {
        this.strPageSize = pagesize;
        if ( strPageSize == null )
        {
            strPageSize = "12";
        }
        // So null, blank or the literal text null all fall back to 12 rows.
        if ( strPageSize.trim().equals("") || strPageSize.trim().equals("null") )
        {
            strPageSize = "12";
        }
    }

    /**
     * 设置自己的dealRequest。
     *
     * @param pdr
     *            自己的dealRequest
     */
    public void setDealRequest(DealRequest pdr)
    {
        this.mydr = pdr;
    }

    /**
     * 获得列表总行数。
     *
     * @return 列表总行数
     */
    public int getRowsTotal()
    {
        return (this.num_all);
    }

    /**
     * 获取总页数。
     *
     * @return 总页数
     */
    public int getPageCount()
    {
        return (this.intPageCount);
    }

    /**
     * 主函数。
     *
     * @param args
     *            参数
     */
    public static void main(String[] args)
    {
    }

}

/*
 * Works out which page of a result a request wants and moves a dba large-data cursor to that
 * page's first row. A constructor reads the requested page from the _pagecount parameter of either
 * a servlet request or a DealRequest. dealRs then takes the total row count from an open result,
 * derives the page count and seeks the cursor. PageCount and getPage report the results, and
 * EndStr returns a fixed paging markup template.
 */
package com.sx.support.rbac.common;

import com.sx.support.dba.dbAPI;
import com.sx.support.dba.dbSQLResult;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * Title: Rbac
 * </p>
 * <p>
 * Description: This is DB Access Frame of the Rbac Application.采用dba环境,分页
 * </p>
 * 
 */
public class Pagination
{

    /**
     * Set by dealRs; until then the size, row count and page count are 0.
     */
    private int intPageSize;
    private int intRowCount;
    private int intPageCount;
    private int intPage;
    private String strPage;
    private int seekOffset;
    /**
     * Only one of myrq and mydr is set, depending on which constructor was used.
     */
    protected HttpServletRequest myrq;
    protected DealRequest mydr;

    /**
     * constructor 1
     *
     * @param request
     *            from Controller
     */
    public Pagination(HttpServletRequest request)
    {
        myrq = request;
        // "_pagecount" carries the requested page number, not a count. A non-numeric value counts
        // as page 1.
        strPage = myrq.getParameter("_pagecount");

        if ( strPage == null || strPage.equals("") )
        {
            intPage = 1;
        }
        else
        {
            try
            {
                intPage = Integer.parseInt(strPage);
            }
            catch (NumberFormatException e)
            {
                intPage = 1;
            }
            if ( intPage < 1 )
            {
                intPage = 1;
            }
        }
    }

    /**
     * constructor 2
     *
     * @param dr
     *            from Controller
     */
    public Pagination(DealRequest dr)
    {
        mydr = dr;

        // Same parsing as the servlet constructor: missing, empty, non-numeric or below-1 values
        // give page 1.
        strPage = mydr.getParameter("_pagecount");

        if ( strPage == null || strPage.equals("") )
        {
            intPage = 1;
        }
        else
        {
            try
            {
                intPage = Integer.parseInt(strPage);
            }
            catch (NumberFormatException e)
            {
                intPage = 1;
            }
            if ( intPage < 1 )
            {
                intPage = 1;
            }
        }
    }

    /**
     * 对指针进行操作，以获取特定页的结果集。
     *
     * @param mydba
     *            数据库连接
     * @param rs
     *            结果集
     * @param pagesize
     *            每页对象数
     * @param intpage
     *            指定页对象
     * @return rs
     */
    public dbSQLResult dealRs(dbAPI mydba, dbSQLResult rs, int pagesize, int intpage)
    {
        try
        {
            intPageSize = pagesize;
            // The page is used as passed and is not checked against the page count.
            intPage = intpage;

            // The page count rounds up: 25 rows at 10 per page gives (25 + 9) / 10 = 3 pages. A
            // page size of 0 throws ArithmeticException, which is caught below.
            intRowCount = rs.getRowsTotal();

            // 计算页数
            intPageCount = (intRowCount + intPageSize - 1) / intPageSize;

            // 定位当前页
            seekOffset = (intPage - 1) * intPageSize;
            // The offset is the index of the page's first row, so page 3 at 10 per page gives 20.
            // Page 1 gives 0 and needs no seek.
            if ( seekOffset == 0 )
            {
                return rs;
            }
            mydba.sqlQueryLargeDataSeekTo(seekOffset);
            seekOffset = 0;

            return rs;

        }
        catch (Exception e)
        {
            // Disconnects here and returns null; DbaCommon reacts to null by disconnecting again
            // and returning null itself.
            System.err.print(e.getMessage());
            mydba.dbDisconnect();
            return null;
        }

    }

    /**
     * 获取总页数。
     *
     * @return 总页数
     */
    public int PageCount()
    {
    	// A result with no rows still counts as one page.
    	if (intPageCount == 0)
    	{
    		return 1;
    	}
        return (intPageCount);
    }

    /**
     * 获取当前页（第一页为 1）。
     *
     * @return 当前页
     */
    public int getPage()
    {
        return (intPage);
    }

    /**
     * 获取翻页点生成的页面。
     *
     * @return 页面
     */
    public String EndStr()
    {
        String html = "";

        // The JSP expressions and dp tags are plain text here and nothing is substituted. The
        // result only makes sense where a page engine processes it.
        html = " <dp:pages_roller sumPages='<%=intPageCount%>'> ";

        html += " sum pages: <%=sumpages%><br> ";

        html += " current page: <%=pageno%><br> ";

        html += " <a href='<%=firsturl%>'>first</a> ";

        html += " <dp:prev_page> ";
        html += " <a href='<%=prevurl%>'>prev</a> ";
        html += " </dp:prev_page> ";

        html += " <dp:next_page> ";
        html += " <a href='<%=nexturl%>'>next</a> ";
        html += " </dp:next_page> ";

        html += " <a href='<%=lasturl%>'>last</a> ";

        html += " <br> ";

        html += " <dp:list_control maxNum='10'> ";

        html += " <dp:list_prev_pages><a href='<%=pagePrevUrl%>'> Prev 10 </a>&nbsp;</dp:list_prev_pages> ";

        html += " <dp:list_pages><a href='<%=pageUrl%>'><%=pageNum%></a>&nbsp;</dp:list_pages> ";

        html += " <dp:list_next_pages><a href='<%=pageNextUrl%>'> Next 10 </a>&nbsp;</dp:list_next_pages> ";

        html += " </dp:list_control> ";

        html += " </dp:pages_roller> ";

        return (html);

    }
}

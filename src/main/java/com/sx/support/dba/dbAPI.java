package com.sx.support.dba;

import com.sx.db.DbCommon;
import com.sx.log.Logx;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Cursor over a large query result: connect, open the query, seek to a row, read a number of
 * rows from there, close the cursor and disconnect.
 */
public class dbAPI
{
    private String driver;

    private String url;

    private String script;

    private String user;

    private Connection conn = null;

    private Statement stmt = null;

    private ResultSet rs = null;

    public dbAPI(String driver, String url, String script, String user)
    {
        this.driver = driver;
        this.url = url;
        this.script = script;
        this.user = user;
    }

    public int dbConnect()
    {
        try
        {
            conn = DbCommon.connect(driver, url, script);
            return 0;
        }
        catch (Exception e)
        {
            Logx.error(user, "dbConnect", e.toString());
            return -1;
        }
    }

    public int dbDisconnect()
    {
        // Closes the cursor first so its statement doesn't outlive the connection.
        sqlQueryLargeDataClose();
        DbCommon.close(conn);
        conn = null;
        return 0;
    }

    /**
     * Opens the cursor before the first row; the result holds the row count of the whole query.
     */
    public dbSQLResult sqlQueryLargeDataOpen(String sql)
    {
        try
        {
            // Scroll-insensitive so last() can count rows and absolute() can seek. Calling this
            // before dbConnect throws NullPointerException, which is not caught.
            stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            rs = stmt.executeQuery(sql);
            // The row number of the last row is the total, and an empty result gives 0.
            // beforeFirst() rewinds so the first read starts at row 1.
            rs.last();
            int total = rs.getRow();
            rs.beforeFirst();
            return new dbSQLResult(new String[0][], total);
        }
        catch (SQLException e)
        {
            Logx.error(user, "sqlQueryLargeDataOpen", e.getMessage() + ": " + sql);
            return new dbSQLResult(e.getErrorCode() == 0 ? -1 : e.getErrorCode());
        }
    }

    /**
     * Places the cursor so that the next read starts at the row with this 0-based offset.
     */
    public int sqlQueryLargeDataSeekTo(int offset)
    {
        try
        {
            // absolute(n) stands on 1-based row n, so the next read starts at row n+1. Offset 0
            // reads from the first row, offset 20 from the 21st.
            rs.absolute(offset);
            return 0;
        }
        catch (SQLException e)
        {
            return e.getErrorCode() == 0 ? -1 : e.getErrorCode();
        }
    }

    public dbSQLResult sqlQueryLargeDataRead(int maxRows)
    {
        try
        {
            String[][] data = DbCommon.read(rs, maxRows);
            return new dbSQLResult(data, data.length);
        }
        catch (SQLException e)
        {
            return new dbSQLResult(e.getErrorCode() == 0 ? -1 : e.getErrorCode());
        }
    }

    public int sqlQueryLargeDataClose()
    {
        try
        {
            if ( stmt != null )
            {
                // Closing the statement also closes its result set.
                stmt.close();
            }
        }
        catch (SQLException e)
        {
        }
        stmt = null;
        rs = null;
        return 0;
    }
}

package com.sx.db;

import com.sx.log.Logx;
import com.sx.support.dba.dbSQLResult;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs SQL on the database named by a JDBC driver and URL, with a connection of its own for
 * each call. The first connection to a database that has no tables yet runs the SQL script
 * (a class path resource) that creates the schema and its seed rows.
 */
public class DbCommon
{
    /**
     * The URLs whose schema check has already run in this JVM, guarded by its own lock. Entries
     * are never removed.
     */
    private static List initialised = new ArrayList();

    private String driver;

    private String url;

    private String script;

    private String user;

    public DbCommon(String driver, String url, String script, String user)
    {
        this.driver = driver;
        this.url = url;
        this.script = script;
        this.user = user;
    }

    /**
     * Opens a connection, creating the schema first when the database has no tables.
     */
    public static Connection connect(String driver, String url, String script) throws Exception
    {
        Class.forName(driver);
        Connection conn = DriverManager.getConnection(url);
        // Checking and recording under one lock keeps two first connections from both running the
        // script.
        synchronized (initialised)
        {
            if ( !initialised.contains(url) )
            {
                ResultSet tables = conn.getMetaData().getTables(null, null, "%", new String[] { "TABLE" });
                boolean empty = true;
                while (empty && tables.next())
                {
                    // Tables in INFORMATION_SCHEMA don't count, so a database that holds only
                    // those still gets the script.
                    empty = "INFORMATION_SCHEMA".equalsIgnoreCase(tables.getString("TABLE_SCHEM"));
                }
                if ( empty )
                {
                    runScript(conn, script);
                }
                // Recorded even when tables existed, so later connections skip the metadata query.
                // A failing script throws before this line, so the next connect tries again.
                initialised.add(url);
            }
        }
        return conn;
    }

    private static void runScript(Connection conn, String script) throws Exception
    {
        InputStream in = DbCommon.class.getClassLoader().getResourceAsStream(script);
        if ( in == null )
        {
            throw new SQLException("schema script not found: " + script);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        StringBuffer sql = new StringBuffer();
        Statement stmt = conn.createStatement();
        String line;
        while ((line = reader.readLine()) != null)
        {
            // Only whole-line comments are dropped. A -- after SQL on the same line is sent with
            // the statement.
            if ( line.trim().startsWith("--") )
            {
                continue;
            }
            sql.append(line).append('\n');
            // A statement ends only at a line whose last character is ;. "a; b;" on one line is
            // sent as one statement, and text after the final ; of the file is never run.
            if ( line.trim().endsWith(";") )
            {
                stmt.execute(sql.substring(0, sql.lastIndexOf(";")));
                sql.setLength(0);
            }
        }
        reader.close();
        stmt.close();
    }

    /**
     * Reads every row of a result set as text, SQL NULL as null.
     */
    public static String[][] read(ResultSet rs, int maxRows) throws SQLException
    {
        int cols = rs.getMetaData().getColumnCount();
        List rows = new ArrayList();
        // maxRows is checked before next(), so the cursor stops on the last row returned, and a
        // later read goes on from there.
        while (rows.size() < maxRows && rs.next())
        {
            String[] row = new String[cols];
            for (int i = 0; i < cols; i++)
            {
                row[i] = rs.getString(i + 1);
            }
            rows.add(row);
        }
        return (String[][]) rows.toArray(new String[rows.size()][]);
    }

    private static int errorCode(SQLException e)
    {
        // A driver may report 0 for an error, which would read as success, so 0 becomes -1.
        return e.getErrorCode() == 0 ? -1 : e.getErrorCode();
    }

    /**
     * Prepares a statement and sets its parameters, the values of its ? marks in order (null for none).
     */
    private static PreparedStatement prepare(Connection conn, String sql, String[] params) throws SQLException
    {
        PreparedStatement stmt = conn.prepareStatement(sql);
        for (int i = 0; params != null && i < params.length; i++)
        {
            stmt.setString(i + 1, params[i]);
        }
        return stmt;
    }

    public dbSQLResult querySql(String sql)
    {
        return querySql(sql, null);
    }

    /**
     * Runs one statement with its parameters; a query gives its rows, any other statement none.
     * The result is never null: a failure gives the database's error code and no rows.
     */
    public dbSQLResult querySql(String sql, String[] params)
    {
        Connection conn = null;
        try
        {
            conn = connect(driver, url, script);
            PreparedStatement stmt = prepare(conn, sql, params);
            // execute() is false for an update count. Such statements succeed with no rows.
            if ( !stmt.execute() )
            {
                return new dbSQLResult(new String[0][], 0);
            }
            String[][] data = read(stmt.getResultSet(), Integer.MAX_VALUE);
            return new dbSQLResult(data, data.length);
        }
        catch (SQLException e)
        {
            // user fills the class-name slot of the log line.
            Logx.error(user, "querySql", e.getMessage() + ": " + sql);
            return new dbSQLResult(errorCode(e));
        }
        catch (Exception e)
        {
            Logx.error(user, "querySql", e.toString());
            return new dbSQLResult(-1);
        }
        finally
        {
            close(conn);
        }
    }

    /**
     * Runs each statement in turn, one result for each.
     */
    public dbSQLResult[] querySql(String[] sqls)
    {
        dbSQLResult[] results = new dbSQLResult[sqls.length];
        for (int i = 0; i < sqls.length; i++)
        {
            // Each statement gets its own connection and commits on its own, so one failure
            // doesn't stop the rest.
            results[i] = querySql(sqls[i]);
        }
        return results;
    }

    public boolean execSql(String sql)
    {
        return execSql(sql, null);
    }

    public boolean execSql(String sql, String[] params)
    {
        if ( sql == null )
        {
            return false;
        }
        // Wrapped so that params[0] belongs to sql.
        return execSql(new String[] { sql }, new String[][] { params });
    }

    public boolean execSql(String[] sqls)
    {
        return execSql(sqls, null);
    }

    /**
     * Runs the statements in order in one transaction, each with its own parameters (params[i]
     * for sqls[i]; a null params for none): true only when every one succeeded, otherwise nothing
     * is kept. A null array runs nothing.
     */
    public boolean execSql(String[] sqls, String[][] params)
    {
        if ( sqls == null )
        {
            return false;
        }
        Connection conn = null;
        // Declared outside the loop so the log names the statement that failed.
        String sql = null;
        try
        {
            conn = connect(driver, url, script);
            // With autocommit off, the loop is one transaction, and commit comes only after every
            // statement ran.
            conn.setAutoCommit(false);
            for (int i = 0; i < sqls.length; i++)
            {
                sql = sqls[i];
                // Null entries are skipped and don't fail the batch.
                if ( sql != null )
                {
                    // A non-null params needs at least sqls.length entries. A shorter array
                    // throws, and everything is rolled back.
                    prepare(conn, sql, params == null ? null : params[i]).execute();
                }
            }
            conn.commit();
            return true;
        }
        catch (Exception e)
        {
            Logx.error(user, "execSql", e.getMessage() + ": " + sql);
            try
            {
                if ( conn != null )
                {
                    // A failed rollback is ignored, and the connection is closed anyway.
                    conn.rollback();
                }
            }
            catch (SQLException e1)
            {
            }
            return false;
        }
        finally
        {
            close(conn);
        }
    }

    public static void close(Connection conn)
    {
        try
        {
            if ( conn != null )
            {
                conn.close();
            }
        }
        catch (SQLException e)
        {
        }
    }
}

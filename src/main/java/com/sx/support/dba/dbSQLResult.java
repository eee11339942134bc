package com.sx.support.dba;

/**
 * Result of one SQL statement: return code (0 = success, otherwise the database error code),
 * the rows read as text ([row][column], SQL NULL as null, null when there are no rows) and,
 * for a large-data cursor, the row count of the whole query.
 */
public class dbSQLResult
{
    private int returnCode = 0;

    private int rows = 0;

    private int rowsTotal = 0;

    private String[][] data = null;

    /**
     * Success with no rows.
     */
    public dbSQLResult()
    {
    }

    /**
     * No rows, and data stays null.
     */
    public dbSQLResult(int returnCode)
    {
        this.returnCode = returnCode;
    }

    public dbSQLResult(String[][] data, int rowsTotal)
    {
        // An empty array becomes null, so check getRows() before indexing getData(). A null data
        // argument throws here.
        this.data = data.length == 0 ? null : data;
        this.rows = data.length;
        this.rowsTotal = rowsTotal;
    }

    public int getReturnCode()
    {
        return returnCode;
    }

    public int getRows()
    {
        return rows;
    }

    public int getRowsTotal()
    {
        return rowsTotal;
    }

    public String[][] getData()
    {
        return data;
    }
}

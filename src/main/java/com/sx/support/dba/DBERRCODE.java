package com.sx.support.dba;

/**
 * Marks the classes that work with the return codes of dbSQLResult: 0 is success, any other
 * code is the database's own error code.
 */
public interface DBERRCODE
{
}

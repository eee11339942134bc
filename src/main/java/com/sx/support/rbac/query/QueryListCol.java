/*
 * Pairs a column's display label with its database column name. QueryManager builds a list of
 * these for each result type, joins the table names into its select clause, and hands out the list
 * so the labels stay matched to the selected columns.
 */
package com.sx.support.rbac.query;

public class QueryListCol {
    private String colDisplayName;/*显示的列名字*/
    private String colTableName;/*数据库表中的列名*/
    
    /***
     * 构造函数
     * @param displayName：显示的列名
     * @param tableName：数据库表中的列名字
     */
    public QueryListCol(String displayName,String tableName){
	colDisplayName = displayName;
	colTableName  = tableName;
    }
    public String getColDisplayName() {
	return colDisplayName;
    }
    public void setColDisplayName(String colDisplayName) {
	this.colDisplayName = colDisplayName;
    }
    public String getColTableName() {
	return colTableName;
    }
    public void setColTableName(String colTableName) {
	this.colTableName = colTableName;
    }
}

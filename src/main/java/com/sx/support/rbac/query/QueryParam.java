/*
 * Mutable bean with three string fields and no checks, so null or any text outside the codes
 * passes through. Range checks are left to whatever reads the bean.
 */
package com.sx.support.rbac.query;

/**
 * 组合查询的条件: 查询结果类型(QueryCode 1-6), 条件的实体类型(QueryCode 1-6)及其ID
 */
public class QueryParam {
    private String queryResultType;
    private String queryType;
    private String queryId;

    public String getQueryResultType() {
	return queryResultType;
    }

    public void setQueryResultType(String queryResultType) {
	this.queryResultType = queryResultType;
    }

    public String getQueryType() {
	return queryType;
    }

    public void setQueryType(String queryType) {
	this.queryType = queryType;
    }

    public String getQueryId() {
	return queryId;
    }

    public void setQueryId(String queryId) {
	this.queryId = queryId;
    }
}

/*
 * Numeric codes for the six entity kinds, compared against parsed query and result type strings.
 */
package com.sx.support.rbac.query;

public interface QueryCode {
    /*查询类型*/
    static final int DEPT = 1;
    static final int USER = 2;
    static final int ROLE = 3;
    static final int PERMISSION = 4;
    static final int OPERATION = 5;
    static final int OBJECT = 6;
}

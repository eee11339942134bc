/*
 * Fills form fields on a JSP page from one database row. It turns the poClass attribute into a
 * full class name and table name, takes the key value from the request parameter named by pkField,
 * and selects every declared field of that class. It then writes a script that assigns each column
 * to the page element of the same name. getSelectSql and setFields each create the class by
 * reflection and walk its declared fields, so column positions in the query line up with field
 * positions in the output.
 */
package com.sx.support.rbac.tag;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.util.ClassUtil;
import com.sx.tag.SxTagEx;

import java.io.IOException;
import java.lang.reflect.Field;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * 
 * 赋值标签
 */
public class FieldDisPlayTag extends SxTagEx implements DBERRCODE {

    /**
     * 对象名称
     */
    private String poClass;

    /**
     * 主键
     */
    private String pkField;

    /**
     * 开始标签
     */
    public int sxDoStartTag() {
        // 数据库操作类
        DbCommon mydb = DBFactory.getDBCommonInstance("RBAC",
                "SystemResMaintain", "1.1beta");

        // 得到请求对象
        ServletRequest sr = pageContext.getRequest();
        // poClass holds a simple class name, and the package prefix comes from ClassUtil.
        String fullPoClass = ClassUtil.PoClassPackage + "." + poClass;

        // 获得表名
        String tableName = ClassUtil.getTableName(fullPoClass);

        // 得到主键
        String pkValue = sr.getParameter(pkField);
        // Doubles single quotes, so a key a'b is quoted as 'a''b'. A missing parameter stays null
        // and reaches the SQL as the text null.
        if (pkValue != null)
            pkValue = pkValue.replace("'", "''");

        // 构造sql
        String sql = getSelectSql(tableName, fullPoClass, pkValue);

        // 查询sql
        dbSQLResult rs = mydb.querySql(sql);
        // A failed query or zero rows ends the tag without writing any script. Either way the tag
        // body is skipped.
        if (rs.getReturnCode() != 0 || rs.getRows() < 1)
            return SKIP_BODY;

        // 得到输出对象
        JspWriter out = pageContext.getOut();

        // 循环设置部分参数
        setFields(rs, fullPoClass, out);

        return SKIP_BODY;

    }

    /**
     * 
     * 构造sql
     */
    private String getSelectSql(String tableName, String poClass, String pkValue) {

        String ret = "";
        Object po = null;

        try {
            po = Class.forName(poClass).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        // 获得主键名
        String pkName = null;
        for (int i = 0; i < ClassUtil.PrimaryKeyClass.length; i++) {
            // Column 0 of each PrimaryKeyClass row is lowercased before comparing, so only a
            // lowercase tableName can match. Column 2 of the matching row is used as the key
            // column name.
            if (ClassUtil.PrimaryKeyClass[i][0].toLowerCase().equals(tableName)) {
                pkName = ClassUtil.PrimaryKeyClass[i][2];
                break;
            }
        }
        // If the class cannot be created or the table has no key row, the empty string is returned
        // and passed on as the query text.
        if (po == null || pkName == null)
            return ret;

        // 获得成员变量
        Field[] field = po.getClass().getDeclaredFields();
        ret = "select ";
        // Example: fields id and name on table t, with key column id and value 7, give select
        // id,name from t where id = '7'.
        for (int i = 0; i < field.length; i++) {
            if (i == 0) {
                ret += field[i].getName();
            } else {
                ret += "," + field[i].getName();
            }
        }
        ret += " from " + tableName + " where ";
        ret += pkName + " = '" + pkValue + "'";

        return ret;
    }

    /**
     * 输出为页面字段赋值的脚本
     */
    private Object setFields(dbSQLResult rs, String poClass, JspWriter out) {

        Object po = null;
        try {
            po = Class.forName(poClass).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        try {
            if (po == null)
                return po;
            out.println("<script language=javascript>");
            Field[] fields = po.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                // The document.all test skips fields that have no element of that name on the
                // page.
                out.println("if(document.all." + fields[i].getName()
                        + "!=undefined){");
                // Column i of the first row is paired with field i, relying on the same
                // getDeclaredFields order that getSelectSql used for the select list.
                String strTemp = rs.getData()[0][i];
                // A null, or the literal text null after trimming, becomes an empty string, so the
                // page field is cleared instead of showing null.
                if (strTemp == null || strTemp.trim().equals("null"))
                    strTemp = "";
                out.println("document.all." + fields[i].getName() + ".value=\""
                        + escapeJs(strTemp) + "\"");
                out.println("}");
            }
            out.println("</script>");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return po;
    }

    /**
     * 转义javascript字符串中的特殊字符
     */
    private static String escapeJs(String value) {
        if (value == null)
            return null;
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '\\':
                sb.append("\\\\");
                break;
            case '"':
                sb.append("\\\"");
                break;
            case '\'':
                sb.append("\\'");
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\r':
                sb.append("\\r");
                break;
            default:
                if (c < 0x20 || c == '<' || c == '>' || c == '&'
                        || c == '\u2028' || c == '\u2029') {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    public String getPoClass() {
        return poClass;
    }

    public void setPoClass(String poClass) {
        this.poClass = poClass;
    }

    public String getPkField() {
        return pkField;
    }

    /**
     * pkField names the request parameter that carries the key value. The key column itself comes
     * from PrimaryKeyClass.
     */
    public void setPkField(String pkField) {
        this.pkField = pkField;
    }

}

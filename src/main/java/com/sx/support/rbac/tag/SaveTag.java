/*
 * Saves request data inside a JSP tag. CommonR2P builds PO lists from the request, CommonPo2SQL
 * turns each PO into SQL, and DbCommon runs it. When poClass contains '-', it names several
 * classes that are all inserted, and the first class's generated key is set on the others.
 * Otherwise type selects add, update or delete for every PO, followed by optional extra SQL from
 * an RbacSave class, an optional Worker class (both named in ClassUtil.PrimaryKeyClass) and a
 * security log entry. The fields pk, addId and addName carry results to goNextPage, which writes a
 * jump link and a parent-tree script.
 */
package com.sx.support.rbac.tag;

import com.sx.db.DbCommon;
import com.sx.support.rbac.RbacSave;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.log.LogMaintain;
import com.sx.support.rbac.po.SecurityLogPO;
import com.sx.support.rbac.util.ClassUtil;
import com.sx.support.rbac.util.CommonPo2SQL;
import com.sx.support.rbac.util.CommonR2P;
import com.sx.support.rbac.util.Po2SQL;
import com.sx.support.rbac.util.Request2Po;
import com.sx.support.rbac.util.Worker;
import com.sx.tag.SxTagEx;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * 
 * 保存标签
 */
public class SaveTag extends SxTagEx {

    /**
     * 对象名
     */
    private String poClass;

    /**
     * 字段长度
     */
    private String fieldLength = "1";

    /**
     * 操作类型 add update delete
     */
    private String type;

    /**
     * 保存成功后,跳转的页面
     */
    private String jumpPage;

    /**
     * 提示信息
     */
    private String sMsg;

    /**
     * 当前操作的树类型
     */
    private String treeType;

    /**
     * 主键值
     */
    private String pk;

    /**
     * 主键名称
     */
    private String pkName = "";

    /**
     * 其他多余参数
     */
    private String parameter = "";

    /**
     * Set from the builder's key after an add or update, and after the first class's insert in
     * multi-class mode. goNextPage passes it to the parent page script.
     */
    String addId = "";

    /**
     * Set from CommonPo2SQL.getName at the same points as addId, and used the same way.
     */
    String addName = "";

    String pkCreateSql;

    /**
     * One LogMaintain per tag instance, shared by every log call in sxDoStartTag.
     */
    LogMaintain myLogMaintain = null;

    public SaveTag() {
        myLogMaintain = new LogMaintain();
    }

    /**
     * Every path returns SKIP_BODY, so the tag body is never evaluated. Output only comes from
     * goNextPage.
     */
    public int sxDoStartTag() {
        boolean isMulteity = false;
        String[] className = null;

        // 数据库操作类
        DbCommon mydb = DBFactory.getDBCommonInstance("RBAC",
                "SystemResMaintain", "1.1beta");

        // Without a database handle nothing is saved and nothing is written.
        if (mydb == null)
            return SKIP_BODY;

        if (poClass == null || poClass.trim().equals(""))
            return SKIP_BODY;

        // Example: A-B splits into {A, B}. A's first PO is inserted first, and its key is then set
        // on every insert for B.
        int itemp = poClass.indexOf("-");
        if (itemp != -1) {
            className = poClass.split("-");
            isMulteity = true;
        }

        // 得到请求对象
        ServletRequest sr = pageContext.getRequest();

        // 中文编码
        try {
            // Set before any parameter is read so the request is decoded as GBK. Under the Servlet
            // API it has no effect once parameters have already been parsed.
            sr.setCharacterEncoding("GBK");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // 取得对象
        Request2Po rp = new CommonR2P();
        List po = null;
        List[] mpo = null;
        try {
            if (isMulteity) {
                mpo = new List[className.length];
                for (int i = 0; i < className.length; i++) {
                    // Only the first class receives fieldLength. Later classes get null, so
                    // CommonR2P decides their list size.
                    mpo[i] = rp.getPo(sr, className[i], i == 0 ? fieldLength
                            : null);
                }
            } else {
                po = rp.getPo(sr, poClass, fieldLength);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If conversion threw before either list was assigned, the tag ends quietly here.
        if (po == null && mpo == null)
            return SKIP_BODY;

        if (isMulteity) {

            String strPK = "";
            for (int i = 0; i < mpo.length; i++) {
                Po2SQL ps = new CommonPo2SQL();

                try {
                    if (i == 0) {
                        // Only the first PO of the first class is inserted, and its builder then
                        // supplies the key.
                        if (!mydb.execSql(ps.getInsertSql1(mpo[i].get(0),
                                className[i])))
                            return SKIP_BODY;
                        // pk, addId and addName come from this first insert, so goNextPage reports
                        // it even in multi-class mode.
                        pk = strPK = ps.getTablePK();
                        addId = ps.getTablePK();
                        addName = ps.getName();
                    } else {
                        // Each later class gets a new builder set to the first class's key, and
                        // every PO in its list is inserted with it.
                        ps.setTablePK(strPK);
                        for (int j = 0; j < mpo[i].size(); j++) {
                            String Sql = ps
                                    .getInsertSql1(mpo[i].get(j), className[i]);
                            // A null statement or a failed execution stops at once. Rows already
                            // inserted are not removed by this method.
                            if (Sql == null || !mydb.execSql(Sql))
                                return SKIP_BODY;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return SKIP_BODY;
                }
            }

        } else {

            // Every PO goes through the same type branch. The first failure ends the loop, and
            // earlier POs stay saved.
            for (int i = 0; i < po.size(); i++) {

                Po2SQL ps = new CommonPo2SQL();
                // A null type throws at the comparison below and lands in the catch, which ends
                // the tag. Matching ignores case and surrounding spaces.
                try {

                    // 添加操作
                    if (type.toLowerCase().trim().equals("add")) {
                        String Sql = ps.getInsertSql1(po.get(i), poClass);

                        if (Sql == null)
                            return SKIP_BODY;
                        // The key is read from the builder after getInsertSql1 has built the
                        // statement.
                        pk = ps.getTablePK();
                        addId = ps.getTablePK();
                        addName = ps.getName();
                        // 执行sql
                        if (!mydb.execSql(Sql))
                            return SKIP_BODY;

                        // 根据表名查找关联的保存类和处理类
                        String tableName = ClassUtil.getTableName(poClass);
                        String cClassName = null;
                        String workClassName = null;

                        // The extra save class and worker class come from columns 9 and 10 of the
                        // first PrimaryKeyClass row whose column 0 equals the table name. Unlike
                        // the lookup in FieldDisPlayTag, this comparison is case-sensitive.
                        for (int j = 0; j < ClassUtil.PrimaryKeyClass.length; j++) {
                            if (ClassUtil.PrimaryKeyClass[j][0]
                                    .equals(tableName)) {
                                cClassName = ClassUtil.PrimaryKeyClass[j][9];
                                workClassName = ClassUtil.PrimaryKeyClass[j][10];
                                break;
                            }
                        }

                        // A null entry means the table has no extra save step.
                        if (cClassName != null) {

                            try {
                                // Names are resolved under com.sx.support.rbac, so an entry x.Y
                                // loads com.sx.support.rbac.x.Y.
                                RbacSave rbacSave = (RbacSave) Class.forName(
                                        "com.sx.support.rbac." + cClassName)
                                        .newInstance();

                                // The new key is set before getInsertSql is asked for its
                                // statements.
                                rbacSave.setPk(ps.getTablePK());

                                // A null array means there are no extra statements. The first one
                                // that fails ends the tag, and the main insert stays executed.
                                String[] sql = rbacSave.getInsertSql(sr);
                                if (sql != null) {
                                    for (int j = 0; j < sql.length; j++) {
                                        if (!mydb.execSql(sql[j])) {
                                            return SKIP_BODY;
                                        }
                                    }
                                }
                            } catch (ClassNotFoundException e) {
                                // Only ClassNotFoundException is caught here. Other reflection
                                // failures go to the outer catch, which also ends the tag.
                                e.printStackTrace();
                                return SKIP_BODY;
                            }
                        }

                        if (workClassName != null) {
                            // The worker receives {request, key} and runs only after all SQL for
                            // this PO has succeeded.
                            Worker rbacWorker = (Worker) Class.forName(
                                    "com.sx.support.rbac." + workClassName)
                                    .newInstance();
                            if (rbacWorker != null) {
                                Object[] oo = new Object[2];
                                oo[0] = sr;
                                oo[1] = ps.getTablePK();

                                rbacWorker.insertWork(oo);
                            }
                        }
                        // 生成日志
                        String saID = sr.getParameter("said");
                        // Log fields come from the request parameters said, opname, ip and name.
                        // For example, sMsg Saved with name X gives the content Saved名称X.
                        String operate = sr.getParameter("opname");
                        String ip = sr.getParameter("ip");
                        String name = sr.getParameter("name");
                        String msg = sMsg + "名称" + name;
                        SecurityLogPO mySecurityLogPO = new SecurityLogPO();
                        mySecurityLogPO.setSlSaid(saID);
                        mySecurityLogPO.setSlContent(msg);
                        mySecurityLogPO.setSlIp(ip);
                        mySecurityLogPO.setSlOp(operate);
                        // Logging happens last, so a failure earlier in this branch writes no log
                        // entry.
                        myLogMaintain.recordLogContent(mySecurityLogPO);
                        // 更新操作
                    } else if (type.toLowerCase().trim().equals("update")) {
                        // The update can produce several statements. They run in order, and the
                        // first failure stops the tag.
                        String[] upSQL = ps.getUpdateSql1(po.get(i));

                        if (upSQL == null)
                            return SKIP_BODY;
                        pk = ps.getTablePK();
                        addId = ps.getTablePK();
                        addName = ps.getName();
                        // 执行sql
                        for (int j = 0; j < upSQL.length; j++) {
                            // Statements already run before a failure are not undone by this
                            // method.
                            if (!mydb.execSql(upSQL[j]))
                                return SKIP_BODY;
                        }

                        // 根据表名查找关联的保存类和处理类
                        String tableName = ClassUtil.getTableName(poClass);
                        String cClassName = null;
                        String workClassName = null;

                        for (int j = 0; j < ClassUtil.PrimaryKeyClass.length; j++) {
                            if (ClassUtil.PrimaryKeyClass[j][0]
                                    .equals(tableName)) {
                                cClassName = ClassUtil.PrimaryKeyClass[j][9];
                                workClassName = ClassUtil.PrimaryKeyClass[j][10];
                                break;
                            }
                        }

                        // Same lookup and ordering as the add branch, but asking RbacSave for
                        // update statements.
                        if (cClassName != null) {

                            try {
                                RbacSave rbacSave = (RbacSave) Class.forName(
                                        "com.sx.support.rbac." + cClassName)
                                        .newInstance();

                                rbacSave.setPk(ps.getTablePK());

                                // The key was set on rbacSave just before this call, taken from
                                // the update builder.
                                String[] sql = rbacSave.getUpdateSql(sr);
                                if (sql != null) {
                                    for (int j = 0; j < sql.length; j++) {
                                        if (!mydb.execSql(sql[j])) {
                                            return SKIP_BODY;
                                        }
                                    }
                                }

                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                                return SKIP_BODY;
                            }
                        }

                        // The worker runs only after the main and extra update SQL have all
                        // succeeded.
                        if (workClassName != null) {
                            Worker rbacWorker = (Worker) Class.forName(
                                    "com.sx.support.rbac." + workClassName)
                                    .newInstance();
                            if (rbacWorker != null) {
                                Object[] oo = new Object[2];
                                oo[0] = sr;
                                oo[1] = ps.getTablePK();

                                // Receives the same {request, key} pair as insertWork.
                                rbacWorker.updateWork(oo);
                            }
                        }
                        // 生成日志
                        String saID = sr.getParameter("said");
                        String operate = sr.getParameter("opname");
                        String ip = sr.getParameter("ip");
                        // The content joins the trimmed sMsg with the old and new request
                        // parameters. For example, Changed, a and b give Changedab.
                        String msg = sMsg.trim() + sr.getParameter("old")
                                + sr.getParameter("new");
                        SecurityLogPO mySecurityLogPO = new SecurityLogPO();
                        mySecurityLogPO.setSlSaid(saID);
                        mySecurityLogPO.setSlContent(msg);
                        mySecurityLogPO.setSlIp(ip);
                        mySecurityLogPO.setSlOp(operate);
                        myLogMaintain.recordLogContent(mySecurityLogPO);
                        // 删除操作
                    } else if (type.toLowerCase().trim().equals("delete")) {
                        // Delete does not set pk, addId or addName, so goNextPage writes whatever
                        // values they already hold.
                        String deleteSql = ps.getDeleteSql(po.get(i));
                        if (deleteSql == null)
                            return SKIP_BODY;
                        // 执行sql
                        if (!mydb.execSql(deleteSql))
                            return SKIP_BODY;

                        // 根据表名查找关联的保存类和处理类
                        String tableName = ClassUtil.getTableName(poClass);
                        String cClassName = null;
                        String workClassName = null;

                        for (int j = 0; j < ClassUtil.PrimaryKeyClass.length; j++) {
                            if (ClassUtil.PrimaryKeyClass[j][0]
                                    .equals(tableName)) {
                                cClassName = ClassUtil.PrimaryKeyClass[j][9];
                                workClassName = ClassUtil.PrimaryKeyClass[j][10];
                                break;
                            }
                        }

                        if (cClassName != null) {

                            try {
                                RbacSave rbacSave = (RbacSave) Class.forName(
                                        "com.sx.support.rbac." + cClassName)
                                        .newInstance();

                                // The key comes from the builder after getDeleteSql has run.
                                rbacSave.setPk(ps.getTablePK());

                                // The extra delete statements run only after the main delete
                                // succeeded.
                                String[] sql = rbacSave.getDeleteSql(sr);

                                if (sql != null) {
                                    for (int j = 0; j < sql.length; j++) {
                                        if (!mydb.execSql(sql[j])) {
                                            return SKIP_BODY;
                                        }
                                    }
                                }

                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                                return SKIP_BODY;
                            }
                        }

                        if (workClassName != null) {
                            Worker rbacWorker = (Worker) Class.forName(
                                    "com.sx.support.rbac." + workClassName)
                                    .newInstance();
                            if (rbacWorker != null) {

                                Object[] oo = new Object[2];
                                oo[0] = sr;
                                oo[1] = ps.getTablePK();

                                // Runs last among the database steps, after all delete SQL
                                // succeeded.
                                rbacWorker.deleteWork(oo);
                            }
                        }
                        // 生成日志
                        String saID = sr.getParameter("said");
                        String operate = sr.getParameter("opname");
                        String ip = sr.getParameter("ip");
                        // Delete logs sMsg alone, with no record details.
                        String msg = sMsg;
                        SecurityLogPO mySecurityLogPO = new SecurityLogPO();
                        mySecurityLogPO.setSlSaid(saID);
                        mySecurityLogPO.setSlContent(msg);
                        mySecurityLogPO.setSlIp(ip);
                        mySecurityLogPO.setSlOp(operate);
                        myLogMaintain.recordLogContent(mySecurityLogPO);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return SKIP_BODY;
                }
            }

        }
        // Without jumpPage nothing is written, so no alert, tree script or navigation happens.
        if (jumpPage != null && !jumpPage.trim().equals("")) {
            goNextPage();
        }
        return SKIP_BODY;
    }

    /**
     * 下一页操作
     * 
     */
    private void goNextPage() {
        // Writes a hidden link followed by a script that shows sMsg, calls into the parent page by
        // type, and clicks the link.
        JspWriter out = pageContext.getOut();
        try {

            // Example: jumpPage list.jsp, pkName id and pk 5 give href list.jsp?tag=savetag&id=5,
            // followed by any extra pairs.
            out.print("<a href=\"" + jumpPage);
            out.print("?tag=savetag");

            if (!pkName.trim().equals("")) {
                out.print("&" + pkName + "=" + pk);
            }

            if (!parameter.trim().equals("")) {
                // parameter names a page-context attribute holding a List of String[] pairs, where
                // element 0 is the name and element 1 the value.
                List param = (List) pageContext.getAttribute(parameter);

                for (int i = 0; i < param.size(); i++) {

                    String[] temp = (String[]) param.get(i);
                    out.print("&" + temp[0] + "=" + temp[1]);

                }
            }

            // The anchor is given id jump so the script printed after it can find and click it.
            out.println("\" id =\"jump\" name =\"jump\"></a>");

            out.println("<script language=javascript>");
            // 添加信息提示
            out.println("    alert(\"" + sMsg + "\")");
            // 添加代替树操作
            if (type.toLowerCase().trim().equals("add")) {
                // Passes addName, addId and treeType to the parent page's function a, with the
                // name and key escaped by escapeJs.
                out.println("    parent.a(\"" + escapeJs(addName) + "\",\""
                        + escapeJs(addId) + "\",\"" + treeType + "\");");
            } else if (type.toLowerCase().trim().equals("delete")) {
                // Delete passes nothing, because the parent call takes no arguments.
                out.println("    parent.delItem();");
            } else if (type.toLowerCase().trim().equals("update")) {
                // Same arguments as the add call, passed to parent.updateItem.
                out
                        .println("    parent.updateItem(\"" + escapeJs(addName)
                                + "\",\"" + escapeJs(addId) + "\",\"" + treeType
                                + "\")");
            }
            // 点击链接
            out.println("    document.all.jump.click();");
            out.println("</script>");
        } catch (IOException e) {
            e.printStackTrace();
        }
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

    public String getFieldLength() {
        return fieldLength;
    }

    /**
     * Defaults to "1" and is passed to CommonR2P only for the first or sole class.
     */
    public void setFieldLength(String fieldLength) {
        this.fieldLength = fieldLength;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJumpPage() {
        return jumpPage;
    }

    public void setJumpPage(String jumpPage) {
        this.jumpPage = jumpPage;
    }

    public String getsMsg() {
        return sMsg;
    }

    public void setsMsg(String sMsg) {
        this.sMsg = sMsg;
    }

    public String getTreeType() {
        return treeType;
    }

    public void setTreeType(String treeType) {
        this.treeType = treeType;
    }

    public String getPkName() {
        return pkName;
    }

    /**
     * Defaults to empty, which leaves the key out of the jump URL.
     */
    public void setPkName(String pkName) {
        this.pkName = pkName;
    }

    public String getParameter() {
        return parameter;
    }

    /**
     * Defaults to empty. When it is set, goNextPage reads a List from the page attribute with this
     * name.
     */
    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getPkCreateSql() {
        return pkCreateSql;
    }

    public void setPkCreateSql(String pkCreateSql) {
        this.pkCreateSql = pkCreateSql;
    }
}

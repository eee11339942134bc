<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/rbac.tld" prefix="rbac" %>
<%
  request.setCharacterEncoding("GBK");
  if (session.getAttribute("sa") == null) {
%>请先<a href="login.jsp">登录</a><%
    return;
  }
  String type = request.getParameter("type");
  String msg = "add".equals(type) ? "角色添加成功，" : "update".equals(type) ? "角色修改成功，" : "角色删除成功";
%>
<html>
<head><title>角色保存</title>
<script language=javascript>
// 本页不在树页面的框架中, SaveTag调用的树操作无事可做
function a(name, id, type) {}
function delItem() {}
function updateItem(name, id, type) {}
</script>
</head>
<body>
<rbac:save poClass="RolePO" fieldLength="R_name" type="<%= type %>" sMsg="<%= msg %>"
           jumpPage="role.jsp" treeType="role" pkName='<%= "delete".equals(type) ? "" : "R_id" %>'/>
<a href="role.jsp">返回</a>
</body>
</html>

<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ page import="com.sx.support.rbac.po.SAPO" %>
<%@ taglib uri="/WEB-INF/rbac.tld" prefix="rbac" %>
<%
  request.setCharacterEncoding("GBK");
  SAPO sa = (SAPO) session.getAttribute("sa");
  if (sa == null) {
%>请先<a href="login.jsp">登录</a><%
    return;
  }
  // 带角色标识时修改或删除该角色, 否则添加
  String rid = request.getParameter("R_id");
%>
<html>
<head><title>角色维护</title></head>
<body>
<form method="post" action="roleSave.jsp"
      onsubmit="this.elements['name'].value=this.elements['new'].value=this.R_name.value">
<table>
<tr><td>名称</td><td><input type="text" name="R_name"></td></tr>
<tr><td>描述</td><td><input type="text" name="R_desc"></td></tr>
<tr><td>默认标志</td><td><input type="text" name="R_defaultflag"></td></tr>
<tr><td>实例数</td><td><input type="text" name="R_number"></td></tr>
<tr><td>优先级</td><td><input type="text" name="R_order"></td></tr>
</table>
<input type="hidden" name="R_said" value="<%= sa.getSA_ID() %>">
<!-- 日志: 管理员, 操作, 地址, 名称(添加), 原名称和新名称(修改) -->
<input type="hidden" name="said" value="<%= sa.getSA_ID() %>">
<input type="hidden" name="opname" value="角色维护">
<input type="hidden" name="ip" value="<%= request.getRemoteAddr() %>">
<input type="hidden" name="name"><input type="hidden" name="old"><input type="hidden" name="new">
<% if (rid == null) { %>
<button type="submit" name="type" value="add">添加</button>
<% } else { %>
<input type="hidden" name="R_id">
<button type="submit" name="type" value="update">修改</button>
<button type="submit" name="type" value="delete">删除</button>
<% } %>
</form>
<% if (rid != null) { %>
<rbac:fieldDisPlay poClass="RolePO" pkField="R_id"/>
<script language=javascript>document.all.old.value=document.all.R_name.value;</script>
<% } %>
</body>
</html>

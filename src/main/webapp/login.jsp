<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ page import="com.sx.support.rbac.SALogin,com.sx.support.rbac.po.SAPO" %>
<%
  // 中文编码, 同servlet
  request.setCharacterEncoding("GBK");
  String msg = null;
  SAPO sa = null;
  if ("POST".equals(request.getMethod())) {
    sa = new SALogin().login(request.getParameter("nickname"), request.getParameter("password"));
    if (sa != null) {
      session.setAttribute("sa", sa);
    } else {
      msg = "登录名或口令错误";
    }
  }
%>
<html>
<head><title>安全管理员登录</title></head>
<body>
<% if (sa != null) { %>
<p>已登录：<%= sa.getU_name() %></p>
<p><a href="role.jsp">角色维护</a></p>
<% } else { %>
<% if (msg != null) { %><p><%= msg %></p><% } %>
<form method="post" action="login.jsp">
<table>
<tr><td>登录名</td><td><input type="text" name="nickname"></td></tr>
<tr><td>口令</td><td><input type="password" name="password"></td></tr>
<tr><td></td><td><input type="submit" value="登录"></td></tr>
</table>
</form>
<% } %>
</body>
</html>

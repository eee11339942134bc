/*
 * When a container session is destroyed and holds an "sa" object, logs that administrator out
 * through SALogin using its stored session id; sessions without one are ignored.
 */
package com.sx.support.rbac.servlet;

import com.sx.support.dba.DBERRCODE;
import com.sx.support.rbac.SALogin;
import com.sx.support.rbac.po.SAPO;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

// 会话销毁时注销对应的管理员登录
public class SesssionEnd implements HttpSessionListener, DBERRCODE {
	public void sessionCreated(HttpSessionEvent se) {}

	public void sessionDestroyed(HttpSessionEvent se) {
        SAPO sa = (SAPO)se.getSession().getAttribute("sa");
        if (sa == null) return;
        SALogin sal = new SALogin();
        sal.logOut(sa.getSessionId());
	}
}

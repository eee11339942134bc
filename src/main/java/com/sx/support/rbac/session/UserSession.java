/*
 * Mutable holder of one session's user id, session id, start time and last visit time. The start
 * time also seeds the last visit time, so a new session counts as visited at its start.
 */
package com.sx.support.rbac.session;

/**
 * 一个登录会话, 存放在TreeServlet.G_UserConversation中, 由SessionMonitor按最后访问时间检查超时.
 * 时间都是yyyyMMddHHmmss格式的14位字符串.
 */
public class UserSession {

    private String userId;
    private String startTime;
    private String sessionId;
    private String lastVisitTime;

    public UserSession() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * 设置会话开始时间, 它也是第一次的最后访问时间
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
        // The seed applies only while no visit time is set. If setLastVisitTime("20240102000000")
        // is called first, a later setStartTime keeps that value, and a second setStartTime never
        // moves an existing visit time.
        if (lastVisitTime == null) {
            lastVisitTime = startTime;
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getLastVisitTime() {
        return lastVisitTime;
    }

    public void setLastVisitTime(String lastVisitTime) {
        this.lastVisitTime = lastVisitTime;
    }
}

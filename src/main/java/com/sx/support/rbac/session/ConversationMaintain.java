package com.sx.support.rbac.session;

/**
 * 自动代理将session信息保存代理抽象类
 * 
 */
public abstract class ConversationMaintain {

    /**
     * 抽象函数 传入底层session信息
     * 
     */
    public abstract String conversationSaveRemote(String userid,
            String conversationId, String sessionInfo);

    /**
     * 抽象函数,断开用户与系统关系
     * 
     */
    public abstract boolean conversationTerminateRemote(String conversationId);

}

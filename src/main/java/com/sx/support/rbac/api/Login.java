package com.sx.support.rbac.api;

import com.sx.support.rbac.po.UserDetailPO;

/**
 * Authentication contract; the only implementation built by LoginFactory resolves it through the
 * RBAC web service.
 */
public interface Login
{
    /**鉴权方法
     * @param nickname 用户登录名称
     * @param password 用户登录密码
     * @return 用户具体信息
     * @throws Exception 
     */
    public UserDetailPO queryUserDetailRemote(String nickname, String password)
            throws Exception;
}

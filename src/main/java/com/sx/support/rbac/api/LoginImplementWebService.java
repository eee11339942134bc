/*
 * Authenticates a login name and password by calling the remote queryUserDetailRemote operation
 * through the inherited web-service client, returning the user detail or null.
 */
package com.sx.support.rbac.api;

import com.sx.support.rbac.po.UserDetailPO;

public class LoginImplementWebService extends ParentWebservicesClient
        implements Login
{

    public UserDetailPO queryUserDetailRemote(String nickname, String password)
    {
        try
        {
            WebPo wp = new WebPo();
            wp.setFunName("queryUserDetailRemote");
            Object[] paramArray =
                { nickname, password };
            wp.setParamArray(paramArray);
            wp.setServiceName(new String[]
            { "myUserDetail" });
            wp.setReturnType(new Class[]
                { UserDetailPO.class });
            // getClient throws rather than returning null, so every failure, including an empty
            // reply, ends in the catch below and comes back as null; callers must test for null
            // instead of catching.
            Object otemp = this.getClient(wp);
            if (otemp != null)
            {
                return (UserDetailPO) otemp;
            } else
            {
                return null;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

    }

}

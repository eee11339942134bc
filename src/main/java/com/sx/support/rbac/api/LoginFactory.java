/*
 * Returns a Login chosen by a type code; only "1" yields an implementation, the web-service
 * client, which is created once per factory instance and then reused.
 */
package com.sx.support.rbac.api;

import com.sx.log.Logx;

public class LoginFactory
{

    Login myLogin;

    public Login getInstance(String type)
    {
        //只有使用webservice调用方法
        if (type.equals("1"))
        {
            if (myLogin == null)
            {
                myLogin = new LoginImplementWebService();
            }
        }
        if (type.equals("2"))
        {
            Logx.exception(this.getClass().getName(), "getInstance",
                    "RMI方法尚未实现,请使用参数:1");
        }
        if (type.equals("3"))
        {
            Logx.exception(this.getClass().getName(), "getInstance",
                    "本地方法尚未实现,请使用参数:1");
        }
        // For "2", "3" or any other code this is null unless an earlier "1" call on this same
        // factory already set it.
        return myLogin;
    }

}

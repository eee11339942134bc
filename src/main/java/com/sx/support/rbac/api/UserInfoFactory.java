/*
 * Returns a UserInfoDesc chosen by a type code: "1" creates the web-service implementation once
 * per factory instance and reuses it, "2" and "3" only log an error, and type must be non-null.
 */
package com.sx.support.rbac.api;

import com.sx.log.Logx;

public class UserInfoFactory
{
    UserInfoDesc myUserInfoDesc;

    Login myLogin;

    public UserInfoDesc getInstance(String type)
    {

        //只有使用webservice调用方法
        if (type.equals("1"))
        {
            if (myUserInfoDesc == null)
            {
                myUserInfoDesc = new UserInfoImplementWebService();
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
        return myUserInfoDesc;
    }

}

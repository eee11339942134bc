/*
 * Holds the pieces of one web service call: the method name, its arguments, the registered names
 * and the return classes. Each setter stores the given array reference as it is, and each getter
 * hands back that same reference.
 */
package com.sx.support.rbac.api;

/**
 * 一次WEBSERVICE调用的参数: 方法名, 参数, 返回类型及其在命名空间 RBACWebService 中的注册名
 */
public class WebPo
{
    private String funName;

    private Object[] paramArray;

    private String[] serviceName;

    private Class[] returnType;

    public String getFunName()
    {
        return funName;
    }

    public void setFunName(String funName)
    {
        this.funName = funName;
    }

    public Object[] getParamArray()
    {
        return paramArray;
    }

    public void setParamArray(Object[] paramArray)
    {
        this.paramArray = paramArray;
    }

    public String[] getServiceName()
    {
        return serviceName;
    }

    public void setServiceName(String[] serviceName)
    {
        this.serviceName = serviceName;
    }

    public Class[] getReturnType()
    {
        return returnType;
    }

    public void setReturnType(Class[] returnType)
    {
        this.returnType = returnType;
    }
}

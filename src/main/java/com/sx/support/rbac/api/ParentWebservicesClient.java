/*
 * Base class that performs Apache Axis SOAP calls against the RBAC web service, whose base address
 * is read from configuration when the object is created. The WebPo overload does the actual call;
 * the two other overloads only pack their arguments into a WebPo and delegate to it.
 */
package com.sx.support.rbac.api;

import com.sx.conf.RbacConfig;
import com.sx.log.Logx;

import java.net.URL;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

public class ParentWebservicesClient
{

    private String url = RbacConfig.getRBACURL();

    /**
     * 为实现类提供参数WEBSERVICE调用
     * 
     * @param wp
     * @return
     * @throws Exception
     */
    protected Object getClient(WebPo wp) throws Exception
    {
        //完毕WEBSERVICE的调用方法
        //wp 是参数,可以生成CALL的各个参数使用
        try
        {
            //设置URL,建立一个CALL
            String endpoint = url + "/services/RBACWebService?method="
                    + wp.getFunName();
            Logx.message("ParentWebservicesClient", "getClient(WebPo wp)",
                    "the url of webservices is:" + endpoint);
            Service service = new Service();
            Call call = (Call) service.createCall();
            //注册类型我们先强死为这一个界面下调用的对象
            for (int i = 0; i < wp.getReturnType().length; i++)
            {
                QName qn = new QName("RBACWebService", wp.getServiceName()[i]);
                call.registerTypeMapping(wp.getReturnType()[i], qn,
                        new BeanSerializerFactory(wp.getReturnType()[i], qn),
                        new BeanDeserializerFactory(wp.getReturnType()[i], qn));
            }
            call.setOperationName(new QName("RBACWebService", wp.getFunName()));
            call.setTargetEndpointAddress(new URL(endpoint));
            //获得值
            Object temp = call.invoke(wp.getParamArray());
            // A null reply is treated as failure; this exception is itself caught below and
            // wrapped, so callers see one checked exception with the cause attached.
            if (temp == null)
            {
                throw new Exception("客户端获取失败,方法为:" + wp.getFunName());
            }
            return temp;
        } catch (Exception e)
        {
            throw new Exception("getClient(WebPo wp)\r\n", e);
        }

    }

    protected Object getClient(Class returnType, String funName,
            String serviceName, Object[] paramArray) throws Exception
    {
        // Single-type form: wraps the class and the service name into one-element arrays.
        return getClient(new Class[]
        { returnType }, funName, new String[]
        { serviceName }, paramArray);
    }

    protected Object getClient(Class[] returnType, String funName,
            String[] serviceName, Object[] paramArray) throws Exception
    {
        WebPo wp = new WebPo();
        wp.setFunName(funName);
        wp.setParamArray(paramArray);
        wp.setReturnType(returnType);
        wp.setServiceName(serviceName);
        return this.getClient(wp);
    }

}

package com.sx.support.rbac.common;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * Title: Rbac
 * </p>
 * <p>
 * Description: This is DealRequest Class.
 * </p>
 * 
 */
public class DealRequest
{

    /**
     * constructor 1
     */
    public DealRequest()
    {
    }

    /**
     * constructor 2
     *
     * @param request
     *            from Controller
     * @throws UnsupportedEncodingException
     *             编码不被支持时抛出
     */
    public DealRequest(HttpServletRequest request) throws UnsupportedEncodingException
    {
        // Encoding must be set before the first parameter is read, otherwise it has no effect; GBK
        // is used only when the client sent none.
        if ( request.getCharacterEncoding() == null )
        {
            request.setCharacterEncoding("GBK");
        }
        this.request = request;
    }

    /**
     * 取得参数值。
     *
     * @param name
     *            name
     * @return value
     */
    public String getParameter(String name)
    {
        // Returns null when the parameter is absent; callers such as Pagination treat null as "not
        // given".
        String value = request.getParameter(name);
        return value;
    }

    /**
     * 取得一组参数值。
     *
     * @param name
     *            name
     * @return value[]
     */
    public String[] getParameterValues(String name)
    {
        return request.getParameterValues(name);
    }

    /**
     * 取得session。
     *
     * @param name
     *            name
     * @return value
     */
    public String getSession(String name)
    {
        // Throws ClassCastException if the attribute is not a String; use getSessionObj for other
        // types.
        return (String) (request.getSession().getAttribute(name));
    }

    /**
     * 取得session。
     *
     * @param name
     *            name
     * @return value
     */
    public Object getSessionObj(String name)
    {
        return (request.getSession().getAttribute(name));
    }

    private HttpServletRequest request;

}

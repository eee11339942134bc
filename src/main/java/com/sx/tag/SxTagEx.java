package com.sx.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Base of the application's JSP tags: the start tag is handled by sxDoStartTag.
 */
public abstract class SxTagEx extends TagSupport
{
    public abstract int sxDoStartTag() throws JspException;

    /**
     * Subclasses return a TagSupport constant such as SKIP_BODY or EVAL_BODY_INCLUDE.
     */
    public int doStartTag() throws JspException
    {
        return sxDoStartTag();
    }
}

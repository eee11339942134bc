/*
 * Tree item with no children: getItems returns a new empty list on each call, so anything added to
 * it is lost.
 */
package com.sx.tag.treetag.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree item without items below it.
 */
public class Leaf extends TreeItem
{
    public Leaf(String id, String name, String desc)
    {
        super(id, name, desc);
    }

    public List getItems()
    {
        return new ArrayList();
    }
}

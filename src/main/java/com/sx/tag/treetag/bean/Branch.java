/*
 * Tree item that keeps its children in insertion order. getItems returns the live list, so adding
 * to that list also changes the branch.
 */
package com.sx.tag.treetag.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree item that holds other items.
 */
public class Branch extends TreeItem
{
    private List items = new ArrayList();

    public Branch(String id, String name, String desc)
    {
        super(id, name, desc);
    }

    public void addItem(TreeItem item)
    {
        items.add(item);
    }

    public List getItems()
    {
        return items;
    }
}

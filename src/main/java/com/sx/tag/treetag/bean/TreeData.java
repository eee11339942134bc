package com.sx.tag.treetag.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The top-level items of a tree shown by the tree tag.
 */
public class TreeData
{
    private List items = new ArrayList();

    public TreeData()
    {
    }

    /**
     * Only branches may sit at the top level; the list returned is live.
     */
    public void addItem(Branch item)
    {
        items.add(item);
    }

    public List getItems()
    {
        return items;
    }
}

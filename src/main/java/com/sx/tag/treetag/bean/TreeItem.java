package com.sx.tag.treetag.bean;

import java.util.List;

/**
 * Item of a tree shown by the tree tag: id, name, description, whether it shows a checkbox that
 * carries its id, and whether that box is ticked.
 */
public abstract class TreeItem
{
    private String id;

    private String name;

    private String desc;

    /**
     * Both flags start false until they are set.
     */
    private boolean checkId;

    private boolean checked;

    public TreeItem(String id, String name, String desc)
    {
        this.id = id;
        this.name = name;
        this.desc = desc;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public void setCheckId(boolean checkId)
    {
        this.checkId = checkId;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    public boolean isChecked()
    {
        return checked;
    }

    /**
     * @return the items below this one, empty for a leaf
     */
    public abstract List getItems();
}

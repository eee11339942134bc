/*
 * Maps the numeric log operation codes 0 to 29 to Chinese display names. They cover changes to
 * units, users, security admins, resource categories, resources, operations, roles and the unit
 * tree, plus a password change. getAllOperateType lists all thirty names in code order.
 */
package com.sx.support.rbac.log;

/**
 * <p>
 * Title: Rbac(参数选择)日志类
 * </p>
 * <p>
 * Description: This is OperateType.
 * </p>
 * 
 */
public class OperateType
{
   /**
    * Holds the last name looked up; getOperateName overwrites it on each call with a matching
    * code.
    */
   private String operateName;
   
	public String getOperateName(int type)
		{
	    // A code outside 0 to 29 matches no case, so the previous lookup's name is returned, or
	    // null if there was no earlier lookup.
	    switch(type)
	       {
	       case 0:
	       	operateName = "单位添加";
	       	break;
	       case 1:
	       	operateName = "单位排序";
	       	break;
	       case 2:
	       	operateName = "单位修改";
	       	break;
	       case 3:
	       	operateName = "单位删除";
	       	break;
	       case 4:
	       	operateName = "用户添加";
	       	break;
	       case 5:
	       	operateName = "用户排序";
	       	break;
	       case 6:
	       	operateName = "用户授权";
	       	break;
	       case 7:
	       	operateName = "用户更换单位";
	       	break;
	       case 8:
	       	operateName = "用户修改";
	       	break;
	       case 9:
	       	operateName = "用户删除";
	       	break;
	       case 10:
	       	operateName = "安全管理员添加";
	       	break;
	       case 11:
	       	operateName = "安全管理员删除";
	       	break;
	       case 12:
	         operateName = "安全管理员指派单位与权限";
	         break;
	       case 13:
	       	operateName = "资源类别添加";
	       	break;
	       case 14:
	       	operateName = "资源类别修改";
	       	break;
	       case 15:
	       	operateName = "资源类别删除";
	       	break;
	       case 16:
	       	operateName = "资源添加";
	       	break;
	       case 17:
	       	operateName = "资源修改";
	       	break;
	       case 18:
	       	operateName = "资源删除";
	       	break;
	       case 19:
	       	operateName = "操作添加";
	       	break;
	       case 20:
	       	operateName = "操作修改";
	       	break;
	       case 21:
	       	operateName = "操作删除";
	       	break;
	       case 22:
	       	operateName = "角色添加";
	       	break;
	       case 23:
	       	operateName = "角色修改";
	       	break;
	       case 24:
	       	operateName = "角色授权";
	       	break;
	       case 25:
	       	operateName = "角色删除";
	       	break;
	       case 26:
	       	operateName = "单位树添加";
	       	break;
	       case 27:
	       	operateName = "单位树修改";
	       	break;
	       case 28:
	       	operateName = "单位树删除";
	       	break;
	       case 29:
	       	operateName = "密码修改";
	       	break;
	       }
	 		return operateName;  
		}

   public String[] getAllOperateType()
   {
      // The array index equals the code, so index 12 holds the name for code 12. Every index from
      // 0 to 29 has a case, so no null reaches new String.
      String[] logOperateType = new String[30];
      for(int i = 0; i < 30; i++)
         {
           logOperateType[i] = new String(getOperateName(i));
         }
      return logOperateType;
   }

}

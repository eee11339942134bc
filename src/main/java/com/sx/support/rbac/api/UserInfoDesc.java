package com.sx.support.rbac.api;

import com.sx.support.rbac.po.DeptPO;
import com.sx.support.rbac.po.DeptUserPO;
import com.sx.support.rbac.po.ObjectBTypePO;
import com.sx.support.rbac.po.ObjectPO;
import com.sx.support.rbac.po.UserDetailPO;

/**
 * Remote user, department and resource queries. Array results keep the order of the input ids
 * wherever the documentation says so.
 */
public interface UserInfoDesc
{
    /**
     * 取得用户可用资源对象,所有的,将下级的拆分,最顶有源的对象
     * 
     * @param userId
     *            用户ID
     * @return 资源对象数组
     * @throws Exception
     */
    public ObjectPO[] queryUserAllObjectRemote(String userId) throws Exception;

    /**
     * 
     * @param userId
     *            用户ID
     * @param btId
     *            资源类型
     * @param objId
     *            资源父亲
     * @throws Exception
     * @return 资源对象数组
     */
    public ObjectPO[] queryUserAllObjectRemote(String userId, String btId,
            String objId) throws Exception;

    /**
     * 根据用户ID取得用户中文名
     * 
     * @param userId
     *            用户ID
     * @return 用户中文名
     * @throws Exception
     */
    public String getUserNameRemote(String userId) throws Exception;

    /**
     * 根据用户ID取中文名
     * 
     * @param userId
     *            用户ID
     * @return 用户中文名数组,顺序和入参顺序一致
     * @throws Exception
     */
    public String[] getUserNamesRemote(String[] userId) throws Exception;

    /**
     * 根据部门id取名称
     * 
     * @param deptId
     *            部门id
     * @return 部门名称
     * @throws Exception
     */
    public String getDeptNameRemote(String deptId) throws Exception;

    /**
     * 根据部门id取名称
     * 
     * @param deptId[]
     *            部门id数组
     * @return 部门名称数组,顺序和入参顺序一致
     * @throws Exception
     */
    public String[] getDeptNamesRemote(String[] deptId) throws Exception;

    /**
     * 根据用户ID查找用户拥有资源类型
     * 
     * @param userId
     *            用户ID
     * @return 资源类型数组
     * @throws Exception
     */
    public ObjectBTypePO[] queryUserOwningResTypeRemote(String userId)
            throws Exception;

    /**
     * 取得系统内所有用户
     * 
     * @return 用户对象数组,详细信息,包含角色名称和部门id
     * @throws Exception
     */
    public UserDetailPO[] queryAllUserRemote() throws Exception;

    /**
     * 取得某个部门下的部门
     * 
     * @param deptId
     *            部门id
     * @param userId
     * @return 部门数组
     * @throws Exception
     */
    public DeptPO[] queryAllSonDept(String deptId, String userId)
            throws Exception;

    /**
     * 取得系统内所有部门
     * 
     * @return 部门对象数组
     * @throws Exception
     */
    public DeptPO[] queryAllDeptRemote() throws Exception;

    /**
     * 取得没有角色与用户关系的部门
     * 
     * @return
     * @throws Exception
     */
    public DeptPO[] queryAllDeptRemote(String flag) throws Exception;

    /**
     * 
     * @param bTypeId
     *            资源类型ID数组
     * @return 当前资源类型下部门数组,第一个部门是跟部门
     * @throws Exception
     */
    public DeptPO[][] queryAllDeptRemote(String[] bTypeId, String flag)
            throws Exception;

    /**
     * 取得父部门id数组下部门/人员树
     * 
     * @param deptId
     *            父部门id数据
     * @return 部门数组,人员数组
     * @throws Exception
     */
    public DeptUserPO[][] queryAllDeptWithUserRemote(String[] deptId, String flag)
            throws Exception;

    /**
     * 检查用户是否有权登录,密码,iP,是否已经登录
     * 
     * @param userId
     * @param psw
     * @param key
     * @return
     */
    public Boolean checkUser(String userId, String psw, String key,
            String session) throws Exception;

    /**
     * 删除sessionid
     * 
     * @param session
     * @throws Exception
     */
    public void logoutSession(String session) throws Exception;

    /**
     * Sets the user's password; the result reports success.
     */
    public Boolean setPwd(String userId, String psw) throws Exception;

    /**
     * 检查用户是否有权登录,密码,iP,是否已经登录
     * 
     * @param userId
     * @param psw
     * @param key []
     * @return Boolean[]
     */
    public Boolean[] checkUser1(String userId, String psw, String[] key,
            String[] session) throws Exception;

    /**
     * 根据角色id取得拥有该角色的部门
     * @param roleId 角色id
     * @return DeptPO[] 部门对象组合
     * @throws Exception
     */
    public DeptPO[] getDeptWithRole(String roleId) throws Exception;

    /**
     * 根据角色id取得拥有该角色的用户
     * @param roleId 角色id
     * @return UserDetailPO[] 用户对象组合
     * @throws Exception
     */
    public UserDetailPO[] getUserWithRole(String roleId) throws Exception;

}

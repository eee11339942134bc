/*
 * Holds RBAC data in public static fields that init fills once at servlet start, and serves them
 * from doGet as serialized objects. init loads the configuration, the department tree, the lists
 * of administrators, operations, permissions, roles and resource types, one resource tree per
 * type, and the custom department trees. It then allocates the lookup tables, runs
 * DataLoader.loadData and starts a SessionMonitor. doGet picks a cached value by the item
 * parameter; the CustomDT and deptorder items reload from the database and replace the cached
 * references before answering.
 */
package com.sx.support.rbac.servlet;

import com.sx.support.dba.DBERRCODE;
import com.sx.support.rbac.DataLoader;
import com.sx.support.rbac.applet.DeptNodeTree;
import com.sx.support.rbac.applet.ResNodeTree;
import com.sx.support.rbac.conf.RbacConf;
import com.sx.support.rbac.maintain.User;
import com.sx.support.rbac.tree.DeptTree;
import com.sx.support.rbac.tree.OperationTree;
import com.sx.support.rbac.tree.PermissionTree;
import com.sx.support.rbac.tree.ResTree;
import com.sx.support.rbac.tree.RoleTree;
import com.sx.support.rbac.tree.SaTree;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TreeServlet extends HttpServlet implements DBERRCODE {
  //存放单位树对象
  public static String strDeptTree;
  //存放本身单位树对象
  public static DeptNodeTree G_DNT;
  //存放安全管理员列表
  public static List G_ListSa;
  //存放操作列表
  public static List G_ListOperation;
  //存放许可列表
  public static List G_ListPermission;
  //存放角色列表
  public static List G_ListRole;
  //存放资源类别列表
  public static List G_ListResType;
  //存放自定义树ID
  public static List G_ListDeptTreeId;
  //存放资源树对象
  public static Hashtable G_RNT;
  //存放自定义单位树对象(集合){key=drl_id value=单位树对象}
  public static Hashtable G_DT;
  //存放本身单位树对象+自定义单位树对象(集合){key=drl_id value=单位树对象}
  public static Hashtable G_ODT;
  //存放当前登录用户的会话id+..+
  public static List G_UserConversation;
  //存放所有用户{key=用户标识 value=UserPO}
  public static Hashtable G_AllUsers;
  //存放所有的单位{key=单位标识 value=DeptPO}
  public static Hashtable G_AllDepts;
  //存放所有的角色{key=角色标识 value=RolePO}
  public static Hashtable G_AllRole;
  //存放所有的操作{key=操作标识 value=OperationPO}
  public static Hashtable G_AllOperation;
  //存放所有的资源{key=资源标识 value=ResPO}
  public static Hashtable G_AllObject;
  //存放所有的资源{key=用户标识 value=List(资源ID)}
  public static Hashtable G_AllCheckUser;

  /** The interval between session clean processes. */
  public static String intervalTime;

  /** The time after which a session is considered to be outdated. */
  public static String sessionOuttime;

  /**
   * Initializes the service by making a configuration available.
   */
  public void init(ServletConfig config) throws ServletException {
    // super.init runs first so the container config is stored before anything else here.
    super.init(config);

    // RbacConf must be initialised before the interval and outtime getters are read; both values
    // are kept as strings.
    new RbacConf().initSxConfig();
    intervalTime = RbacConf.getIntervalTime();
    sessionOuttime = RbacConf.getSessionOuttime();
    //加载单位树(组织结构)
    DeptTree dt = new DeptTree();
    DeptNodeTree dnt = dt.getDeptNodeTree(null, null);
    G_DNT = dnt;
    SaTree st = new SaTree();
    G_ListSa = st.getTree(null);
    OperationTree ot = new OperationTree();
    G_ListOperation = ot.getTree();
    PermissionTree pt = new PermissionTree();
    G_ListPermission = pt.getTree();
    RoleTree rt = new RoleTree();
    G_ListRole = rt.getTree();
    ResTree rest = new ResTree();
    G_ListResType = rest.getResType();
    G_RNT = new Hashtable();
    // Element 0 of each resource-type row becomes the G_RNT key, and the res item later looks
    // trees up by that same key.
    for (int i = 0; i < G_ListResType.size(); i++) {
      String[] temp = (String[]) G_ListResType.get(i);
      ResNodeTree rnt = rest.getTree(temp[0], null, null);
      G_RNT.put(temp[0], rnt);
    }
    //加载单位树(自定义)
    G_ListDeptTreeId = new LinkedList();
    G_ListDeptTreeId = dt.getCustomTreeList();
    G_DT = new Hashtable();
    G_ODT = new Hashtable();
    for (int i = 0; i < G_ListDeptTreeId.size(); i++) {
      String[] temp = (String[]) G_ListDeptTreeId.get(i);
      // "00" is skipped here and loaded separately below into G_ODT only. So G_DT never holds key
      // "00", while G_ODT holds it alongside every custom tree.
      if (!temp[0].equals("00")) {
        DeptNodeTree dnttemp = dt.getCustomTree(null, temp[0], null);
        G_DT.put(temp[0], dnttemp);
        G_ODT.put(temp[0], dnttemp);
      }
    }
    //添加单位树(组织结构)
    DeptNodeTree dnttemp1 = dt.getCustomTree(null, "00", null);
    G_ODT.put("00", dnttemp1);
    //加载登录单位
    G_UserConversation = new LinkedList();
    // These tables are created empty before DataLoader.loadData runs, and SessionMonitor is
    // started only after that.
    G_AllDepts = new Hashtable();
    G_AllUsers = new Hashtable();
    G_AllRole = new Hashtable();
    G_AllOperation = new Hashtable();
    G_AllObject = new Hashtable();
    G_AllCheckUser = new Hashtable();

    //加载数据到全局变量
    DataLoader dl = new DataLoader();
    dl.loadData();
    //开始清除无效的会话ID
    SessionMonitor sm = new SessionMonitor();
    sm.start();
  }

  public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException,
      IOException {

    OutputStream out = res.getOutputStream();
    ObjectOutputStream objStream = new ObjectOutputStream(out);
    // item is required: a missing parameter throws NullPointerException at this first comparison.
    // Each else-if reads the parameter again.
    if (req.getParameter("item").equals("dept")) {
      objStream.writeObject(G_DNT);
    }
    else if (req.getParameter("item").equals("sa")) {
      objStream.writeObject(G_ListSa);
    }
    else if (req.getParameter("item").equals("operation")) {
      objStream.writeObject(G_ListOperation);
    }
    else if (req.getParameter("item").equals("permission")) {
      objStream.writeObject(G_RNT);
    }
    else if (req.getParameter("item").equals("role")) {
      objStream.writeObject(G_ListRole);

    }
    else if (req.getParameter("item").equals("restype")) {
      objStream.writeObject(G_ListResType);
    }
    else if (req.getParameter("item").equals("res")) {
      String restypeid = req.getParameter("restypeid");
      // Hashtable rejects null keys, so a missing restypeid throws; an unknown id writes null.
      objStream.writeObject(G_RNT.get(restypeid));
    }
    else if (req.getParameter("item").equals("DT")) {
      String drlid = req.getParameter("drlid");
      // Because G_DT never holds "00", asking for drlid "00" always writes null.
      objStream.writeObject(G_DT.get(drlid));
    }
    else if (req.getParameter("item").equals("CustomDT")) {
      DeptTree dt = new DeptTree();
      //先装好新的集合再替换, 读者不会取到空的
      Hashtable newDT = new Hashtable();
      Hashtable newODT = new Hashtable();
      // The id list is replaced directly, while the two tables are swapped in only after they are
      // fully built. The list is also what the client gets back.
      G_ListDeptTreeId = dt.getCustomTreeList();
      for (int i = 0; i < G_ListDeptTreeId.size(); i++) {
        String[] temp = (String[]) G_ListDeptTreeId.get(i);
        if (!temp[0].equals("00")) {
          DeptNodeTree dnttemp = dt.getCustomTree(null, temp[0], null);
          newDT.put(temp[0], dnttemp);
          newODT.put(temp[0], dnttemp);
        }
      }
      newODT.put("00", dt.getCustomTree(null, "00", null));
      G_DT = newDT;
      G_ODT = newODT;
      objStream.writeObject(G_ListDeptTreeId);
      return;
    }
    else if (req.getParameter("item").equals("userDept")) {
      String userId = req.getParameter("userId");
      // A user's department is queried on each request, not taken from the cached tables.
      objStream.writeObject(new User().getUserDept(userId));
    }
    else if (req.getParameter("item").equals("deptorder")) {
      DeptTree dt = new DeptTree();
      // The department tree is rebuilt from the database and replaces G_DNT, so later dept
      // requests get the new order.
      DeptNodeTree dnt = dt.getDeptNodeTree(null, null);
      G_DNT = dnt;
      objStream.writeObject(G_DNT);
    }
  }
}

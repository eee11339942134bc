/*
 * Handles delete requests from the RBAC administration client and answers each with one serialized
 * Java object instead of HTML. doGet reads the logged-in SAPO from session attribute "sa", then
 * picks a branch by the itemType parameter. All branches but the validity query follow the same
 * pattern: check rights with SALogin.checkUser, build a SecurityLogPO for the deletion, and pass
 * it with the target id to the matching maintain or tree class. The client reads a written null as
 * success and an RbacMessage as the error text to show.
 */
package com.sx.support.rbac.servlet;

import com.sx.support.dba.DBERRCODE;
import com.sx.support.rbac.SALogin;
import com.sx.support.rbac.applet.RbacMessage;
import com.sx.support.rbac.maintain.Dept;
import com.sx.support.rbac.maintain.Operation;
import com.sx.support.rbac.maintain.Res;
import com.sx.support.rbac.maintain.ResType;
import com.sx.support.rbac.maintain.Role;
import com.sx.support.rbac.maintain.SAMaintain;
import com.sx.support.rbac.maintain.UserMaintain;
import com.sx.support.rbac.po.SAPO;
import com.sx.support.rbac.po.SecurityLogPO;
import com.sx.support.rbac.tree.DeptTree;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TreeOprationServlet extends HttpServlet implements DBERRCODE {

  /**
   * The config is not passed to super.init, so GenericServlet does not keep it for this instance.
   */
  public void init(ServletConfig config) throws ServletException {
  }

  public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
    // This is set before the first getParameter call because the encoding only affects parameters
    // parsed after it.
    req.setCharacterEncoding("GBK");
    OutputStream out = res.getOutputStream();
    // Building the ObjectOutputStream writes the stream header at once, so the client receives a
    // header even on paths that return without writing an object.
    ObjectOutputStream objStream = new ObjectOutputStream(out);
    // itemType is required: once a session exists, a missing parameter makes the first equals call
    // throw NullPointerException. The branches below are separate ifs, but their values are
    // distinct, so at most one runs; an unknown value writes nothing after the header.
    String itemType = req.getParameter("itemType");

    SAPO sa = (SAPO) req.getSession().getAttribute("sa");
    // With no SAPO in the session, only the message object is sent and no branch is reached.
    if (sa == null) {
      objStream.writeObject(new RbacMessage("\u03f5\u0373系统等待时间过长，请重新登录！"));
      return;
    }
    // One SALogin instance serves whichever branch matches.
    SALogin sal = new SALogin();
    // if current action is Department-Mainance then delete the department according to the request
    // parameters.
    if (itemType.equals("dept")) {
      // The first code is the same in every branch and the second differs by item type, so each
      // kind of deletion is checked on its own pair. On false, only the message is written and
      // nothing is deleted.
      boolean b = sal.checkUser(sa.getSessionId(), sa.getU_id(), "s000000001", "s000000003");
      if (!b) {
        objStream.writeObject(new RbacMessage("无法操作，可能会话被停止！"));
        return;
      }
      // Both values come straight from the request. The name is used only in the log text, so the
      // log records whatever name the client sent, not the stored one.
      String id = req.getParameter("did");
      String name = req.getParameter("deptname");
      // after delete department add a log ,log's content
      String op = "单位删除";
      String ip = req.getRemoteAddr();
      String msg = new StringBuffer("单位删除成功，名称：").append(name).toString();
      // The log record is filled in before the deletion and handed to the delete call together
      // with the id, so it always carries the success wording.
      SecurityLogPO mySecurityLogPO = new SecurityLogPO();
      mySecurityLogPO.setSlSaid(sa.getSA_ID());
      mySecurityLogPO.setSlSaName(sa.getU_name());
      mySecurityLogPO.setSlOp(op);
      mySecurityLogPO.setSlContent(msg);
      mySecurityLogPO.setSlIp(ip);
      Dept dept = new Dept();
      // A true result is answered by writing null; false is answered by an RbacMessage.
      if (dept.deleteAllDept(id, mySecurityLogPO))
        objStream.writeObject(null); // "Delete succeed!"
      else
        objStream.writeObject(new RbacMessage("删除错误"));
    }
    // if current action is User-Mainance then delete the user according to the request
    // parameters.
    if (itemType.equals("user")) {
      // User deletion repeats the department pattern with its own code pair and the userid and
      // username parameters.
      boolean b = sal.checkUser(sa.getSessionId(), sa.getU_id(), "s000000001", "s000000006");
      if (!b) {
        objStream.writeObject(new RbacMessage("无法操作，可能会话被停止！"));
        return;
      }
      String userId = req.getParameter("userid");
      String userName = req.getParameter("username");
      // after delete user add a log ,log's content
      String op = "用户删除";
      String ip = req.getRemoteAddr();
      String msg = new StringBuffer("用户删除成功，名称：").append(userName).toString();
      SecurityLogPO mySecurityLogPO = new SecurityLogPO();
      mySecurityLogPO.setSlSaid(sa.getSA_ID());
      mySecurityLogPO.setSlSaName(sa.getU_name());
      mySecurityLogPO.setSlOp(op);
      mySecurityLogPO.setSlContent(msg);
      mySecurityLogPO.setSlIp(ip);
      UserMaintain um = new UserMaintain();
      if (um.userDelete(userId, mySecurityLogPO))
        objStream.writeObject(null); // "Delete succeed!"
      else
        objStream.writeObject(new RbacMessage("删除错误"));
    }

    // if current action is SA-Mainance then delete the SA according to the request parameters.
    if (itemType.equals("sa")) {
      // Security-administrator deletion reads said and saname, and logs under the acting
      // administrator's SA_ID and name from the session.
      boolean b = sal.checkUser(sa.getSessionId(), sa.getU_id(), "s000000001", "s000000010");
      if (!b) {
        objStream.writeObject(new RbacMessage("无法操作，可能会话被停止！"));
        return;
      }
      String saId = req.getParameter("said");
      String saName = req.getParameter("saname");
      // after delete SA add a log ,log's content
      String op = "安全管理员删除";
      String ip = req.getRemoteAddr();
      String msg = new StringBuffer("安全管理员删除成功，名称：").append(saName).toString();
      SecurityLogPO mySecurityLogPO = new SecurityLogPO();
      mySecurityLogPO.setSlSaid(sa.getSA_ID());
      mySecurityLogPO.setSlSaName(sa.getU_name());
      mySecurityLogPO.setSlOp(op);
      mySecurityLogPO.setSlContent(msg);
      mySecurityLogPO.setSlIp(ip);
      SAMaintain sm = new SAMaintain();
      if (sm.saDelete(saId, mySecurityLogPO))
        objStream.writeObject(null); // "Delete succeed!"
      else
        objStream.writeObject(new RbacMessage("删除错误"));
    }

    // if current action is object-Mainance then delete the object
    // according to the request parameters.
    if (itemType.equals("obj")) {
      // Resource deletion reads the target from objid and the name for the log from resname.
      boolean b = sal.checkUser(sa.getSessionId(), sa.getU_id(), "s000000001", "s000000017");
      if (!b) {
        objStream.writeObject(new RbacMessage("无法操作，可能会话被停止！"));
        return;
      }
      String objid = req.getParameter("objid");
      String resName = req.getParameter("resname");
      // after delete resource add a log ,log's content
      String op = "资源删除";
      String ip = req.getRemoteAddr();
      String msg = new StringBuffer("资源删除成功，名称：").append(resName).toString();
      SecurityLogPO mySecurityLogPO = new SecurityLogPO();
      mySecurityLogPO.setSlSaid(sa.getSA_ID());
      mySecurityLogPO.setSlSaName(sa.getU_name());
      mySecurityLogPO.setSlOp(op);
      mySecurityLogPO.setSlContent(msg);
      mySecurityLogPO.setSlIp(ip);
      Res reso = new Res();
      if (reso.deleteRes(objid, mySecurityLogPO))
        objStream.writeObject(null); // "Delete succeed!"
      else
        objStream.writeObject(new RbacMessage("删除错误"));
    }

    // Resource-type deletion reads its id from the same objid parameter as the obj branch, so only
    // itemType decides whether a resource or a resource type is removed.
    if (itemType.equals("objtype")) {
      boolean b = sal.checkUser(sa.getSessionId(), sa.getU_id(), "s000000001", "s000000014");
      if (!b) {
        objStream.writeObject(new RbacMessage("无法操作，可能会话被停止！"));
        return;
      }
      String objid = req.getParameter("objid");
      String restypeName = req.getParameter("restypename");
      String op = "资源类别删除";
      String ip = req.getRemoteAddr();
      String msg = new StringBuffer("资源类别删除成功，名称：").append(restypeName).toString();
      SecurityLogPO mySecurityLogPO = new SecurityLogPO();
      mySecurityLogPO.setSlSaid(sa.getSA_ID());
      mySecurityLogPO.setSlSaName(sa.getU_name());
      mySecurityLogPO.setSlOp(op);
      mySecurityLogPO.setSlContent(msg);
      mySecurityLogPO.setSlIp(ip);
      ResType rt = new ResType();
      if (rt.deleteResType(objid, mySecurityLogPO))
        objStream.writeObject(null); // "Delete succeed!"
      else
        objStream.writeObject(new RbacMessage("删除错误"));
    }

    if (itemType.equals("operation")) {
      boolean b = sal.checkUser(sa.getSessionId(), sa.getU_id(), "s000000001", "s000000020");
      if (!b) {
        objStream.writeObject(new RbacMessage("无法操作，可能会话被停止！"));
        return;
      }
      String opid = req.getParameter("opid");
      String operateName = req.getParameter("opname");
      // after delete operation add a log ,log's content
      String op1 = "操作删除";
      String ip = req.getRemoteAddr();
      String msg = new StringBuffer("操作删除成功，名称：").append(operateName).toString();
      SecurityLogPO mySecurityLogPO = new SecurityLogPO();
      mySecurityLogPO.setSlSaid(sa.getSA_ID());
      mySecurityLogPO.setSlSaName(sa.getU_name());
      mySecurityLogPO.setSlOp(op1);
      mySecurityLogPO.setSlContent(msg);
      mySecurityLogPO.setSlIp(ip);
      Operation op = new Operation();
      if (op.deleteOperation(opid, mySecurityLogPO))
        objStream.writeObject(null); // "Delete succeed!"
      else
        objStream.writeObject(new RbacMessage("删除错误"));
    }

    // This is a read-only query: it answers the String "true" or "false", not null or an
    // RbacMessage. It uses the same code pair as operation deletion, but when the check fails it
    // returns having written only the stream header.
    if (itemType.equals("isvalidatedoperation")) {
      boolean b = sal.checkUser(sa.getSessionId(), sa.getU_id(), "s000000001", "s000000020");
      if (!b) {
        return;
      }
      String opid = req.getParameter("opid");
      Operation op = new Operation();
      boolean flag = op.isValidateDOperation(opid);
      if (flag)
        objStream.writeObject("true");
      else
        objStream.writeObject("false");
    }

    // Role deletion reads roleid and rolename and passes the log record to Role.deleteRole.
    if (itemType.equals("role")) {
      boolean b = sal.checkUser(sa.getSessionId(), sa.getU_id(), "s000000001", "s000000032");
      if (!b) {
        objStream.writeObject(new RbacMessage("无法操作，可能会话被停止！"));
        return;
      }
      String roleid = req.getParameter("roleid");
      String roleName = req.getParameter("rolename");
      //after delete role add a log ,log's content
      String op1 = "角色删除";
      String ip = req.getRemoteAddr();
      String msg = new StringBuffer("角色删除成功，名称：").append(roleName).toString();
      SecurityLogPO mySecurityLogPO = new SecurityLogPO();
      mySecurityLogPO.setSlSaid(sa.getSA_ID());
      mySecurityLogPO.setSlSaName(sa.getU_name());
      mySecurityLogPO.setSlOp(op1);
      mySecurityLogPO.setSlContent(msg);
      mySecurityLogPO.setSlIp(ip);
      Role role = new Role();
      if (role.deleteRole(roleid, mySecurityLogPO))
        objStream.writeObject(null); // "Delete succeed!"
      else
        objStream.writeObject(new RbacMessage("删除错误"));
    }

    if (itemType.equals("dtdelete")) {
      // This checks the same code pair as the dept branch, so whoever may delete departments may
      // also delete department trees.
      boolean b = sal.checkUser(sa.getSessionId(), sa.getU_id(), "s000000001", "s000000003");
      if (!b) {
        objStream.writeObject(new RbacMessage("无法操作，可能会话被停止！"));
        return;
      }
      String dtId = req.getParameter("dtid");
      String dtName = req.getParameter("dtname");
      //after delete dept tree add a log ,log's content
      String op1 = "单位树删除";
      String ip = req.getRemoteAddr();
      String msg = new StringBuffer("单位树删除成功，名称：").append(dtName).toString();
      SecurityLogPO mySecurityLogPO = new SecurityLogPO();
      mySecurityLogPO.setSlSaid(sa.getSA_ID());
      mySecurityLogPO.setSlSaName(sa.getU_name());
      mySecurityLogPO.setSlOp(op1);
      mySecurityLogPO.setSlContent(msg);
      mySecurityLogPO.setSlIp(ip);
      DeptTree dt = new DeptTree();
      if (dt.deleteDT(dtId, mySecurityLogPO))
        objStream.writeObject(null); // "Delete succeed!"
      else
        objStream.writeObject(new RbacMessage("删除错误"));
    }
  }
}

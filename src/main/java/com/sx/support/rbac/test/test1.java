/*
 * A command-line driver that calls two operations of the RBAC SOAP web service through Apache Axis
 * and prints the results. main creates an instance and runs t1, which first calls
 * queryUserDetailRemote with a nickname and password and gets back a UserDetailPO bean. It then
 * calls the checkUser operation with four string ids and prints the Boolean it returns. Both calls
 * build their endpoint from the base URL that RbacConfig supplies when the instance is created.
 */
package com.sx.support.rbac.test;

import com.sx.conf.RbacConfig;
import com.sx.support.rbac.po.UserDetailPO;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

public class test1 {

	static public void main(String args[])
	{
		test1 tr=new test1();
		tr.t1();
	}
	
	/**
	 * Prints the runtime class of its argument; a null argument makes getClass throw
	 * NullPointerException.
	 */
	public void tt(Object dd)
	{
		
		System.out.println(dd.getClass());
		
	}
	
	public void mm()
	{
		return;
	}

	/**
	 * Read once per instance as the field initializer runs, before any method is called; each
	 * endpoint appends a service path and a method query string to it.
	 */
	private String url=RbacConfig.getRBACURL();

  public UserDetailPO queryUserDetailRemote(java.lang.String nickname, java.lang.String password) { 
    try {
      String endpoint =  new StringBuffer(url).append("/services/RBACWebService?method=queryUserDetailRemote").toString(); 

      Service service = new Service();

      Call call = (Call) service.createCall();
    QName qn = new QName("RBACWebService", "myUserDetail");
         BeanSerializerFactory bsf = new BeanSerializerFactory(UserDetailPO.class,qn);
       call.registerTypeMapping(UserDetailPO.class, qn, bsf, new BeanDeserializerFactory(UserDetailPO.class,qn));
     call.setTargetEndpointAddress( new java.net.URL(endpoint) );
     call.setOperationName(new QName("UserDetailPO", "queryUserDetailRemote"));
    // The declared parameter order, nickname then password, must match the order of the array
    // passed to invoke.
    call.addParameter("nickname", XMLType.XSD_STRING,    ParameterMode.IN);
    call.addParameter("password", XMLType.XSD_STRING,    ParameterMode.IN);
          call.setReturnType(qn,UserDetailPO.class);
     

       // Any exception thrown here or by the cast below, such as a bad URL, a network failure, a
       // SOAP fault or an unexpected result type, lands in the catch block, which prints it and
       // returns null.
       Object myUserDetailPO= call.invoke(new Object[] {nickname,password} );
      
        return (UserDetailPO)myUserDetailPO;
    } catch (Exception e) {
       e.printStackTrace();
       return null;
    } 
  }
  
  public void t1()
  {
	  UserDetailPO upo=this.queryUserDetailRemote("testUser", "0");
	  String sessionid=null;
	  System.out.println(sessionid);
	  String uid=null;
	  String opid=null;
	  String obid=null;
	  Boolean ret=null;
	  
	 // queryUserDetailRemote has printed the error and returned null if the remote query failed;
	 // the value is then overwritten on the next line.
	 if(upo==null) return;
	 sessionid=upo.getSessionId();
	 sessionid="7d7b340f6e3200";
	 uid="000001";
	 opid="0000000001";
	 obid="0000000121";
	 
	 String endpoint = null;
	 try {
	      // This call registers no type mapping and declares no parameters, so the four ids are
	      // sent by position and the result is cast straight to Boolean.
	      endpoint = new StringBuffer(url).append("/services/RBACWebService?method=checkUser").toString();
	      System.out.println(endpoint);
         
	      Service service = new Service();
         Call call = (Call) service.createCall();
   
         call.setTargetEndpointAddress(new java.net.URL(endpoint));
         call.setOperationName(
                 new QName("RBACWebService", "checkUser"));
   
        ret = (Boolean) call.invoke(new Object[]{sessionid,uid,opid,obid});  
        // If the service returns null, booleanValue throws a NullPointerException, and the catch
        // block below prints it.
        System.out.println(ret.booleanValue());
        
	 }catch (Exception e) {
         e.printStackTrace();
	 }
  }

}

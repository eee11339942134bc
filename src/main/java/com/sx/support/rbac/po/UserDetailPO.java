/*
 * Mutable bean that puts two groups of fields into one flat object: thirty-five scalar Strings,
 * split into a userD-prefixed group and a user-prefixed group, plus two String arrays and a
 * session id. Every accessor passes values through unchanged. Nothing ties one group's fields to
 * the other's, so the caller has to keep them consistent. The arrays are held by reference, so a
 * caller that changes an array after setting it, or after getting it, changes what this object
 * holds.
 */
package com.sx.support.rbac.po;

/**
 * 用户id
 * 用户名
 * 用户性别
 * 用户定义时间
 * 用户密码
 * 密钥
 * 证件类型id
 * 证件号码
 * 用户职务
 * 用户签名
 * 用户IP
 * 用户Email
 * 用户手机
 * 用户昵称
 * 用户电话
 * 用户地址
 * 用户邮编
 * 备注说明
 * 用户管理员id
 * 用户显示优先级
 * 用户描述信息
 * 用户部门id
 * 用户部门名称
 * 部门描述
 * 部门地址
 * 部门电话
 * 部门定义时间
 * 部门定义时的安全管理员id
 * 部门职责名称
 * 部门负责人Email
 * 部门上级名称
 * 部门安全管理员id
 * 部门显示优先级
 * 安全级别（密级）
 * 部门备注信息
 */
public class UserDetailPO {
	
	private String userId;
	private String userName;
	private String userSex;
	/**
	 * userDeftime and userDDeftime are both text, not dates, and their accessor names differ only
	 * by one extra D, so check which one a caller means.
	 */
	private String userDeftime;
	/**
	 * userPwd and userKey are stored and returned exactly as set, and the class does not transform
	 * or clear either of them.
	 */
	private String userPwd;
	private String userKey;
	private String userCaid;
	private String userCardid;
	private String userDuty;
	private String userHost;
	private String userIp;
	private String userEmail;
	private String userMp;
	private String userMmask;
	private String userNickname;
	private String userPhone;
	private String userAddress;
	private String userZip;
	/**
	 * userSaid and userDSaid are separate fields, one in each prefix group, and the class does not
	 * keep them equal.
	 */
	private String userSaid;
	/**
	 * userOrder and userDOrder are Strings, so comparing them as text puts "10" before "2". Parse
	 * them to numbers first when numeric order is needed.
	 */
	private String userOrder;
	private String userComment;
	/**
	 * Setting userDId does not fill any other userD-prefixed field, so callers must set each one
	 * explicitly.
	 */
	private String userDId;
	private String userDName;
	private String userDDesc;
	private String userDAddress;
	private String userDPhone;
	private String userDDeftime;
	private String userDLrid;
	private String userDRpname;
	private String userDEemail;
	private String userDCpname;
	private String userDSaid;
	private String userDOrder;
	private String userDLid;
	private String userDComment;
	
	/**
	 * myRolePO and myObjectPO hold plain Strings, not RolePO or ObjectPO instances, and both are
	 * null until set.
	 */
	private String myRolePO[];//角色权限显示列表
	private String myObjectPO[];//对象权限显示列表
	/**
	 * sessionId is a standalone String, and the class neither derives it from any other field nor
	 * compares it with one.
	 */
	private String sessionId;
	
	/**
	 * The accessors below appear in no fixed order. Each of the thirty-five scalar fields, both
	 * arrays and sessionId has exactly one getter and one setter.
	 */
	public String getUserAddress() {
		return userAddress;
	}

	public String getUserCaid() {
		return userCaid;
	}

	public String getUserCardid() {
		return userCardid;
	}

	public String getUserComment() {
		return userComment;
	}

	public String getUserDAddress() {
		return userDAddress;
	}

	public String getUserDComment() {
		return userDComment;
	}

	public String getUserDCpname() {
		return userDCpname;
	}

	public String getUserDDeftime() {
		return userDDeftime;
	}

	public String getUserDDesc() {
		return userDDesc;
	}

	public String getUserDEemail() {
		return userDEemail;
	}

	public String getUserDeftime() {
		return userDeftime;
	}

	public String getUserDId() {
		return userDId;
	}

	public String getUserDLid() {
		return userDLid;
	}

	public String getUserDLrid() {
		return userDLrid;
	}

	public String getUserDName() {
		return userDName;
	}

	public String getUserDPhone() {
		return userDPhone;
	}

	public String getUserDRpname() {
		return userDRpname;
	}

	public String getUserDSaid() {
		return userDSaid;
	}

	public String getUserDuty() {
		return userDuty;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public String getUserHost() {
		return userHost;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserIp() {
		return userIp;
	}

	public String getUserZip() {
		return userZip;
	}

	public String getUserSex() {
		return userSex;
	}

	public String getUserSaid() {
		return userSaid;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public String getUserOrder() {
		return userOrder;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserMp() {
		return userMp;
	}

	public void setUserZip(String userZip) {
		this.userZip = userZip;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public void setUserSaid(String userSaid) {
		this.userSaid = userSaid;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public void setUserOrder(String userOrder) {
		this.userOrder = userOrder;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserMp(String userMp) {
		this.userMp = userMp;
	}

	public void setUserMmask(String userMmask) {
		this.userMmask = userMmask;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserHost(String userHost) {
		this.userHost = userHost;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public void setUserDuty(String userDuty) {
		this.userDuty = userDuty;
	}

	public void setUserDSaid(String userDSaid) {
		this.userDSaid = userDSaid;
	}

	public void setUserDRpname(String userDRpname) {
		this.userDRpname = userDRpname;
	}

	public void setUserDPhone(String userDPhone) {
		this.userDPhone = userDPhone;
	}

	public void setUserDOrder(String userDOrder) {
		this.userDOrder = userDOrder;
	}

	public void setUserDName(String userDName) {
		this.userDName = userDName;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public void setUserCaid(String userCaid) {
		this.userCaid = userCaid;
	}

	public void setUserCardid(String userCardid) {
		this.userCardid = userCardid;
	}

	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

	public void setUserDAddress(String userDAddress) {
		this.userDAddress = userDAddress;
	}

	public void setUserDComment(String userDComment) {
		this.userDComment = userDComment;
	}

	public void setUserDCpname(String userDCpname) {
		this.userDCpname = userDCpname;
	}

	public void setUserDDeftime(String userDDeftime) {
		this.userDDeftime = userDDeftime;
	}

	public void setUserDDesc(String userDDesc) {
		this.userDDesc = userDDesc;
	}

	public void setUserDEemail(String userDEemail) {
		this.userDEemail = userDEemail;
	}

	public void setUserDeftime(String userDeftime) {
		this.userDeftime = userDeftime;
	}

	public void setUserDId(String userDId) {
		this.userDId = userDId;
	}

	public void setUserDLid(String userDLid) {
		this.userDLid = userDLid;
	}

	public void setUserDLrid(String userDLrid) {
		this.userDLrid = userDLrid;
	}

	public String getUserDOrder() {
		return userDOrder;
	}

	public String getUserKey() {
		return userKey;
	}

	public String getUserMmask() {
		return userMmask;
	}

	public String[] getMyObjectPO() {
		return myObjectPO;
	}

	public String[] getMyRolePO() {
		return myRolePO;
	}

	/**
	 * setMyObjectPO stores the given array itself, not a copy, so later writes to that array by
	 * the caller show through getMyObjectPO. Passing null clears the field.
	 */
	public void setMyObjectPO(String[] myObjectPO) {
		this.myObjectPO = myObjectPO;
	}

	/**
	 * setMyRolePO works the same way: the array is shared with the caller, and getMyRolePO returns
	 * that same array.
	 */
	public void setMyRolePO(String[] myRolePO) {
		this.myRolePO = myRolePO;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}

/*
 * Holds one user's record as plain String fields in JavaBean form. Each getter returns its field
 * and each setter assigns it, with no checks, conversion or defaults, so any field may be null
 * until it is set. Field names follow the UserInfo column names that QueryManager puts into its
 * SQL, such as U_id, U_name, U_sex, U_cardid and U_order. Every field is a String, so making the
 * class Serializable lets a whole instance be written out without any other type needing to be
 * Serializable.
 */
package com.sx.support.rbac.po;

import java.io.Serializable;

public class UserInfoPO implements Serializable {
	/**
	 * Key that the query SQL joins against UR_uid and UD_uid when it links a user to roles and
	 * departments.
	 */
	private String U_id;//标识
	private String U_name;//姓名
	private String U_sex;//性别
	private String U_did;
	private String U_deftime;//工作激活时间
	private String U_pwd;//用户密码
	private String U_key;//访问密钥
	private String U_caid;//认证机构
	private String U_cardid;//身份证
	private String U_duty;//职位
	private String U_host;//主机
	private String U_ip;//主机IP
	private String U_email;//电子邮件
	private String U_mp;//掩码
	private String U_mmask;//掩码长度
	private String U_nickname;//用户昵称
	private String U_phone;//电话号码
	private String U_address;
	private String U_zip;//邮政编码
	private String U_souttime;//离职时间
	private String U_said;//用户安全级别
	/**
	 * Sort key: QueryManager.getQueryTypeAllItem lists users with "order by U_order", so this
	 * value decides where a user appears in that list.
	 */
	private String U_order;
	private String U_comment1;
	private String U_comment2;
	private String U_comment3;
	public String getU_address() {
	    return U_address;
	}
	public String getU_caid() {
	    return U_caid;
	}
	public String getU_comment1() {
	    return U_comment1;
	}
	public String getU_cardid() {
	    return U_cardid;
	}
	public String getU_comment2() {
	    return U_comment2;
	}
	public String getU_comment3() {
	    return U_comment3;
	}
	public String getU_deftime() {
	    return U_deftime;
	}
	public String getU_duty() {
	    return U_duty;
	}
	public String getU_did() {
	    return U_did;
	}
	public String getU_email() {
	    return U_email;
	}
	public String getU_host() {
	    return U_host;
	}
	public String getU_id() {
	    return U_id;
	}
	public String getU_ip() {
	    return U_ip;
	}
	public String getU_key() {
	    return U_key;
	}
	public String getU_mmask() {
	    return U_mmask;
	}
	public String getU_mp() {
	    return U_mp;
	}
	public String getU_name() {
	    return U_name;
	}
	public String getU_nickname() {
	    return U_nickname;
	}
	public String getU_order() {
	    return U_order;
	}
	public String getU_phone() {
	    return U_phone;
	}
	public String getU_pwd() {
	    return U_pwd;
	}
	public String getU_said() {
	    return U_said;
	}
	public String getU_sex() {
	    return U_sex;
	}
	public String getU_zip() {
	    return U_zip;
	}
	public void setU_address(String u_address) {
	    U_address = u_address;
	}
	public void setU_caid(String u_caid) {
	    U_caid = u_caid;
	}
	public void setU_cardid(String u_cardid) {
	    U_cardid = u_cardid;
	}
	public void setU_comment1(String u_comment1) {
	    U_comment1 = u_comment1;
	}
	public void setU_comment2(String u_comment2) {
	    U_comment2 = u_comment2;
	}
	public void setU_comment3(String u_comment3) {
	    U_comment3 = u_comment3;
	}
	public void setU_deftime(String u_deftime) {
	    U_deftime = u_deftime;
	}
	public void setU_did(String u_did) {
	    U_did = u_did;
	}
	public void setU_duty(String u_duty) {
	    U_duty = u_duty;
	}
	public void setU_email(String u_email) {
	    U_email = u_email;
	}
	public void setU_host(String u_host) {
	    U_host = u_host;
	}
	public void setU_id(String u_id) {
	    U_id = u_id;
	}
	public void setU_ip(String u_ip) {
	    U_ip = u_ip;
	}
	public void setU_key(String u_key) {
	    U_key = u_key;
	}
	public void setU_mmask(String u_mmask) {
	    U_mmask = u_mmask;
	}
	public void setU_mp(String u_mp) {
	    U_mp = u_mp;
	}
	public void setU_name(String u_name) {
	    U_name = u_name;
	}
	public void setU_nickname(String u_nickname) {
	    U_nickname = u_nickname;
	}
	public void setU_zip(String u_zip) {
	    U_zip = u_zip;
	}
	public void setU_sex(String u_sex) {
	    U_sex = u_sex;
	}
	public void setU_said(String u_said) {
	    U_said = u_said;
	}
	public void setU_pwd(String u_pwd) {
	    U_pwd = u_pwd;
	}
	public void setU_phone(String u_phone) {
	    U_phone = u_phone;
	}
	public void setU_order(String u_order) {
	    U_order = u_order;
	}
	/**
	 * The U_souttime accessors sit apart from the others but work the same way, as a direct read
	 * and a direct write.
	 */
	public String getU_souttime() {
	    return U_souttime;
	}
	public void setU_souttime(String u_souttime) {
	    U_souttime = u_souttime;
	}


}

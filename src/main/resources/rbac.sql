-- Schema and seed rows of the RBAC web application (see SCHEMA.md).
-- All columns VARCHAR, identifiers unquoted. Run by a line-based runner:
-- whole-line comments only, every statement ends with a semicolon at the end of a line.
-- Times are yyyyMMddHHmmss, ids are zero-padded digits except the system ids s...

-- departments (column order = DeptPO without DD_Superdid and D_drlid)
create table dept (
  D_id varchar(10),
  D_name varchar(100),
  D_desc varchar(255),
  D_address varchar(255),
  D_phone varchar(50),
  D_deftime varchar(20),
  D_lrid varchar(50),
  D_rpname varchar(100),
  D_email varchar(100),
  D_cpname varchar(100),
  D_said varchar(6),
  D_order varchar(10),
  D_dlid varchar(2),
  D_comment1 varchar(255),
  D_comment2 varchar(255),
  D_comment3 varchar(255),
  primary key (D_id)
);

-- department levels (column order = DeptLevelPO)
create table deptlevel (
  DL_id varchar(2),
  DL_name varchar(100),
  DL_desc varchar(255),
  DL_rank varchar(20),
  DL_deltime varchar(20),
  DL_deftime varchar(20),
  DL_status varchar(2),
  DL_comment1 varchar(255),
  DL_comment2 varchar(255),
  DL_comment3 varchar(255),
  primary key (DL_id)
);

-- department tree edges: no key, DRL_id nullable (column order = DRelationPO)
create table drelation (
  DRL_id varchar(2),
  DD_did varchar(10) not null,
  DD_superdid varchar(10) not null,
  DD_underlingdid varchar(10),
  DS_deftime varchar(20),
  DD_said varchar(6),
  DD_comment1 varchar(255),
  DD_comment2 varchar(255),
  DD_comment3 varchar(255)
);

-- named department trees, '00' = organisation structure
create table deptrelation (
  DRL_id varchar(2),
  DRL_name varchar(100),
  DRL_deftime varchar(20),
  primary key (DRL_id)
);

-- users (column order = UserInfoPO)
create table userinfo (
  U_id varchar(6),
  U_name varchar(100),
  U_sex varchar(2),
  U_did varchar(10),
  U_deftime varchar(20),
  U_pwd varchar(100),
  U_key varchar(255),
  U_caid varchar(50),
  U_cardid varchar(50),
  U_duty varchar(100),
  U_host varchar(100),
  U_ip varchar(50),
  U_email varchar(100),
  U_mp varchar(50),
  U_mmask varchar(50),
  U_nickname varchar(100),
  U_phone varchar(50),
  U_address varchar(255),
  U_zip varchar(20),
  U_souttime varchar(20),
  U_said varchar(6),
  U_order varchar(10),
  U_comment1 varchar(255),
  U_comment2 varchar(255),
  U_comment3 varchar(255),
  primary key (U_id)
);

-- user <-> department, UD_isdefault '1' default department, '0' other
create table udbelong (
  UD_uid varchar(6),
  UD_did varchar(10),
  UD_isdefault varchar(1),
  US_deftime varchar(20),
  primary key (UD_uid, UD_did)
);

-- resource types, '00' = system resources (column order = ObjectBTypePO)
create table objectbtype (
  OBT_id varchar(2),
  OBT_name varchar(100),
  OBT_deftime varchar(20),
  OBT_comment1 varchar(255),
  OBT_comment2 varchar(255),
  OBT_comment3 varchar(255),
  primary key (OBT_id)
);

-- resource types a department may use
create table deptobjectbtype (
  DOBT_did varchar(10),
  DOBT_obbtid varchar(2),
  DOBT_deftime varchar(20),
  DOBT_deltime varchar(20),
  DOBT_status varchar(2),
  primary key (DOBT_did, DOBT_obbtid)
);

-- resources (column order = ObjectPO)
create table object (
  OB_id varchar(10),
  OB_name varchar(100),
  OB_deftime varchar(20),
  OB_desc varchar(255),
  OB_btid varchar(2),
  OB_attri varchar(10),
  OB_lid varchar(10),
  OB_obid varchar(10),
  OB_comment1 varchar(255),
  OB_comment2 varchar(255),
  OB_comment3 varchar(255),
  primary key (OB_id)
);

-- operations, OP_type '00' = system (column order = OperationPO)
create table operation (
  OP_id varchar(10),
  OP_name varchar(100),
  OP_desc varchar(255),
  OP_type varchar(2),
  OP_deftime varchar(20),
  OP_comment1 varchar(255),
  OP_comment2 varchar(255),
  OP_comment3 varchar(255),
  primary key (OP_id)
);

-- permissions = (operation, object) pairs (column order = POpObPO)
create table p_op_ob (
  POO_pid varchar(10),
  POO_opid varchar(10),
  POO_obid varchar(10),
  POO_deftime varchar(20),
  POO_pname varchar(255),
  primary key (POO_pid)
);

-- roles (column order = RolePO)
create table role (
  R_id varchar(10),
  R_name varchar(100),
  R_desc varchar(255),
  R_deftime varchar(20),
  R_defaultflag varchar(1),
  R_number varchar(10),
  R_order varchar(10),
  R_said varchar(6),
  R_comment1 varchar(255),
  R_comment2 varchar(255),
  R_comment3 varchar(255),
  primary key (R_id)
);

-- roles available to a department
create table deptrole (
  DR_did varchar(10),
  DR_rid varchar(10),
  DR_deftime varchar(20),
  primary key (DR_did, DR_rid)
);

-- role <-> permission, no primary key on purpose (maintain/Role.java re-grants without deleting)
create table rpassign (
  RP_rid varchar(10) not null,
  RP_pid varchar(10),
  RP_defaultflag varchar(1),
  RP_said varchar(6),
  RP_comment1 varchar(255),
  RP_comment2 varchar(255),
  RP_comment3 varchar(255)
);

-- user <-> role, UR_defaultflag must be 'y' for session/UserCheckImplement and nothing writes it
create table urassign (
  UR_uid varchar(6),
  UR_rid varchar(10),
  UR_said varchar(6),
  UR_defaultflag varchar(1) default 'y',
  primary key (UR_uid, UR_rid)
);

-- security administrators, '000001' = built-in super SA
create table securityadmin (
  SA_id varchar(6),
  SA_password varchar(100),
  SA_uid varchar(6),
  SA_opsaid varchar(6),
  SA_superflag varchar(1),
  SA_said varchar(6),
  SA_comment1 varchar(255),
  SA_comment2 varchar(255),
  SA_comment3 varchar(255),
  primary key (SA_id)
);

-- departments an SA manages
create table sadept (
  SAD_said varchar(6),
  SAD_did varchar(10),
  SAD_opsaid varchar(6),
  primary key (SAD_said, SAD_did)
);

-- permissions an SA manages
create table sapermission (
  SAP_said varchar(6),
  SAP_pid varchar(10),
  SAP_opsaid varchar(6),
  primary key (SAP_said, SAP_pid)
);

-- SA audit log: exactly these 6 columns in this order (positional insert in log/LogMaintain.java)
create table securitylog (
  SL_ID varchar(20),
  SL_SAID varchar(6),
  SL_OP varchar(100),
  SL_IP varchar(1000),
  SL_CONTENT varchar(2000),
  SL_TIME varchar(20),
  primary key (SL_ID)
);

-- login sessions, S_endtime NULL while open (column order = SessionInfoPO)
create table sessioninfo (
  S_id varchar(32),
  S_uid varchar(6),
  S_rid varchar(10),
  S_pid varchar(10),
  S_createtime varchar(20),
  S_endtime varchar(20),
  S_endstatus varchar(1),
  S_comment1 varchar(255),
  primary key (S_id)
);

-- checks made inside a session (read with select * by position)
create table sessioncontent (
  SC_sid varchar(32),
  SC_cid varchar(10),
  SC_uid varchar(6),
  SC_opid varchar(10),
  SC_obid varchar(10),
  SC_optime varchar(20),
  primary key (SC_sid, SC_cid)
);

-- SA interventions on sessions, no key
create table samonitor (
  SAS_said varchar(6),
  SAS_sid varchar(32),
  SAS_cuttime varchar(20),
  SAS_cutcause varchar(1000)
);

-- legacy permission list used by tree/PermissionTree.java
create view permission (P_id, P_name) as select POO_pid, POO_pname from p_op_ob;

-- ===== seed rows (SCHEMA.md section 6) =====
-- organisation-structure tree
insert into deptrelation (DRL_id, DRL_name, DRL_deftime) values ('00', '组织结构', '20240101000000');
-- department level
insert into deptlevel (DL_id, DL_name, DL_desc, DL_rank, DL_deftime) values ('01', '一级', 'level 1', '1', '20240101000000');
-- the top-level department and its edge under the virtual root '0'
insert into dept (D_id, D_name, D_deftime, D_said, D_order, D_dlid) values ('0000000001', '总部', '20240101000000', '000001', '0', '01');
insert into drelation (DRL_id, DD_did, DD_superdid, DD_underlingdid) values ('00', '0000000001', '0', '0');
-- users: 000001 = the super SA's user (login admin/admin), 000002 = testUser/0 (used by test/test1)
insert into userinfo (U_id, U_name, U_sex, U_did, U_deftime, U_pwd, U_nickname, U_said, U_order, U_souttime) values ('000001', '系统管理员', '1', '0000000001', '20240101000000', 'admin', 'admin', '000001', '0', '');
insert into userinfo (U_id, U_name, U_sex, U_did, U_deftime, U_pwd, U_nickname, U_said, U_order, U_souttime) values ('000002', '测试用户', '1', '0000000001', '20240101000000', '0', 'testUser', '000001', '1', '');
insert into udbelong (UD_uid, UD_did, UD_isdefault, US_deftime) values ('000001', '0000000001', '1', '20240101000000');
insert into udbelong (UD_uid, UD_did, UD_isdefault, US_deftime) values ('000002', '0000000001', '1', '20240101000000');
-- the built-in super security administrator (password admin)
insert into securityadmin (SA_id, SA_password, SA_uid, SA_opsaid, SA_superflag, SA_said) values ('000001', 'admin', '000001', '000001', '1', '000001');
insert into sadept (SAD_said, SAD_did, SAD_opsaid) values ('000001', '0000000001', '000001');
-- system resource type, system operation and the seven admin objects
insert into objectbtype (OBT_id, OBT_name, OBT_deftime) values ('00', '系统资源', '20240101000000');
insert into operation (OP_id, OP_name, OP_type, OP_deftime) values ('s000000001', '管理', '00', '20240101000000');
insert into object (OB_id, OB_name, OB_btid, OB_obid, OB_attri, OB_deftime) values ('s000000003', '单位维护', '00', '0', '1', '20240101000000');
insert into object (OB_id, OB_name, OB_btid, OB_obid, OB_attri, OB_deftime) values ('s000000006', '用户维护', '00', '0', '1', '20240101000000');
insert into object (OB_id, OB_name, OB_btid, OB_obid, OB_attri, OB_deftime) values ('s000000010', '安全管理员维护', '00', '0', '1', '20240101000000');
insert into object (OB_id, OB_name, OB_btid, OB_obid, OB_attri, OB_deftime) values ('s000000014', '资源类别维护', '00', '0', '1', '20240101000000');
insert into object (OB_id, OB_name, OB_btid, OB_obid, OB_attri, OB_deftime) values ('s000000017', '资源维护', '00', '0', '1', '20240101000000');
insert into object (OB_id, OB_name, OB_btid, OB_obid, OB_attri, OB_deftime) values ('s000000020', '操作维护', '00', '0', '1', '20240101000000');
insert into object (OB_id, OB_name, OB_btid, OB_obid, OB_attri, OB_deftime) values ('s000000032', '角色维护', '00', '0', '1', '20240101000000');
-- the seven admin permissions (operation s000000001 on each admin object)
insert into p_op_ob (POO_pid, POO_opid, POO_obid, POO_deftime, POO_pname) values ('0000000001', 's000000001', 's000000003', '20240101000000', '单位维护_管理');
insert into p_op_ob (POO_pid, POO_opid, POO_obid, POO_deftime, POO_pname) values ('0000000002', 's000000001', 's000000006', '20240101000000', '用户维护_管理');
insert into p_op_ob (POO_pid, POO_opid, POO_obid, POO_deftime, POO_pname) values ('0000000003', 's000000001', 's000000010', '20240101000000', '安全管理员维护_管理');
insert into p_op_ob (POO_pid, POO_opid, POO_obid, POO_deftime, POO_pname) values ('0000000004', 's000000001', 's000000014', '20240101000000', '资源类别维护_管理');
insert into p_op_ob (POO_pid, POO_opid, POO_obid, POO_deftime, POO_pname) values ('0000000005', 's000000001', 's000000017', '20240101000000', '资源维护_管理');
insert into p_op_ob (POO_pid, POO_opid, POO_obid, POO_deftime, POO_pname) values ('0000000006', 's000000001', 's000000020', '20240101000000', '操作维护_管理');
insert into p_op_ob (POO_pid, POO_opid, POO_obid, POO_deftime, POO_pname) values ('0000000007', 's000000001', 's000000032', '20240101000000', '角色维护_管理');
-- role 0000000001 holding all seven admin permissions, available to department 0000000001
insert into role (R_id, R_name, R_deftime, R_defaultflag, R_said, R_order) values ('0000000001', '安全管理', '20240101000000', 'Y', '000001', '0');
insert into deptrole (DR_did, DR_rid, DR_deftime) values ('0000000001', '0000000001', '20240101000000');
insert into rpassign (RP_rid, RP_pid, RP_defaultflag, RP_said) values ('0000000001', '0000000001', 'Y', '000001');
insert into rpassign (RP_rid, RP_pid, RP_defaultflag, RP_said) values ('0000000001', '0000000002', 'N', '000001');
insert into rpassign (RP_rid, RP_pid, RP_defaultflag, RP_said) values ('0000000001', '0000000003', 'N', '000001');
insert into rpassign (RP_rid, RP_pid, RP_defaultflag, RP_said) values ('0000000001', '0000000004', 'N', '000001');
insert into rpassign (RP_rid, RP_pid, RP_defaultflag, RP_said) values ('0000000001', '0000000005', 'N', '000001');
insert into rpassign (RP_rid, RP_pid, RP_defaultflag, RP_said) values ('0000000001', '0000000006', 'N', '000001');
insert into rpassign (RP_rid, RP_pid, RP_defaultflag, RP_said) values ('0000000001', '0000000007', 'N', '000001');
-- both users hold role 0000000001
insert into urassign (UR_uid, UR_rid, UR_said, UR_defaultflag) values ('000001', '0000000001', '000001', 'y');
insert into urassign (UR_uid, UR_rid, UR_said, UR_defaultflag) values ('000002', '0000000001', '000001', 'y');
-- the super SA manages all seven admin permissions
insert into sapermission (SAP_said, SAP_pid, SAP_opsaid) values ('000001', '0000000001', '000001');
insert into sapermission (SAP_said, SAP_pid, SAP_opsaid) values ('000001', '0000000002', '000001');
insert into sapermission (SAP_said, SAP_pid, SAP_opsaid) values ('000001', '0000000003', '000001');
insert into sapermission (SAP_said, SAP_pid, SAP_opsaid) values ('000001', '0000000004', '000001');
insert into sapermission (SAP_said, SAP_pid, SAP_opsaid) values ('000001', '0000000005', '000001');
insert into sapermission (SAP_said, SAP_pid, SAP_opsaid) values ('000001', '0000000006', '000001');
insert into sapermission (SAP_said, SAP_pid, SAP_opsaid) values ('000001', '0000000007', '000001');
-- an open session of user 000001 (S_endstatus '3' = normal, S_endtime NULL)
insert into sessioninfo (S_id, S_uid, S_createtime, S_endstatus) values ('00000000000001', '000001', '20240101000000', '3');
-- business resources: type 01, operation, object, permission 0000000008
insert into objectbtype (OBT_id, OBT_name, OBT_deftime) values ('01', '业务资源', '20240101000000');
insert into deptobjectbtype (DOBT_did, DOBT_obbtid, DOBT_deftime) values ('0000000001', '01', '20240101000000');
insert into operation (OP_id, OP_name, OP_type, OP_deftime) values ('0000000001', '查看', '01', '20240101000000');
insert into object (OB_id, OB_name, OB_btid, OB_obid, OB_attri, OB_deftime) values ('0000000001', '示例资源', '01', '0', '1', '20240101000000');
insert into p_op_ob (POO_pid, POO_opid, POO_obid, POO_deftime, POO_pname) values ('0000000008', '0000000001', '0000000001', '20240101000000', '示例资源_查看');
insert into rpassign (RP_rid, RP_pid, RP_defaultflag, RP_said) values ('0000000001', '0000000008', 'N', '000001');
insert into sapermission (SAP_said, SAP_pid, SAP_opsaid) values ('000001', '0000000008', '000001');

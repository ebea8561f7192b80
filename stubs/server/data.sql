-- Schema and rows of the stand-in service's database (stubs/server). Read by erpserver.ErpServer
-- into a fresh in-memory H2 database (MODE=MSSQLServer, unquoted identifiers keep their case and
-- match case-insensitively) on every start and reset. Statements end with ';' at the end of a
-- line; lines starting with "--" are comments. Dates are best stored as VARCHAR 'yyyy-MM-dd ...'.

-- == login and rights ==



-- Users. DepartAttrib '公司' = company staff, '客户' = customer (Opstion1 = the customer's project id).
-- Name is the display name other sections may show (operator, checker).
CREATE TABLE users (
    UserID INT PRIMARY KEY,
    Username VARCHAR(50) NOT NULL UNIQUE,
    Password VARCHAR(50) NOT NULL,
    Name VARCHAR(50),
    DepartID INT,
    DepartName VARCHAR(50),
    DepartAttrib VARCHAR(10),
    Opstion1 VARCHAR(50)
);

INSERT INTO users (UserID, Username, Password, Name, DepartID, DepartName, DepartAttrib, Opstion1) VALUES
    (1, 'admin', '123', '管理员', 1, '办公室', '公司', NULL),
    (2, 'zhangsan', '123', '张三', 2, '生产部', '公司', NULL),
    (3, 'lisi', '123', '李四', 2, '生产部', '公司', NULL),
    (4, 'kehu', '123', '示例客户', 9, '客户', '客户', 'P001');

-- Rights per user and module (ModuleName = a screen title's text after '-'). Flags are '1' (allowed)
-- or '0'; Rdel and Rprint may be NULL. Rcheck = '1' also makes the user a checker of the module
-- (GetUserCheckRights), and on the approval screens a checker approves while others submit.
CREATE TABLE user_rights (
    Username VARCHAR(50) NOT NULL,
    ModuleName VARCHAR(50) NOT NULL,
    Rlook VARCHAR(1),
    Rnew VARCHAR(1),
    Rmodi VARCHAR(1),
    Rdel VARCHAR(1),
    Rprint VARCHAR(1),
    Rcheck VARCHAR(1),
    Rret VARCHAR(1),
    PRIMARY KEY (Username, ModuleName)
);

-- admin: everything, approver on the approval modules.
INSERT INTO user_rights (Username, ModuleName, Rlook, Rnew, Rmodi, Rdel, Rprint, Rcheck, Rret) VALUES
    ('admin', '下单审核', '1', '1', '1', '1', '1', '1', '1'),
    ('admin', '项目审核', '1', '1', '1', '1', '1', '1', '1'),
    ('admin', '费用申请', '1', '1', '1', '1', '1', '1', '1'),
    ('admin', '采购申请', '1', '1', '1', '1', '1', '1', '1'),
    ('admin', '订单进度', '1', '1', '1', '1', '1', '1', '1'),
    ('admin', '工地收货', '1', '1', '1', '1', '1', '1', '1'),
    ('admin', '安装报表', '1', '1', '1', '1', '1', '1', '1');

-- zhangsan: submits on the approval modules (no Rcheck), works the production and site modules.
INSERT INTO user_rights (Username, ModuleName, Rlook, Rnew, Rmodi, Rdel, Rprint, Rcheck, Rret) VALUES
    ('zhangsan', '下单审核', '1', '1', '1', '0', NULL, '0', '1'),
    ('zhangsan', '项目审核', '1', '1', '1', '0', NULL, '0', '1'),
    ('zhangsan', '费用申请', '1', '1', '1', '0', NULL, '0', '1'),
    ('zhangsan', '采购申请', '1', '1', '1', '0', NULL, '0', '1'),
    ('zhangsan', '订单进度', '1', '1', '1', '0', NULL, '1', '1'),
    ('zhangsan', '工地收货', '1', '1', '1', '0', NULL, '1', '1'),
    ('zhangsan', '安装报表', '1', '1', '1', '0', NULL, '1', '1');

-- lisi: may look only.
INSERT INTO user_rights (Username, ModuleName, Rlook, Rnew, Rmodi, Rdel, Rprint, Rcheck, Rret) VALUES
    ('lisi', '下单审核', '1', '0', '0', NULL, NULL, '0', '0'),
    ('lisi', '项目审核', '1', '0', '0', NULL, NULL, '0', '0'),
    ('lisi', '费用申请', '1', '0', '0', NULL, NULL, '0', '0'),
    ('lisi', '采购申请', '1', '0', '0', NULL, NULL, '0', '0'),
    ('lisi', '订单进度', '1', '0', '0', NULL, NULL, '0', '0'),
    ('lisi', '工地收货', '1', '0', '0', NULL, NULL, '0', '0'),
    ('lisi', '安装报表', '1', '0', '0', NULL, NULL, '0', '0');

-- Checkers (Role '1') and copied users (Role '2') a bill names; TableName is the bill table the
-- screens send to ShowSelUser (e.g. Tp_Projects_m). The approval methods keep it up to date.
CREATE TABLE bill_users (
    TableName VARCHAR(50) NOT NULL,
    BillsID VARCHAR(50) NOT NULL,
    UserID INT NOT NULL,
    Role VARCHAR(1) NOT NULL
);

-- == approvals: orders, projects, checkers ==

-- Orders (下单审核, bill table Tp_Projects_m, key BillsID) and projects (项目审核, bill table
-- Tp_Projects, key ProjitemID), with their item tables. Operator = the user who made the bill.
-- Status NULL = open, '√' = approved. StreamStatus NULL = not submitted, '1' = submitted, '2' =
-- returned. CurrStreamID / CcStreamID = the current checkers / copied users as '|username|' tokens
-- (the forms test CurrStreamID.contains(Username)); bill_users names the same users by UserID for
-- ShowSelUser. FromStreamID = the submitter, Checker = who approved or returned the bill, Note = the
-- bill's note (a return's opinion), ReadUsers = '|username|' tokens of who opened it since it was
-- last submitted.
CREATE TABLE Tp_Projects_m (
    BillsID VARCHAR(50) PRIMARY KEY,
    ProjName VARCHAR(100),
    DeliveryDate VARCHAR(20),
    OType VARCHAR(20),
    Operator VARCHAR(50),
    Createdate VARCHAR(20),
    Status VARCHAR(10),
    Note VARCHAR(200),
    CurrStreamID VARCHAR(200),
    CcStreamID VARCHAR(200),
    StreamStatus VARCHAR(1),
    FromStreamID VARCHAR(50),
    Checker VARCHAR(50),
    ReadUsers VARCHAR(200)
);

INSERT INTO Tp_Projects_m (BillsID, ProjName, DeliveryDate, OType, Operator, Createdate, Status, Note,
        CurrStreamID, CcStreamID, StreamStatus, FromStreamID, Checker, ReadUsers) VALUES
    ('XD001', '阳光花园1#楼', '2027-01-10', '门窗', 'zhangsan', '2026-12-01 09:30', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
    ('XD002', '滨江小区地下室', '2027-01-15', '防火门', 'zhangsan', '2026-12-02 10:00', NULL, '加急', NULL, NULL, NULL, NULL, NULL, NULL),
    ('XD003', '城南学校教学楼', '2027-01-20', '门窗', 'zhangsan', '2026-12-03 14:20', NULL, NULL, '|admin|', '|lisi|', '1', 'zhangsan', NULL, NULL),
    ('XD004', '城北医院门诊楼', '2027-01-25', '防火门', 'zhangsan', '2026-12-04 08:45', NULL, NULL, '|admin|', '|lisi|', '1', 'zhangsan', NULL, '|lisi|'),
    ('XD005', '东湖酒店客房', '2026-12-30', '门窗', 'zhangsan', '2026-11-20 16:00', '√', NULL, '|admin|', '|lisi|', '1', 'zhangsan', 'admin', '|admin||lisi|'),
    ('XD006', '西山别墅A栋', '2027-02-01', '门窗', 'zhangsan', '2026-12-05 11:10', NULL, '尺寸待复核', '|zhangsan|', '|lisi|', '2', 'zhangsan', 'admin', '|admin|'),
    ('XD007', '总部办公楼会议室', '2027-02-10', '门窗', 'admin', '2026-12-06 09:00', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);

CREATE TABLE Tp_Projects_m_d (
    ID INT PRIMARY KEY,
    BillsID VARCHAR(50) NOT NULL,
    InterCode VARCHAR(20),
    Name VARCHAR(50),
    drawCode VARCHAR(20),
    Qty INT,
    draw_W INT,
    draw_H INT,
    real_W INT,
    real_H INT,
    Note VARCHAR(100),
    Unit VARCHAR(20),
    color VARCHAR(20),
    Flevel VARCHAR(10),
    direc VARCHAR(10),
    Lock_Name VARCHAR(20),
    Hinge_Name VARCHAR(20)
);

INSERT INTO Tp_Projects_m_d (ID, BillsID, InterCode, Name, drawCode, Qty, draw_W, draw_H, real_W, real_H, Note, Unit, color, Flevel, direc, Lock_Name, Hinge_Name) VALUES
    (1, 'XD001', 'C1', '平开窗', 'T-101', 12, 1500, 1800, 1490, 1795, NULL, '铝合金', '灰色', NULL, '内开', NULL, '合页A'),
    (2, 'XD001', 'M1', '入户门', 'T-102', 4, 1000, 2100, 1000, 2095, '带猫眼', '钢质', '棕色', NULL, '外开', '执手锁', '合页B'),
    (3, 'XD002', 'FM1', '防火门', 'T-201', 6, 1200, 2100, NULL, NULL, NULL, '钢质', '灰色', '甲级', '外开', '防火锁', '合页B'),
    (4, 'XD003', 'C2', '推拉窗', 'T-301', 30, 1800, 1500, 1795, 1500, NULL, '铝合金', '白色', NULL, NULL, NULL, NULL),
    (5, 'XD003', 'M2', '教室门', 'T-302', 24, 900, 2100, 900, 2100, NULL, '木质', '原木', NULL, '内开', '球形锁', '合页A'),
    (6, 'XD004', 'FM2', '防火门', 'T-401', 10, 1500, 2100, NULL, NULL, NULL, '钢质', '红色', '乙级', '外开', '防火锁', '合页B'),
    (7, 'XD005', 'C3', '平开窗', 'T-501', 40, 1200, 1500, 1200, 1500, NULL, '铝合金', '香槟', NULL, '内开', NULL, '合页A'),
    (8, 'XD006', 'M3', '别墅大门', 'T-601', 1, 1800, 2700, 1810, 2690, '尺寸偏差', '铜质', '古铜', NULL, '外开', '智能锁', '合页C'),
    (9, 'XD007', 'M4', '会议室门', 'T-701', 2, 1500, 2200, NULL, NULL, NULL, '木质', '胡桃', NULL, '内开', '执手锁', '合页A');

CREATE TABLE Tp_Projects (
    ProjitemID VARCHAR(50) PRIMARY KEY,
    ProjName VARCHAR(100),
    DeliveryDate VARCHAR(20),
    ProjType VARCHAR(20),
    Operator VARCHAR(50),
    Createdate VARCHAR(20),
    Status VARCHAR(10),
    Note VARCHAR(200),
    CurrStreamID VARCHAR(200),
    CcStreamID VARCHAR(200),
    StreamStatus VARCHAR(1),
    FromStreamID VARCHAR(50),
    Checker VARCHAR(50),
    ReadUsers VARCHAR(200)
);

INSERT INTO Tp_Projects (ProjitemID, ProjName, DeliveryDate, ProjType, Operator, Createdate, Status, Note,
        CurrStreamID, CcStreamID, StreamStatus, FromStreamID, Checker, ReadUsers) VALUES
    ('XM001', '阳光花园二期', '2027-03-01', '住宅', 'zhangsan', '2026-12-01 09:00', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
    ('XM002', '滨江商业广场', '2027-03-15', '商业', 'zhangsan', '2026-12-02 15:30', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
    ('XM003', '城南学校', '2027-04-01', '学校', 'zhangsan', '2026-12-03 10:00', NULL, NULL, '|admin|', '|lisi|', '1', 'zhangsan', NULL, NULL),
    ('XM004', '城北医院', '2027-04-20', '医院', 'zhangsan', '2026-12-04 13:00', NULL, '含门诊和住院楼', '|admin|', '|lisi|', '1', 'zhangsan', NULL, NULL),
    ('XM005', '东湖酒店', '2027-01-05', '酒店', 'zhangsan', '2026-11-18 09:15', '√', NULL, '|admin|', '|lisi|', '1', 'zhangsan', 'admin', '|admin|'),
    ('XM006', '西山别墅', '2027-05-01', '住宅', 'zhangsan', '2026-12-05 17:40', NULL, '预算超标', '|zhangsan|', NULL, '2', 'zhangsan', 'admin', NULL);

CREATE TABLE Tp_Projects_d (
    ID INT PRIMARY KEY,
    ProjitemID VARCHAR(50) NOT NULL,
    InterCode VARCHAR(20),
    Name VARCHAR(50),
    drawCode VARCHAR(20),
    Qty INT,
    draw_W INT,
    draw_H INT,
    Note VARCHAR(100)
);

INSERT INTO Tp_Projects_d (ID, ProjitemID, InterCode, Name, drawCode, Qty, draw_W, draw_H, Note) VALUES
    (1, 'XM001', 'C1', '平开窗', 'P-101', 120, 1500, 1800, NULL),
    (2, 'XM001', 'M1', '入户门', 'P-102', 60, 1000, 2100, NULL),
    (3, 'XM002', 'MQ1', '玻璃幕墙', 'P-201', 20, 3000, 4500, '现场复尺'),
    (4, 'XM003', 'C2', '推拉窗', 'P-301', 200, 1800, 1500, NULL),
    (5, 'XM003', 'M2', '教室门', 'P-302', 80, 900, 2100, NULL),
    (6, 'XM004', 'FM1', '防火门', 'P-401', 50, 1500, 2100, '甲级'),
    (7, 'XM005', 'C3', '平开窗', 'P-501', 300, 1200, 1500, NULL),
    (8, 'XM006', 'M3', '别墅大门', 'P-601', 8, 1800, 2700, NULL);

-- The checkers (Role '1') and copied users (Role '2') of the submitted bills above.
INSERT INTO bill_users (TableName, BillsID, UserID, Role) VALUES
    ('Tp_Projects_m', 'XD003', 1, '1'), ('Tp_Projects_m', 'XD003', 3, '2'),
    ('Tp_Projects_m', 'XD004', 1, '1'), ('Tp_Projects_m', 'XD004', 3, '2'),
    ('Tp_Projects_m', 'XD005', 1, '1'), ('Tp_Projects_m', 'XD005', 3, '2'),
    ('Tp_Projects_m', 'XD006', 1, '1'), ('Tp_Projects_m', 'XD006', 3, '2'),
    ('Tp_Projects', 'XM003', 1, '1'), ('Tp_Projects', 'XM003', 3, '2'),
    ('Tp_Projects', 'XM004', 1, '1'), ('Tp_Projects', 'XM004', 3, '2'),
    ('Tp_Projects', 'XM005', 1, '1'), ('Tp_Projects', 'XM005', 3, '2'),
    ('Tp_Projects', 'XM006', 1, '1');



-- == expenses and purchases ==



-- == production ==



-- == stock ==



-- == installation, measuring, feedback ==



-- == reports ==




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
-- last submitted. StreamStatus '3' = approved (the stream ended).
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
    ('XD005', '东湖酒店客房', '2026-12-30', '门窗', 'zhangsan', '2026-11-20 16:00', '√', NULL, '|admin|', '|lisi|', '3', 'zhangsan', 'admin', '|admin||lisi|'),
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
    ('XM005', '东湖酒店', '2027-01-05', '酒店', 'zhangsan', '2026-11-18 09:15', '√', NULL, '|admin|', '|lisi|', '3', 'zhangsan', 'admin', '|admin|'),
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

-- Expense applications (费用申请, ShowProjCost / ShowProjCostDetail). Operator = the user who made
-- the bill; CurrStreamID = the usernames the bill waits for as '|name|' (its checkers, or its
-- maker after a return), CcStreamID = copied usernames; StreamStatus NULL draft, '1' submitted,
-- '2' returned; Status '√' approved; Checker = who approved or returned it; FromStreamID = who
-- submitted it. Dates are text 'yyyy-MM-dd'. StreamStatus '3' = approved (the stream ended).
CREATE TABLE Tp_PrePayOut (
    BillsID VARCHAR(20) PRIMARY KEY,
    ProjName VARCHAR(100) NOT NULL,
    RDate VARCHAR(20) NOT NULL,
    CreateDate VARCHAR(20) NOT NULL,
    CostType VARCHAR(50),
    AmountTotal DECIMAL(12, 2) NOT NULL,
    Operator VARCHAR(50) NOT NULL,
    Status VARCHAR(10),
    Note VARCHAR(200),
    CurrStreamID VARCHAR(200),
    CcStreamID VARCHAR(200),
    StreamStatus VARCHAR(1),
    FromStreamID VARCHAR(50),
    Checker VARCHAR(50),
    ReceMen VARCHAR(50) NOT NULL,
    BankName VARCHAR(50) NOT NULL,
    ReceAccount VARCHAR(50) NOT NULL
);

-- admin: 待办 FY001 FY002 FY004, 我发起 FY003 FY004, 已办 FY003 FY005 FY006, 抄送 FY002 FY005.
-- zhangsan: drafts FY007 FY008 to submit, FY006 returned to him.
INSERT INTO Tp_PrePayOut (BillsID, ProjName, RDate, CreateDate, CostType, AmountTotal, Operator, Status, Note,
        CurrStreamID, CcStreamID, StreamStatus, FromStreamID, Checker, ReceMen, BankName, ReceAccount) VALUES
    ('FY001', '阳光小区门窗', '2024-05-06', '2024-05-06', '差旅费', 1200, 'zhangsan', NULL, '出差：广州安装',
        '|admin|', '|lisi|', '1', 'zhangsan', NULL, '张三', '工商银行', '6222000011112222'),
    ('FY002', '滨江花园幕墙', '2024-05-08', '2024-05-08', '材料费', 860.5, 'zhangsan', NULL, NULL,
        '|admin|', '|admin|', '1', 'zhangsan', NULL, '五金店', '农业银行', '6228000033334444'),
    ('FY003', '城南学校', '2024-04-20', '2024-04-20', '办公费', 300, 'admin', '√', '打印纸',
        '|admin|', NULL, '3', 'admin', 'admin', '管理员', '建设银行', '6217000055556666'),
    ('FY004', '城南学校', '2024-05-10', '2024-05-10', '招待费', 450, 'admin', NULL, NULL,
        '|admin|', '|lisi|', '1', 'admin', NULL, '管理员', '建设银行', '6217000055556666'),
    ('FY005', '阳光小区门窗', '2024-04-28', '2024-04-28', '运输费', 700, 'zhangsan', '√', NULL,
        '|admin|', '|admin||lisi|', '3', 'zhangsan', 'admin', '物流公司', '中国银行', '6216000077778888'),
    ('FY006', '滨江花园幕墙', '2024-05-02', '2024-05-02', '差旅费', 520, 'zhangsan', NULL, '补发票：请补开发票',
        '|zhangsan|', NULL, '2', 'zhangsan', 'admin', '张三', '工商银行', '6222000011112222'),
    ('FY007', '阳光小区门窗', '2024-05-12', '2024-05-12', '材料费', 380, 'zhangsan', NULL, NULL,
        NULL, NULL, NULL, NULL, NULL, '五金店', '农业银行', '6228000033334444'),
    ('FY008', '城南学校', '2024-05-13', '2024-05-13', '差旅费', 260, 'zhangsan', NULL, NULL,
        NULL, NULL, NULL, NULL, NULL, '张三', '工商银行', '6222000011112222');

-- Cost lines of an expense bill.
CREATE TABLE Tp_PrePayOut_d (
    BillsID VARCHAR(20) NOT NULL,
    ItemNo INT NOT NULL,
    Descr VARCHAR(100) NOT NULL,
    Qty DECIMAL(12, 2) NOT NULL,
    Price DECIMAL(12, 2) NOT NULL,
    Amount DECIMAL(12, 2) NOT NULL
);

INSERT INTO Tp_PrePayOut_d (BillsID, ItemNo, Descr, Qty, Price, Amount) VALUES
    ('FY001', 1, '往返机票', 2, 500, 1000),
    ('FY001', 2, '市内交通', 4, 50, 200),
    ('FY002', 1, '膨胀螺丝', 50, 17.21, 860.5),
    ('FY003', 1, 'A4打印纸', 10, 30, 300),
    ('FY004', 1, '客户午餐', 1, 450, 450),
    ('FY005', 1, '货车运费', 2, 350, 700),
    ('FY006', 1, '往返车票', 2, 260, 520),
    ('FY007', 1, '密封胶', 20, 15, 300),
    ('FY007', 2, '胶枪', 2, 40, 80),
    ('FY008', 1, '往返车票', 2, 130, 260);

-- Pictures attached to an expense bill: PicName is the path under the picture host.
CREATE TABLE Tp_PrePayOut_file (
    BillsID VARCHAR(20) NOT NULL,
    Code INT NOT NULL,
    PicName VARCHAR(200) NOT NULL
);

INSERT INTO Tp_PrePayOut_file (BillsID, Code, PicName) VALUES
    ('FY001', 1, 'costfiles/FY001-1.jpg'),
    ('FY001', 2, 'costfiles/FY001-2.jpg'),
    ('FY002', 1, 'costfiles/FY002-1.jpg');

-- Purchase applications (采购申请, ShowPurApply / ShowPurApplyDetail): columns as in Tp_PrePayOut;
-- ArrivDate = the wanted arrival date. Status '√' approved, back to NULL when the approval is revoked.
CREATE TABLE Tp_PreStockin (
    BillsID VARCHAR(20) PRIMARY KEY,
    ProjName VARCHAR(100) NOT NULL,
    ArrivDate VARCHAR(20) NOT NULL,
    CreateDate VARCHAR(20) NOT NULL,
    PreStockinType VARCHAR(50),
    AmountTotal DECIMAL(12, 2) NOT NULL,
    Operator VARCHAR(50) NOT NULL,
    Status VARCHAR(10),
    Note VARCHAR(200),
    CurrStreamID VARCHAR(200),
    CcStreamID VARCHAR(200),
    StreamStatus VARCHAR(1),
    FromStreamID VARCHAR(50),
    Checker VARCHAR(50)
);

-- admin: 待办 CG001 CG002 CG004, 我发起 CG003 CG004, 已办 CG003 CG005 CG006, 抄送 CG002 CG005.
INSERT INTO Tp_PreStockin (BillsID, ProjName, ArrivDate, CreateDate, PreStockinType, AmountTotal, Operator, Status,
        Note, CurrStreamID, CcStreamID, StreamStatus, FromStreamID, Checker) VALUES
    ('CG001', '阳光小区门窗', '2024-05-20', '2024-05-06', '材料采购', 2550, 'zhangsan', NULL, '急用',
        '|admin|', '|lisi|', '1', 'zhangsan', NULL),
    ('CG002', '滨江花园幕墙', '2024-05-25', '2024-05-08', '五金采购', 640, 'zhangsan', NULL, NULL,
        '|admin|', '|admin|', '1', 'zhangsan', NULL),
    ('CG003', '城南学校', '2024-04-30', '2024-04-20', '办公采购', 1500, 'admin', '√', NULL,
        '|admin|', NULL, '3', 'admin', 'admin'),
    ('CG004', '城南学校', '2024-05-30', '2024-05-10', '设备采购', 3200, 'admin', NULL, NULL,
        '|admin|', '|lisi|', '1', 'admin', NULL),
    ('CG005', '阳光小区门窗', '2024-05-05', '2024-04-28', '材料采购', 980, 'zhangsan', '√', NULL,
        '|admin|', '|admin||lisi|', '3', 'zhangsan', 'admin'),
    ('CG006', '滨江花园幕墙', '2024-05-15', '2024-05-02', '五金采购', 420, 'zhangsan', NULL, '数量：数量太多',
        '|zhangsan|', NULL, '2', 'zhangsan', 'admin'),
    ('CG007', '阳光小区门窗', '2024-06-01', '2024-05-12', '材料采购', 1260, 'zhangsan', NULL, NULL,
        NULL, NULL, NULL, NULL, NULL),
    ('CG008', '城南学校', '2024-06-05', '2024-05-13', '五金采购', 360, 'zhangsan', NULL, NULL,
        NULL, NULL, NULL, NULL, NULL);

-- Item lines of a purchase application (Price, Qty and Amount are numbers).
CREATE TABLE Tp_PreStockin_d (
    BillsID VARCHAR(20) NOT NULL,
    ItemNo INT NOT NULL,
    Name VARCHAR(100) NOT NULL,
    Spec VARCHAR(50),
    Unit VARCHAR(10),
    Price DECIMAL(12, 2) NOT NULL,
    Qty DECIMAL(12, 2) NOT NULL,
    Amount DECIMAL(12, 2) NOT NULL
);

INSERT INTO Tp_PreStockin_d (BillsID, ItemNo, Name, Spec, Unit, Price, Qty, Amount) VALUES
    ('CG001', 1, '铝型材', '6063-T5', '米', 25.5, 100, 2550),
    ('CG002', 1, '不锈钢合页', '4寸', '个', 8, 80, 640),
    ('CG003', 1, '打印机', NULL, '台', 1500, 1, 1500),
    ('CG004', 1, '切割机', 'J3G-400', '台', 1600, 2, 3200),
    ('CG005', 1, '中空玻璃', '5+9A+5', '平方米', 98, 10, 980),
    ('CG006', 1, '拉手', NULL, '个', 21, 20, 420),
    ('CG007', 1, '铝型材', '6063-T5', '米', 25.2, 40, 1008),
    ('CG007', 2, '密封胶条', NULL, '米', 4.2, 60, 252),
    ('CG008', 1, '不锈钢螺丝', 'M6', '盒', 36, 10, 360);

-- Which user has opened which application (readitemid: '0' until the user opens the bill).
CREATE TABLE apply_reads (
    TableName VARCHAR(50) NOT NULL,
    BillsID VARCHAR(20) NOT NULL,
    Username VARCHAR(50) NOT NULL
);

INSERT INTO apply_reads (TableName, BillsID, Username) VALUES
    ('Tp_PrePayOut', 'FY003', 'admin'),
    ('Tp_PrePayOut', 'FY005', 'admin'),
    ('Tp_PreStockin', 'CG003', 'admin'),
    ('Tp_PreStockin', 'CG005', 'admin');

-- The checkers (Role '1') and copied users (Role '2') of the submitted applications.
INSERT INTO bill_users (TableName, BillsID, UserID, Role) VALUES
    ('Tp_PrePayOut', 'FY001', 1, '1'), ('Tp_PrePayOut', 'FY001', 3, '2'),
    ('Tp_PrePayOut', 'FY002', 1, '1'), ('Tp_PrePayOut', 'FY002', 1, '2'),
    ('Tp_PrePayOut', 'FY003', 1, '1'),
    ('Tp_PrePayOut', 'FY004', 1, '1'), ('Tp_PrePayOut', 'FY004', 3, '2'),
    ('Tp_PrePayOut', 'FY005', 1, '1'), ('Tp_PrePayOut', 'FY005', 1, '2'), ('Tp_PrePayOut', 'FY005', 3, '2'),
    ('Tp_PrePayOut', 'FY006', 1, '1'),
    ('Tp_PreStockin', 'CG001', 1, '1'), ('Tp_PreStockin', 'CG001', 3, '2'),
    ('Tp_PreStockin', 'CG002', 1, '1'), ('Tp_PreStockin', 'CG002', 1, '2'),
    ('Tp_PreStockin', 'CG003', 1, '1'),
    ('Tp_PreStockin', 'CG004', 1, '1'), ('Tp_PreStockin', 'CG004', 3, '2'),
    ('Tp_PreStockin', 'CG005', 1, '1'), ('Tp_PreStockin', 'CG005', 1, '2'), ('Tp_PreStockin', 'CG005', 3, '2'),
    ('Tp_PreStockin', 'CG006', 1, '1');



-- == production ==

-- Orders in production (订单进度). DeliveryDate is the promised date; GetOrdersStep counts the days
-- from today to it. qty = ordered, sendQty = delivered so far; Status '已完成' orders are done.
CREATE TABLE prod_orders (
    BillsID VARCHAR(30) PRIMARY KEY,
    Title VARCHAR(100) NOT NULL,
    Status VARCHAR(20) NOT NULL,
    qty INT NOT NULL,
    sendQty INT NOT NULL,
    RDate VARCHAR(20) NOT NULL,
    DeliveryDate VARCHAR(20) NOT NULL
);

INSERT INTO prod_orders (BillsID, Title, Status, qty, sendQty, RDate, DeliveryDate) VALUES
    ('XD2024001', '滨江花园防火门', '生产中', 48, 16, '2024-01-10', '2024-03-15'),
    ('XD2025002', '城南学校钢质门', '生产中', 12, 0, '2025-11-20', '2035-06-30'),
    ('XD2023009', '东湖酒店木门', '已完成', 30, 30, '2023-05-02', '2023-07-01');

-- Work orders (工单): one process step (WorkName) of an order for one team (DepartID = users.DepartID).
-- Status: NULL = waiting, 已接收, 已退回, 已完工 (then it waits for stock-in), 已入库.
-- Quantities and areas are summed from the lines.
CREATE TABLE prod_workorders (
    BillsID VARCHAR(30) PRIMARY KEY,
    OrderID VARCHAR(30) NOT NULL,
    BatchID VARCHAR(30) NOT NULL,
    Title VARCHAR(100) NOT NULL,
    WorkName VARCHAR(30) NOT NULL,
    DepartID INT NOT NULL,
    Status VARCHAR(20),
    Operator VARCHAR(50) NOT NULL,
    RDate VARCHAR(20) NOT NULL,
    DeliveryDate VARCHAR(20) NOT NULL,
    RecvUser VARCHAR(50),
    RecvDate VARCHAR(20),
    FinishUser VARCHAR(50),
    CompleteDate VARCHAR(20),
    ReturnUser VARCHAR(50),
    ReturnDate VARCHAR(20),
    StockUser VARCHAR(50),
    StockDepartID VARCHAR(10),
    StockDate VARCHAR(20)
);

INSERT INTO prod_workorders (BillsID, OrderID, BatchID, Title, WorkName, DepartID, Status, Operator, RDate, DeliveryDate, RecvUser, RecvDate, FinishUser, CompleteDate) VALUES
    ('GX2024001-1', 'XD2024001', 'P2401-01', '滨江花园防火门', '下料', 2, '已完工', '管理员', '2024-01-12', '2024-02-20', 'zhangsan', '2024-01-15 08:10:00', 'zhangsan', '2024-02-18 16:30:00'),
    ('GX2024001-2', 'XD2024001', 'P2401-01', '滨江花园防火门', '焊接', 2, NULL, '管理员', '2024-01-12', '2024-03-01', NULL, NULL, NULL, NULL),
    ('GX2024001-3', 'XD2024001', 'P2401-01', '滨江花园防火门', '喷涂', 2, NULL, '管理员', '2024-01-12', '2024-03-10', NULL, NULL, NULL, NULL),
    ('GX2025002-1', 'XD2025002', 'P2511-03', '城南学校钢质门', '下料', 2, '已入库', '管理员', '2025-11-21', '2025-12-10', 'zhangsan', '2025-11-22 09:00:00', 'zhangsan', '2025-12-05 17:00:00');

-- Lines (components) of a work order. Inqty = received, Comqty = completed (NULL = none yet).
CREATE TABLE prod_workorder_lines (
    ID INT PRIMARY KEY,
    WorkOrderID VARCHAR(30) NOT NULL,
    InterCode VARCHAR(30) NOT NULL,
    Name VARCHAR(50) NOT NULL,
    drawCode VARCHAR(30) NOT NULL,
    mqty INT NOT NULL,
    Inqty INT,
    Comqty INT,
    hand_no VARCHAR(20) NOT NULL,
    hand_W INT NOT NULL,
    hand_H INT NOT NULL,
    order_outside_W INT,
    order_outside_H INT,
    order_insidek_W INT,
    order_insidek_H INT,
    Note VARCHAR(100),
    color VARCHAR(20),
    Flevel VARCHAR(10),
    direc VARCHAR(10),
    Lock_Name VARCHAR(30),
    Close_Name VARCHAR(30),
    Close_Install VARCHAR(30),
    Align_device_Name VARCHAR(30),
    Hinge_Name VARCHAR(30),
    door_handle_Name VARCHAR(30),
    Latch VARCHAR(30),
    ViewPort_W INT,
    ViewPort_H INT
);

INSERT INTO prod_workorder_lines (ID, WorkOrderID, InterCode, Name, drawCode, mqty, Inqty, Comqty, hand_no, hand_W, hand_H, order_outside_W, order_outside_H, order_insidek_W, order_insidek_H, Note, color, Flevel, direc, Lock_Name, Close_Name, Close_Install, Align_device_Name, Hinge_Name, door_handle_Name, Latch, ViewPort_W, ViewPort_H) VALUES
    (1, 'GX2024001-1', 'M-0101', '防火门扇', 'FM-1021', 10, 10, 10, 'L1', 120, 40, 1000, 2100, 900, 2050, NULL, '灰色', '甲级', '左开', '防火锁', '闭门器A', '外装', NULL, '不锈钢合页', '执手', NULL, 300, 400),
    (2, 'GX2024001-1', 'M-0102', '防火门框', 'FK-1021', 6, 6, 6, 'L2', 0, 0, 1000, 2100, NULL, NULL, '加厚', '灰色', '甲级', '右开', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
    (3, 'GX2024001-2', 'M-0201', '防火门扇', 'FM-1021', 10, NULL, NULL, 'L1', 120, 40, 1000, 2100, 900, 2050, NULL, '灰色', '甲级', '左开', '防火锁', '闭门器A', '外装', NULL, '不锈钢合页', '执手', NULL, 300, 400),
    (4, 'GX2024001-2', 'M-0202', '防火门框', 'FK-1021', 6, NULL, NULL, 'L2', 0, 0, 1000, 2100, NULL, NULL, '加厚', '灰色', '甲级', '右开', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
    (5, 'GX2024001-3', 'M-0301', '防火门扇', 'FM-1021', 10, NULL, NULL, 'L1', 120, 40, 1000, 2100, 900, 2050, NULL, '灰色', '甲级', '左开', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
    (6, 'GX2025002-1', 'M-0401', '钢质门扇', 'GM-0921', 12, 12, 12, 'L3', 100, 30, 900, 2100, 800, 2050, NULL, '白色', '乙级', '右开', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);

-- Receive / finish quantities the screens send line by line under one batch key (their
-- timestamp); SetProcRecvUpdate and SetProcFinishUpdate then apply the batch. Kind 'R' = received,
-- 'F' = finished; StepCode is what the finish sends beside it.
CREATE TABLE prod_proc_batch (
    BatchKey VARCHAR(30) NOT NULL,
    Kind VARCHAR(1) NOT NULL,
    LineID INT NOT NULL,
    Qty INT,
    Username VARCHAR(50),
    StepCode VARCHAR(10)
);

-- Deliveries (stock-out bills) to project sites, received there by SiteUser (工地收货).
-- Status NULL = on the way, 已接收 = received.
CREATE TABLE gd_deliveries (
    BillsID VARCHAR(30) PRIMARY KEY,
    ProjName VARCHAR(100) NOT NULL,
    StockoutType VARCHAR(20) NOT NULL,
    Note VARCHAR(100),
    OperatorName VARCHAR(50) NOT NULL,
    CreateDate VARCHAR(20) NOT NULL,
    Rdate VARCHAR(20) NOT NULL,
    SiteUser VARCHAR(50) NOT NULL,
    Status VARCHAR(20),
    RecvUser VARCHAR(50),
    RecvDate VARCHAR(20)
);

INSERT INTO gd_deliveries (BillsID, ProjName, StockoutType, Note, OperatorName, CreateDate, Rdate, SiteUser, Status, RecvUser, RecvDate) VALUES
    ('CK2024001', '滨江花园', '成品出库', '3号楼', '管理员', '2024-03-01 09:00:00', '2024-03-02', 'zhangsan', NULL, NULL, NULL),
    ('CK2024002', '城南学校', '成品出库', NULL, '管理员', '2024-03-05 10:20:00', '2024-03-06', 'zhangsan', NULL, NULL, NULL),
    ('CK2024003', '东湖酒店', '成品出库', NULL, '管理员', '2023-06-20 14:00:00', '2023-06-21', 'zhangsan', '已接收', 'zhangsan', '2023-06-21 11:00:00');

-- Lines of a delivery: Qty sent, RecQty received at the site.
CREATE TABLE gd_delivery_lines (
    ID INT PRIMARY KEY,
    DeliveryID VARCHAR(30) NOT NULL,
    Name VARCHAR(50) NOT NULL,
    DrawCode VARCHAR(30) NOT NULL,
    draw_W INT NOT NULL,
    draw_H INT NOT NULL,
    Flevel VARCHAR(10),
    direc VARCHAR(10),
    Qty INT NOT NULL,
    RecQty INT
);

INSERT INTO gd_delivery_lines (ID, DeliveryID, Name, DrawCode, draw_W, draw_H, Flevel, direc, Qty, RecQty) VALUES
    (1, 'CK2024001', '防火门', 'FM-1021', 1000, 2100, '甲级', '左开', 5, NULL),
    (2, 'CK2024001', '防火门', 'FM-1021', 1000, 2100, '甲级', '右开', 3, NULL),
    (3, 'CK2024002', '钢质门', 'GM-0921', 900, 2100, '乙级', NULL, 4, NULL),
    (4, 'CK2024002', '钢质门', 'GM-0921', 900, 2100, NULL, '右开', 2, NULL),
    (5, 'CK2024003', '木门', 'MM-0820', 800, 2000, NULL, '左开', 6, 6);


-- == stock ==


-- Stock-in bills (入库单) and their items. Each item carries its product label BarCode; a two-leaf
-- door (direc with 双, 左大 or 右大, BarcodeFlag TRUE) is one item whose leaves carry labels with the
-- same first 11 characters and the leaf in the 12th (1 = lock side / large leaf, 2 = bolt side /
-- small leaf, 0 = the whole set). SBillID = the stock-in bill the scanned label was recorded into
-- (NULL = not yet scanned in). Status '101' = scanned in (SetStockinUpdate).
CREATE TABLE stockin_bills (
    BillsID VARCHAR(20) PRIMARY KEY,
    ProjItemID VARCHAR(20),
    ProjName VARCHAR(100),
    MBillsID VARCHAR(20),
    Rdate VARCHAR(20),
    Status VARCHAR(10),
    Note VARCHAR(200),
    Username VARCHAR(50),
    CreateDate VARCHAR(20)
);

INSERT INTO stockin_bills (BillsID, ProjItemID, ProjName, MBillsID, Rdate, Status, Note, Username, CreateDate) VALUES
    ('RK2026001', 'P001', '示例花园一期', 'SC2026001', '2026-12-01', NULL, '一号楼成品入库', 'admin', '2026-12-01 09:30'),
    ('RK2026002', 'P002', '示例广场', 'SC2026002', '2026-12-03', '101', NULL, 'admin', '2026-12-03 14:10'),
    ('RK2026003', 'P001', '示例花园一期', 'SC2026003', '2026-12-05', NULL, '二号楼', 'zhangsan', '2026-12-05 10:00');

CREATE TABLE stockin_items (
    BillsID VARCHAR(20) NOT NULL,
    BarCode VARCHAR(30) NOT NULL,
    Name VARCHAR(50),
    BatchID VARCHAR(20),
    DrawCode VARCHAR(20),
    draw_W INT,
    draw_H INT,
    Flevel VARCHAR(10),
    direc VARCHAR(20),
    Qty INT,
    Building VARCHAR(20),
    Bfloor VARCHAR(20),
    Place VARCHAR(50),
    BarcodeFlag BOOLEAN,
    SBillID VARCHAR(20),
    ScanUser VARCHAR(50)
);

INSERT INTO stockin_items (BillsID, BarCode, Name, BatchID, DrawCode, draw_W, draw_H, Flevel, direc, Qty, Building, Bfloor, Place, BarcodeFlag, SBillID, ScanUser) VALUES
    ('RK2026001', 'RK2026000010', '钢质门', 'GD2026-01', 'TZ-101', 900, 2100, NULL, '左开', 1, '1号楼', '1层', '101室', FALSE, NULL, NULL),
    ('RK2026001', 'RK2026000020', '防火门', 'GD2026-01', 'TZ-102', 1000, 2100, '甲级', '右开', 1, '1号楼', '1层', '楼梯间', TRUE, NULL, NULL),
    ('RK2026001', 'RK2026000030', '双开防火门', 'GD2026-02', 'TZ-103', 1500, 2100, '乙级', '双开', 1, '1号楼', '2层', '走廊', TRUE, NULL, NULL),
    ('RK2026001', 'RK2026000040', '钢质门', 'GD2026-02', 'TZ-101', 900, 2100, NULL, '右开', 1, '1号楼', '2层', '201室', FALSE, NULL, NULL),
    ('RK2026002', 'RK2026000050', '子母门', 'GD2026-03', 'TZ-201', 1200, 2100, NULL, '左大右小', 1, 'A座', NULL, NULL, TRUE, 'RK2026002', 'admin'),
    ('RK2026002', 'RK2026000060', '钢质门', 'GD2026-03', 'TZ-202', 800, 2000, NULL, '左开', 2, 'A座', '3层', '仓库', FALSE, 'RK2026002', 'admin'),
    ('RK2026003', 'RK2026000070', '钢质门', 'GD2026-04', 'TZ-101', 900, 2100, NULL, '左开', 1, '2号楼', '1层', '102室', FALSE, NULL, NULL);

-- Stock-out bills, i.e. delivery notes (送货单), and their items; SBillID = the note the label was
-- scanned out on (NULL = not yet shipped). The label CK2026000010 sits on two notes: the first
-- delivery CK2026001 and the re-delivery CK2026002.
CREATE TABLE stockout_bills (
    BillsID VARCHAR(20) PRIMARY KEY,
    ProjItemID VARCHAR(20),
    ProjName VARCHAR(100),
    MBillsID VARCHAR(20),
    Rdate VARCHAR(20),
    Note VARCHAR(200),
    Username VARCHAR(50),
    CreateDate VARCHAR(20)
);

INSERT INTO stockout_bills (BillsID, ProjItemID, ProjName, MBillsID, Rdate, Note, Username, CreateDate) VALUES
    ('CK2026001', 'P001', '示例花园一期', 'FH2026001', '2026-12-08', '一号楼送货', 'admin', '2026-12-08 08:00'),
    ('CK2026002', 'P001', '示例花园一期', 'FH2026002', '2026-12-10', '补发', 'admin', '2026-12-10 08:30'),
    ('CK2026003', 'P002', '示例广场', 'FH2026003', '2026-12-11', NULL, 'zhangsan', '2026-12-11 09:00');

CREATE TABLE stockout_items (
    BillsID VARCHAR(20) NOT NULL,
    Barcode VARCHAR(30) NOT NULL,
    name VARCHAR(50),
    DrawCode VARCHAR(20),
    draw_W INT,
    draw_H INT,
    Flevel VARCHAR(10),
    direc VARCHAR(20),
    qty INT,
    BarcodeFlag BOOLEAN,
    SBillID VARCHAR(20),
    ScanUser VARCHAR(50)
);

INSERT INTO stockout_items (BillsID, Barcode, name, DrawCode, draw_W, draw_H, Flevel, direc, qty, BarcodeFlag, SBillID, ScanUser) VALUES
    ('CK2026001', 'CK2026000010', '钢质门', 'TZ-101', 900, 2100, NULL, '左开', 1, FALSE, NULL, NULL),
    ('CK2026001', 'CK2026000020', '子母门', 'TZ-201', 1200, 2100, '乙级', '左大右小', 1, TRUE, NULL, NULL),
    ('CK2026001', 'CK2026000030', '防火门', 'TZ-102', 1000, 2100, '甲级', '右开', 1, TRUE, NULL, NULL),
    ('CK2026002', 'CK2026000010', '钢质门', 'TZ-101', 900, 2100, NULL, '左开', 1, FALSE, NULL, NULL),
    ('CK2026002', 'CK2026000040', '钢质门', 'TZ-101', 900, 2100, NULL, '右开', 1, FALSE, NULL, NULL),
    ('CK2026003', 'CK2026000050', '钢质门', 'TZ-202', 800, 2000, NULL, '左开', 2, FALSE, 'CK2026003', 'zhangsan');

-- Material issue bills (领料出库) and their lines; PreStockinType '√' = approved.
CREATE TABLE mstockout_bills (
    BillsID VARCHAR(20) PRIMARY KEY,
    ProjName VARCHAR(100),
    RDate VARCHAR(20),
    PreStockinType VARCHAR(10),
    Note VARCHAR(200),
    Username VARCHAR(50),
    CreateDate VARCHAR(20)
);

INSERT INTO mstockout_bills (BillsID, ProjName, RDate, PreStockinType, Note, Username, CreateDate) VALUES
    ('LL2026001', '示例花园一期', '2026-12-02', '√', '门框钢板', 'admin', '2026-12-02 10:20'),
    ('LL2026002', '示例广场', '2026-12-06', NULL, NULL, 'admin', '2026-12-06 15:45'),
    ('LL2026003', '示例广场', '2026-12-07', NULL, '五金', 'zhangsan', '2026-12-07 11:00');

CREATE TABLE mstockout_items (
    BillsID VARCHAR(20) NOT NULL,
    Name VARCHAR(50),
    Spec VARCHAR(50),
    Unit VARCHAR(10),
    Price DECIMAL(12, 2),
    Qty DECIMAL(12, 2)
);

INSERT INTO mstockout_items (BillsID, Name, Spec, Unit, Price, Qty) VALUES
    ('LL2026001', '冷轧钢板', '1.2mm', '张', 85.50, 20),
    ('LL2026001', '防火棉', NULL, '包', 32.00, 6),
    ('LL2026002', '门锁', 'A型', '套', 120.00, 10),
    ('LL2026003', '合页', '4寸', '只', 6.50, 40);

-- Inventory (库存) per goods item of the warehouse a keeper (Keeper = Username) looks after.
CREATE TABLE stock_inv (
    code VARCHAR(20) PRIMARY KEY,
    name VARCHAR(50),
    unit VARCHAR(10),
    Inqty DECIMAL(12, 2),
    OutQty DECIMAL(12, 2),
    price DECIMAL(12, 2),
    KindName VARCHAR(20),
    Keeper VARCHAR(50)
);

INSERT INTO stock_inv (code, name, unit, Inqty, OutQty, price, KindName, Keeper) VALUES
    ('YL001', '冷轧钢板', '张', 200, 20, 85.50, '钢材', 'admin'),
    ('YL002', '镀锌钢板', '张', 120, 30, 92.00, '钢材', 'admin'),
    ('YL003', '门锁', '套', 50, 10, 120.00, '五金', 'admin'),
    ('YL004', '防火棉', NULL, 30, 6, 32.00, '辅料', 'admin'),
    ('YL005', '合页', '只', 400, 40, 6.50, '五金', 'zhangsan');


-- == installation, measuring, feedback ==

-- Project items with site work (ShowInstall, ShowScale; P001 is kehu's project, Opstion1).
CREATE TABLE inst_projitems (
    ProjItemID VARCHAR(20) PRIMARY KEY,
    ProjName VARCHAR(100) NOT NULL,
    Operator VARCHAR(50) NOT NULL,
    Leader VARCHAR(50) NOT NULL,
    Status VARCHAR(10) NOT NULL,
    Rdate VARCHAR(20) NOT NULL,
    Note VARCHAR(200)
);

INSERT INTO inst_projitems (ProjItemID, ProjName, Operator, Leader, Status, Rdate, Note) VALUES
    ('P001', '示例大厦门窗工程', 'admin', 'zhangsan', '1', '2026-11-02', NULL),
    ('P002', '示例花园门窗工程', 'zhangsan', 'zhangsan', '1', '2026-11-20', '先装东侧');

-- Barcoded pieces of a project item: where they go, whether delivered (Sent) and installed
-- (Installed '1', by installer at installdate). Names hold 框 (frame) or 扇 (sash).
CREATE TABLE inst_pieces (
    ID INT PRIMARY KEY,
    Barcode VARCHAR(30) NOT NULL UNIQUE,
    ProjItemID VARCHAR(20) NOT NULL,
    InterCode VARCHAR(30) NOT NULL,
    Name VARCHAR(50) NOT NULL,
    BatchID VARCHAR(30) NOT NULL,
    DrawCode VARCHAR(30),
    draw_W INT NOT NULL,
    draw_H INT NOT NULL,
    Flevel VARCHAR(20),
    direc VARCHAR(20),
    Building VARCHAR(30) NOT NULL,
    Bfloor VARCHAR(10) NOT NULL,
    Place VARCHAR(30),
    Sent VARCHAR(1) NOT NULL,
    Installed VARCHAR(1) NOT NULL,
    installer VARCHAR(50),
    installdate VARCHAR(20)
);

INSERT INTO inst_pieces (ID, Barcode, ProjItemID, InterCode, Name, BatchID, DrawCode, draw_W, draw_H, Flevel, direc, Building, Bfloor, Place, Sent, Installed, installer, installdate) VALUES
    (1, 'P001-0001', 'P001', 'N001', '窗框', 'W2611-01', 'C1515', 1500, 1500, NULL, NULL, '1号楼', '1F', '101', '1', '0', NULL, NULL),
    (2, 'P001-0002', 'P001', 'N002', '窗扇', 'W2611-01', 'C1515', 700, 1400, NULL, '内开', '1号楼', '1F', '101', '1', '0', NULL, NULL),
    (3, 'P001-0003', 'P001', 'N003', '防火门框', 'W2611-01', 'M0921', 900, 2100, '甲级', NULL, '1号楼', '1F', '102', '1', '0', NULL, NULL),
    (4, 'P001-0004', 'P001', 'N004', '窗框', 'W2611-02', 'C1515', 1500, 1500, NULL, NULL, '1号楼', '2F', '201', '1', '1', 'zhangsan', '2026-12-10 09:30:00'),
    (5, 'P001-0005', 'P001', 'N005', '窗框', 'W2611-02', 'C1515', 1500, 1500, NULL, NULL, '2号楼', '1F', '101', '0', '0', NULL, NULL),
    (6, 'P002-0001', 'P002', 'N101', '门框', 'W2612-01', 'M1021', 1000, 2100, NULL, '外开', '1号楼', '1F', '大堂', '1', '1', 'lisi', '2026-12-12 14:00:00'),
    (7, 'P002-0002', 'P002', 'N102', '门扇', 'W2612-01', 'M1021', 1000, 2100, NULL, '外开', '1号楼', '1F', '大堂', '1', '0', NULL, NULL);

-- Openings to measure (UpdateScale_1): drawing size and measured size (0 = not measured yet).
CREATE TABLE scale_items (
    ID INT PRIMARY KEY,
    ProjItemID VARCHAR(20) NOT NULL,
    Building VARCHAR(30) NOT NULL,
    Bfloor VARCHAR(10) NOT NULL,
    Name VARCHAR(50) NOT NULL,
    DrawCode VARCHAR(30) NOT NULL,
    Qty INT NOT NULL,
    draw_W INT NOT NULL,
    draw_H INT NOT NULL,
    real_W INT DEFAULT 0 NOT NULL,
    real_H INT DEFAULT 0 NOT NULL,
    Scaler VARCHAR(50),
    ScaleDate VARCHAR(20)
);

INSERT INTO scale_items (ID, ProjItemID, Building, Bfloor, Name, DrawCode, Qty, draw_W, draw_H, real_W, real_H, Scaler, ScaleDate) VALUES
    (1, 'P001', '1号楼', '1F', '窗', 'C1515', 2, 1500, 1500, 0, 0, NULL, NULL),
    (2, 'P001', '1号楼', '2F', '窗', 'C1515', 2, 1500, 1500, 0, 0, NULL, NULL),
    (3, 'P001', '1号楼', '1F', '防火门', 'M0921', 1, 900, 2100, 905, 2095, 'zhangsan', '2026-12-01 10:00:00'),
    (4, 'P001', '2号楼', '1F', '窗', 'C1515', 4, 1500, 1500, 0, 0, NULL, NULL),
    (5, 'P002', '1号楼', '1F', '门', 'M1021', 2, 1000, 2100, 0, 0, NULL, NULL);

-- One save of UpdateScale_1: SetScaleInfo stages each row under the save's timestamp (Batch),
-- SetScaleInfoUpdate then applies the batch to scale_items.
CREATE TABLE scale_log (
    Batch VARCHAR(30) NOT NULL,
    ItemID INT NOT NULL,
    real_W INT NOT NULL,
    real_H INT NOT NULL,
    Username VARCHAR(50) NOT NULL
);

-- Customer feedback (甲方意见): entries by a customer user on its project, and follow-ups.
CREATE TABLE parta_idea (
    ID INT GENERATED BY DEFAULT AS IDENTITY (START WITH 100) PRIMARY KEY,
    ProjItemID VARCHAR(20) NOT NULL,
    Operator VARCHAR(50) NOT NULL,
    Type VARCHAR(20) NOT NULL,
    Descr VARCHAR(500) NOT NULL,
    CreateDate VARCHAR(20) NOT NULL,
    Rdate VARCHAR(20) NOT NULL,
    Note VARCHAR(200),
    Reader VARCHAR(50)
);

INSERT INTO parta_idea (ID, ProjItemID, Operator, Type, Descr, CreateDate, Rdate, Note, Reader) VALUES
    (1, 'P001', 'kehu', '质量', '1号楼101窗扇关不严', '2026-12-05 09:00:00', '2026-12-05 09:00:00', NULL, NULL);

CREATE TABLE parta_idea_follow (
    ID INT GENERATED BY DEFAULT AS IDENTITY (START WITH 100) PRIMARY KEY,
    Pid INT NOT NULL,
    ProjItemID VARCHAR(20) NOT NULL,
    Descr VARCHAR(500) NOT NULL,
    CreateDate VARCHAR(20) NOT NULL,
    Operator VARCHAR(50) NOT NULL,
    reader VARCHAR(50)
);

INSERT INTO parta_idea_follow (ID, Pid, ProjItemID, Descr, CreateDate, Operator, reader) VALUES
    (1, 1, 'P001', '已安排周五上门调整', '2026-12-06 10:00:00', 'zhangsan', NULL);

-- Choice lists by kind (Kind '甲方意见类型': the feedback types).
CREATE TABLE inst_dictionary (
    Kind VARCHAR(30) NOT NULL,
    Sort INT NOT NULL,
    Name VARCHAR(30) NOT NULL
);

INSERT INTO inst_dictionary (Kind, Sort, Name) VALUES
    ('甲方意见类型', 1, '质量'),
    ('甲方意见类型', 2, '进度'),
    ('甲方意见类型', 3, '服务');


-- == reports ==

-- Reports (ShowMenuDetail, ShowCapacity, ShowPayIn/Out, ShowProjSett, ShowProjReport, ShowInstallReport).
-- Every figure the report methods answer is summed from these rows. Dates are VARCHAR 'yyyy-MM-dd';
-- the rows of the management and daily reports are dated relative to the day the data is loaded,
-- so that today / 7 days / 30 days always hold them.

-- Customers (客户) and suppliers (供应商).
CREATE TABLE rpt_clients (
    ClientID VARCHAR(20) PRIMARY KEY,
    ShortName VARCHAR(50) NOT NULL,
    Kind VARCHAR(10) NOT NULL
);

INSERT INTO rpt_clients (ClientID, ShortName, Kind) VALUES
    ('C01', '华丰置业', '客户'),
    ('C02', '城建集团', '客户'),
    ('C03', '示例医院', '客户'),
    ('S01', '宏达钢材', '供应商'),
    ('S02', '恒安五金', '供应商'),
    ('S03', '新材保温', '供应商');

-- Projects (ProjItemID as kehu's Opstion1), their customer and project manager (a Username).
CREATE TABLE rpt_projects (
    ProjItemID VARCHAR(20) PRIMARY KEY,
    ProjName VARCHAR(100) NOT NULL,
    ClientID VARCHAR(20) NOT NULL,
    Manager VARCHAR(50)
);

INSERT INTO rpt_projects (ProjItemID, ProjName, ClientID, Manager) VALUES
    ('P001', '华丰花园', 'C01', 'zhangsan'),
    ('P002', '城建大厦', 'C02', 'lisi'),
    ('P003', '示例医院门诊楼', 'C03', 'zhangsan');

-- What happened on a project per day. Kind: 合同 (contract signed: Qty, Amount), 下单 (ordered Qty),
-- 生产 (produced into the factory store: Area, Qty, Amount), 送货 (shipped Qty), 收货 (received on
-- site Qty), 安装 (installed: Area, Qty, Amount), 结算 (settled Amount), and materials issued (Qty):
-- 钢材, 珍珠岩, 五金, 辅材.
CREATE TABLE rpt_proj_events (
    ID INT PRIMARY KEY,
    ProjItemID VARCHAR(20) NOT NULL,
    Rdate VARCHAR(10) NOT NULL,
    Kind VARCHAR(10) NOT NULL,
    Area DECIMAL(18, 2) DEFAULT 0 NOT NULL,
    Qty DECIMAL(18, 2) DEFAULT 0 NOT NULL,
    Amount DECIMAL(18, 2) DEFAULT 0 NOT NULL
);

-- P001 and P002 work today; P001 also 3 and 20 days ago; P003 was done 60 days ago.
INSERT INTO rpt_proj_events (ID, ProjItemID, Rdate, Kind, Area, Qty, Amount) VALUES
    (1, 'P001', CAST(CURRENT_DATE AS VARCHAR(10)), '生产', 10.5, 6, 8400),
    (2, 'P001', CAST(CURRENT_DATE AS VARCHAR(10)), '送货', 0, 5, 0),
    (3, 'P001', CAST(CURRENT_DATE AS VARCHAR(10)), '收货', 0, 5, 0),
    (4, 'P001', CAST(CURRENT_DATE AS VARCHAR(10)), '安装', 8, 5, 2000),
    (5, 'P001', CAST(CURRENT_DATE AS VARCHAR(10)), '钢材', 0, 1.2, 0),
    (6, 'P002', CAST(CURRENT_DATE AS VARCHAR(10)), '生产', 6, 4, 5000),
    (7, 'P002', CAST(CURRENT_DATE AS VARCHAR(10)), '送货', 0, 3, 0),
    (8, 'P002', CAST(CURRENT_DATE AS VARCHAR(10)), '收货', 0, 3, 0),
    (9, 'P002', CAST(CURRENT_DATE AS VARCHAR(10)), '安装', 4, 3, 1500),
    (10, 'P002', CAST(CURRENT_DATE AS VARCHAR(10)), '五金', 0, 25, 0),
    (11, 'P001', CAST(DATEADD(DAY, -3, CURRENT_DATE) AS VARCHAR(10)), '生产', 20, 12, 16000),
    (12, 'P001', CAST(DATEADD(DAY, -3, CURRENT_DATE) AS VARCHAR(10)), '送货', 0, 10, 0),
    (13, 'P001', CAST(DATEADD(DAY, -3, CURRENT_DATE) AS VARCHAR(10)), '收货', 0, 10, 0),
    (14, 'P001', CAST(DATEADD(DAY, -3, CURRENT_DATE) AS VARCHAR(10)), '安装', 12, 8, 3000),
    (15, 'P001', CAST(DATEADD(DAY, -3, CURRENT_DATE) AS VARCHAR(10)), '钢材', 0, 2.5, 0),
    (16, 'P001', CAST(DATEADD(DAY, -3, CURRENT_DATE) AS VARCHAR(10)), '珍珠岩', 0, 30, 0),
    (17, 'P001', CAST(DATEADD(DAY, -3, CURRENT_DATE) AS VARCHAR(10)), '结算', 0, 0, 5000),
    (18, 'P001', CAST(DATEADD(DAY, -20, CURRENT_DATE) AS VARCHAR(10)), '合同', 0, 60, 60000),
    (19, 'P001', CAST(DATEADD(DAY, -20, CURRENT_DATE) AS VARCHAR(10)), '下单', 0, 60, 0),
    (20, 'P001', CAST(DATEADD(DAY, -20, CURRENT_DATE) AS VARCHAR(10)), '生产', 30, 18, 24000),
    (21, 'P001', CAST(DATEADD(DAY, -20, CURRENT_DATE) AS VARCHAR(10)), '送货', 0, 18, 0),
    (22, 'P001', CAST(DATEADD(DAY, -20, CURRENT_DATE) AS VARCHAR(10)), '收货', 0, 16, 0),
    (23, 'P001', CAST(DATEADD(DAY, -20, CURRENT_DATE) AS VARCHAR(10)), '安装', 20, 12, 5000),
    (24, 'P001', CAST(DATEADD(DAY, -20, CURRENT_DATE) AS VARCHAR(10)), '钢材', 0, 4, 0),
    (25, 'P001', CAST(DATEADD(DAY, -20, CURRENT_DATE) AS VARCHAR(10)), '五金', 0, 50, 0),
    (26, 'P001', CAST(DATEADD(DAY, -20, CURRENT_DATE) AS VARCHAR(10)), '辅材', 0, 20, 0),
    (27, 'P002', CAST(DATEADD(DAY, -20, CURRENT_DATE) AS VARCHAR(10)), '合同', 0, 40, 52000),
    (28, 'P002', CAST(DATEADD(DAY, -20, CURRENT_DATE) AS VARCHAR(10)), '下单', 0, 40, 0),
    (29, 'P003', CAST(DATEADD(DAY, -60, CURRENT_DATE) AS VARCHAR(10)), '合同', 0, 30, 36000),
    (30, 'P003', CAST(DATEADD(DAY, -60, CURRENT_DATE) AS VARCHAR(10)), '下单', 0, 30, 0),
    (31, 'P003', CAST(DATEADD(DAY, -60, CURRENT_DATE) AS VARCHAR(10)), '生产', 25, 30, 30000),
    (32, 'P003', CAST(DATEADD(DAY, -60, CURRENT_DATE) AS VARCHAR(10)), '送货', 0, 30, 0),
    (33, 'P003', CAST(DATEADD(DAY, -60, CURRENT_DATE) AS VARCHAR(10)), '收货', 0, 30, 0),
    (34, 'P003', CAST(DATEADD(DAY, -60, CURRENT_DATE) AS VARCHAR(10)), '安装', 25, 30, 9000),
    (35, 'P003', CAST(DATEADD(DAY, -60, CURRENT_DATE) AS VARCHAR(10)), '结算', 0, 0, 9000);

-- Production daily report (生产日报): daily capacity per product category, the open orders and the
-- work dispatched (TaskQty) and put out (OutQty) per day.
CREATE TABLE rpt_cap_kinds (
    Kind VARCHAR(20) PRIMARY KEY,
    SortNo INT NOT NULL,
    Capacity DECIMAL(18, 2) NOT NULL
);

INSERT INTO rpt_cap_kinds (Kind, SortNo, Capacity) VALUES
    ('防火门', 1, 50),
    ('防火窗', 2, 30),
    ('卷帘', 3, 20);

CREATE TABLE rpt_cap_orders (
    BillsID VARCHAR(20) PRIMARY KEY,
    Kind VARCHAR(20) NOT NULL,
    Qty DECIMAL(18, 2) NOT NULL,
    FinishQty DECIMAL(18, 2) DEFAULT 0 NOT NULL,
    DeliveryDate VARCHAR(10) NOT NULL
);

INSERT INTO rpt_cap_orders (BillsID, Kind, Qty, FinishQty, DeliveryDate) VALUES
    ('XD001', '防火门', 120, 40, CAST(DATEADD(DAY, 10, CURRENT_DATE) AS VARCHAR(10))),
    ('XD002', '防火门', 60, 20, CAST(DATEADD(DAY, -1, CURRENT_DATE) AS VARCHAR(10))),
    ('XD003', '防火门', 30, 30, CAST(DATEADD(DAY, -5, CURRENT_DATE) AS VARCHAR(10))),
    ('XD004', '防火窗', 80, 10, CAST(DATEADD(DAY, -3, CURRENT_DATE) AS VARCHAR(10))),
    ('XD005', '卷帘', 12, 0, CAST(DATEADD(DAY, 20, CURRENT_DATE) AS VARCHAR(10)));

CREATE TABLE rpt_cap_work (
    Kind VARCHAR(20) NOT NULL,
    Wdate VARCHAR(10) NOT NULL,
    TaskQty DECIMAL(18, 2) NOT NULL,
    OutQty DECIMAL(18, 2) NOT NULL
);

INSERT INTO rpt_cap_work (Kind, Wdate, TaskQty, OutQty) VALUES
    ('防火门', CAST(DATEADD(DAY, -1, CURRENT_DATE) AS VARCHAR(10)), 45, 40),
    ('防火门', CAST(DATEADD(DAY, -2, CURRENT_DATE) AS VARCHAR(10)), 50, 50),
    ('防火窗', CAST(DATEADD(DAY, -1, CURRENT_DATE) AS VARCHAR(10)), 20, 18),
    ('卷帘', CAST(DATEADD(DAY, -1, CURRENT_DATE) AS VARCHAR(10)), 5, 5);

-- Receivable (BillType '1': delivery bills to a customer's project) and payable ('2': purchase
-- bills from a supplier) bills. SettAmount = settled part, DisAmount = discount, ChargeAmount =
-- received or paid against the bill (冲销). The screens ask for July 2019.
CREATE TABLE rpt_fin_bills (
    BillsID VARCHAR(20) PRIMARY KEY,
    BillType VARCHAR(1) NOT NULL,
    ClientID VARCHAR(20) NOT NULL,
    ProjItemID VARCHAR(20),
    Rdate VARCHAR(10) NOT NULL,
    QtyTotal DECIMAL(18, 2) NOT NULL,
    AmountTotal DECIMAL(18, 2) NOT NULL,
    SettAmount DECIMAL(18, 2) DEFAULT 0 NOT NULL,
    DisAmount DECIMAL(18, 2) DEFAULT 0 NOT NULL,
    ChargeAmount DECIMAL(18, 2) DEFAULT 0 NOT NULL
);

INSERT INTO rpt_fin_bills (BillsID, BillType, ClientID, ProjItemID, Rdate, QtyTotal, AmountTotal, SettAmount, DisAmount, ChargeAmount) VALUES
    ('SK001', '1', 'C01', 'P001', '2019-07-03', 20, 40000, 40000, 500, 30000),
    ('SK002', '1', 'C01', 'P001', '2019-07-18', 10, 20000, 0, 0, 5000),
    ('SK003', '1', 'C02', 'P002', '2019-07-10', 15, 30000, 30000, 1000, 29000),
    ('SK004', '1', 'C03', 'P003', '2019-08-05', 30, 36000, 0, 0, 0),
    ('FK001', '2', 'S01', NULL, '2019-07-05', 3, 15000, 15000, 0, 10000),
    ('FK002', '2', 'S01', NULL, '2019-07-22', 2, 10000, 0, 200, 0),
    ('FK003', '2', 'S02', NULL, '2019-07-12', 100, 5000, 5000, 0, 5000),
    ('FK004', '2', 'S03', NULL, '2019-06-28', 50, 2000, 2000, 0, 2000);

-- Project settlements (项目结算): StockoutType is the settlement's state ('√' checked, else 待审);
-- area and amount come from the lines (draw_W x draw_H in mm, Amount = Qty x Price).
CREATE TABLE rpt_proj_sett (
    BillsID VARCHAR(20) PRIMARY KEY,
    ProjItemID VARCHAR(20) NOT NULL,
    Rdate VARCHAR(10) NOT NULL,
    StockoutType VARCHAR(10) NOT NULL,
    Note VARCHAR(200),
    Operator VARCHAR(50) NOT NULL,
    CreateDate VARCHAR(19) NOT NULL
);

INSERT INTO rpt_proj_sett (BillsID, ProjItemID, Rdate, StockoutType, Note, Operator, CreateDate) VALUES
    ('JS001', 'P001', '2019-07-20', '√', '一期结算', 'admin', '2019-07-20 10:30:00'),
    ('JS002', 'P002', '2019-08-10', '待审', NULL, 'zhangsan', '2019-08-10 15:00:00');

CREATE TABLE rpt_proj_sett_detail (
    ID INT PRIMARY KEY,
    BillsID VARCHAR(20) NOT NULL,
    GoodsName VARCHAR(50) NOT NULL,
    DrawCode VARCHAR(20) NOT NULL,
    draw_W INT NOT NULL,
    draw_H INT NOT NULL,
    Flevel VARCHAR(10),
    Qty DECIMAL(18, 2) NOT NULL,
    Price DECIMAL(18, 2) NOT NULL,
    Unit VARCHAR(10) NOT NULL
);

INSERT INTO rpt_proj_sett_detail (ID, BillsID, GoodsName, DrawCode, draw_W, draw_H, Flevel, Qty, Price, Unit) VALUES
    (1, 'JS001', '钢质防火门', 'FM-01', 1000, 2100, '甲级', 10, 1800, '樘'),
    (2, 'JS001', '防火窗', 'FC-02', 1200, 1500, '乙级', 6, 900, '樘'),
    (3, 'JS002', '钢质防火门', 'FM-05', 900, 2100, '乙级', 8, 1500, '樘'),
    (4, 'JS002', '防火卷帘', 'JL-01', 3000, 3000, NULL, 2, 6000, '樘');

-- Install reports (安装报表): one bill per installer, project and day (Status '1' = checked), and
-- its pieces (Status '0' installed, '1' checked, '2' faulty: shown X).
CREATE TABLE rpt_install_bill (
    PBillsID VARCHAR(20) PRIMARY KEY,
    PProjItemID VARCHAR(20) NOT NULL,
    Rdate VARCHAR(10) NOT NULL,
    Operator VARCHAR(50) NOT NULL,
    Installer VARCHAR(50) NOT NULL,
    KindName VARCHAR(20) NOT NULL,
    InstallPrice DECIMAL(18, 2) NOT NULL,
    Status VARCHAR(1) DEFAULT '0' NOT NULL,
    Checker VARCHAR(50)
);

INSERT INTO rpt_install_bill (PBillsID, PProjItemID, Rdate, Operator, Installer, KindName, InstallPrice, Status, Checker) VALUES
    ('AZ001', 'P001', '2019-07-05', 'zhangsan', '王师傅', '防火门', 120, '0', NULL),
    ('AZ002', 'P002', '2019-07-10', 'zhangsan', '李师傅', '防火窗', 80, '0', NULL),
    ('AZ003', 'P001', '2019-07-20', 'lisi', '王师傅', '防火门', 120, '1', 'admin'),
    ('AZ004', 'P002', '2019-08-02', 'lisi', '李师傅', '防火窗', 80, '0', NULL);

CREATE TABLE rpt_install_item (
    Barcode VARCHAR(20) PRIMARY KEY,
    PBillsID VARCHAR(20) NOT NULL,
    Name VARCHAR(50) NOT NULL,
    draw_W INT NOT NULL,
    draw_H INT NOT NULL,
    Flevel VARCHAR(10),
    direc VARCHAR(10),
    Building VARCHAR(20),
    Bfloor VARCHAR(20),
    place VARCHAR(50),
    Status VARCHAR(1) DEFAULT '0' NOT NULL,
    installdate VARCHAR(19),
    Checker VARCHAR(50)
);

INSERT INTO rpt_install_item (Barcode, PBillsID, Name, draw_W, draw_H, Flevel, direc, Building, Bfloor, place, Status, installdate, Checker) VALUES
    ('B0001', 'AZ001', '钢质防火门', 1000, 2100, '甲级', '左', '1号楼', '3层', '301', '0', '2019-07-05 10:20', NULL),
    ('B0002', 'AZ001', '钢质防火门', 1000, 2100, '甲级', '右', '1号楼', '3层', '302', '0', '2019-07-05 11:05', NULL),
    ('B0003', 'AZ001', '钢质防火门', 900, 2100, '乙级', '左', '1号楼', '4层', '楼梯间', '2', '2019-07-05 14:40', NULL),
    ('B0101', 'AZ002', '防火窗', 1200, 1500, '乙级', NULL, '2号楼', '1层', '大厅', '0', '2019-07-10 09:30', NULL),
    ('B0102', 'AZ002', '防火窗', 1200, 1500, '乙级', NULL, '2号楼', '1层', '走廊', '0', '2019-07-10 10:10', NULL),
    ('B0004', 'AZ003', '钢质防火门', 1000, 2100, '甲级', '左', '1号楼', '5层', '501', '1', '2019-07-20 09:00', 'admin'),
    ('B0103', 'AZ004', '防火窗', 1200, 1500, '乙级', NULL, '2号楼', '2层', '201', '0', '2019-08-02 16:00', NULL);




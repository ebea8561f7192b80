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



-- == expenses and purchases ==

-- Expense applications (费用申请, ShowProjCost / ShowProjCostDetail). Operator = the user who made
-- the bill; CurrStreamID = the usernames the bill waits for as '|name|' (its checkers, or its
-- maker after a return), CcStreamID = copied usernames; StreamStatus NULL draft, '1' submitted,
-- '2' returned; Status '√' approved; Checker = who approved or returned it; FromStreamID = who
-- submitted it. Dates are text 'yyyy-MM-dd'.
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
        '|admin|', NULL, '1', 'admin', 'admin', '管理员', '建设银行', '6217000055556666'),
    ('FY004', '城南学校', '2024-05-10', '2024-05-10', '招待费', 450, 'admin', NULL, NULL,
        '|admin|', '|lisi|', '1', 'admin', NULL, '管理员', '建设银行', '6217000055556666'),
    ('FY005', '阳光小区门窗', '2024-04-28', '2024-04-28', '运输费', 700, 'zhangsan', '√', NULL,
        '|admin|', '|admin||lisi|', '1', 'zhangsan', 'admin', '物流公司', '中国银行', '6216000077778888'),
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
        '|admin|', NULL, '1', 'admin', 'admin'),
    ('CG004', '城南学校', '2024-05-30', '2024-05-10', '设备采购', 3200, 'admin', NULL, NULL,
        '|admin|', '|lisi|', '1', 'admin', NULL),
    ('CG005', '阳光小区门窗', '2024-05-05', '2024-04-28', '材料采购', 980, 'zhangsan', '√', NULL,
        '|admin|', '|admin||lisi|', '1', 'zhangsan', 'admin'),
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



-- == stock ==



-- == installation, measuring, feedback ==



-- == reports ==




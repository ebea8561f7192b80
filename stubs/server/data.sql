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



-- == production ==



-- == stock ==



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




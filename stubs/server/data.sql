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



-- == installation, measuring, feedback ==



-- == reports ==




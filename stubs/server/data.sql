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



-- == reports ==




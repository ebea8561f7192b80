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



-- == reports ==




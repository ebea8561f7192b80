-- Web methods of the stand-in service (stubs/server). Read by erpserver.ErpServer.
--
-- Format: a method starts with a line "-- method: Name" and runs until the next such line.
-- Its body is one or more SQL statements (H2, MODE=MSSQLServer), each ending with ';' at the end
-- of a line; other lines starting with "--" are comments. Parameters are written :Name, :Str1 ..
-- :Str5 (the request's elements); they are bound as JDBC parameters (a missing or nil one binds
-- NULL), never spliced into the text. All statements of one call run in one transaction.
-- If the last statement is a SELECT (or WITH), its rows are the reply, one <Table> per row, one
-- element per column named by its label (unquoted identifiers keep their case, e.g. BillsID).
-- Otherwise the reply is one row with the column BarcodeCount = the sum of the update counts.
-- No rows: an empty diffgram, which WebClass returns as null.

-- == login and rights ==



-- method: Login
-- Str1 = user name, Str2 = password. The user's row when the password matches, otherwise no rows.
SELECT Username, UserID, DepartID, DepartAttrib, Opstion1
FROM users
WHERE Username = :Str1 AND Password = :Str2;

-- method: GetUserRights
-- Str1 = user name, Str2 = module (the screen title's text after '-'). The user's flags for that
-- module: "1" allows, anything else forbids; Rdel and Rprint may be NULL (read as anyType{}).
SELECT Rlook, Rnew, Rmodi, Rdel, Rprint, Rcheck, Rret
FROM user_rights
WHERE Username = :Str1 AND ModuleName = :Str2;

-- method: GetUserCheckRights
-- Str1 = user name, Str2 = module. One row when the user is a checker (approver) of the module,
-- i.e. holds Rcheck = '1' there; no rows otherwise. The screens only count the rows.
SELECT Username, ModuleName, Rcheck
FROM user_rights
WHERE Username = :Str1 AND ModuleName = :Str2 AND Rcheck = '1';

-- method: GetChecker
-- ShowSelUser: Str1 = BillsID, Str2 = the user asking, Str3 = the bill's table, Str4 = its id
-- column, Str5 = the module. The module's checkers but the asking user; sel = '1' for those the
-- bill already names as checker (bill_users, Role '1').
SELECT u.Username AS shortname, u.UserID, u.Name,
       CASE WHEN b.UserID IS NULL THEN '0' ELSE '1' END AS sel, NULL AS sel2
FROM users u
JOIN user_rights r ON r.Username = u.Username AND r.ModuleName = :Str5 AND r.Rcheck = '1'
LEFT JOIN bill_users b ON b.TableName = :Str3 AND b.BillsID = :Str1 AND b.UserID = u.UserID AND b.Role = '1'
WHERE u.Username <> :Str2 AND u.DepartAttrib = '公司'
ORDER BY u.UserID;

-- method: GetCcuser
-- ShowSelUser, same parameters: every company user but the asking one; sel2 = '1' for those the
-- bill already copies (bill_users, Role '2').
SELECT u.Username AS shortname, u.UserID, u.Name,
       NULL AS sel, CASE WHEN b.UserID IS NULL THEN '0' ELSE '1' END AS sel2
FROM users u
LEFT JOIN bill_users b ON b.TableName = :Str3 AND b.BillsID = :Str1 AND b.UserID = u.UserID AND b.Role = '2'
WHERE u.Username <> :Str2 AND u.DepartAttrib = '公司'
ORDER BY u.UserID;

-- == approvals: orders, projects, checkers ==

-- Lists (ShowOrders, ShowProj): Str1 = user, Str2 = bucket: '1' 待办 (open bills in the user's
-- hands: the user is a current checker, or made the bill and it is not with anyone), '2' 我发起
-- (made by the user), '3' 已办 (approved or returned by the user), '4' 抄送 (copied to the user).
-- readitemid '0' = not opened by the user since it was submitted.

-- method: GetOrders0108
SELECT u.Name AS OperatorName, m.ProjName AS Title, m.Status, m.BillsID, m.Createdate, m.Note,
       c.Name AS CheckerName, m.StreamStatus,
       CASE WHEN m.ReadUsers LIKE CONCAT('%|', :Str1, '|%') THEN '1' ELSE '0' END AS readitemid
FROM Tp_Projects_m m
LEFT JOIN users u ON u.Username = m.Operator
LEFT JOIN users c ON c.Username = m.Checker
WHERE (:Str2 = '1' AND COALESCE(m.Status, '') = ''
          AND (m.CurrStreamID LIKE CONCAT('%|', :Str1, '|%') OR (m.CurrStreamID IS NULL AND m.Operator = :Str1)))
   OR (:Str2 = '2' AND m.Operator = :Str1)
   OR (:Str2 = '3' AND m.Checker = :Str1)
   OR (:Str2 = '4' AND m.CcStreamID LIKE CONCAT('%|', :Str1, '|%'))
ORDER BY m.BillsID;

-- method: GetOrdersHeader0108
-- Str1 = user, Str4 = BillsID (Str2 '1', Str3 '0' are fixed flags). Marks the order read by the
-- user and answers its header; QtyTotal = the items' quantity.
UPDATE Tp_Projects_m SET ReadUsers = CONCAT(ReadUsers, '|', :Str1, '|')
WHERE BillsID = :Str4 AND COALESCE(ReadUsers, '') NOT LIKE CONCAT('%|', :Str1, '|%');
SELECT m.BillsID, m.ProjName, m.DeliveryDate, m.OType,
       (SELECT SUM(d.Qty) FROM Tp_Projects_m_d d WHERE d.BillsID = m.BillsID) AS QtyTotal,
       u.Name AS OperatorName, m.Status, m.Note, m.CurrStreamID, m.CcStreamID, m.StreamStatus, m.FromStreamID
FROM Tp_Projects_m m
LEFT JOIN users u ON u.Username = m.Operator
WHERE m.BillsID = :Str4;

-- method: GetOrdersDetail
-- Str1 = BillsID: the order's items.
SELECT ID, InterCode, Name, drawCode, Qty, draw_W, draw_H, real_W, real_H, Note, Unit, color, Flevel,
       direc, Lock_Name, Hinge_Name
FROM Tp_Projects_m_d
WHERE BillsID = :Str1
ORDER BY ID;

-- method: SetOrderApply
-- Str1 = BillsID, Str2 = checker UserIDs '|1||3|', Str3 = copied UserIDs, Str4 = the submitter.
-- An open order gets the chosen users (bill_users, and as usernames in CurrStreamID/CcStreamID)
-- and goes to the checkers' 待办; an approved one is left alone (BarcodeCount 0).
DELETE FROM bill_users
WHERE TableName = 'Tp_Projects_m' AND BillsID = :Str1
  AND EXISTS (SELECT 1 FROM Tp_Projects_m WHERE BillsID = :Str1 AND COALESCE(Status, '') = '');
INSERT INTO bill_users (TableName, BillsID, UserID, Role)
SELECT 'Tp_Projects_m', m.BillsID, u.UserID, '1' FROM Tp_Projects_m m, users u
WHERE m.BillsID = :Str1 AND COALESCE(m.Status, '') = '' AND :Str2 LIKE CONCAT('%|', u.UserID, '|%');
INSERT INTO bill_users (TableName, BillsID, UserID, Role)
SELECT 'Tp_Projects_m', m.BillsID, u.UserID, '2' FROM Tp_Projects_m m, users u
WHERE m.BillsID = :Str1 AND COALESCE(m.Status, '') = '' AND :Str3 LIKE CONCAT('%|', u.UserID, '|%');
UPDATE Tp_Projects_m SET
    CurrStreamID = (SELECT LISTAGG(CONCAT('|', Username, '|'), '') WITHIN GROUP (ORDER BY UserID)
                    FROM users WHERE :Str2 LIKE CONCAT('%|', UserID, '|%')),
    CcStreamID = (SELECT LISTAGG(CONCAT('|', Username, '|'), '') WITHIN GROUP (ORDER BY UserID)
                  FROM users WHERE :Str3 LIKE CONCAT('%|', UserID, '|%')),
    StreamStatus = '1', FromStreamID = :Str4, Checker = NULL, ReadUsers = NULL
WHERE BillsID = :Str1 AND COALESCE(Status, '') = '';

-- method: SetOrderCheck
-- Str1 = BillsID, Str2 = user: a current checker approves a submitted order.
UPDATE Tp_Projects_m SET Status = '√', Checker = :Str2
WHERE BillsID = :Str1 AND COALESCE(Status, '') = '' AND StreamStatus = '1'
  AND CurrStreamID LIKE CONCAT('%|', :Str2, '|%');

-- method: SetOrderIdea
-- Str1 = BillsID, Str2 = the opinion, Str3 = user: a current checker returns a submitted order
-- to its submitter with the opinion as its note.
UPDATE Tp_Projects_m SET StreamStatus = '2', Note = :Str2, Checker = :Str3,
    CurrStreamID = CONCAT('|', FromStreamID, '|')
WHERE BillsID = :Str1 AND COALESCE(Status, '') = '' AND StreamStatus = '1'
  AND CurrStreamID LIKE CONCAT('%|', :Str3, '|%');

-- method: GetProjects0108
SELECT u.Name AS OperatorName, p.ProjName AS Title, p.Status, p.ProjitemID AS BillsID, p.Createdate, p.Note,
       c.Name AS CheckerName, p.StreamStatus,
       CASE WHEN p.ReadUsers LIKE CONCAT('%|', :Str1, '|%') THEN '1' ELSE '0' END AS readitemid
FROM Tp_Projects p
LEFT JOIN users u ON u.Username = p.Operator
LEFT JOIN users c ON c.Username = p.Checker
WHERE (:Str2 = '1' AND COALESCE(p.Status, '') = ''
          AND (p.CurrStreamID LIKE CONCAT('%|', :Str1, '|%') OR (p.CurrStreamID IS NULL AND p.Operator = :Str1)))
   OR (:Str2 = '2' AND p.Operator = :Str1)
   OR (:Str2 = '3' AND p.Checker = :Str1)
   OR (:Str2 = '4' AND p.CcStreamID LIKE CONCAT('%|', :Str1, '|%'))
ORDER BY p.ProjitemID;

-- method: GetProjectsHeader0108
UPDATE Tp_Projects SET ReadUsers = CONCAT(ReadUsers, '|', :Str1, '|')
WHERE ProjitemID = :Str4 AND COALESCE(ReadUsers, '') NOT LIKE CONCAT('%|', :Str1, '|%');
SELECT p.ProjitemID AS BillsID, p.ProjName, p.DeliveryDate, p.ProjType,
       (SELECT SUM(d.Qty) FROM Tp_Projects_d d WHERE d.ProjitemID = p.ProjitemID) AS QtyTotal,
       u.Name AS OperatorName, p.Status, p.Note, p.CurrStreamID, p.CcStreamID, p.StreamStatus, p.FromStreamID
FROM Tp_Projects p
LEFT JOIN users u ON u.Username = p.Operator
WHERE p.ProjitemID = :Str4;

-- method: GetProjectsDetail
SELECT ID, InterCode, Name, drawCode, Qty, draw_W, draw_H, Note
FROM Tp_Projects_d
WHERE ProjitemID = :Str1
ORDER BY ID;

-- method: SetProjectsApply
DELETE FROM bill_users
WHERE TableName = 'Tp_Projects' AND BillsID = :Str1
  AND EXISTS (SELECT 1 FROM Tp_Projects WHERE ProjitemID = :Str1 AND COALESCE(Status, '') = '');
INSERT INTO bill_users (TableName, BillsID, UserID, Role)
SELECT 'Tp_Projects', p.ProjitemID, u.UserID, '1' FROM Tp_Projects p, users u
WHERE p.ProjitemID = :Str1 AND COALESCE(p.Status, '') = '' AND :Str2 LIKE CONCAT('%|', u.UserID, '|%');
INSERT INTO bill_users (TableName, BillsID, UserID, Role)
SELECT 'Tp_Projects', p.ProjitemID, u.UserID, '2' FROM Tp_Projects p, users u
WHERE p.ProjitemID = :Str1 AND COALESCE(p.Status, '') = '' AND :Str3 LIKE CONCAT('%|', u.UserID, '|%');
UPDATE Tp_Projects SET
    CurrStreamID = (SELECT LISTAGG(CONCAT('|', Username, '|'), '') WITHIN GROUP (ORDER BY UserID)
                    FROM users WHERE :Str2 LIKE CONCAT('%|', UserID, '|%')),
    CcStreamID = (SELECT LISTAGG(CONCAT('|', Username, '|'), '') WITHIN GROUP (ORDER BY UserID)
                  FROM users WHERE :Str3 LIKE CONCAT('%|', UserID, '|%')),
    StreamStatus = '1', FromStreamID = :Str4, Checker = NULL, ReadUsers = NULL
WHERE ProjitemID = :Str1 AND COALESCE(Status, '') = '';

-- method: SetProjectsCheck
-- Str1 = ProjitemID, Str2 = user. BarcodeCount '无' when the user has approved the project,
-- otherwise the reason it cannot be approved.
UPDATE Tp_Projects SET Status = '√', Checker = :Str2
WHERE ProjitemID = :Str1 AND COALESCE(Status, '') = '' AND StreamStatus = '1'
  AND CurrStreamID LIKE CONCAT('%|', :Str2, '|%');
SELECT CASE WHEN p.ProjitemID IS NULL THEN '项目不存在'
            WHEN p.Status = '√' AND p.Checker = :Str2 THEN '无'
            WHEN p.Status = '√' THEN '项目已被审核'
            WHEN COALESCE(p.StreamStatus, '') <> '1' THEN '项目未提交审核'
            ELSE '不是当前审核人' END AS BarcodeCount
FROM (SELECT 1 AS k) x
LEFT JOIN Tp_Projects p ON p.ProjitemID = :Str1;

-- method: SetProjectsUnCheck
-- Str1 = ProjitemID, Str2 = user: the approver takes the approval back; the project is open
-- again in the approver's 待办.
UPDATE Tp_Projects SET Status = NULL, Checker = NULL
WHERE ProjitemID = :Str1 AND Status = '√' AND Checker = :Str2;

-- method: SetProjectsIdea
UPDATE Tp_Projects SET StreamStatus = '2', Note = :Str2, Checker = :Str3,
    CurrStreamID = CONCAT('|', FromStreamID, '|')
WHERE ProjitemID = :Str1 AND COALESCE(Status, '') = '' AND StreamStatus = '1'
  AND CurrStreamID LIKE CONCAT('%|', :Str3, '|%');



-- == expenses and purchases ==



-- == production ==



-- == stock ==



-- == installation, measuring, feedback ==



-- == reports ==




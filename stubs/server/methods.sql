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
-- Str1 = BillsID, Str2 = user: a current checker approves a submitted order, which ends its
-- stream.
UPDATE Tp_Projects_m SET Status = '√', Checker = :Str2, StreamStatus = '3'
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
UPDATE Tp_Projects SET Status = '√', Checker = :Str2, StreamStatus = '3'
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
UPDATE Tp_Projects SET Status = NULL, Checker = NULL, StreamStatus = '1'
WHERE ProjitemID = :Str1 AND Status = '√' AND Checker = :Str2;

-- method: SetProjectsIdea
UPDATE Tp_Projects SET StreamStatus = '2', Note = :Str2, Checker = :Str3,
    CurrStreamID = CONCAT('|', FromStreamID, '|')
WHERE ProjitemID = :Str1 AND COALESCE(Status, '') = '' AND StreamStatus = '1'
  AND CurrStreamID LIKE CONCAT('%|', :Str3, '|%');



-- == expenses and purchases ==

-- method: GetProjCost0108
-- ShowProjCost: Str1 = user name, Str3 = list: '1' 待办 (waiting for this user: not approved,
-- CurrStreamID names the user), '2' 我发起 (made by the user), '3' 已办 (approved or returned by
-- the user), '4' 抄送 (copied to the user). readitemid '1' once the user has opened the bill.
SELECT p.BillsID, p.ProjName, p.Note, p.AmountTotal, o.Name AS OperatorName, p.CreateDate,
       p.StreamStatus, p.CostType, p.Status, c.Name AS CheckerName,
       CASE WHEN r.Username IS NULL THEN '0' ELSE '1' END AS readitemid
FROM Tp_PrePayOut p
LEFT JOIN users o ON o.Username = p.Operator
LEFT JOIN users c ON c.Username = p.Checker
LEFT JOIN apply_reads r ON r.TableName = 'Tp_PrePayOut' AND r.BillsID = p.BillsID AND r.Username = :Str1
WHERE (:Str3 = '1' AND COALESCE(p.Status, '') = '' AND p.CurrStreamID LIKE '%|' || :Str1 || '|%')
   OR (:Str3 = '2' AND p.Operator = :Str1)
   OR (:Str3 = '3' AND p.Checker = :Str1)
   OR (:Str3 = '4' AND p.CcStreamID LIKE '%|' || :Str1 || '|%')
ORDER BY p.BillsID;

-- method: GetProjCostHeader0108
-- ShowProjCostDetail: Str1 = user name, Str4 = BillsID. Marks the bill read by the user, then
-- its header with the operator's name.
INSERT INTO apply_reads (TableName, BillsID, Username)
SELECT 'Tp_PrePayOut', p.BillsID, :Str1 FROM Tp_PrePayOut p
WHERE p.BillsID = :Str4 AND NOT EXISTS (SELECT 1 FROM apply_reads r
    WHERE r.TableName = 'Tp_PrePayOut' AND r.BillsID = p.BillsID AND r.Username = :Str1);
SELECT p.BillsID, p.ProjName, p.RDate, p.CostType, p.AmountTotal, o.Name AS OperatorName, p.Status, p.Note,
       p.CurrStreamID, p.CcStreamID, p.StreamStatus, p.ReceMen, p.BankName, p.ReceAccount, p.FromStreamID
FROM Tp_PrePayOut p
LEFT JOIN users o ON o.Username = p.Operator
WHERE p.BillsID = :Str4;

-- method: GetProjCostdetail
-- Name = BillsID: the bill's cost lines.
SELECT Descr, Qty, Price, Amount
FROM Tp_PrePayOut_d
WHERE BillsID = :Name
ORDER BY ItemNo;

-- method: GetProjCostFile
-- Str4 = BillsID: the bill's pictures (PicName = path under the picture host).
SELECT Code, PicName
FROM Tp_PrePayOut_file
WHERE BillsID = :Str4
ORDER BY Code;

-- method: SetProjCostApply
-- Str1 = BillsID, Str2 = checker ids '|1||3|', Str3 = cc ids, Str4 = the submitting user. Submits
-- a bill that is not approved to the chosen checkers (at least one known user): records them in
-- bill_users (Role '1' checker, '2' cc) and as usernames '|name|' in CurrStreamID / CcStreamID.
-- BarcodeCount = rows changed (0 when the bill is approved or no checker is known).
DELETE FROM bill_users
WHERE TableName = 'Tp_PrePayOut' AND BillsID = :Str1
  AND EXISTS (SELECT 1 FROM Tp_PrePayOut WHERE BillsID = :Str1 AND COALESCE(Status, '') = '')
  AND EXISTS (SELECT 1 FROM users WHERE :Str2 LIKE '%|' || CAST(UserID AS VARCHAR) || '|%');
INSERT INTO bill_users (TableName, BillsID, UserID, Role)
SELECT 'Tp_PrePayOut', p.BillsID, u.UserID, '1' FROM Tp_PrePayOut p, users u
WHERE p.BillsID = :Str1 AND COALESCE(p.Status, '') = '' AND :Str2 LIKE '%|' || CAST(u.UserID AS VARCHAR) || '|%';
INSERT INTO bill_users (TableName, BillsID, UserID, Role)
SELECT 'Tp_PrePayOut', p.BillsID, u.UserID, '2' FROM Tp_PrePayOut p, users u
WHERE p.BillsID = :Str1 AND COALESCE(p.Status, '') = '' AND :Str3 LIKE '%|' || CAST(u.UserID AS VARCHAR) || '|%'
  AND EXISTS (SELECT 1 FROM users WHERE :Str2 LIKE '%|' || CAST(UserID AS VARCHAR) || '|%');
UPDATE Tp_PrePayOut SET
    CurrStreamID = (SELECT LISTAGG('|' || Username || '|', '') WITHIN GROUP (ORDER BY UserID) FROM users
                    WHERE :Str2 LIKE '%|' || CAST(UserID AS VARCHAR) || '|%'),
    CcStreamID = (SELECT LISTAGG('|' || Username || '|', '') WITHIN GROUP (ORDER BY UserID) FROM users
                  WHERE :Str3 LIKE '%|' || CAST(UserID AS VARCHAR) || '|%'),
    StreamStatus = '1', FromStreamID = :Str4, Checker = NULL
WHERE BillsID = :Str1 AND COALESCE(Status, '') = ''
  AND EXISTS (SELECT 1 FROM users WHERE :Str2 LIKE '%|' || CAST(UserID AS VARCHAR) || '|%');

-- method: SetProjCostCheck
-- Str1 = BillsID, Str2 = user name. A checker the submitted bill waits for approves it, which
-- ends its stream.
UPDATE Tp_PrePayOut SET Status = '√', Checker = :Str2, StreamStatus = '3'
WHERE BillsID = :Str1 AND COALESCE(Status, '') = '' AND StreamStatus = '1'
  AND CurrStreamID LIKE '%|' || :Str2 || '|%';

-- method: SetProjCostIdea
-- Str1 = BillsID, Str2 = the new note (with the opinion), Str3 = user name. A checker the
-- submitted bill waits for returns it to its submitter with the opinion.
UPDATE Tp_PrePayOut SET Note = :Str2, StreamStatus = '2', Checker = :Str3, CurrStreamID = '|' || FromStreamID || '|'
WHERE BillsID = :Str1 AND COALESCE(Status, '') = '' AND StreamStatus = '1'
  AND CurrStreamID LIKE '%|' || :Str3 || '|%';

-- method: GetPurApply0108
-- ShowPurApply: Str1 = user name, Str3 = list '1' 待办, '2' 我发起, '3' 已办, '4' 抄送 (as
-- GetProjCost0108).
SELECT p.BillsID, p.ProjName, p.PreStockinType, p.Note, p.AmountTotal, o.Name AS OperatorName, p.CreateDate,
       p.Status, c.Name AS CheckerName, p.StreamStatus,
       CASE WHEN r.Username IS NULL THEN '0' ELSE '1' END AS readitemid
FROM Tp_PreStockin p
LEFT JOIN users o ON o.Username = p.Operator
LEFT JOIN users c ON c.Username = p.Checker
LEFT JOIN apply_reads r ON r.TableName = 'Tp_PreStockin' AND r.BillsID = p.BillsID AND r.Username = :Str1
WHERE (:Str3 = '1' AND COALESCE(p.Status, '') = '' AND p.CurrStreamID LIKE '%|' || :Str1 || '|%')
   OR (:Str3 = '2' AND p.Operator = :Str1)
   OR (:Str3 = '3' AND p.Checker = :Str1)
   OR (:Str3 = '4' AND p.CcStreamID LIKE '%|' || :Str1 || '|%')
ORDER BY p.BillsID;

-- method: GetPurApplyHeader0108
-- ShowPurApplyDetail: Str1 = user name, Str4 = BillsID. Marks the bill read, then its header.
INSERT INTO apply_reads (TableName, BillsID, Username)
SELECT 'Tp_PreStockin', p.BillsID, :Str1 FROM Tp_PreStockin p
WHERE p.BillsID = :Str4 AND NOT EXISTS (SELECT 1 FROM apply_reads r
    WHERE r.TableName = 'Tp_PreStockin' AND r.BillsID = p.BillsID AND r.Username = :Str1);
SELECT p.BillsID, p.ProjName, p.ArrivDate, p.PreStockinType, p.AmountTotal, o.Name AS OperatorName, p.Status,
       p.Note, p.CurrStreamID, p.CcStreamID, p.StreamStatus, p.FromStreamID
FROM Tp_PreStockin p
LEFT JOIN users o ON o.Username = p.Operator
WHERE p.BillsID = :Str4;

-- method: GetPurApplydetail
-- Name = BillsID: the application's item lines.
SELECT Name, Spec, Unit, Price, Qty, Amount
FROM Tp_PreStockin_d
WHERE BillsID = :Name
ORDER BY ItemNo;

-- method: SetPurApplyApply
-- Str1 = BillsID, Str2 = checker ids, Str3 = cc ids, Str4 = the submitting user (as
-- SetProjCostApply).
DELETE FROM bill_users
WHERE TableName = 'Tp_PreStockin' AND BillsID = :Str1
  AND EXISTS (SELECT 1 FROM Tp_PreStockin WHERE BillsID = :Str1 AND COALESCE(Status, '') = '')
  AND EXISTS (SELECT 1 FROM users WHERE :Str2 LIKE '%|' || CAST(UserID AS VARCHAR) || '|%');
INSERT INTO bill_users (TableName, BillsID, UserID, Role)
SELECT 'Tp_PreStockin', p.BillsID, u.UserID, '1' FROM Tp_PreStockin p, users u
WHERE p.BillsID = :Str1 AND COALESCE(p.Status, '') = '' AND :Str2 LIKE '%|' || CAST(u.UserID AS VARCHAR) || '|%';
INSERT INTO bill_users (TableName, BillsID, UserID, Role)
SELECT 'Tp_PreStockin', p.BillsID, u.UserID, '2' FROM Tp_PreStockin p, users u
WHERE p.BillsID = :Str1 AND COALESCE(p.Status, '') = '' AND :Str3 LIKE '%|' || CAST(u.UserID AS VARCHAR) || '|%'
  AND EXISTS (SELECT 1 FROM users WHERE :Str2 LIKE '%|' || CAST(UserID AS VARCHAR) || '|%');
UPDATE Tp_PreStockin SET
    CurrStreamID = (SELECT LISTAGG('|' || Username || '|', '') WITHIN GROUP (ORDER BY UserID) FROM users
                    WHERE :Str2 LIKE '%|' || CAST(UserID AS VARCHAR) || '|%'),
    CcStreamID = (SELECT LISTAGG('|' || Username || '|', '') WITHIN GROUP (ORDER BY UserID) FROM users
                  WHERE :Str3 LIKE '%|' || CAST(UserID AS VARCHAR) || '|%'),
    StreamStatus = '1', FromStreamID = :Str4, Checker = NULL
WHERE BillsID = :Str1 AND COALESCE(Status, '') = ''
  AND EXISTS (SELECT 1 FROM users WHERE :Str2 LIKE '%|' || CAST(UserID AS VARCHAR) || '|%');

-- method: SetPurApplyCheck
-- Str1 = BillsID, Str2 = user name. A checker the submitted application waits for approves it,
-- which ends its stream.
UPDATE Tp_PreStockin SET Status = '√', Checker = :Str2, StreamStatus = '3'
WHERE BillsID = :Str1 AND COALESCE(Status, '') = '' AND StreamStatus = '1'
  AND CurrStreamID LIKE '%|' || :Str2 || '|%';

-- method: SetPurApplyUnCheck
-- Str1 = BillsID, Str2 = user name. The checker who approved the application revokes it: it
-- waits for its checkers again.
UPDATE Tp_PreStockin SET Status = NULL, Checker = NULL, StreamStatus = '1'
WHERE BillsID = :Str1 AND Status = '√' AND Checker = :Str2;

-- method: SetPurApplyIdea
-- Str1 = BillsID, Str2 = the new note, Str3 = user name: returns the application to its
-- submitter (as SetProjCostIdea).
UPDATE Tp_PreStockin SET Note = :Str2, StreamStatus = '2', Checker = :Str3, CurrStreamID = '|' || FromStreamID || '|'
WHERE BillsID = :Str1 AND COALESCE(Status, '') = '' AND StreamStatus = '1'
  AND CurrStreamID LIKE '%|' || :Str3 || '|%';



-- == production ==

-- method: GetOrdersStep
-- ShowOrderStep (and ShowTestTable): Name = user name. Orders not yet done, for company users;
-- DiffDate = days from today to the delivery date (negative = overdue).
SELECT o.BillsID, DATEDIFF(DAY, CURRENT_DATE, CAST(o.DeliveryDate AS DATE)) AS DiffDate,
       o.Title, o.Title AS ProjName, o.Status, o.qty, o.sendQty, o.RDate, o.DeliveryDate
FROM prod_orders o
JOIN users u ON u.Username = :Name AND u.DepartAttrib = '公司'
WHERE o.Status <> '已完成'
ORDER BY o.DeliveryDate;

-- method: GetOrdersStepDetail
-- ShowProcessStepDetail: Name = order BillsID. One row per work order (process step) of the order:
-- Name = the department doing it, CompleteDate set once it is finished.
SELECT w.OrderID AS BillsID, w.BillsID AS ID, w.DepartID,
       (SELECT MIN(u.DepartName) FROM users u WHERE u.DepartID = w.DepartID) AS Name,
       w.RDate, w.WorkName AS Title, w.Status,
       (SELECT SUM(l.mqty) FROM prod_workorder_lines l WHERE l.WorkOrderID = w.BillsID) AS QtyTotal,
       (SELECT ROUND(SUM(l.mqty * COALESCE(l.order_outside_W, 0) * COALESCE(l.order_outside_H, 0)) / 1000000.0, 2)
        FROM prod_workorder_lines l WHERE l.WorkOrderID = w.BillsID) AS AreaTotal,
       (SELECT COALESCE(SUM(l.Comqty), 0) FROM prod_workorder_lines l WHERE l.WorkOrderID = w.BillsID) AS CompleteQty,
       (SELECT ROUND(COALESCE(SUM(l.Comqty * COALESCE(l.order_outside_W, 0) * COALESCE(l.order_outside_H, 0)), 0) / 1000000.0, 2)
        FROM prod_workorder_lines l WHERE l.WorkOrderID = w.BillsID) AS CompleteArea,
       w.CompleteDate
FROM prod_workorders w
WHERE w.OrderID = :Name
ORDER BY w.BillsID;

-- method: GetProcStepNew2
-- ShowProcessStep: Name = UserID. The work orders of the user's team (department) that are not
-- yet in stock, with their state.
SELECT w.BillsID, w.Status, w.Title, w.WorkName,
       (SELECT SUM(l.mqty) FROM prod_workorder_lines l WHERE l.WorkOrderID = w.BillsID) AS QtyTotal,
       (SELECT COALESCE(SUM(l.Comqty), 0) FROM prod_workorder_lines l WHERE l.WorkOrderID = w.BillsID) AS CompleteQty,
       w.RDate, w.DeliveryDate, w.BatchID
FROM prod_workorders w
JOIN users u ON u.DepartID = w.DepartID AND u.UserID = :Name
WHERE COALESCE(w.Status, '') <> '已入库'
ORDER BY w.BillsID;

-- method: GetProcStepNewRK
-- ShowProcessFinish: Name = UserID. The team's finished work orders waiting for stock-in.
SELECT w.BillsID, w.Status, w.Title, w.WorkName,
       (SELECT SUM(l.mqty) FROM prod_workorder_lines l WHERE l.WorkOrderID = w.BillsID) AS QtyTotal,
       (SELECT COALESCE(SUM(l.Comqty), 0) FROM prod_workorder_lines l WHERE l.WorkOrderID = w.BillsID) AS CompleteQty,
       w.RDate, w.DeliveryDate
FROM prod_workorders w
JOIN users u ON u.DepartID = w.DepartID AND u.UserID = :Name
WHERE w.Status = '已完工'
ORDER BY w.BillsID;

-- method: GetProcHeader1
-- UpdateProcess_1, UpdateProcstockin_1: Name = work order BillsID. Its header.
SELECT w.BillsID, w.Title, w.DeliveryDate, w.Status,
       (SELECT SUM(l.mqty) FROM prod_workorder_lines l WHERE l.WorkOrderID = w.BillsID) AS QtyTotal,
       w.Operator, w.WorkName
FROM prod_workorders w
WHERE w.BillsID = :Name;

-- method: GetProcDetail1
-- UpdateProcess_1, UpdateProcstockin_1: Str1 = work order BillsID, Str2 = user. Its lines; Inqty
-- and Comqty 0 until received / finished.
SELECT l.ID, l.InterCode, l.Name, l.drawCode, l.mqty, COALESCE(l.Inqty, 0) AS Inqty,
       COALESCE(l.Comqty, 0) AS Comqty, w.BatchID, l.hand_no, l.hand_W, l.hand_H,
       l.order_outside_W, l.order_outside_H, l.order_insidek_W, l.order_insidek_H, l.Note, l.color,
       l.Flevel, l.direc, l.Lock_Name, l.Close_Name, l.Close_Install, l.Align_device_Name,
       l.Hinge_Name, l.door_handle_Name, l.Latch, l.ViewPort_W, l.ViewPort_H
FROM prod_workorder_lines l
JOIN prod_workorders w ON w.BillsID = l.WorkOrderID
WHERE l.WorkOrderID = :Str1
ORDER BY l.ID;

-- method: SetProcRece
-- UpdateProcess_1 receive, per line: Str1 = batch key, Str2 = line ID, Str3 = received qty,
-- Str4 = user. Keeps the line's quantity under the batch (1 row when the line exists).
INSERT INTO prod_proc_batch (BatchKey, Kind, LineID, Qty, Username, StepCode)
SELECT :Str1, 'R', l.ID, CAST(NULLIF(:Str3, '') AS INT), :Str4, NULL
FROM prod_workorder_lines l
WHERE l.ID = :Str2;

-- method: SetProcRecvUpdate
-- UpdateProcess_1 receive, then: Name = batch key. Writes the batch's received quantities to the
-- lines of waiting work orders and marks those work orders 已接收.
UPDATE prod_workorder_lines SET Inqty =
    (SELECT b.Qty FROM prod_proc_batch b WHERE b.BatchKey = :Name AND b.Kind = 'R' AND b.LineID = prod_workorder_lines.ID)
WHERE ID IN (SELECT b.LineID FROM prod_proc_batch b WHERE b.BatchKey = :Name AND b.Kind = 'R')
  AND WorkOrderID IN (SELECT w.BillsID FROM prod_workorders w WHERE w.Status IS NULL);
UPDATE prod_workorders SET Status = '已接收',
    RecvUser = (SELECT MAX(b.Username) FROM prod_proc_batch b WHERE b.BatchKey = :Name AND b.Kind = 'R'),
    RecvDate = FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss')
WHERE Status IS NULL
  AND BillsID IN (SELECT l.WorkOrderID FROM prod_workorder_lines l
                  JOIN prod_proc_batch b ON b.LineID = l.ID AND b.BatchKey = :Name AND b.Kind = 'R');

-- method: SetProcFinish
-- UpdateProcess_1 finish, per line: Str1 = batch key, Str2 = line ID, Str3 = completed qty,
-- Str4 = user, Str5 = step code. Keeps the line's quantity under the batch.
INSERT INTO prod_proc_batch (BatchKey, Kind, LineID, Qty, Username, StepCode)
SELECT :Str1, 'F', l.ID, CAST(NULLIF(:Str3, '') AS INT), :Str4, :Str5
FROM prod_workorder_lines l
WHERE l.ID = :Str2;

-- method: SetProcFinishUpdate
-- UpdateProcess_1 finish, then: Str1 = batch key, Str2 = work order BillsID, Str3 = user, Str4 =
-- step code. Writes the completed quantities and marks the work order 已完工 (not when already
-- finished or in stock).
UPDATE prod_workorder_lines SET Comqty =
    (SELECT b.Qty FROM prod_proc_batch b WHERE b.BatchKey = :Str1 AND b.Kind = 'F' AND b.LineID = prod_workorder_lines.ID)
WHERE WorkOrderID = :Str2
  AND ID IN (SELECT b.LineID FROM prod_proc_batch b WHERE b.BatchKey = :Str1 AND b.Kind = 'F')
  AND WorkOrderID IN (SELECT w.BillsID FROM prod_workorders w WHERE COALESCE(w.Status, '') NOT IN ('已完工', '已入库'));
UPDATE prod_workorders SET Status = '已完工', FinishUser = :Str3,
    CompleteDate = FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss')
WHERE BillsID = :Str2 AND COALESCE(Status, '') NOT IN ('已完工', '已入库')
  AND EXISTS (SELECT 1 FROM prod_proc_batch b JOIN prod_workorder_lines l ON l.ID = b.LineID
              WHERE b.BatchKey = :Str1 AND b.Kind = 'F' AND l.WorkOrderID = :Str2);

-- method: SetProcRetrun
-- UpdateProcess_1 return: Str1 = work order BillsID, Str2 = opinion, Str3 = user. A waiting or
-- received work order goes back (已退回).
UPDATE prod_workorders SET Status = '已退回', ReturnUser = :Str3,
    ReturnDate = FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss')
WHERE BillsID = :Str1 AND (Status IS NULL OR Status = '已接收');

-- method: SetProcStockIn
-- UpdateProcstockin_1: Str1 = work order BillsID, Str2 = the user's DepartID, Str3 = user. A
-- finished work order goes into stock (已入库); sent again it changes nothing.
UPDATE prod_workorders SET Status = '已入库', StockDepartID = :Str2, StockUser = :Str3,
    StockDate = FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss')
WHERE BillsID = :Str1 AND Status = '已完工';

-- method: GetGDReceive
-- ShowGDReceive: Str1 = user, Str2 = '0': the deliveries to the user's sites not yet received.
-- UpdateGDReceive_1: Str1 = BillsID, Str2 = '1': that delivery. Same columns in both.
SELECT d.BillsID, d.ProjName, d.StockoutType, d.Note,
       (SELECT SUM(l.Qty) FROM gd_delivery_lines l WHERE l.DeliveryID = d.BillsID) AS QtyTotal,
       (SELECT ROUND(SUM(l.Qty * l.draw_W * l.draw_H) / 1000000.0, 2) FROM gd_delivery_lines l WHERE l.DeliveryID = d.BillsID) AS AreaTotal,
       d.OperatorName, d.CreateDate, d.Rdate, d.Status
FROM gd_deliveries d
WHERE (:Str2 = '0' AND d.SiteUser = :Str1 AND d.Status IS NULL)
   OR (:Str2 = '1' AND d.BillsID = :Str1)
ORDER BY d.BillsID;

-- method: GetGDReceivedetail
-- UpdateGDReceive_1: Name = delivery BillsID. Its lines; RecQty 0 until received.
SELECT l.Name, l.DrawCode, l.draw_W, l.draw_H, l.Flevel, l.direc, l.Qty,
       COALESCE(l.RecQty, 0) AS RecQty, l.ID
FROM gd_delivery_lines l
WHERE l.DeliveryID = :Name
ORDER BY l.ID;

-- method: SetGDRece
-- UpdateGDReceive_1, per line: Str1 = line ID, Str2 = received qty. Only on deliveries not yet
-- received.
UPDATE gd_delivery_lines SET RecQty = CAST(NULLIF(:Str2, '') AS INT)
WHERE ID = :Str1
  AND DeliveryID IN (SELECT d.BillsID FROM gd_deliveries d WHERE d.Status IS NULL);

-- method: SetGDRecvUpdate
-- UpdateGDReceive_1, then: Str1 = BillsID, Str2 = user. Marks the delivery received (已接收).
UPDATE gd_deliveries SET Status = '已接收', RecvUser = :Str2,
    RecvDate = FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss')
WHERE BillsID = :Str1 AND Status IS NULL;


-- == stock ==


-- method: GetScanStockin
-- ShowStockIn191111: Name = a scanned label. The stock-in bills holding it (a two-leaf door's leaf
-- label matches its item on the first 11 characters).
SELECT b.ProjItemID, b.ProjName, b.BillsID, b.Rdate, b.MBillsID,
       (SELECT SUM(q.Qty) FROM stockin_items q WHERE q.BillsID = b.BillsID) AS QtyTotal, b.Status
FROM stockin_bills b
WHERE EXISTS (SELECT 1 FROM stockin_items i WHERE i.BillsID = b.BillsID
              AND (i.BarCode = :Name OR (i.BarcodeFlag AND (i.direc LIKE '%双%' OR i.direc LIKE '%左大%' OR i.direc LIKE '%右大%')
                   AND LEFT(i.BarCode, 11) = LEFT(:Name, 11))))
ORDER BY b.BillsID;

-- method: GetStockinBarcode
-- ShowStockIn191111: Name = stock-in bill. Its labels; SBillID set = already scanned in.
SELECT i.BarCode, i.Name, i.BatchID, CONCAT(i.draw_W, '*', i.draw_H) AS draw_size, i.direc, i.SBillID,
       i.Building, i.Bfloor, i.Place, i.BarcodeFlag
FROM stockin_items i
WHERE i.BillsID = :Name
ORDER BY i.BarCode;

-- method: SetStockinBarcode
-- ShowStockIn191111: Str1 = bill, Str2 = label, Str3 = user. Records the label as scanned into the
-- bill (again: idempotent); BarcodeCount 0 when the label is not on the bill.
UPDATE stockin_items SET SBillID = :Str1, ScanUser = :Str3
WHERE BillsID = :Str1 AND BarCode = :Str2;

-- method: SetStockinUpdate
-- ShowStockIn191111: Str1 = bill, Str2 = new status ('101' scanned in), Str3 = user.
UPDATE stockin_bills SET Status = :Str2
WHERE BillsID = :Str1;

-- method: SetStockinDelBarcode
-- ShowStockIn191111: Str1 = the bill the label was recorded into, Str2 = department, Str3 = user,
-- Str4 = label. Removes that record.
UPDATE stockin_items SET SBillID = NULL, ScanUser = NULL
WHERE SBillID = :Str1 AND BarCode = :Str4;

-- method: GetStockIn
-- ShowCPStockIn: Name = user, the user's stock-in bills. ShowStockInDetail: Str1 = bill (Str2 '1'),
-- that bill's header. StockoutType '√' once the bill is scanned in (status 101).
SELECT b.BillsID, b.ProjName, b.Rdate, CASE WHEN b.Status = '101' THEN '√' END AS StockoutType, b.Note,
       (SELECT SUM(q.Qty) FROM stockin_items q WHERE q.BillsID = b.BillsID) AS QtyTotal,
       (SELECT CAST(SUM(q.draw_W * q.draw_H * q.Qty) / 1000000.0 AS DECIMAL(12, 2)) FROM stockin_items q WHERE q.BillsID = b.BillsID) AS AreaTotal,
       u.Name AS OperatorName, b.CreateDate
FROM stockin_bills b
JOIN users u ON u.Username = b.Username
WHERE b.BillsID = :Str1 OR (:Str1 IS NULL AND b.Username = :Name)
ORDER BY b.BillsID;

-- method: GetStockIndetail
-- ShowStockInDetail: Name = bill. Its item lines.
SELECT i.Name, i.DrawCode, i.draw_W, i.draw_H, i.Flevel, i.direc, i.Qty
FROM stockin_items i
WHERE i.BillsID = :Name
ORDER BY i.BarCode;

-- method: GetScanStockout
-- ShowStockout191111: Name = a scanned label. The delivery notes holding it; Status '√' when all
-- of a note's labels are shipped.
SELECT b.ProjItemID, b.ProjName, b.BillsID, b.Rdate, b.MBillsID,
       (SELECT SUM(q.qty) FROM stockout_items q WHERE q.BillsID = b.BillsID) AS QtyTotal,
       CASE WHEN NOT EXISTS (SELECT 1 FROM stockout_items q WHERE q.BillsID = b.BillsID AND q.SBillID IS NULL) THEN '√' END AS Status
FROM stockout_bills b
WHERE EXISTS (SELECT 1 FROM stockout_items i WHERE i.BillsID = b.BillsID
              AND (i.Barcode = :Name OR (i.BarcodeFlag AND (i.direc LIKE '%双%' OR i.direc LIKE '%左大%' OR i.direc LIKE '%右大%')
                   AND LEFT(i.Barcode, 11) = LEFT(:Name, 11))))
ORDER BY b.BillsID;

-- method: GetStockoutBarcode
-- ShowStockout191111: Name = delivery note. Its labels; SBillID set = already shipped.
SELECT i.Barcode, i.name, i.DrawCode, CONCAT(i.draw_W, '*', i.draw_H) AS draw_size, i.direc, i.qty, i.SBillID, i.BarcodeFlag
FROM stockout_items i
WHERE i.BillsID = :Name
ORDER BY i.Barcode;

-- method: SetStockoutBarcode
-- ShowStockout191111: Str1 = note, Str2 = label, Str3 = user. Records the label as shipped on the
-- note (again: idempotent); BarcodeCount 0 when the label is not on the note.
UPDATE stockout_items SET SBillID = :Str1, ScanUser = :Str3
WHERE BillsID = :Str1 AND Barcode = :Str2;

-- method: GetStockout
-- ShowCPStockOut: Name = user, the user's stock-out bills. ShowStockoutDetail: Str1 = bill (Str2
-- '1'), that bill's header. StockoutType '√' once all its labels are shipped.
SELECT b.BillsID, b.ProjName, b.Rdate,
       CASE WHEN NOT EXISTS (SELECT 1 FROM stockout_items q WHERE q.BillsID = b.BillsID AND q.SBillID IS NULL) THEN '√' END AS StockoutType,
       b.Note,
       (SELECT SUM(q.qty) FROM stockout_items q WHERE q.BillsID = b.BillsID) AS QtyTotal,
       (SELECT CAST(SUM(q.draw_W * q.draw_H * q.qty) / 1000000.0 AS DECIMAL(12, 2)) FROM stockout_items q WHERE q.BillsID = b.BillsID) AS AreaTotal,
       u.Name AS OperatorName, b.CreateDate
FROM stockout_bills b
JOIN users u ON u.Username = b.Username
WHERE b.BillsID = :Str1 OR (:Str1 IS NULL AND b.Username = :Name)
ORDER BY b.BillsID;

-- method: GetStockoutdetail
-- ShowStockoutDetail: Name = bill. Its item lines.
SELECT i.name AS Name, i.DrawCode, i.draw_W, i.draw_H, i.Flevel, i.direc, i.qty AS Qty
FROM stockout_items i
WHERE i.BillsID = :Name
ORDER BY i.Barcode;

-- method: GetMStockout
-- ShowMStockOut: Name = user, the user's material issue bills. ShowMStockOutDetail: Str1 = bill
-- (Str2 '1'), that bill's header.
SELECT b.BillsID, b.ProjName, b.RDate, b.PreStockinType, b.Note,
       (SELECT SUM(q.Qty) FROM mstockout_items q WHERE q.BillsID = b.BillsID) AS QtyTotal,
       u.Name AS OperatorName, b.CreateDate
FROM mstockout_bills b
JOIN users u ON u.Username = b.Username
WHERE b.BillsID = :Str1 OR (:Str1 IS NULL AND b.Username = :Name)
ORDER BY b.BillsID;

-- method: GetMStockoutdetail
-- ShowMStockOutDetail: Name = bill. Its material lines, Amount = Price * Qty.
SELECT i.Name, i.Spec, i.Unit, i.Price, i.Qty, i.Price * i.Qty AS Amount
FROM mstockout_items i
WHERE i.BillsID = :Name;

-- method: GetStockInv
-- ShowStockInvDetail, ShowStockInv: Name = user. The stock of the items the user keeps.
SELECT s.code, s.name, s.unit, s.Inqty, s.OutQty, s.Inqty - s.OutQty AS Inv, s.price,
       (s.Inqty - s.OutQty) * s.price AS amount, s.KindName
FROM stock_inv s
WHERE s.Keeper = :Name
ORDER BY s.code;


-- == installation, measuring, feedback ==

-- method: GetInstall
-- ShowInstall: Name = user name. Every project item with pieces to install: pieces in all
-- (TotalQty), delivered (SendQty), installed (Install), and delivered but not yet installed (Inv).
SELECT p.ProjName, p.Operator, p.Status, p.ProjItemID, p.Rdate, p.Note, p.Leader,
       COUNT(*) AS TotalQty,
       SUM(CASE WHEN i.Sent = '1' THEN 1 ELSE 0 END) AS SendQty,
       SUM(CASE WHEN i.Installed = '1' THEN 1 ELSE 0 END) AS Install,
       SUM(CASE WHEN i.Sent = '1' AND i.Installed = '0' THEN 1 ELSE 0 END) AS Inv
FROM inst_projitems p
JOIN inst_pieces i ON i.ProjItemID = p.ProjItemID
GROUP BY p.ProjName, p.Operator, p.Status, p.ProjItemID, p.Rdate, p.Note, p.Leader
ORDER BY p.ProjItemID;

-- method: GetBuilding
-- UpdateInstall, UpdateInstallHand, UpdateScale_1: Name = ProjItemID. The buildings of its pieces
-- and openings.
SELECT DISTINCT Building
FROM (SELECT Building FROM inst_pieces WHERE ProjItemID = :Name
      UNION SELECT Building FROM scale_items WHERE ProjItemID = :Name) b
ORDER BY Building;

-- method: GetBFloor
-- Same callers: Name = ProjItemID. The (building, floor) pairs of its pieces and openings.
SELECT DISTINCT Building, Bfloor
FROM (SELECT Building, Bfloor FROM inst_pieces WHERE ProjItemID = :Name
      UNION SELECT Building, Bfloor FROM scale_items WHERE ProjItemID = :Name) f
ORDER BY Building, Bfloor;

-- method: GetScanBar
-- UpdateInstall: Str1 = ProjItemID, Str2 = building, Str3 = floor, Str4 = scanned barcode. The
-- piece with Status '1' when already installed, '2' when it belongs to another building or
-- floor, '0' when it may be installed here; BarcodeFlag = the piece's ID (handed to SetScanBar).
SELECT ProjItemID AS PProjItemID, Barcode, InterCode, Name, DrawCode, draw_W, draw_H, Flevel, direc,
       Bfloor, installer, installdate,
       CASE WHEN Installed = '1' THEN '1'
            WHEN Building <> :Str2 OR Bfloor <> :Str3 THEN '2'
            ELSE '0' END AS Status,
       CAST(ID AS VARCHAR(10)) AS BarcodeFlag
FROM inst_pieces
WHERE ProjItemID = :Str1 AND Barcode = :Str4;

-- method: SetScanBar
-- UpdateInstall: Str1 = BarcodeFlag from GetScanBar (the piece's ID), Str2 = building, Str3 =
-- floor, Str4 = barcode, Str5 = installer. Marks the piece installed now if it is still
-- uninstalled at that place; BarcodeCount = 1, or 0 when nothing matched.
UPDATE inst_pieces
SET Installed = '1', installer = :Str5, installdate = FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss')
WHERE CAST(ID AS VARCHAR(10)) = :Str1 AND Barcode = :Str4 AND Building = :Str2 AND Bfloor = :Str3
  AND Installed = '0';

-- method: GetProjInstallList
-- UpdateInstallHand: Name = ProjItemID. All its pieces with place and SBillID = install flag
-- ('1' installed, '0' not).
SELECT Barcode AS BarCode, Name, BatchID, CONCAT(draw_W, 'X', draw_H) AS draw_size, direc,
       Installed AS SBillID, Building, Bfloor, Place
FROM inst_pieces
WHERE ProjItemID = :Name
ORDER BY Building, Bfloor, ID;

-- method: SetHandBar0108
-- UpdateInstallHand: Str1 = ProjItemID, Str2 = "barcode,flag|barcode,flag|...", Str3 = user name,
-- Str4 = "99". Flag 1 marks a piece installed by the user now, flag 0 takes the installation
-- back; BarcodeCount = pieces changed.
UPDATE inst_pieces
SET Installed = '1', installer = :Str3, installdate = FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss')
WHERE ProjItemID = :Str1 AND Installed = '0'
  AND LOCATE(CONCAT('|', Barcode, ',1|'), CONCAT('|', :Str2, '|')) > 0;
UPDATE inst_pieces
SET Installed = '0', installer = NULL, installdate = NULL
WHERE ProjItemID = :Str1 AND Installed = '1'
  AND LOCATE(CONCAT('|', Barcode, ',0|'), CONCAT('|', :Str2, '|')) > 0;

-- method: GetScale
-- ShowScale: Name = user name. Every project item with openings to measure: openings in all
-- (Allitem) and not measured yet (Unitem).
SELECT p.ProjName, p.Operator, p.Status, p.ProjItemID, p.Rdate, p.Note, p.Leader,
       COUNT(*) AS Allitem,
       SUM(CASE WHEN s.real_W = 0 OR s.real_H = 0 THEN 1 ELSE 0 END) AS Unitem
FROM inst_projitems p
JOIN scale_items s ON s.ProjItemID = p.ProjItemID
GROUP BY p.ProjName, p.Operator, p.Status, p.ProjItemID, p.Rdate, p.Note, p.Leader
ORDER BY p.ProjItemID;

-- method: GetDrawCode
-- UpdateScale_1: Name = ProjItemID. The (building, floor, drawing code) triples of its openings.
SELECT DISTINCT Building, Bfloor, DrawCode
FROM scale_items
WHERE ProjItemID = :Name
ORDER BY Building, Bfloor, DrawCode;

-- method: GetScaleInfo
-- UpdateScale_1: Str1 = ProjItemID, Str2 = building, Str3 = floor ("" = every floor), Str4 =
-- drawing code, Str5 = "false". The openings with drawing and measured sizes (0 = not measured).
SELECT Bfloor, Name, DrawCode, Qty, draw_W, draw_H, real_W, real_H, Building, ID
FROM scale_items
WHERE ProjItemID = :Str1 AND Building = :Str2 AND (COALESCE(:Str3, '') = '' OR Bfloor = :Str3)
  AND DrawCode = :Str4
ORDER BY Bfloor, ID;

-- method: SetScaleInfo
-- UpdateScale_1, once per row: Str1 = the save's timestamp, Str2 = opening ID, Str3/Str4 =
-- measured width/height, Str5 = user name. Stages a measured row (not 0) under the timestamp;
-- BarcodeCount = 1, or 0 for an unmeasured row.
INSERT INTO scale_log (Batch, ItemID, real_W, real_H, Username)
SELECT :Str1, ID, CAST(:Str3 AS INT), CAST(:Str4 AS INT), :Str5
FROM scale_items
WHERE CAST(ID AS VARCHAR(10)) = :Str2 AND CAST(:Str3 AS INT) > 0 AND CAST(:Str4 AS INT) > 0;

-- method: SetScaleInfoUpdate
-- UpdateScale_1: Name = the save's timestamp. Applies the staged rows to the openings;
-- BarcodeCount = openings updated.
UPDATE scale_items
SET real_W = (SELECT l.real_W FROM scale_log l WHERE l.Batch = :Name AND l.ItemID = scale_items.ID),
    real_H = (SELECT l.real_H FROM scale_log l WHERE l.Batch = :Name AND l.ItemID = scale_items.ID),
    Scaler = (SELECT l.Username FROM scale_log l WHERE l.Batch = :Name AND l.ItemID = scale_items.ID),
    ScaleDate = FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss')
WHERE ID IN (SELECT ItemID FROM scale_log WHERE Batch = :Name);

-- method: GetPartAIdeaList
-- ShowPartAIdea: Str1 = user name, Str2 = DepartAttrib, Str3 = Opstion1. A customer (客户) sees
-- the entries of its project, staff see all. Tracer = who followed up last, answer/answerdescr =
-- that follower's name and text.
SELECT i.ProjItemID, p.ProjName, i.Operator,
       CASE WHEN f.ID IS NULL THEN '未跟进' ELSE '已跟进' END AS Status,
       i.CreateDate, f.Operator AS Tracer, i.Reader, i.Descr, i.Type,
       u.Name AS answer, f.Descr AS answerdescr, i.ID
FROM parta_idea i
JOIN inst_projitems p ON p.ProjItemID = i.ProjItemID
LEFT JOIN parta_idea_follow f ON f.Pid = i.ID
     AND f.ID = (SELECT MAX(f2.ID) FROM parta_idea_follow f2 WHERE f2.Pid = i.ID)
LEFT JOIN users u ON u.Username = f.Operator
WHERE :Str2 <> '客户' OR i.ProjItemID = :Str3
ORDER BY i.ID DESC;

-- method: GetPartAIdeaType
-- UpdatePartAIdea: Name = the list's kind ("甲方意见类型"). Its choices in order.
SELECT Name
FROM inst_dictionary
WHERE Kind = :Name
ORDER BY Sort;

-- method: GetPartAIdeaDetail
-- UpdatePartAIdea: Str1 = entry ID, Str2 = "true" for a new entry, Str3 = user name. New: the
-- user's project (Opstion1) with UserID = the user name; otherwise the entry with its creator
-- (Operator).
SELECT p.ProjItemID, p.ProjName, u.Username AS UserID, NULL AS Operator, NULL AS Status,
       NULL AS CreateDate, NULL AS Note, NULL AS Tracer, NULL AS Reader, NULL AS Descr, NULL AS Type,
       NULL AS Rdate, NULL AS ID
FROM users u
JOIN inst_projitems p ON p.ProjItemID = u.Opstion1
WHERE :Str2 = 'true' AND u.Username = :Str3
UNION ALL
SELECT i.ProjItemID, p.ProjName, NULL, i.Operator,
       CASE WHEN EXISTS (SELECT 1 FROM parta_idea_follow f WHERE f.Pid = i.ID) THEN '已跟进' ELSE '未跟进' END,
       i.CreateDate, i.Note,
       (SELECT MAX(f.Operator) FROM parta_idea_follow f WHERE f.Pid = i.ID), i.Reader, i.Descr, i.Type,
       i.Rdate, CAST(i.ID AS VARCHAR(10))
FROM parta_idea i
JOIN inst_projitems p ON p.ProjItemID = i.ProjItemID
WHERE :Str2 = 'false' AND CAST(i.ID AS VARCHAR(10)) = :Str1;

-- method: GetPartaIdeaFollow
-- UpdatePartAIdea: Str1 = entry ID. Its follow-ups, oldest first.
SELECT ProjItemID, ID, Pid, Descr, CreateDate, Operator, reader
FROM parta_idea_follow
WHERE CAST(Pid AS VARCHAR(10)) = :Str1
ORDER BY ID;

-- method: SetPartaIdea
-- UpdatePartAIdea, new entry: Str1 = ProjItemID, Str2 = project name, Str3 = creator, Str4 =
-- type, Str5 = text. BarcodeCount = 1.
INSERT INTO parta_idea (ProjItemID, Operator, Type, Descr, CreateDate, Rdate)
VALUES (:Str1, :Str3, :Str4, :Str5, FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'),
        FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'));

-- method: SetPartaIdeaEdit
-- UpdatePartAIdea, own entry: Str1 = ProjItemID, Str2 = entry ID, Str3 = creator, Str4 = type,
-- Str5 = text. BarcodeCount = 1, or 0 when the entry is not the creator's.
UPDATE parta_idea
SET Type = :Str4, Descr = :Str5, Rdate = FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss')
WHERE CAST(ID AS VARCHAR(10)) = :Str2 AND ProjItemID = :Str1 AND Operator = :Str3;

-- method: SetPartaIdeaFollow
-- UpdatePartAIdea: Str1 = ProjItemID, Str2 = project name, Str3 = user name, Str4 = entry ID,
-- Str5 = text. Adds a follow-up under the entry; BarcodeCount = 1.
INSERT INTO parta_idea_follow (Pid, ProjItemID, Descr, CreateDate, Operator)
SELECT ID, ProjItemID, :Str5, FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'), :Str3
FROM parta_idea
WHERE CAST(ID AS VARCHAR(10)) = :Str4;


-- == reports ==

-- method: GetManReportDetail
-- ShowMenuDetail: Str1 = report (1 生产, 2 安装, 3 材料, 4 合同), Str2 = days (1 today, 7, 30).
-- One row per project with events of the report's kinds in the last Str2 days (today included),
-- figures summed over those days as text with two decimals; the stocks (inv) and 未结算 (wjsqty)
-- are what stands today over all days. 1: areatotal/qtytotal produced, sendqty shipped, inv
-- factory stock; 2: the same for installed, received on site, site stock; 3: materials issued;
-- 4: amounts of contracts, production, installation, settlement, and installed not yet settled.
SELECT p.ProjName AS projname, c.ShortName AS username,
       CAST(CAST(SUM(CASE WHEN e.win = 1 AND e.Kind = CASE WHEN :Str1 = '1' THEN '生产' ELSE '安装' END THEN e.Area ELSE 0 END) AS DECIMAL(18, 2)) AS VARCHAR(20)) AS areatotal,
       CAST(CAST(SUM(CASE WHEN e.win = 1 AND e.Kind = CASE WHEN :Str1 = '1' THEN '生产' ELSE '安装' END THEN e.Qty ELSE 0 END) AS DECIMAL(18, 2)) AS VARCHAR(20)) AS qtytotal,
       CAST(CAST(SUM(CASE WHEN e.win = 1 AND e.Kind = CASE WHEN :Str1 = '1' THEN '送货' ELSE '收货' END THEN e.Qty ELSE 0 END) AS DECIMAL(18, 2)) AS VARCHAR(20)) AS sendqty,
       CAST(CAST(SUM(CASE WHEN :Str1 = '1' AND e.Kind = '生产' THEN e.Qty
                          WHEN :Str1 = '1' AND e.Kind = '送货' THEN -e.Qty
                          WHEN :Str1 <> '1' AND e.Kind = '收货' THEN e.Qty
                          WHEN :Str1 <> '1' AND e.Kind = '安装' THEN -e.Qty ELSE 0 END) AS DECIMAL(18, 2)) AS VARCHAR(20)) AS inv,
       CAST(CAST(SUM(CASE WHEN e.win = 1 AND e.Kind = '钢材' THEN e.Qty ELSE 0 END) AS DECIMAL(18, 2)) AS VARCHAR(20)) AS gcqty,
       CAST(CAST(SUM(CASE WHEN e.win = 1 AND e.Kind = '珍珠岩' THEN e.Qty ELSE 0 END) AS DECIMAL(18, 2)) AS VARCHAR(20)) AS zzyqty,
       CAST(CAST(SUM(CASE WHEN e.win = 1 AND e.Kind = '五金' THEN e.Qty ELSE 0 END) AS DECIMAL(18, 2)) AS VARCHAR(20)) AS wjqty,
       CAST(CAST(SUM(CASE WHEN e.win = 1 AND e.Kind = '辅材' THEN e.Qty ELSE 0 END) AS DECIMAL(18, 2)) AS VARCHAR(20)) AS flqty,
       CAST(CAST(SUM(CASE WHEN e.win = 1 AND e.Kind = '合同' THEN e.Amount ELSE 0 END) AS DECIMAL(18, 2)) AS VARCHAR(20)) AS htqty,
       CAST(CAST(SUM(CASE WHEN e.win = 1 AND e.Kind = '生产' THEN e.Amount ELSE 0 END) AS DECIMAL(18, 2)) AS VARCHAR(20)) AS scqty,
       CAST(CAST(SUM(CASE WHEN e.win = 1 AND e.Kind = '安装' THEN e.Amount ELSE 0 END) AS DECIMAL(18, 2)) AS VARCHAR(20)) AS azqty,
       CAST(CAST(SUM(CASE WHEN e.win = 1 AND e.Kind = '结算' THEN e.Amount ELSE 0 END) AS DECIMAL(18, 2)) AS VARCHAR(20)) AS jsqty,
       CAST(CAST(SUM(CASE WHEN e.Kind = '安装' THEN e.Amount WHEN e.Kind = '结算' THEN -e.Amount ELSE 0 END) AS DECIMAL(18, 2)) AS VARCHAR(20)) AS wjsqty
FROM rpt_projects p
JOIN rpt_clients c ON c.ClientID = p.ClientID
JOIN (SELECT ev.*,
             CASE WHEN ev.Rdate > CAST(DATEADD(DAY, -CAST(:Str2 AS INT), CURRENT_DATE) AS VARCHAR(10))
                   AND ev.Rdate <= CAST(CURRENT_DATE AS VARCHAR(10)) THEN 1 ELSE 0 END AS win
      FROM rpt_proj_events ev) e ON e.ProjItemID = p.ProjItemID
GROUP BY p.ProjItemID, p.ProjName, c.ShortName
HAVING SUM(CASE WHEN e.win = 1 AND ((:Str1 = '1' AND e.Kind IN ('生产', '送货'))
                                 OR (:Str1 = '2' AND e.Kind IN ('安装', '收货'))
                                 OR (:Str1 = '3' AND e.Kind IN ('钢材', '珍珠岩', '五金', '辅材'))
                                 OR (:Str1 = '4' AND e.Kind IN ('合同', '生产', '安装', '结算'))) THEN 1 ELSE 0 END) > 0
ORDER BY p.ProjItemID;

-- method: GetCapacityReport
-- ShowCapacity: Str1 = user. Per category: orders = open quantity (ordered - finished), dorders =
-- open and past delivery, ydorders = open and due yesterday, ytask/youts = dispatched and put out
-- yesterday, capacity = daily capacity, dcapacity = shortfall of yesterday's output in %.
SELECT k.Kind AS title,
       (SELECT COALESCE(SUM(o.Qty - o.FinishQty), 0) FROM rpt_cap_orders o WHERE o.Kind = k.Kind) AS orders,
       (SELECT COALESCE(SUM(o.Qty - o.FinishQty), 0) FROM rpt_cap_orders o
        WHERE o.Kind = k.Kind AND o.DeliveryDate < CAST(CURRENT_DATE AS VARCHAR(10))) AS dorders,
       (SELECT COALESCE(SUM(o.Qty - o.FinishQty), 0) FROM rpt_cap_orders o
        WHERE o.Kind = k.Kind AND o.DeliveryDate = CAST(DATEADD(DAY, -1, CURRENT_DATE) AS VARCHAR(10))) AS ydorders,
       (SELECT COALESCE(SUM(w.TaskQty), 0) FROM rpt_cap_work w
        WHERE w.Kind = k.Kind AND w.Wdate = CAST(DATEADD(DAY, -1, CURRENT_DATE) AS VARCHAR(10))) AS ytask,
       (SELECT COALESCE(SUM(w.OutQty), 0) FROM rpt_cap_work w
        WHERE w.Kind = k.Kind AND w.Wdate = CAST(DATEADD(DAY, -1, CURRENT_DATE) AS VARCHAR(10))) AS youts,
       k.Capacity AS capacity,
       (k.Capacity - (SELECT COALESCE(SUM(w.OutQty), 0) FROM rpt_cap_work w
                      WHERE w.Kind = k.Kind AND w.Wdate = CAST(DATEADD(DAY, -1, CURRENT_DATE) AS VARCHAR(10))))
           * 100 / k.Capacity AS dcapacity
FROM rpt_cap_kinds k
ORDER BY k.SortNo;

-- method: GetFinReport
-- ShowPayIn (Str1 '1': per customer and project) and ShowPayOut ('2': per supplier); Str2/Str3 =
-- bill date range. Sums over the bills: AmountTotal, unPayOut = settled, PayOut = not settled,
-- RealAmount = received/paid, DisAmount, realUnPay = AmountTotal - DisAmount - RealAmount.
SELECT b.ClientID, c.ShortName, p.ProjName, b.ProjItemID,
       SUM(b.AmountTotal) AS AmountTotal, SUM(b.SettAmount) AS unPayOut,
       SUM(b.AmountTotal - b.SettAmount) AS PayOut, SUM(b.ChargeAmount) AS RealAmount,
       SUM(b.DisAmount) AS DisAmount, SUM(b.AmountTotal - b.DisAmount - b.ChargeAmount) AS realUnPay
FROM rpt_fin_bills b
JOIN rpt_clients c ON c.ClientID = b.ClientID
LEFT JOIN rpt_projects p ON p.ProjItemID = b.ProjItemID
WHERE b.BillType = :Str1 AND b.Rdate BETWEEN :Str2 AND :Str3
GROUP BY b.ClientID, c.ShortName, p.ProjName, b.ProjItemID
ORDER BY b.ClientID, b.ProjItemID;

-- method: GetFinReportdetail
-- ShowPayInDetail (Str1 '1', Str5 = ProjItemID) and ShowPayOutDetail ('2', Str5 = ClientID): the
-- bills in the date range Str2..Str3; realUnPay = AmountTotal - DisAmount - ChargeAmount.
SELECT b.BillsID, b.Rdate, b.QtyTotal, b.AmountTotal, b.SettAmount, b.DisAmount, b.ChargeAmount,
       b.AmountTotal - b.DisAmount - b.ChargeAmount AS realUnPay
FROM rpt_fin_bills b
WHERE b.BillType = :Str1 AND b.Rdate BETWEEN :Str2 AND :Str3
  AND ((:Str1 = '1' AND b.ProjItemID = :Str5) OR (:Str1 = '2' AND b.ClientID = :Str5))
ORDER BY b.Rdate, b.BillsID;

-- method: GetProjSett
-- Two call shapes. ShowProjSett: Name = user, the settlements a company user sees (all).
-- ShowProjSettDetail: Str1 = BillsID, Str2 = '1', that settlement's header. Area (m²) and amount
-- are summed over the lines.
SELECT s.BillsID, p.ProjName, s.Rdate, s.StockoutType, s.Note,
       CAST(SUM(d.draw_W * d.draw_H * d.Qty) / 1000000.0 AS DECIMAL(18, 2)) AS AreaTotal,
       SUM(d.Qty * d.Price) AS AmountTotal, u.Name AS OperatorName, s.CreateDate
FROM rpt_proj_sett s
JOIN rpt_projects p ON p.ProjItemID = s.ProjItemID
JOIN rpt_proj_sett_detail d ON d.BillsID = s.BillsID
LEFT JOIN users u ON u.Username = s.Operator
WHERE (:Str2 = '1' AND s.BillsID = :Str1)
   OR (:Str2 IS NULL AND EXISTS (SELECT 1 FROM users v WHERE v.Username = :Name AND v.DepartAttrib = '公司'))
GROUP BY s.BillsID, p.ProjName, s.Rdate, s.StockoutType, s.Note, u.Name, s.CreateDate
ORDER BY s.BillsID;

-- method: GetProjSettdetail
-- ShowProjSettDetail: Name = BillsID. The settlement's lines; Amount = Qty x Price, Name = unit.
SELECT d.GoodsName, d.DrawCode, d.draw_W, d.draw_H, d.Flevel, d.Qty, d.Price,
       d.Qty * d.Price AS Amount, d.Unit AS Name
FROM rpt_proj_sett_detail d
WHERE d.BillsID = :Name
ORDER BY d.ID;

-- method: GetProjReport
-- ShowProjReport: Str1 = user (a company user sees every project). Per project over all days:
-- QtyTotal contracted, mqty ordered, inqty produced into the store, oqty shipped, gzinv factory
-- stock, azqty installed, gdinv site stock (received - installed), username = project manager.
SELECT p.ProjName,
       SUM(CASE WHEN e.Kind = '合同' THEN e.Qty ELSE 0 END) AS QtyTotal,
       SUM(CASE WHEN e.Kind = '下单' THEN e.Qty ELSE 0 END) AS mqty,
       SUM(CASE WHEN e.Kind = '生产' THEN e.Qty ELSE 0 END) AS inqty,
       SUM(CASE WHEN e.Kind = '送货' THEN e.Qty ELSE 0 END) AS oqty,
       SUM(CASE WHEN e.Kind = '生产' THEN e.Qty WHEN e.Kind = '送货' THEN -e.Qty ELSE 0 END) AS gzinv,
       SUM(CASE WHEN e.Kind = '安装' THEN e.Qty ELSE 0 END) AS azqty,
       SUM(CASE WHEN e.Kind = '收货' THEN e.Qty WHEN e.Kind = '安装' THEN -e.Qty ELSE 0 END) AS gdinv,
       m.Name AS username
FROM rpt_projects p
JOIN rpt_proj_events e ON e.ProjItemID = p.ProjItemID
LEFT JOIN users m ON m.Username = p.Manager
WHERE EXISTS (SELECT 1 FROM users v WHERE v.Username = :Str1 AND v.DepartAttrib = '公司')
GROUP BY p.ProjItemID, p.ProjName, m.Name
ORDER BY p.ProjItemID;

-- method: GetInstallReport
-- ShowInstallReport: Str1 = user (a company user sees all), Str2..Str3 = date range. One row per
-- install report: Qty = pieces, area (m²) summed over them, amount = area x installprice.
SELECT p.ProjName, COUNT(*) AS Qty,
       CAST(SUM(i.draw_W * i.draw_H) / 1000000.0 AS DECIMAL(18, 2)) AS area, b.InstallPrice AS installprice,
       CAST(SUM(i.draw_W * i.draw_H) / 1000000.0 * b.InstallPrice AS DECIMAL(18, 2)) AS amount,
       b.KindName AS kindname, b.Installer AS username, b.PProjItemID, b.Rdate, b.PBillsID,
       b.Operator AS operator, b.Status AS status
FROM rpt_install_bill b
JOIN rpt_projects p ON p.ProjItemID = b.PProjItemID
JOIN rpt_install_item i ON i.PBillsID = b.PBillsID
WHERE b.Rdate BETWEEN :Str2 AND :Str3
  AND EXISTS (SELECT 1 FROM users v WHERE v.Username = :Str1 AND v.DepartAttrib = '公司')
GROUP BY p.ProjName, b.InstallPrice, b.KindName, b.Installer, b.PProjItemID, b.Rdate, b.PBillsID, b.Operator, b.Status
ORDER BY b.Rdate, b.PBillsID;

-- method: GetInstallDetailReport
-- ShowInstallReportDetail: Str1 = the report's operator, Str2 = ProjItemID, Str3 = PBillsID,
-- Str4 = date, Str5 = whether the list showed it checked. The report's pieces.
SELECT i.Name, i.draw_W, i.draw_H, i.Flevel, i.direc, i.Building, i.Bfloor, i.place, i.Status,
       i.installdate, i.Barcode
FROM rpt_install_item i
JOIN rpt_install_bill b ON b.PBillsID = i.PBillsID
WHERE b.Operator = :Str1 AND b.PProjItemID = :Str2 AND b.PBillsID = :Str3 AND b.Rdate = :Str4
ORDER BY i.Barcode;

-- method: SetInstallCheck
-- ShowInstallReportDetail, per piece: Str1 = ProjItemID, Str2 = Barcode, Str3 = checking user.
-- An installed piece of that project becomes checked; faulty or checked ones stay.
UPDATE rpt_install_item SET Status = '1', Checker = :Str3
WHERE Barcode = :Str2 AND Status = '0'
  AND PBillsID IN (SELECT b.PBillsID FROM rpt_install_bill b WHERE b.PProjItemID = :Str1);

-- method: SetInstallCheckOK
-- Str1 = ProjItemID, Str2 = user: the project's open install reports none of whose pieces waits
-- any more become checked by the user.
UPDATE rpt_install_bill SET Status = '1', Checker = :Str2
WHERE PProjItemID = :Str1 AND Status = '0'
  AND NOT EXISTS (SELECT 1 FROM rpt_install_item i WHERE i.PBillsID = rpt_install_bill.PBillsID AND i.Status = '0');




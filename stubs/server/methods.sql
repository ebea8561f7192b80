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
-- Str1 = BillsID, Str2 = user name. A checker the submitted bill waits for approves it.
UPDATE Tp_PrePayOut SET Status = '√', Checker = :Str2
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
-- Str1 = BillsID, Str2 = user name. A checker the submitted application waits for approves it.
UPDATE Tp_PreStockin SET Status = '√', Checker = :Str2
WHERE BillsID = :Str1 AND COALESCE(Status, '') = '' AND StreamStatus = '1'
  AND CurrStreamID LIKE '%|' || :Str2 || '|%';

-- method: SetPurApplyUnCheck
-- Str1 = BillsID, Str2 = user name. The checker who approved the application revokes it: it
-- waits for its checkers again.
UPDATE Tp_PreStockin SET Status = NULL, Checker = NULL
WHERE BillsID = :Str1 AND Status = '√' AND Checker = :Str2;

-- method: SetPurApplyIdea
-- Str1 = BillsID, Str2 = the new note, Str3 = user name: returns the application to its
-- submitter (as SetProjCostIdea).
UPDATE Tp_PreStockin SET Note = :Str2, StreamStatus = '2', Checker = :Str3, CurrStreamID = '|' || FromStreamID || '|'
WHERE BillsID = :Str1 AND COALESCE(Status, '') = '' AND StreamStatus = '1'
  AND CurrStreamID LIKE '%|' || :Str3 || '|%';



-- == production ==



-- == stock ==



-- == installation, measuring, feedback ==



-- == reports ==




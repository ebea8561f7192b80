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



-- == production ==



-- == stock ==



-- == installation, measuring, feedback ==



-- == reports ==




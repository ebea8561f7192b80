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




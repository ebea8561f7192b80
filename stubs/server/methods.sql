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



-- == reports ==




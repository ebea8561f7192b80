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
-- UpdateProcess_1 return: Str1 = work order BillsID, Str2 = user. A waiting or received work order
-- goes back (已退回).
UPDATE prod_workorders SET Status = '已退回', ReturnUser = :Str2,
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



-- == installation, measuring, feedback ==



-- == reports ==




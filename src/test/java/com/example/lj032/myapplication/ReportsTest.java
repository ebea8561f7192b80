/*
 * Opens the report screens as a logged-in user and checks the figures, blanks and colours they
 * show, mostly against database rows the test alters first. Several tests first make a column
 * nullable with ALTER TABLE and then set it to NULL, to check that a missing amount shows as an
 * empty cell. Lists on order_table are read from row 1, after their header row. The helpers pick
 * dates through the picker dialog, hold a worker's result before it reaches the main thread, and
 * open an install report detail the way the report list does.
 */
package com.example.lj032.myapplication;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportsTest extends ErpTest {

    /** Taps a date field and sets the date in the picker it opens. */
    private void pick(Activity activity, int id, int year, int month, int day) {
        // The date field opens the picker on click; the latest dialog is cast to DatePickerDialog,
        // so the click must open one.
        activity.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker counts months from zero, so pick(..., 2019, 7, 1) passes 6, and the field
        // then shows 2019-07-01.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the work the positive button posted, so the field's text is updated before it
        // is read.
        idle();
    }

    /** Taps a button and waits until the worker thread it starts posts to the main thread, without running the post. */
    private static void clickAndWaitForPost(Activity activity, int id) {
        // The main thread is drained first, so a post still pending from earlier steps is not
        // taken for this click's post.
        idle();
        activity.findViewById(id).performClick();
        // The post is left unrun, so the screen keeps its old state until the test runs the main
        // thread again.
        waitForPost();
    }

    /** Bill cents is settled 0.50 short; bill empty has no settlement and bill noDiscount no discount. */
    private static void oddAmounts(String cents, String empty, String noDiscount) {
        // Both columns are made nullable first, because the NULL updates below would fail on a NOT
        // NULL column.
        server.update("ALTER TABLE rpt_fin_bills ALTER COLUMN SettAmount SET NULL");
        server.update("ALTER TABLE rpt_fin_bills ALTER COLUMN DisAmount SET NULL");
        // Settling 0.50 short leaves 0.50 outstanding; for example, a bill of 40000.00 is settled
        // at 39999.50.
        server.update("UPDATE rpt_fin_bills SET SettAmount = AmountTotal - 0.5 WHERE BillsID = ?", cents);
        server.update("UPDATE rpt_fin_bills SET SettAmount = NULL WHERE BillsID = ?", empty);
        server.update("UPDATE rpt_fin_bills SET DisAmount = NULL WHERE BillsID = ?", noDiscount);
    }

    /** zhangsan's install report AZ001 of 华丰花园 as the report list opens it, with its pieces shown. */
    private Activity installDetail() {
        // The extras mirror a row of the report list: project P001, report AZ001 with 3 pieces and
        // area 6.09, and an empty status.
        Activity detail = open(ShowInstallReportDetail.class, "ProjItemID", "P001", "Title", "华丰花园",
                "Rdate", "2019-07-05", "Status", "", "BillsID", "AZ001", "area", "6.09", "Qty", "3",
                "operator", "zhangsan");
        waitFor(() -> text(detail, R.id.ProjName).equals("华丰花园"));
        // Four rows: the header and the three pieces given by Qty.
        rows(detail, R.id.order_table, 4);
        return detail;
    }

    @Test
    public void managementReportsSumTodaySevenAndThirtyDays() {
        MainMenu menu = login("admin", "123");
        // 华丰花园's first figure: produced area, installed area, steel, production amount
        String[][] first = {{"10.50", "30.50", "60.50"}, {"8.00", "20.00", "40.00"},
                {"1.20", "3.70", "7.70"}, {"8400.00", "24400.00", "48400.00"}};
        // Tabs rb_day1, rb_day7 and rb_day30 widen the window, and each figure grows with it;
        // 华丰花园's produced area reads 10.50, 30.50 and 60.50.
        int[] tabs = {R.id.rb_day1, R.id.rb_day7, R.id.rb_day30};
        for (int kind = 0; kind < 4; kind++) {
            // Menu entries 16 to 19 are the four management reports, in the same order as the rows
            // of first.
            ShowMenuDetail report = (ShowMenuDetail) entry(menu, 16 + kind);
            for (int tab = 0; tab < 3; tab++) {
                if (tab > 0) {
                    // The old adapter is kept so the wait can tell when the tab's reload has
                    // replaced it; without this, the previous tab's rows could be read.
                    ListAdapter old = ((ListView) report.findViewById(R.id.list_one)).getAdapter();
                    report.findViewById(tabs[tab]).performClick();
                    waitFor(() -> ((ListView) report.findViewById(R.id.list_one)).getAdapter() != old);
                }
                ListView list = rows(report, R.id.list_one, 2);
                assertEquals(2, list.getAdapter().getCount());
                assertEquals("华丰花园", text(list, 0, R.id.title));
                assertEquals("城建大厦", text(list, 1, R.id.title));
                // first[kind][tab] gives the expected figure; for example, kind 3 with tab 2 gives
                // 48400.00.
                assertEquals(first[kind][tab], text(list, 0, R.id.list1_2));
            }
        }
    }

    @Test
    public void dailyReportShowsCategories() {
        // Entry 34 is the daily report; rows 1 to 3 are its categories.
        Activity capacity = entry(login("admin", "123"), 34);
        ListView list = rows(capacity, R.id.order_table, 4);
        assertEquals("防火门", text(list, 1, R.id.list_1_1));
        assertEquals("120.00", text(list, 1, R.id.list_1_2));
        assertEquals("40.00", text(list, 1, R.id.list_1_3));
        assertEquals("40", text(list, 1, R.id.list_1_6));
        assertEquals("20.00", text(list, 1, R.id.list_1_8));
        assertEquals("防火窗", text(list, 2, R.id.list_1_1));
        assertEquals("卷帘", text(list, 3, R.id.list_1_1));
    }

    @Test
    public void receivablesTapOpensTheProjectsBills() {
        // Before the receivables report opens, SK001 is settled 0.50 short, SK002 has no
        // settlement and SK003 has no discount.
        oddAmounts("SK001", "SK002", "SK003");
        Activity payIn = entry(login("admin", "123"), 35);
        ListView list = rows(payIn, R.id.order_table, 3);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("华丰花园", text(list, 1, R.id.list_1_2));
        assertEquals("60000.00", text(list, 1, R.id.list_1_3));
        // Row 1 shows 华丰花园's total of 60000.00 and the 0.50 left open by SK001.
        assertEquals("0.50", text(list, 1, R.id.list_1_5));
        assertEquals("24500.00", text(list, 1, R.id.list_1_8));
        assertEquals("城建大厦", text(list, 2, R.id.list_1_2));
        assertEquals("", text(list, 2, R.id.list_1_7));
        tap(list, 1);
        Activity bills = open(started(payIn));
        waitFor(() -> text(bills, R.id.ProjName).equals("华丰花园"));
        ListView detail = rows(bills, R.id.order_table, 3);
        assertEquals("SK001", text(detail, 1, R.id.list_1_1));
        // SK001's settlement is its total less 0.50, so 39999.50 means a total of 40000.00.
        // SK002's missing settlement shows as an empty cell, while its list_1_8 still reads
        // 15000.00.
        assertEquals("39999.50", text(detail, 1, R.id.list_1_5));
        assertEquals("SK002", text(detail, 2, R.id.list_1_1));
        assertEquals("", text(detail, 2, R.id.list_1_5));
        assertEquals("15000.00", text(detail, 2, R.id.list_1_8));
    }

    @Test
    public void payablesTapOpensTheSuppliersBills() {
        // The same alterations are made on FK001 to FK003 for the payables report, entry 36.
        oddAmounts("FK001", "FK002", "FK003");
        Activity payOut = entry(login("admin", "123"), 36);
        ListView list = rows(payOut, R.id.order_table, 3);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("宏达钢材", text(list, 1, R.id.list_1_2));
        assertEquals("25000.00", text(list, 1, R.id.list_1_3));
        assertEquals("0.50", text(list, 1, R.id.list_1_5));
        assertEquals("恒安五金", text(list, 2, R.id.list_1_2));
        assertEquals("", text(list, 2, R.id.list_1_7));
        tap(list, 1);
        Activity bills = open(started(payOut));
        waitFor(() -> text(bills, R.id.ProjName).equals("宏达钢材"));
        ListView detail = rows(bills, R.id.order_table, 3);
        assertEquals("FK001", text(detail, 1, R.id.list_1_1));
        // 14999.50 is FK001's total of 15000.00 less 0.50.
        assertEquals("14999.50", text(detail, 1, R.id.list_1_5));
        assertEquals("", text(detail, 2, R.id.list_1_5));
        assertEquals("9800.00", text(detail, 2, R.id.list_1_8));
    }

    @Test
    public void settlementsListAndDetail() {
        Activity sett = entry(login("admin", "123"), 37);
        ListView list = rows(sett, R.id.list_one, 2);
        assertEquals("华丰花园", text(list, 0, R.id.title));
        // The first settlement shows area 31.8 and amount 23400; the second has an empty note.
        assertEquals("面积：31.8 金额：23400", text(list, 0, R.id.total));
        assertEquals("城建大厦", text(list, 1, R.id.title));
        assertEquals("", text(list, 1, R.id.note));
        server.update("ALTER TABLE rpt_proj_sett_detail ALTER COLUMN Price SET NULL");
        server.update("UPDATE rpt_proj_sett_detail SET Price = NULL WHERE ID = 2");
        tap(list, 0);
        Activity detail = open(started(sett));
        waitFor(() -> text(detail, R.id.ProjName).equals("华丰花园"));
        assertEquals("√", text(detail, R.id.status));
        ListView lines = rows(detail, R.id.order_table, 3);
        assertEquals("钢质防火门", text(lines, 1, R.id.list_2_1));
        assertEquals("18000.00", text(lines, 1, R.id.list_2_8));
        assertEquals("防火窗", text(lines, 2, R.id.list_2_1));
        assertEquals("", text(lines, 2, R.id.list_2_8));
    }

    @Test
    public void projectSummaryWithSearch() {
        // 示例医院门诊楼 keeps only its contract, of no quantity
        server.update("ALTER TABLE rpt_proj_events ALTER COLUMN Qty SET NULL");
        // With its non-contract events deleted and its quantity nulled, P003's summary cells are
        // blank, as row 3 checks.
        server.update("DELETE FROM rpt_proj_events WHERE ProjItemID = 'P003' AND Kind <> '合同'");
        server.update("UPDATE rpt_proj_events SET Qty = NULL WHERE ProjItemID = 'P003'");
        Activity report = entry(login("admin", "123"), 38);
        ListView list = rows(report, R.id.order_table, 4);
        assertEquals("华丰花园", text(list, 1, R.id.list_1_1));
        assertEquals("60", text(list, 1, R.id.list_1_2));
        assertEquals("36", text(list, 1, R.id.list_1_4));
        assertEquals("3", text(list, 1, R.id.list_1_6));
        assertEquals("6", text(list, 1, R.id.list_1_8));
        assertEquals("张三", text(list, 1, R.id.list_1_9));
        assertEquals("示例医院门诊楼", text(list, 3, R.id.list_1_1));
        assertEquals("", text(list, 3, R.id.list_1_2));
        ((EditText) report.findViewById(R.id.search)).setText("城建");
        // The search keeps the header and 城建大厦 only.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("城建大厦", text(list, 1, R.id.list_1_1));
    }

    @Test
    public void installReportByDatesOpensDetailAndIsChecked() {
        // AZ002 loses its install price, so one row's price cell is empty while AZ001's shows
        // 730.80.
        server.update("ALTER TABLE rpt_install_bill ALTER COLUMN InstallPrice SET NULL");
        server.update("UPDATE rpt_install_bill SET InstallPrice = NULL WHERE PBillsID = 'AZ002'");
        Activity report = entry(login("zhangsan", "123"), 39);
        // The date fields take clicks only once their listeners are set, and the wait checks for
        // exactly that.
        waitFor(() -> report.findViewById(R.id.begin_date).hasOnClickListeners());
        pick(report, R.id.begin_date, 2019, 7, 1);
        pick(report, R.id.end_date, 2019, 7, 31);
        assertEquals("2019-07-01", text(report, R.id.begin_date));
        click(report, R.id.check);
        // July gives four rows: the header and three reports, one of them already checked (√).
        ListView list = rows(report, R.id.order_table, 4);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("2019-07-05", text(list, 1, R.id.list_1_1));
        assertEquals("3", text(list, 1, R.id.list_1_3));
        assertEquals("730.80", text(list, 1, R.id.list_1_6));
        assertEquals("", text(list, 2, R.id.list_1_6));
        assertEquals("√", text(list, 3, R.id.list_1_9));
        // a new query from the 10th has its answer ready when the user taps the row shown
        pick(report, R.id.begin_date, 2019, 7, 10);
        // The new query's result is posted but not yet run, so row 1 still holds AZ001 when
        // tapped. The intent carries AZ001 even though the row reads 城建大厦 once the result has been
        // applied.
        clickAndWaitForPost(report, R.id.check);
        tap(list, 1);
        Intent tapped = started(report);
        assertEquals("AZ001", tapped.getStringExtra("BillsID"));
        assertEquals("城建大厦", text(list, 1, R.id.list_1_2));
        Activity detail = open(tapped);
        ListView pieces = rows(detail, R.id.order_table, 4);
        // Pieces show width X height; row 3 is marked X and painted yellow.
        assertEquals("1000 X 2100", text(pieces, 1, R.id.list_1_2));
        assertEquals("X", text(pieces, 3, R.id.list_1_8));
        assertEquals(Color.YELLOW, ((ColorDrawable) pieces.getAdapter().getView(3, null, pieces).getBackground()).getColor());
        // After the check, B0001 moves to 1 and B0003 stays at 2. AZ001 becomes 1 with checker
        // zhangsan, while AZ002 stays 0.
        click(detail, R.id.check);
        waitFor(() -> text(detail, R.id.status).equals("√"));
        assertEquals("1", value("SELECT Status FROM rpt_install_item WHERE Barcode = 'B0001'"));
        assertEquals("2", value("SELECT Status FROM rpt_install_item WHERE Barcode = 'B0003'"));
        assertEquals("1zhangsan", value("SELECT Status || Checker FROM rpt_install_bill WHERE PBillsID = 'AZ001'"));
        assertEquals("0", value("SELECT Status FROM rpt_install_bill WHERE PBillsID = 'AZ002'"));
    }

    @Test
    public void installDetailCheckFollowsTheRights() {
        login("lisi", "123");
        // lisi gets a disabled button, while zhangsan, with no rights row for the module, keeps it
        // enabled.
        assertFalse(installDetail().findViewById(R.id.check).isEnabled());
        // without a rights row for 安装报表 the button stays as it was
        server.update("DELETE FROM user_rights WHERE Username = 'zhangsan' AND ModuleName = '安装报表'");
        login("zhangsan", "123");
        assertTrue(installDetail().findViewById(R.id.check).isEnabled());
    }

    @Test
    public void installCheckThatCannotCloseTheReportLeavesItOpen() {
        login("zhangsan", "123");
        Activity detail = installDetail();
        // the pieces' service fails
        takeAway("rpt_install_item");
        // The held result is run by idle, so the status is read after the failure has been
        // handled; an empty mark means the report was not closed.
        clickAndWaitForPost(detail, R.id.check);
        idle();
        assertEquals("", text(detail, R.id.status));
        putBack("rpt_install_item");
        // a piece installed since keeps the report open, though the pieces shown get checked
        server.update("INSERT INTO rpt_install_item (Barcode, PBillsID, Name, draw_W, draw_H, Status) "
                + "VALUES ('B0009', 'AZ001', '钢质防火门', 1000, 2100, '0')");
        // B0009 is added after the screen loaded, so it is not among the pieces shown. Those
        // pieces still get status 1, but the report stays at 0, with an empty mark and the button
        // enabled.
        clickAndWaitForPost(detail, R.id.check);
        idle();
        assertEquals("1", value("SELECT Status FROM rpt_install_item WHERE Barcode = 'B0001'"));
        assertEquals("0", value("SELECT Status FROM rpt_install_bill WHERE PBillsID = 'AZ001'"));
        assertEquals("", text(detail, R.id.status));
        assertTrue(detail.findViewById(R.id.check).isEnabled());
    }

    @Test
    public void notificationOpensTheOrderList() {
        // Entry 40 posts a notification. Its channel must exist, and its content intent opens
        // ShowOrders with Status "1".
        Activity noti = entry(login("admin", "123"), 40);
        click(noti, R.id.btnShow);
        NotificationManager manager = (NotificationManager) noti.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The channel is looked up by the ID the notification itself carries.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("下单审核通知", shadowOf(notification).getContentTitle());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ShowOrders.class, open(intent).getClass());
        assertEquals("1", intent.getStringExtra("Status"));
    }
}

/*
 * Scans labels on the stock-in and shipping screens and opens the stock bill lists, checking
 * messages, ticks, counts and the labels stored in the database. Two tests hand scan results to
 * the screen's activity-for-result callback themselves and hold worker results before they reach
 * the main thread. This is how they check scans that arrive while a load or lookup is still
 * pending. Failures come from takeAway on one table and are undone with putBack.
 */
package com.example.lj032.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StockTest extends ErpTest {

    /**
     * The column is aliased code so each stored label prints as {code=...}, and ordering by
     * BarCode keeps the string stable for comparison.
     */
    private static String labels(String table, String bill) {
        return query("SELECT BarCode AS code FROM " + table + " WHERE SBillID = ? ORDER BY BarCode", bill).toString();
    }

    @Test
    public void scanStockInTicksSubmitsAndDeletes() {
        MainMenu menu = login("admin", "123");
        Activity in = entry(menu, 26);
        // The first label loads its bill RK2026001: the header and four pieces.
        scan(in, "RK2026000010");
        ListView list = rows(in, R.id.barcode_table, 5);
        assertEquals("RK2026001", text(in, R.id.BillsID));
        assertEquals("示例花园一期", text(in, R.id.ProjName));
        assertEquals("双开防火门", text(list, 3, R.id.list_1_3));
        scan(in, "RK2026000010");
        scan(in, "RK2026000031");
        // After RK2026000031, row 3 shows 锁边; it shows √ only once RK2026000032 is scanned as
        // well.
        assertEquals("锁边", text(list, 3, R.id.list_1_6));
        scan(in, "RK2026000030");
        // CheckSingle switches the list to two rows (the header and one piece) and, when clicked
        // again, back to five.
        in.findViewById(R.id.CheckSingle).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        tap(list, 1);
        // Tapping a row asks whether to delete it and describes the piece in the dialog title.
        assertEquals("删除【3 GD2026-02 双开防火门 尺寸1500*2100 双开】 吗?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        in.findViewById(R.id.CheckSingle).performClick();
        waitFor(() -> list.getAdapter().getCount() == 5);
        scan(in, "RK2026000032");
        assertEquals("√", text(list, 3, R.id.list_1_6));
        assertEquals("2", text(in, R.id.scanQty));
        scan(in, "RK2026000060");
        // An unknown label and a too-short one get the same not-found message.
        assertEquals("扫码信息 【RK2026000060】 该订货单 没有该条码信息", text(in, R.id.Title2));
        scan(in, "RK20260000");
        assertEquals("扫码信息 【RK20260000】 该订货单 没有该条码信息", text(in, R.id.Title2));
        click(in, R.id.btnapply);
        waitFor(() -> text(in, R.id.Title2).contains("成功"));
        assertEquals("扫码信息 数据保存【成功】", text(in, R.id.Title2));
        // Only RK2026000010 and RK2026000030 are stored for the bill, and its status becomes 101.
        assertEquals("[{code=RK2026000010}, {code=RK2026000030}]", labels("stockin_items", "RK2026001"));
        assertEquals("101", value("SELECT Status FROM stockin_bills WHERE BillsID = 'RK2026001'"));
        // a later submit whose saves all fail (the service is down) says so
        scan(in, "RK2026000020");
        takeAway("stockin_items");
        click(in, R.id.btnapply);
        waitFor(() -> text(in, R.id.Title2).contains("失败"));
        assertEquals("扫码信息 数据提交失败", text(in, R.id.Title2));
        putBack("stockin_items");

        // Reopening the screen and scanning another label of the bill loads what was stored: row 1
        // is ticked and 2 are counted.
        Activity again = entry(menu, 26);
        scan(again, "RK2026000040");
        ListView stored = rows(again, R.id.barcode_table, 5);
        assertEquals("√", text(stored, 1, R.id.list_1_6));
        assertEquals("2", text(again, R.id.scanQty));
        tap(stored, 1);
        // Confirming the delete leaves RK2026000010 with no bill, and the count drops to 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(again, R.id.Title2).contains("删除"));
        assertEquals("扫码信息 数据删除【成功】", text(again, R.id.Title2));
        assertEquals("1", text(again, R.id.scanQty));
        assertNull(value("SELECT SBillID FROM stockin_items WHERE BarCode = 'RK2026000010'"));
        // a delete, and a bill status update, that the service fails say so
        takeAway("stockin_items");
        tap(stored, 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(again, R.id.Title2).contains("失败"));
        // The messages differ by what failed: a delete gives 数据删除【失败】, a missing stockin_bills
        // gives 数据保存【失败】, and a missing stockin_items on submit gives 数据提交失败.
        assertEquals("扫码信息 数据删除【失败】", text(again, R.id.Title2));
        putBack("stockin_items");
        scan(again, "RK2026000020");
        takeAway("stockin_bills");
        click(again, R.id.btnapply);
        waitFor(() -> text(again, R.id.Title2).contains("保存"));
        assertEquals("扫码信息 数据保存【失败】", text(again, R.id.Title2));
    }

    /** Holds the service's reads of stock-in labels until the test lets them go. */
    public static class Hold implements org.h2.api.Trigger {
        /**
         * Every firing of the trigger shares this one latch; after one countDown it stays open, so
         * every held read and every later read passes.
         */
        static final CountDownLatch open = new CountDownLatch(1);

        @Override
        public void fire(Connection conn, Object[] oldRow, Object[] newRow) throws SQLException {
            try {
                // The service's read waits here until the test counts down; an interrupt becomes
                // an SQLException, so the read fails instead of hanging.
                open.await();
            } catch (InterruptedException e) {
                throw new SQLException(e);
            }
        }
    }

    @Test
    public void scanStockInWhileLabelsLoadIsIgnored() {
        Activity in = entry(login("admin", "123"), 26);
        click(in, R.id.btnscan);
        // The scan button starts the capture screen for a result, and the test hands the result
        // back itself, so it controls when the label arrives.
        Intent request = shadowOf(in).getNextStartedActivityForResult().intent;
        shadowOf(in).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "RK2026000010"));
        waitForPost();   // until the bill lookup has answered
        // its message still waits; the load of the bill's labels it starts will wait for the test
        server.update("CREATE TRIGGER hold BEFORE SELECT ON stockin_items CALL \"" + Hold.class.getName() + "\"");
        try {
            waitFor(() -> text(in, R.id.BillsID).equals("RK2026001"));
            // A scan made while the labels are loading is ignored. The finally releases the latch
            // even if the wait fails, so the held read never stays blocked.
            scan(in, "RK2026000010");
        } finally {
            Hold.open.countDown();
        }
        rows(in, R.id.barcode_table, 5);
        // Once the load ends, the list has five rows and nothing is counted as scanned.
        assertEquals("0", text(in, R.id.scanQty));
    }

    @Test
    public void scanShippingChoosesNoteTicksAndSubmits() {
        Activity out = entry(login("admin", "123"), 27);
        scan(out, "CK2026000010");
        // A shipping label offers its delivery notes as radio buttons, two here, each showing its
        // number, quantity and status.
        RadioGroup notes = (RadioGroup) out.findViewById(R.id.radioIDGroup);
        waitFor(() -> notes.getChildCount() == 2);
        assertEquals("送货单号：CK2026001 数量：3 状态：", ((RadioButton) notes.getChildAt(0)).getText().toString());
        scan(out, "CK2026000010");   // before a note is loaded: ignored
        notes.getChildAt(0).performClick();
        // Choosing note 0 and posting loads CK2026001: the header and three lines.
        click(out, R.id.btnpost);
        ListView list = rows(out, R.id.barcode_table, 4);
        assertEquals("CK2026001", text(out, R.id.BillsID));
        scan(out, "CK2026000010");
        scan(out, "CK2026000021");
        // CK2026000021 sets row 2 to 大扇, and CK2026000022 then ticks it.
        assertEquals("大扇", text(list, 2, R.id.list_1_5));
        scan(out, "CK2026000022");
        assertEquals("√", text(list, 2, R.id.list_1_5));
        scan(out, "CK2026");
        assertEquals("扫码信息 【CK2026】 该送货单 没有该条码信息", text(out, R.id.Title2));
        click(out, R.id.btnapply);
        waitFor(() -> text(out, R.id.Title2).contains("成功"));
        assertEquals("扫码信息 数据提交成功", text(out, R.id.Title2));
        // CK2026001 is stored with CK2026000010 and CK2026000020, and nothing is stored for
        // CK2026002.
        assertEquals("[{code=CK2026000010}, {code=CK2026000020}]", labels("stockout_items", "CK2026001"));
        assertEquals("[]", labels("stockout_items", "CK2026002"));
        // a later submit that fails (the service is down) says so
        scan(out, "CK2026000030");
        takeAway("stockout_items");
        click(out, R.id.btnapply);
        waitFor(() -> text(out, R.id.Title2).contains("失败"));
        assertEquals("扫码信息 数据提交失败", text(out, R.id.Title2));
    }

    @Test
    public void scanShippingLookupsAnsweredTogetherListNotesOnce() {
        Activity out = entry(login("admin", "123"), 27);
        RadioGroup notes = (RadioGroup) out.findViewById(R.id.radioIDGroup);
        // A one-element array lets the anonymous listener count the radio buttons added.
        int[] added = {0};
        notes.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // two capture screens open; both hand back a label before the first lookup answers
        click(out, R.id.btnscan);
        Intent first = shadowOf(out).getNextStartedActivityForResult().intent;
        click(out, R.id.btnscan);
        Intent second = shadowOf(out).getNextStartedActivityForResult().intent;
        shadowOf(out).receiveResult(first, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "CK2026000010"));
        shadowOf(out).receiveResult(second, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "CK2026000010"));
        // Two lookups of one label, each with two notes, add 4 radio buttons in all, yet the group
        // ends with 2, so the second listing replaces the first.
        waitFor(() -> added[0] == 4);
        assertEquals(2, notes.getChildCount());
    }

    @Test
    public void stockInBillsListAndDetail() {
        server.update("UPDATE stockin_items SET Qty = NULL WHERE BarCode = 'RK2026000050'");
        Activity bills = entry(login("admin", "123"), 28);
        ListView list = rows(bills, R.id.list_one, 2);
        assertEquals(2, list.getAdapter().getCount());
        // The first bill totals quantity 4 and area 9.03.
        assertEquals("数量：4 面积：9.03", text(list, 0, R.id.total));
        tap(list, 1);
        Activity bill = open(started(bills));
        ListView lines = rows(bill, R.id.order_table, 3);
        waitFor(() -> text(bill, R.id.ProjName).equals("示例广场"));
        assertEquals("2026-12-03", text(bill, R.id.deliverydate));
        assertEquals("√", text(bill, R.id.status));
        assertEquals("子母门", text(lines, 1, R.id.list_2_1));
        assertEquals("", text(lines, 1, R.id.list_2_7));
        assertEquals("2", text(lines, 2, R.id.list_2_7));
    }

    @Test
    public void stockOutBillsListAndDetail() {
        // CK2026000030 loses its qty, which shows as an empty cell in row 3 of the first bill's
        // detail.
        server.update("UPDATE stockout_items SET qty = NULL WHERE Barcode = 'CK2026000030'");
        Activity bills = entry(login("admin", "123"), 29);
        ListView list = rows(bills, R.id.list_one, 2);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("CK2026002", text(list, 1, R.id.ID));
        tap(list, 0);
        Activity bill = open(started(bills));
        ListView lines = rows(bill, R.id.order_table, 4);
        // The wait keys on the totals line, quantity 2 and area 4.41.
        waitFor(() -> text(bill, R.id.title4_1).equals("数量:2 面积:4.41"));
        assertEquals("子母门", text(lines, 2, R.id.list_2_1));
        assertEquals("左大右小", text(lines, 2, R.id.list_2_6));
        assertEquals("", text(lines, 3, R.id.list_2_7));
    }

    @Test
    public void materialIssueListAndDetail() {
        Activity bills = entry(login("admin", "123"), 30);
        ListView list = rows(bills, R.id.list_one, 2);
        assertEquals(2, list.getAdapter().getCount());
        // Issue bill totals show quantity only, here 26.
        assertEquals("数量：26", text(list, 0, R.id.total));
        tap(list, 0);
        Activity bill = open(started(bills));
        ListView lines = rows(bill, R.id.order_table, 3);
        waitFor(() -> text(bill, R.id.deliverydate).equals("2026-12-02"));
        assertEquals("√", text(bill, R.id.status));
        assertEquals("冷轧钢板", text(lines, 1, R.id.list_1_1));
        assertEquals("1710.00", text(lines, 1, R.id.list_1_6));
    }

    @Test
    public void inventoryShowsCategoryAndSearchNarrows() {
        // YL002 loses its in, out and price figures, so its row shows blanks in list_1_4 to
        // list_1_8.
        server.update("UPDATE stock_inv SET Inqty = NULL, OutQty = NULL, price = NULL WHERE code = 'YL002'");
        Activity inv = entry(login("admin", "123"), 31);
        ListView items = rows(inv, R.id.order_table, 5);
        assertEquals(5, items.getAdapter().getCount());
        // Row 0 is the header, whose list_1_9 reads 分类名称; data rows show their category there.
        assertEquals("分类名称", text(items, 0, R.id.list_1_9));
        assertEquals("钢材", text(items, 1, R.id.list_1_9));
        assertEquals("180.00", text(items, 1, R.id.list_1_6));
        for (int id : new int[] {R.id.list_1_4, R.id.list_1_5, R.id.list_1_6, R.id.list_1_7, R.id.list_1_8}) {
            assertEquals("", text(items, 2, id));
        }
        ((EditText) inv.findViewById(R.id.search)).setText("五金");
        // 五金 keeps the header and one item, 门锁.
        waitFor(() -> items.getAdapter().getCount() == 2);
        assertEquals("门锁", text(items, 1, R.id.list_1_2));
    }
}

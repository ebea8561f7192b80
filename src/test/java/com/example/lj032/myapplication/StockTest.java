package com.example.lj032.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StockTest extends ErpTest {

    private static String labels(String table, String bill) {
        return query("SELECT BarCode AS code FROM " + table + " WHERE SBillID = ? ORDER BY BarCode", bill).toString();
    }

    @Test
    public void scanStockInTicksSubmitsAndDeletes() {
        MainMenu menu = login("admin", "123");
        Activity in = entry(menu, 26);
        scan(in, "RK2026000010");
        ListView list = rows(in, R.id.barcode_table, 5);
        assertEquals("RK2026001", text(in, R.id.BillsID));
        assertEquals("示例花园一期", text(in, R.id.ProjName));
        assertEquals("双开防火门", text(list, 3, R.id.list_1_3));
        scan(in, "RK2026000010");
        scan(in, "RK2026000031");
        assertEquals("锁边", text(list, 3, R.id.list_1_6));
        scan(in, "RK2026000030");
        in.findViewById(R.id.CheckSingle).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        tap(list, 1);
        assertEquals("删除【3 GD2026-02 双开防火门 尺寸1500*2100 双开】 吗?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        in.findViewById(R.id.CheckSingle).performClick();
        waitFor(() -> list.getAdapter().getCount() == 5);
        scan(in, "RK2026000032");
        assertEquals("√", text(list, 3, R.id.list_1_6));
        assertEquals("2", text(in, R.id.scanQty));
        scan(in, "RK2026000060");
        assertEquals("扫码信息 【RK2026000060】 该订货单 没有该条码信息", text(in, R.id.Title2));
        click(in, R.id.btnapply);
        waitFor(() -> text(in, R.id.Title2).contains("成功"));
        assertEquals("扫码信息 数据保存【成功】", text(in, R.id.Title2));
        assertEquals("[{code=RK2026000010}, {code=RK2026000030}]", labels("stockin_items", "RK2026001"));
        assertEquals("101", value("SELECT Status FROM stockin_bills WHERE BillsID = 'RK2026001'"));

        Activity again = entry(menu, 26);
        scan(again, "RK2026000040");
        ListView stored = rows(again, R.id.barcode_table, 5);
        assertEquals("√", text(stored, 1, R.id.list_1_6));
        assertEquals("2", text(again, R.id.scanQty));
        tap(stored, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(again, R.id.Title2).contains("删除"));
        assertEquals("扫码信息 数据删除【成功】", text(again, R.id.Title2));
        assertEquals("1", text(again, R.id.scanQty));
        assertNull(value("SELECT SBillID FROM stockin_items WHERE BarCode = 'RK2026000010'"));
    }

    @Test
    public void scanShippingChoosesNoteTicksAndSubmits() {
        Activity out = entry(login("admin", "123"), 27);
        scan(out, "CK2026000010");
        RadioGroup notes = (RadioGroup) out.findViewById(R.id.radioIDGroup);
        waitFor(() -> notes.getChildCount() == 2);
        assertEquals("送货单号：CK2026001 数量：3 状态：", ((RadioButton) notes.getChildAt(0)).getText().toString());
        notes.getChildAt(0).performClick();
        click(out, R.id.btnpost);
        ListView list = rows(out, R.id.barcode_table, 4);
        assertEquals("CK2026001", text(out, R.id.BillsID));
        scan(out, "CK2026000010");
        scan(out, "CK2026000021");
        assertEquals("大扇", text(list, 2, R.id.list_1_5));
        scan(out, "CK2026000022");
        assertEquals("√", text(list, 2, R.id.list_1_5));
        click(out, R.id.btnapply);
        waitFor(() -> text(out, R.id.Title2).contains("成功"));
        assertEquals("扫码信息 数据提交成功", text(out, R.id.Title2));
        assertEquals("[{code=CK2026000010}, {code=CK2026000020}]", labels("stockout_items", "CK2026001"));
        assertEquals("[]", labels("stockout_items", "CK2026002"));
    }

    @Test
    public void stockInBillsListAndDetail() {
        Activity bills = entry(login("admin", "123"), 28);
        ListView list = rows(bills, R.id.list_one, 2);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("数量：4 面积：9.03", text(list, 0, R.id.total));
        tap(list, 1);
        Activity bill = open(started(bills));
        ListView lines = rows(bill, R.id.order_table, 3);
        waitFor(() -> text(bill, R.id.ProjName).equals("示例广场"));
        assertEquals("2026-12-03", text(bill, R.id.deliverydate));
        assertEquals("√", text(bill, R.id.status));
        assertEquals("子母门", text(lines, 1, R.id.list_2_1));
        assertEquals("2", text(lines, 2, R.id.list_2_7));
    }

    @Test
    public void stockOutBillsListAndDetail() {
        Activity bills = entry(login("admin", "123"), 29);
        ListView list = rows(bills, R.id.list_one, 2);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("CK2026002", text(list, 1, R.id.ID));
        tap(list, 0);
        Activity bill = open(started(bills));
        ListView lines = rows(bill, R.id.order_table, 4);
        waitFor(() -> text(bill, R.id.title4_1).equals("数量:3 面积:6.51"));
        assertEquals("子母门", text(lines, 2, R.id.list_2_1));
        assertEquals("左大右小", text(lines, 2, R.id.list_2_6));
    }

    @Test
    public void materialIssueListAndDetail() {
        Activity bills = entry(login("admin", "123"), 30);
        ListView list = rows(bills, R.id.list_one, 2);
        assertEquals(2, list.getAdapter().getCount());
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
        Activity inv = entry(login("admin", "123"), 31);
        ListView items = rows(inv, R.id.order_table, 5);
        assertEquals(5, items.getAdapter().getCount());
        assertEquals("分类名称", text(items, 0, R.id.list_1_9));
        assertEquals("钢材", text(items, 1, R.id.list_1_9));
        assertEquals("180.00", text(items, 1, R.id.list_1_6));
        ((EditText) inv.findViewById(R.id.search)).setText("五金");
        waitFor(() -> items.getAdapter().getCount() == 2);
        assertEquals("门锁", text(items, 1, R.id.list_1_2));
    }
}

/*
 * Drives the production screens through their UI on Robolectric and checks both what they show and
 * what the service's database holds afterwards. Every test logs in first, then reaches a screen
 * through the main menu or opens it directly with a bill ID. The private helpers do the repeated
 * steps: typeQty fills a line's quantity dialog, and press clicks a button and waits for the
 * form's message. settled runs a step and fails if a worker thread threw, and pressFailing makes
 * the service fail on one table for a single click before restoring it. Some tests change rows
 * with server.update before a screen opens, so the screen loads the altered data.
 */
package com.example.lj032.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductionTest extends ErpTest {

    /** Taps the main menu entry of that name and opens the screen it starts. */
    private Activity menu(MainMenu menu, String name) {
        // Finds the entry by comparing each adapter item's getaName with the given name, so a
        // missing entry ends in the AssertionError below instead of opening some other screen.
        GridView grid = (GridView) menu.findViewById(R.id.menu_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((dataclass) grid.getAdapter().getItem(i)).getaName().equals(name)) {
                // The item click starts the screen; the intent it started is taken from the menu's
                // shadow and opened, so the Activity returned is the new screen and not the menu.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return open(shadowOf(menu).getNextStartedActivity());
            }
        }
        throw new AssertionError("no menu entry " + name);
    }

    /** Taps a line of a form and types a quantity into the dialog it opens. */
    private void typeQty(ListView lines, int position, String qty) {
        // The tap must open a fresh AlertDialog holding edit_text_w, because the latest dialog is
        // the one filled; without a new one the previous dialog would be typed into again.
        tap(lines, position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_w)).setText(qty);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle runs the main-thread work that the positive button posted, so the next step reads
        // the line with its new quantity.
        idle();
    }

    /**
     * The forms report results in their deliverydate view, so press clicks and then waits for that
     * view to show the expected text, for example "没有数量，不能收货 ！" after a receive with only a zero
     * quantity.
     */
    private static void press(Activity form, int id, String shown) {
        click(form, id);
        waitFor(() -> text(form, R.id.deliverydate).equals(shown));
    }

    /** Runs a step, waits for the worker threads it starts and fails if one of them crashed. */
    private static <T> T settled(Supplier<T> step) {
        // The step runs inside the lambda passed to crashes, which cannot return a value, so its
        // result leaves through this one-element list.
        List<T> result = new ArrayList<>();
        // crashes is expected to print as "[]" when no worker thread threw; any other text fails,
        // and the assertion message shows what was thrown.
        assertEquals("worker threads threw", "[]", crashes(() -> result.add(step.get())));
        return result.get(0);
    }

    /** Presses a button while the service fails on the given table: nothing is saved, it stays enabled. */
    private static void pressFailing(Activity form, int id, String table) {
        // The table goes back only after the click has settled, so the failure hits just this
        // press and later steps and retries run against the full service.
        takeAway(table);
        settled(() -> {
            click(form, id);
            return form;
        });
        putBack(table);
        // After a failed save the button must be enabled again for a retry, and the form must not
        // show the success text.
        assertTrue(form.findViewById(id).isEnabled());
        assertNotEquals("数据保存【成功】", text(form, R.id.deliverydate));
    }

    @Test
    public void orderProgressShowsDaysLeftAndStepsOfAnOrder() {
        // admin's order list has three rows: a header and two orders, with row 1 overdue and
        // painted red and row 2 still open and white.
        Activity orders = menu(login("admin", "123"), "订单进度");
        ListView list = rows(orders, R.id.barcode_table, 3);
        assertEquals(3, list.getAdapter().getCount());
        // Both counts run from today's clock, so the expected texts change with the day of the
        // run; a due date ten days behind today gives 超期10天, and one ten days ahead gives 剩余10天.
        long late = ChronoUnit.DAYS.between(LocalDate.parse("2024-03-15"), LocalDate.now());
        long left = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse("2035-06-30"));
        assertEquals("XD2024001", text(list, 1, R.id.list_1_2));
        assertEquals("超期" + late + "天", text(list, 1, R.id.list_1_3));
        assertEquals("剩余" + left + "天", text(list, 2, R.id.list_1_3));
        assertEquals(Color.RED, ((ColorDrawable) list.getAdapter().getView(1, null, list).getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) list.getAdapter().getView(2, null, list).getBackground()).getColor());
        tap(list, 1);
        Activity steps = open(started(orders));
        // Four rows: the header and three steps of XD2024001. A step not yet done has an empty
        // time, as row 2 (焊接) shows.
        ListView detail = rows(steps, R.id.barcode_table, 4);
        assertEquals("下料", text(detail, 1, R.id.list_1_2));
        assertEquals("2024-02-18 16:30:00", text(detail, 1, R.id.list_1_3));
        assertEquals("生产部", text(detail, 1, R.id.list_1_4));
        assertEquals("已完工", text(detail, 1, R.id.list_1_5));
        assertEquals("焊接", text(detail, 2, R.id.list_1_2));
        assertEquals("", text(detail, 2, R.id.list_1_3));

        // Filtering by 城南 leaves the header and one order. Tapping the header row 0 starts
        // nothing, while row 1 opens XD2025002.
        search(list, "城南");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("序号", text(list, 0, R.id.list_1_1));
        tap(list, 0);
        assertNull(shadowOf(orders).peekNextStartedActivity());
        tap(list, 1);
        assertEquals("XD2025002", started(orders).getExtras().get("BillsID").toString());
    }

    /** Types into the screen's search box and waits for the filtered rows. */
    private static void search(ListView list, String text) {
        // The list's context is the screen that holds it, and that screen also owns the search
        // box.
        Activity screen = (Activity) list.getContext();
        int before = list.getAdapter().getCount();
        ((EditText) screen.findViewById(R.id.search)).setText(text);
        // The wait needs a smaller count, not a fixed one, so it works for any filter that removes
        // at least one row; a filter that removes nothing never satisfies it.
        waitFor(() -> list.getAdapter().getCount() < before);
        rows(screen, R.id.barcode_table, 0);
    }

    @Test
    public void workOrderIsReceivedFinishedAndAnotherReturned() {
        MainMenu menu = login("zhangsan", "123");
        // zhangsan's process list has the header and three work orders, and the welding order sits
        // in row 2.
        ListView list = rows(menu(menu, "工序"), R.id.barcode_table, 4);
        assertEquals("焊接", text(list, 2, R.id.list_1_5));
        tap(list, 2);
        Activity form = open(started((Activity) list.getContext()));
        ListView lines = rows(form, R.id.order_table, 3);
        waitFor(() -> text(form, R.id.ProjName).equals("滨江花园防火门"));
        // A zero quantity is tried first and rejected. Then 8 and 5 are typed, and the first
        // receive is made to fail on prod_proc_batch before the real one.
        typeQty(lines, 1, "0");
        press(form, R.id.recv, "没有数量，不能收货 ！");
        typeQty(lines, 1, "8");
        typeQty(lines, 2, "5");
        pressFailing(form, R.id.recv, "prod_proc_batch");
        click(form, R.id.recv);
        // The receive button disables itself once the save is done, and that is what the wait keys
        // on; the lines then hold Inqty 8 and 5.
        waitFor(() -> !form.findViewById(R.id.recv).isEnabled());
        assertEquals("已接收", value("SELECT Status FROM prod_workorders WHERE BillsID = 'GX2024001-2'"));
        assertEquals("8,5", value("SELECT LISTAGG(Inqty, ',') WITHIN GROUP (ORDER BY ID) FROM prod_workorder_lines WHERE WorkOrderID = 'GX2024001-2'"));
        // Completion quantities 7 and 5 are typed over the received ones and stored in Comqty,
        // separate from Inqty.
        typeQty(lines, 1, "7");
        typeQty(lines, 2, "5");
        pressFailing(form, R.id.check, "prod_proc_batch");
        press(form, R.id.check, "数据保存【成功】");
        assertEquals("7,5", value("SELECT LISTAGG(Comqty, ',') WITHIN GROUP (ORDER BY ID) FROM prod_workorder_lines WHERE WorkOrderID = 'GX2024001-2'"));
        assertEquals("已完工", value("SELECT Status FROM prod_workorders WHERE BillsID = 'GX2024001-2'"));

        list = rows(menu(menu, "工序"), R.id.barcode_table, 4);
        assertEquals("已完工", text(list, 2, R.id.list_1_3));
        // 12 matches the completed quantities 7 + 5, not the received 8 + 5 = 13.
        assertEquals("12", text(list, 2, R.id.list_1_7));
        tap(list, 3);
        Activity other = open(started((Activity) list.getContext()));
        waitFor(() -> text(other, R.id.ProjName).equals("滨江花园防火门"));
        // Row 3 is GX2024001-3. Returning it stores the status and the returning user, which the
        // query joins into one string.
        pressFailing(other, R.id.idea, "prod_workorders");
        press(other, R.id.idea, "已退回成功");
        assertEquals("已退回 zhangsan", value("SELECT Status || ' ' || ReturnUser FROM prod_workorders WHERE BillsID = 'GX2024001-3'"));
        list = rows(menu(menu, "工序"), R.id.barcode_table, 4);
        assertEquals("已退回", text(list, 3, R.id.list_1_3));

        // Searching 2024-03 keeps the header and two orders, so rows 1 and 2 open GX2024001-2 and
        // GX2024001-3, that is position + 1.
        search(list, "2024-03");
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("序号", text(list, 0, R.id.list_1_1));
        for (int position = 1; position <= 2; position++) {
            tap(list, position);
            assertEquals("GX2024001-" + (position + 1), started((Activity) list.getContext()).getStringExtra("BillsID"));
        }
    }

    @Test
    public void returnedWorkOrderIsFinished() {
        // The order is set to 已退回 before login, so the form loads it already returned; opening it
        // by BillsID skips the menu.
        server.update("UPDATE prod_workorders SET Status = '已退回' WHERE BillsID = 'GX2024001-3'");
        login("zhangsan", "123");
        Activity form = open(UpdateProcess_1.class, "BillsID", "GX2024001-3");
        ListView lines = rows(form, R.id.order_table, 2);
        waitFor(() -> text(form, R.id.ProjName).equals("滨江花园防火门"));
        typeQty(lines, 1, "9");
        press(form, R.id.check, "数据保存【成功】");
        // The join checks the completed quantity 9 and the order's new status in one value.
        assertEquals("9 已完工", value("SELECT l.Comqty || ' ' || w.Status FROM prod_workorder_lines l JOIN prod_workorders w ON w.BillsID = l.WorkOrderID WHERE l.ID = 5"));
    }

    @Test
    public void lookingUserCannotActOnAWorkOrder() {
        // lisi can open the list and a work order, but every action button stays disabled.
        ListView list = rows(menu(login("lisi", "123"), "工序"), R.id.barcode_table, 4);
        tap(list, 2);
        Activity form = open(started((Activity) list.getContext()));
        waitFor(() -> text(form, R.id.ProjName).equals("滨江花园防火门"));
        for (int id : new int[] {R.id.recv, R.id.check, R.id.idea}) {
            assertFalse(((Button) form.findViewById(id)).isEnabled());
        }

        // no rights row at all
        server.update("DELETE FROM user_rights WHERE Username = 'lisi'");
        // With lisi's rights rows gone, the work order, stock-in and site receipt forms are all
        // checked the same way, and each is read only after its header has loaded.
        Activity[] forms = {open(UpdateProcess_1.class, "BillsID", "GX2024001-2"),
                open(UpdateProcstockin_1.class, "BillsID", "GX2024001-1"), open(UpdateGDReceive_1.class, "BillsID", "CK2024001")};
        for (Activity screen : forms) {
            waitFor(() -> text(screen, R.id.ProjName).startsWith("滨江花园"));
            for (int id : new int[] {R.id.recv, R.id.check, R.id.idea}) {
                assertFalse(((Button) screen.findViewById(id)).isEnabled());
            }
        }
    }

    @Test
    public void formsWithNothingLoadedIgnoreTheirButtons() {
        login("kehu", "123"); // not company staff: the forms load nothing
        // Each form is opened for a bill it cannot load, and then every visible button is pressed;
        // a worker thread that throws fails the test.
        pressAll(open(UpdateProcess_1.class, "BillsID", "GX2024001-2"));
        pressAll(open(UpdateProcstockin_1.class, "BillsID", "GX2024001-1"));
        pressAll(open(UpdateGDReceive_1.class, "BillsID", "CK2024001"));
        login("zhangsan", "123"); // bills that are gone: no header
        // Opening happens inside settled too, so a worker thread started while loading a bill that
        // no longer exists also fails the test if it throws.
        pressAll(settled(() -> open(UpdateProcess_1.class, "BillsID", "GX2099001-1")));
        pressAll(settled(() -> open(UpdateProcstockin_1.class, "BillsID", "GX2099001-1")));
        pressAll(settled(() -> open(UpdateGDReceive_1.class, "BillsID", "CK2099001")));
    }

    /** Presses every shown action of a form, each until its worker thread ends. */
    private static void pressAll(Activity form) {
        // Only buttons shown on screen are pressed, and each press has its own settled call, so
        // its worker threads are waited for before the next button.
        for (int id : new int[] {R.id.checkbox, R.id.recv, R.id.check, R.id.idea}) {
            if (form.findViewById(id).getVisibility() == View.VISIBLE) {
                settled(() -> {
                    click(form, id);
                    return form;
                });
            }
        }
    }

    @Test
    public void finishedWorkOrderIsPutIntoStock() {
        MainMenu menu = login("zhangsan", "123");
        Activity finished = menu(menu, "完工入库");
        // The stock-in list has the header and GX2024001-1, the finished order waiting to be
        // stocked.
        ListView list = rows(finished, R.id.barcode_table, 2);
        assertEquals("GX2024001-1", text(list, 1, R.id.list_1_2));
        tap(list, 1);
        Activity form = open(started(finished));
        rows(form, R.id.order_table, 3);
        waitFor(() -> text(form, R.id.ProjName).equals("滨江花园防火门"));
        // A failure on prod_workorders leaves the order as it was. The retry marks it 已入库 with
        // department 2 and user zhangsan.
        pressFailing(form, R.id.check, "prod_workorders");
        press(form, R.id.check, "数据保存【成功】");
        assertEquals("已入库", value("SELECT Status FROM prod_workorders WHERE BillsID = 'GX2024001-1'"));
        assertEquals("2 zhangsan", value("SELECT StockDepartID || ' ' || StockUser FROM prod_workorders WHERE BillsID = 'GX2024001-1'"));
        // Once nothing is left to stock the list has no rows at all, not even the header.
        assertEquals(0, rows(menu(menu, "完工入库"), R.id.barcode_table, 0).getAdapter().getCount());
    }

    @Test
    public void deliveriesAreReceivedAtTheSite() {
        MainMenu menu = login("zhangsan", "123");
        Activity bills = menu(menu, "工地收货");
        // Two delivery bills are waiting; the first totals quantity 8 and area 16.8.
        ListView list = rows(bills, R.id.list_one, 2);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("数量：8 面积：16.8", text(list, 0, R.id.total));
        tap(list, 0);
        Activity form = open(started(bills));
        ListView lines = rows(form, R.id.order_table, 3);
        waitFor(() -> text(form, R.id.ProjName).equals("滨江花园"));
        click(form, R.id.checkbox);
        waitFor(() -> text(lines, 2, R.id.list_2_7).equals("3"));
        pressFailing(form, R.id.recv, "gd_delivery_lines");
        click(form, R.id.recv);
        waitFor(() -> !form.findViewById(R.id.recv).isEnabled());
        assertEquals("5,3", value("SELECT LISTAGG(RecQty, ',') WITHIN GROUP (ORDER BY ID) FROM gd_delivery_lines WHERE DeliveryID = 'CK2024001'"));
        assertEquals("已接收 zhangsan", value("SELECT Status || ' ' || RecvUser FROM gd_deliveries WHERE BillsID = 'CK2024001'"));
        // Once the bill is received, tapping a line must not open a quantity dialog, so the latest
        // dialog stays the same object.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        tap(lines, 1);
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());

        // The received bill drops out of the list, leaving only CK2024002.
        bills = menu(menu, "工地收货");
        list = rows(bills, R.id.list_one, 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("CK2024002", text(list, 0, R.id.ID));
        tap(list, 0);
        Activity second = open(started(bills));
        ListView lines2 = rows(second, R.id.order_table, 3);
        waitFor(() -> text(second, R.id.ProjName).equals("城南学校"));
        typeQty(lines2, 2, "1");
        click(second, R.id.recv);
        waitFor(() -> !second.findViewById(R.id.recv).isEnabled());
        assertEquals("0,1", value("SELECT LISTAGG(RecQty, ',') WITHIN GROUP (ORDER BY ID) FROM gd_delivery_lines WHERE DeliveryID = 'CK2024002'"));
        assertEquals("已接收", value("SELECT Status FROM gd_deliveries WHERE BillsID = 'CK2024002'"));
    }
}

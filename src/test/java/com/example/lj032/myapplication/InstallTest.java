/*
 * Drives the installation, measuring and customer-feedback screens from the main menu, as admin or
 * as the customer kehu. It checks labels on screen and rows in the service's tables. menu finds an
 * entry by name and keeps its intent in entry, so a test can reopen the same list after acting on
 * a detail screen. select, measure, openings and save are user steps that wait for loads first,
 * because these screens fill spinners and tables after they open. Failure cases take a table away,
 * act, then put it back and act again.
 */
package com.example.lj032.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Installation (scan, by hand), measuring and customer feedback, from the main menu on. */
public class InstallTest extends ErpTest {

    /** The intent of the last main menu entry opened, to open its screen again. */
    private Intent entry;

    /** Logs in and opens a main menu entry by its name. */
    private Activity menu(String user, String name) {
        MainMenu menu = login(user, "123");
        GridView grid = (GridView) menu.findViewById(R.id.menu_grid);
        int i = 0;
        // Items are dataclass entries compared by getaName. The first match gives the position
        // that is clicked.
        while (!((dataclass) grid.getAdapter().getItem(i)).getaName().equals(name)) {
            i++;
        }
        // The position is passed both as position and as row id, with no view.
        grid.performItemClick(null, i, i);
        // entry is overwritten on each call, so it names the most recently opened menu list.
        entry = started(menu);
        return open(entry);
    }

    /** Picks a spinner item as the user would, once the spinner holds it. */
    private static void select(Activity activity, int id, String item) {
        Spinner spinner = (Spinner) activity.findViewById(id);
        // The wait covers both the adapter and the presence of the item, since spinners are filled
        // only after a load.
        waitFor(() -> spinner.getAdapter() != null && position(spinner, item) >= 0);
        spinner.setSelection(position(spinner, item));
        // idle runs work queued by the selection before the caller continues.
        idle();
    }

    /**
     * Linear search by equals over the adapter items. It returns -1 when the item is absent, which
     * select's wait treats as not yet loaded.
     */
    private static int position(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).equals(item)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void scanInstallConfirmsAPieceOfTheChosenFloor() {
        Activity list = menu("admin", "扫码安装");
        ListView items = rows(list, R.id.list_one, 2);
        assertEquals("示例大厦门窗工程", text(items, 0, R.id.title));
        // invqty is expected to be sendqty minus installqty: 4 − 1 = 3 here. The same project
        // shows 2 and 2 after a second piece is installed by hand.
        assertEquals("全部：5", text(items, 0, R.id.allitem));
        assertEquals("4", text(items, 0, R.id.sendqty));
        assertEquals("1", text(items, 0, R.id.installqty));
        assertEquals("3", text(items, 0, R.id.invqty));
        assertEquals("示例花园门窗工程", text(items, 1, R.id.title));
        tap(items, 0);
        Activity install = open(started(list));
        assertEquals("示例大厦门窗工程", text(install, R.id.name));
        // The building and floor are chosen before scanning, because scans are judged against that
        // floor.
        select(install, R.id.spinner1, "1号楼");
        select(install, R.id.spinner2, "1F");
        scan(install, "P001-0001");
        waitFor(() -> text(install, R.id.barcode).equals("条码：P001-0001"));
        assertEquals("名称：窗框", text(install, R.id.drawname));
        assertEquals("安装人：admin", text(install, R.id.Installer));
        click(install, R.id.btnapply);
        waitFor(() -> text(install, R.id.Title2).equals("扫码信息 数据提交成功"));
        assertEquals("1", value("SELECT Installed FROM inst_pieces WHERE Barcode = 'P001-0001'"));
        assertEquals("admin", value("SELECT installer FROM inst_pieces WHERE Barcode = 'P001-0001'"));
        // After a successful submit, the button stays disabled until another acceptable scan.
        assertFalse(install.findViewById(R.id.btnapply).isEnabled());

        // Each refusal is exercised in turn: P001-0001 is now installed, P001-0005 is on another
        // floor and P001-9999 is unknown. Each refused scan disables submit, and P001-0003 enables
        // it again.
        scan(install, "P001-0001");
        waitFor(() -> text(install, R.id.Title2).equals("扫码信息 该条码已安装，请检查！！！"));
        scan(install, "P001-0003");
        waitFor(() -> install.findViewById(R.id.btnapply).isEnabled());
        scan(install, "P001-0005");
        waitFor(() -> text(install, R.id.Title2).equals("扫码信息 该条码在该楼层不存在，请检查！！！"));
        assertFalse(install.findViewById(R.id.btnapply).isEnabled());
        scan(install, "P001-0003");
        waitFor(() -> install.findViewById(R.id.btnapply).isEnabled());
        scan(install, "P001-9999");
        waitFor(() -> text(install, R.id.Title2).equals("扫码信息 无此条码 【P001-9999】，请检查！！！"));
        assertFalse(install.findViewById(R.id.btnapply).isEnabled());
        // The refused P001-0005 is left uninstalled.
        assertEquals("0", value("SELECT Installed FROM inst_pieces WHERE Barcode = 'P001-0005'"));

        // a later submission the service fails is reported as failed
        scan(install, "P001-0003");
        waitFor(() -> install.findViewById(R.id.btnapply).isEnabled());
        takeAway("inst_pieces");
        click(install, R.id.btnapply);
        waitFor(() -> text(install, R.id.Title2).equals("扫码信息 数据提交失败"));
    }

    @Test
    public void installScreensOpenWhenBuildingsFailToLoad() {
        // With scale_items taken away, both install screens still get a spinner adapter.
        takeAway("scale_items");
        UpdateInstall install = open(UpdateInstall.class, "BillsID", "P001", "Title", "示例大厦门窗工程");
        waitFor(() -> ((Spinner) install.findViewById(R.id.spinner1)).getAdapter() != null);
        UpdateInstallHand hand = open(UpdateInstallHand.class, "BillsID", "P001", "Title", "示例大厦门窗工程");
        waitFor(() -> ((Spinner) hand.findViewById(R.id.spinner1)).getAdapter() != null);
        // no building, so no rows shown: check-all has nothing to tick
        hand.findViewById(R.id.CheckAll).performClick();
        assertEquals(0, ((Spinner) hand.findViewById(R.id.spinner1)).getAdapter().getCount());
    }

    @Test
    public void installByHandTicksAndUnticksPieces() {
        Activity list = menu("admin", "安装完工");
        tap(rows(list, R.id.list_one, 2), 0);
        Activity hand = open(started(list));
        assertEquals(UpdateInstallHand.class, hand.getClass());
        select(hand, R.id.spinner1, "1号楼");
        // The empty item is chosen as the floor, so the table covers the whole building.
        select(hand, R.id.spinner2, "");
        // frames (框) of 1号楼 on every floor: P001-0001, P001-0003 (1F), P001-0004 (2F, installed)
        ListView pieces = rows(hand, R.id.barcode_table, 4);
        assertEquals("防火门框", text(pieces, 2, R.id.list_1_3));
        // getView builds a fresh row, so the checkbox shows the adapter's state for the already
        // installed P001-0004.
        assertTrue(((CheckBox) pieces.getAdapter().getView(3, null, pieces).findViewById(R.id.checklist_1_1)).isChecked());
        // Each tap toggles a row: rows 1 and 2 become ticked and row 3 becomes unticked.
        tap(pieces, 1);
        tap(pieces, 2);
        tap(pieces, 3);
        assertFalse(((CheckBox) pieces.getAdapter().getView(3, null, pieces).findViewById(R.id.checklist_1_1)).isChecked());
        // a failed submission keeps the changes to send again
        takeAway("inst_pieces");
        click(hand, R.id.btnapply);
        waitFor(() -> text(hand, R.id.titleinfo).equals("信息 数据提交失败"));
        putBack("inst_pieces");
        // Tapping row 1 twice leaves its tick unchanged, and the changes kept from the failed
        // attempt are then sent.
        tap(pieces, 1);
        tap(pieces, 1);
        click(hand, R.id.btnapply);
        waitFor(() -> text(hand, R.id.titleinfo).equals("信息 数据提交成功"));
        // Only P001-0001 and P001-0003 end up installed, because P001-0004 was unticked. LISTAGG
        // joins the barcodes in order, so one value covers them all.
        assertEquals("P001-0001 P001-0003", value("SELECT LISTAGG(Barcode, ' ') WITHIN GROUP (ORDER BY Barcode) "
                + "FROM inst_pieces WHERE ProjItemID = 'P001' AND Installed = '1'"));

        ListView again = rows(open(entry), R.id.list_one, 2);
        // With 4 sent and 2 now installed, the project row shows 2 installed and 2 in stock.
        assertEquals("2", text(again, 0, R.id.installqty));
        assertEquals("2", text(again, 0, R.id.invqty));
    }

    /** Taps a table row, types the measured sizes into the dialog and confirms. */
    private static void measure(ListView table, int position, String w, String h) {
        tap(table, position);
        // The latest dialog is taken without waiting, since the tap is expected to have shown it
        // already.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_w)).setText(w);
        ((EditText) dialog.findViewById(R.id.edit_text_h)).setText(h);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle lets the work queued by the positive button run before the table is read.
        idle();
    }

    private static String latestMessage() {
        // A dialog with no message gives null here. Returning an empty string lets callers compare
        // with equals.
        CharSequence message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
        return message == null ? "" : message.toString();
    }

    /** Picks 1号楼, every floor, C1515; the table once the last of the loads the picks start is shown. */
    private static ListView openings(Activity scale) {
        select(scale, R.id.spinner1, "1号楼");
        select(scale, R.id.spinner2, "");
        select(scale, R.id.spinner3, "C1515");
        ListView table = rows(scale, R.id.scale_table, 3);
        // shown holds the last adapter seen and the time it changed. An array lets the lambda
        // update both, since captured locals must be effectively final.
        Object[] shown = {table.getAdapter(), System.currentTimeMillis()};
        waitFor(() -> {
            if (table.getAdapter() != shown[0]) {
                shown[0] = table.getAdapter();
                shown[1] = System.currentTimeMillis();
            }
            // The wait ends only once the adapter has stayed the same for over 500 ms. This way a
            // reload started by an earlier pick cannot replace the table after it is returned.
            return System.currentTimeMillis() - (long) shown[1] > 500;
        });
        // The table is read again through rows once the adapter has settled.
        return rows(scale, R.id.scale_table, 3);
    }

    /** Taps 保存 and returns the message of the dialog it then shows. */
    private static String save(Activity scale) {
        // The dialog already showing is kept, so the wait ends only on the one the save brings up.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(scale, R.id.save);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return latestMessage();
    }

    @Test
    public void measuringSavesSizesNearTheDrawing() {
        Activity list = menu("admin", "测量");
        ListView projects = rows(list, R.id.list_one, 2);
        assertEquals(" 未测：3", text(projects, 0, R.id.unitem));
        // the row without a note, reused for the one with a note, shows that note
        View row = projects.getAdapter().getView(0, null, projects);
        // getView is handed the row built for position 0 to reuse for position 1. The note must
        // turn visible again rather than keep GONE from the earlier row.
        assertEquals(View.GONE, row.findViewById(R.id.note).getVisibility());
        assertEquals(View.VISIBLE, projects.getAdapter().getView(1, row, projects).findViewById(R.id.note).getVisibility());
        tap(projects, 0);
        Activity scale = open(started(list));
        ListView table = openings(scale);
        // Rows 1 and 2 are the C1515 openings on 1F and 2F.
        assertEquals("1F", text(table, 1, R.id.list_1_0));
        assertEquals("2F", text(table, 2, R.id.list_1_0));
        measure(table, 1, "1490", "1510");
        // A width of 1800 is refused with the 宽 warning and is not kept. 1495 is then accepted and
        // shown in list_1_6.
        measure(table, 2, "1800", "1500");
        assertEquals(" 宽 与图纸尺寸差距太大！", latestMessage());
        measure(table, 2, "1495", "1505");
        assertEquals("1495", text(table, 2, R.id.list_1_6));
        assertEquals("数据保存【成功】", save(scale));
        // Only row 1 is checked in the table: ID 1 holds 1490 by 1510.
        assertEquals("1490 1510", value("SELECT CONCAT(real_W, ' ', real_H) FROM scale_items WHERE ID = 1"));
        // later saves whose update, then whose rows, the service refuses say so
        measure(table, 1, "1492", "1508");
        // The check constraint makes the service refuse any update with width 1492.
        server.update("ALTER TABLE scale_items ADD CONSTRAINT real_w_off CHECK (real_W <> 1492)");
        assertEquals("数据保存【失败】", save(scale));
        takeAway("scale_log");
        assertEquals("数据保存【失败】", save(scale));

        Activity again = open(entry);
        ListView reopened = rows(again, R.id.list_one, 2);
        // 未测 drops from 3 to 1, since rows 1 and 2 were measured and saved.
        assertEquals(" 未测：1", text(reopened, 0, R.id.unitem));
        tap(reopened, 0);
        ListView saved = openings(open(started(again)));
        // Row 1 still shows the saved height 1510, not 1508, because both later saves failed. Row
        // 2 keeps 1495.
        assertEquals("1510", text(saved, 1, R.id.list_1_7));
        assertEquals("1495", text(saved, 2, R.id.list_1_6));
    }

    @Test
    public void backLeavesTheMeasuringWebPage() {
        UpdateScale page = open(UpdateScale.class, "BillsID", "P001", "Title", "示例大厦门窗工程");
        // The back key is handed straight to onKeyDown, and the page is expected to finish.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void customerFeedbackWithStaffFollowUp() {
        Activity list = menu("kehu", "甲方意见");
        assertTrue(list.findViewById(R.id.btnnew).isEnabled());
        // the entry shows even when its types fail to load
        takeAway("inst_dictionary");
        click(list, R.id.btnnew);
        Activity noTypes = open(started(list));
        // title1_1 shows the logged-in user, which marks the form as loaded.
        waitFor(() -> text(noTypes, R.id.title1_1).equals("kehu"));
        putBack("inst_dictionary");
        click(list, R.id.btnnew);
        Activity idea = open(started(list));
        waitFor(() -> text(idea, R.id.title1_1).equals("kehu"));
        assertEquals("示例大厦门窗工程", text(idea, R.id.title2_1));
        select(idea, R.id.title3_1, "进度");
        ((EditText) idea.findViewById(R.id.edit_contact)).setText("2号楼\"何时\"送货");
        takeAway("parta_idea");
        click(idea, R.id.btnapply);
        // The failed submit is reported in title4, and the form keeps its input for the retry.
        waitFor(() -> text(idea, R.id.title4).equals("反馈信息 数据提交失败"));
        putBack("parta_idea");
        click(idea, R.id.btnapply);
        waitFor(() -> text(idea, R.id.title4).equals("反馈信息 数据提交成功"));
        // The ASCII double quotes typed in are stored as the full-width “ on both sides. Type and
        // Descr are joined with a space so one value checks both.
        assertEquals("进度 2号楼“何时“送货", value("SELECT CONCAT(Type, ' ', Descr) FROM parta_idea WHERE Operator = 'kehu' AND ID >= 100"));

        // the customer edits the new entry (the top row)
        Activity again = open(entry);
        tap(rows(again, R.id.idea_table, 2), 0);
        Activity edit = open(started(again));
        waitFor(() -> text(edit, R.id.edit_contact).equals("2号楼“何时“送货"));
        // The edit form reopens with the saved type already selected.
        assertEquals("进度", ((Spinner) edit.findViewById(R.id.title3_1)).getSelectedItem());
        select(edit, R.id.title3_1, "服务");
        ((EditText) edit.findViewById(R.id.edit_contact)).setText("2号楼何时送货，请电话联系");
        click(edit, R.id.btnapply);
        waitFor(() -> text(edit, R.id.title4).equals("反馈信息 数据提交成功"));

        // staff follow it up
        Activity staffList = menu("admin", "甲方意见");
        // Staff cannot add entries. Their form hides btnapply and offers the follow-up field and
        // btnapply2 instead.
        assertFalse(staffList.findViewById(R.id.btnnew).isEnabled());
        tap(rows(staffList, R.id.idea_table, 2), 0);
        Activity follow = open(started(staffList));
        waitFor(() -> text(follow, R.id.title1_1).equals("kehu"));
        assertEquals(View.GONE, follow.findViewById(R.id.btnapply).getVisibility());
        ((EditText) follow.findViewById(R.id.edit_contact2)).setText("下周一送货");
        click(follow, R.id.btnapply2);
        waitFor(() -> text(follow, R.id.title4).equals("反馈信息 数据提交成功"));
        // a second follow-up the service fails is reported as failed
        takeAway("parta_idea_follow");
        click(follow, R.id.btnapply2);
        waitFor(() -> text(follow, R.id.title4).equals("反馈信息 数据提交失败"));
        putBack("parta_idea_follow");

        // the customer's list shows it all; the entry now takes follow-ups only
        Activity last = menu("kehu", "甲方意见");
        ListView ideas = rows(last, R.id.idea_table, 2);
        assertEquals("服务", text(ideas, 0, R.id.type));
        assertEquals("2号楼何时送货，请电话联系", text(ideas, 0, R.id.descr));
        assertEquals("admin", text(ideas, 0, R.id.tracer));
        // The note column joins the follow-up writer's name and text with a full-width colon. Only
        // one follow-up row appears, since the second one failed.
        assertEquals("管理员：下周一送货", text(ideas, 0, R.id.note));
        tap(ideas, 0);
        Activity mine = open(started(last));
        ListView follows = rows(mine, R.id.idea_follow, 1);
        assertEquals("下周一送货", text(follows, 0, R.id.descr));
        assertEquals(View.GONE, mine.findViewById(R.id.btnapply).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btnapply2).getVisibility());
    }
}

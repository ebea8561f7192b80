/*
 * Drives the approval screens end to end. Each test logs in through Login, opens menu tiles by
 * position, and checks what the lists and forms show against the server's tables through value.
 * Tiles 0 to 2 are 下单审核's 待办, 我发起 and 已办, and tiles 4, 6 and 7 are 项目审核's 待办, 已办 and 抄送. Saves are
 * made to fail with takeAway and made to work again with putBack.
 */
package com.example.lj032.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ApprovalsTest extends ErpTest {

    /** The BillsIDs a list shows, once it shows n rows. */
    private static String ids(Activity list, int n) {
        // Waits for n rows first, then joins the IDs of every row the adapter has, so any row
        // beyond n also shows in the result.
        ListView view = rows(list, R.id.list_one, n);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            ids.append(i == 0 ? "" : " ").append(text(view, i, R.id.ID));
        }
        return ids.toString();
    }

    /** Taps a list's row and opens the form it starts, once header and items are shown. */
    private Activity form(Activity list, int position, int items) {
        // Waits for position + 1 rows so the tapped row exists.
        tap(rows(list, R.id.list_one, position + 1), position);
        Activity form = open(started(list));
        rows(form, R.id.order_table, items + 1);
        // The header loads apart from the items, so the project name is awaited as well.
        waitFor(() -> !text(form, R.id.ProjName).isEmpty());
        return form;
    }

    /** Ticks the named users in the picker a form's link opens and hands the choice back. */
    private void pick(Activity form, int link, String... names) {
        form.findViewById(link).performClick();
        Intent intent = started(form);
        Activity picker = open(intent);
        ListView users = rows(picker, R.id.list_checker, 1);
        for (String name : names) {
            // Every row bearing the name is ticked, so a name shown twice is ticked twice.
            for (int i = 0; i < users.getAdapter().getCount(); i++) {
                if (text(users, i, R.id.list_1_3).equals(name)) {
                    tap(users, i);
                }
            }
        }
        click(picker, R.id.btnapply);
        // Hands the picker's result to the form as onActivityResult would, keyed by the same
        // request Intent.
        shadowOf(form).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void dialogSays(String message) {
        // String.valueOf turns a missing message into "null", so the wait goes on instead of
        // throwing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    /** An opinion the server takes: it shows under the header. */
    private static void opinion(Activity form, String text) {
        confirmOpinion(form, text);
        waitFor(() -> text(form, R.id.title4_1).equals(text));
    }

    private Activity back(Activity form) {
        // Going back makes the form start its list again; the list returned is that new screen,
        // not the one tapped earlier.
        form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return open(started(form));
    }

    @Test
    public void orderIsSubmittedThenApprovedOrReturnedByTheChecker() {
        MainMenu menu = login("zhangsan", "123");
        // Tile 1 lists all six orders the user placed; tile 0 holds only those waiting on that
        // user.
        assertEquals("XD001 XD002 XD003 XD004 XD005 XD006", ids(entry(menu, 1), 6));
        Activity todo = entry(menu, 0);
        assertEquals("XD001 XD002 XD006", ids(todo, 3));
        ((EditText) todo.findViewById(R.id.search)).setText("滨江");
        // Typing in the search box runs MyAdapter's filter, which leaves the one row with 滨江 in a
        // text field.
        waitFor(() -> ((ListView) todo.findViewById(R.id.list_one)).getAdapter().getCount() == 1);
        View note = rows(todo, R.id.list_one, 1).getChildAt(0).findViewById(R.id.note);
        assertEquals("备注：加急", ((TextView) note).getText().toString());
        assertEquals(View.VISIBLE, note.getVisibility());
        Activity form = form(todo, 0, 1);
        assertEquals("滨江小区地下室", text(form, R.id.ProjName));
        assertEquals("防火门", text((ListView) form.findViewById(R.id.order_table), 1, R.id.list_2_1));
        click(form, R.id.apply);
        dialogSays("没有选择审核人");
        // Without a checker nothing is sent, so the row is untouched.
        assertNull(value("SELECT StreamStatus FROM Tp_Projects_m WHERE BillsID = 'XD002'"));
        pick(form, R.id.checkeradd, "管理员");
        takeAway("Tp_Projects_m");
        click(form, R.id.apply);
        dialogSays("数据保存【失败】");
        putBack("Tp_Projects_m");
        click(form, R.id.apply);
        dialogSays("数据保存【成功】");
        assertEquals("已提交", text(form, R.id.status));
        // The checker picked by the display name 管理员 is stored by user ID, between bars.
        assertEquals("|admin|", value("SELECT CurrStreamID FROM Tp_Projects_m WHERE BillsID = 'XD002'"));

        menu = login("admin", "123");
        Activity checkerTodo = entry(menu, 0);
        assertEquals("XD002 XD003 XD004 XD007", ids(checkerTodo, 4));
        form = form(checkerTodo, 0, 1);
        click(form, R.id.check);
        Activity approved = form;
        waitFor(() -> text(approved, R.id.status).equals("√"));
        assertFalse(form.findViewById(R.id.check).isEnabled());
        assertFalse(form.findViewById(R.id.idea).isEnabled());
        assertEquals("√", value("SELECT Status FROM Tp_Projects_m WHERE BillsID = 'XD002'"));
        Activity list = back(form);
        // Once approved, XD002 leaves the checker's waiting list.
        assertEquals("XD003 XD004 XD007", ids(list, 3));
        form = form(list, 0, 2);
        opinion(form, "门洞尺寸不符");
        assertEquals("门洞尺寸不符", value("SELECT Note FROM Tp_Projects_m WHERE BillsID = 'XD003'"));
        // The opinion sends XD003 back: its note is stored and StreamStatus becomes "2".
        assertEquals("2", value("SELECT StreamStatus FROM Tp_Projects_m WHERE BillsID = 'XD003'"));
        assertEquals("XD002 XD003 XD005 XD006", ids(entry(menu, 2), 4));
        // Back as the submitter, the second order on tile 1 shows its item with the approval mark.
        assertEquals("防火门   √", text(form(entry(login("zhangsan", "123"), 1), 1, 1), R.id.status));
    }

    @Test
    public void projectIsApprovedUnapprovedAndReturned() {
        MainMenu menu = login("admin", "123");
        Activity todo = entry(menu, 4);
        assertEquals("XM003 XM004", ids(todo, 2));
        Activity form = form(todo, 0, 2);
        assertEquals("推拉窗", text((ListView) form.findViewById(R.id.order_table), 1, R.id.list_2_1));
        click(form, R.id.check);
        // The button label flips between 审核 and 反审核 to show which action the next click takes.
        waitFor(() -> text(form, R.id.check).equals("反审核"));
        assertEquals("√", text(form, R.id.status));
        assertEquals("admin", value("SELECT Checker FROM Tp_Projects WHERE ProjitemID = 'XM003' AND Status = '√'"));
        // Tile 7 is the 抄送 list of a copied user, who sees the approval as well.
        assertEquals("√", text(form(entry(login("lisi", "123"), 7), 0, 2), R.id.status));
        // Restores admin's record in UserInfo, which the login just above overwrote, before the
        // open form is used again.
        login("admin", "123");
        click(form, R.id.check);
        waitFor(() -> text(form, R.id.check).equals("审核"));
        // Unapproving clears Status back to NULL.
        assertNull(value("SELECT Status FROM Tp_Projects WHERE ProjitemID = 'XM003'"));
        Activity list = back(form);
        assertEquals(ShowProj.class, list.getClass());
        assertEquals("XM003 XM004", ids(list, 2));
        opinion(form(list, 1, 1), "预算需重报");
        assertEquals("预算需重报", value("SELECT Note FROM Tp_Projects WHERE ProjitemID = 'XM004'"));
        assertEquals("XM004 XM005 XM006", ids(entry(menu, 6), 3));
    }

    @Test
    public void pickedCheckerAndCcComeBackAndGetTheBill() {
        MainMenu menu = login("zhangsan", "123");
        Activity form = form(entry(menu, 4), 0, 2);
        pick(form, R.id.checkeradd, "管理员");
        pick(form, R.id.checkeradd2, "李四");
        // The picked names come back into the form's name fields, between bars.
        assertEquals("|管理员|", text(form, R.id.checkname));
        assertEquals("|李四|", text(form, R.id.checkname2));
        takeAway("Tp_Projects");
        click(form, R.id.apply);
        dialogSays("数据保存【失败】");
        putBack("Tp_Projects");
        click(form, R.id.apply);
        dialogSays("数据保存【成功】");
        assertEquals("已提交", text(form, R.id.status));
        // The two picked users are stored as rows of bill_users, listed by Role.
        assertEquals("1 3", value("SELECT LISTAGG(UserID, ' ') WITHIN GROUP (ORDER BY Role) FROM bill_users "
                + "WHERE TableName = 'Tp_Projects' AND BillsID = 'XM001'"));
        // The copied user's 抄送 list now includes XM001.
        assertEquals("XM001 XM003 XM004 XM005", ids(entry(login("lisi", "123"), 7), 4));
    }

    @Test
    public void formsBearACustomerAFailingServiceAndAWithdrawnApproval() {
        login("kehu", "123");
        // Opened directly with extras rather than through the menu.
        for (Activity form : new Activity[] {open(UpdateOrder_1.class, "BillsID", "XD003", "cStatus", "1"),
                open(UpdateProj_1.class, "BillsID", "XM003", "cStatus", "1")}) {
            // "[]" means that no worker thread started by the taps threw.
            assertEquals("[]", crashes(() -> {
                click(form, R.id.apply);
                click(form, R.id.check);
                confirmOpinion(form, "不同意");
            }));
        }
        MainMenu menu = login("admin", "123");
        Activity order = form(entry(menu, 0), 0, 2);
        Activity project = form(entry(menu, 4), 0, 2);
        takeAway("Tp_Projects_m");
        takeAway("Tp_Projects");
        for (Activity form : new Activity[] {order, project}) {
            assertEquals("[]", crashes(() -> {
                click(form, R.id.check);
                confirmOpinion(form, "不同意");
            }));
        }
        // The failed opinion's message appears under the header where an accepted opinion would
        // show.
        assertEquals("数据保存【失败】", text(project, R.id.title4_1));
        putBack("Tp_Projects");
        click(project, R.id.check);
        waitFor(() -> text(project, R.id.check).equals("反审核"));
        // the approval is taken back elsewhere: 反审核 changes nothing and says nothing changed
        server.update("UPDATE Tp_Projects SET Status = NULL, Checker = NULL WHERE ProjitemID = 'XM003'");
        // Used here to wait for the worker thread and run its messages; what that thread threw is
        // not checked.
        crashes(() -> click(project, R.id.check));
        assertEquals("反审核", text(project, R.id.check));
    }
}

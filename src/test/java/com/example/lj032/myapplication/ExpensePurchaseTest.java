/*
 * Drives the expense (费用) and purchase (采购) bill screens end to end from the main menu. It logs in
 * as different users and checks both what the screens show and the rows the service keeps. Each
 * test reaches a list through entry, using a menu position of COST or PURCHASE plus a status
 * offset from 0 to 3. It opens a bill with openBill and then acts through clickForDialog,
 * pickChecker or returnWith. Login order matters: a bill one user submits is then opened from
 * another user's to-do list. Failure cases call takeAway on a table before the action and expect
 * 数据保存【失败】.
 */
package com.example.lj032.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExpensePurchaseTest extends ErpTest {
    private static final int COST = 8, PURCHASE = 12; // menu positions of 费用申请 / 采购申请 待办

    /**
     * Reads the R.id.ID text of every row the adapter counts, in adapter order, so whole lists can
     * be compared with expected bill numbers. An adapter with no rows gives an empty list.
     */
    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(text(list, i, R.id.ID));
        }
        return ids;
    }

    /** Taps the row of a bill in a list and opens the detail screen it starts. */
    private Activity openBill(Activity listScreen, int rowCount, String billsId) {
        // rows is given the expected row count, so the tap waits until the list has loaded.
        // indexOf gives -1 when billsId is not among the rows.
        ListView list = rows(listScreen, R.id.list_one, rowCount);
        tap(list, ids(list).indexOf(billsId));
        Activity detail = open(started(listScreen));
        // The detail screen fills ProjName only after its load. Waiting for it keeps later reads
        // of the header from seeing empty fields.
        waitFor(() -> !text(detail, R.id.ProjName).isEmpty());
        return detail;
    }

    /** Clicks a button and returns the message of the dialog it brings up. */
    private static String clickForDialog(Activity activity, int id) {
        // The dialog already showing is kept, so the wait ends only on a new dialog and not on one
        // left from an earlier step.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(activity, id);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Picks the first checker offered by ShowSelUser, as the user would. */
    private void pickChecker(Activity detail) {
        detail.findViewById(R.id.checkeradd).performClick();
        // This is the intent the detail screen used to start ShowSelUser. It is kept so the result
        // can be delivered against that same request.
        Intent pick = started(detail);
        ShowSelUser sel = (ShowSelUser) open(pick);
        // The checker list is expected to hold one row, and tapping it selects that user before
        // btnapply confirms.
        tap(rows(sel, R.id.list_checker, 1), 0);
        click(sel, R.id.btnapply);
        // The result code and intent that ShowSelUser set are handed to the detail screen through
        // receiveResult, as the platform would deliver them. This is what fills checkname.
        shadowOf(detail).receiveResult(pick, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
    }

    /** 意见 that returns the bill to its submitter. */
    private static void returnWith(Activity detail, String opinion) {
        // After confirmOpinion, the status turning to 退回 marks that the return was saved. title4_1
        // is then expected to echo the opinion.
        confirmOpinion(detail, opinion);
        waitFor(() -> text(detail, R.id.status).equals("退回"));
        assertEquals(opinion, text(detail, R.id.title4_1));
    }

    @Test
    public void listsShowBillsPerStatusAndSearchNarrows() {
        MainMenu menu = login("admin", "123");
        // bills[status] lists the bill numbers expected for offsets 0 to 3. Each number gives both
        // an expense id and a purchase id: offset 2 expects FY003, FY005, FY006 and CG003, CG005,
        // CG006.
        String[][] bills = {{"001", "002", "004"}, {"003", "004"}, {"003", "005", "006"}, {"002", "005"}};
        for (int status = 0; status < 4; status++) {
            List<String> cost = new ArrayList<>(), purchase = new ArrayList<>();
            for (String no : bills[status]) {
                cost.add("FY" + no);
                purchase.add("CG" + no);
            }
            // The expected size goes to rows, so each list is read only once it shows that many
            // rows.
            assertEquals(cost, ids(rows(entry(menu, COST + status), R.id.list_one, cost.size())));
            assertEquals(purchase, ids(rows(entry(menu, PURCHASE + status), R.id.list_one, purchase.size())));
        }
        // Row 2 of the offset-2 purchase list is CG006, whose type line carries the 退回 status.
        assertEquals("五金采购  退回", text(rows(entry(menu, PURCHASE + 2), R.id.list_one, 3), 2, R.id.type));
        // Offset 2 of the expense lists. Its row 2 is FY006, the only bill the 滨江 search below
        // keeps.
        ShowProjCost done = (ShowProjCost) entry(menu, COST + 2);
        ListView list = rows(done, R.id.list_one, 3);
        assertEquals("滨江花园幕墙", text(list, 2, R.id.title));
        assertEquals("差旅费    退回 管理员", text(list, 2, R.id.type));
        assertEquals("金额：520", text(list, 2, R.id.total));
        assertEquals(" 备注：补发票：请补开发票", text(list, 2, R.id.note));
        ((EditText) done.findViewById(R.id.search)).setText("滨江");
        // The adapter count is polled until the filter has narrowed the list to one row.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("FY006"), ids(list));
        ShowPurApply todo = (ShowPurApply) entry(menu, PURCHASE);
        ListView purchases = rows(todo, R.id.list_one, 3);
        // Row 1 of the to-do purchase list is CG002. The assertion keeps the three trailing spaces
        // of its total text.
        assertEquals("金额：640   ", text(purchases, 1, R.id.total));
        ((EditText) todo.findViewById(R.id.search)).setText("设备");
        waitFor(() -> purchases.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("CG004"), ids(purchases));
    }

    @Test
    public void expenseIsSubmittedApprovedAndReturned() {
        // For zhangsan, offset 1 lists six bills, FY007 among them.
        ShowProjCost mine = (ShowProjCost) entry(login("zhangsan", "123"), COST + 1);
        Activity bill = openBill(mine, 6, "FY007");
        assertEquals("-1", mine.getSharedPreferences("UserInfo", 0).getString("shc42", null));
        ListView lines = rows(bill, R.id.order_table, 3);
        assertEquals("2024-05-12", text(bill, R.id.deliverydate));
        assertEquals("金额合计：380", text(bill, R.id.title4_amount));
        assertEquals("  收款人：五金店", text(bill, R.id.title4_recver));
        assertEquals("胶枪", text(lines, 2, R.id.list_1_1));
        assertEquals("80", text(lines, 2, R.id.list_1_4));
        // Applying with no checker chosen is refused before anything is saved. The null
        // StreamStatus below confirms nothing was saved.
        assertEquals("没有选择审核人", clickForDialog(bill, R.id.apply));
        assertNull(value("SELECT StreamStatus FROM Tp_PrePayOut WHERE BillsID = 'FY007'"));
        pickChecker(bill);
        assertEquals("|管理员|", text(bill, R.id.checkname));
        assertEquals("数据保存【成功】", clickForDialog(bill, R.id.apply));
        assertEquals("已提交", text(bill, R.id.status));
        // Submission sets StreamStatus 1, puts the chosen checker between bars as CurrStreamID and
        // the submitter as FromStreamID. bill_users then holds a Role 1 row with UserID 1 for the
        // bill.
        assertEquals("{StreamStatus=1, CurrStreamID=|admin|, FromStreamID=zhangsan}", query(
                "SELECT StreamStatus, CurrStreamID, FromStreamID FROM Tp_PrePayOut WHERE BillsID = 'FY007'").get(0).toString());
        assertEquals("1", value("SELECT UserID FROM bill_users WHERE TableName = 'Tp_PrePayOut' AND BillsID = 'FY007' AND Role = '1'"));

        // admin now acts from the to-do list (offset 0). It holds four bills: the three fixture
        // bills plus the newly submitted FY007.
        MainMenu menu = login("admin", "123");
        ShowProjCost todo = (ShowProjCost) entry(menu, COST);
        Activity toCheck = openBill(todo, 4, "FY007");
        assertEquals("数据保存【成功】", clickForDialog(toCheck, R.id.check));
        assertEquals("√", text(toCheck, R.id.status));
        // Status and Checker are joined with a space so one value checks both columns.
        assertEquals("√ admin", value("SELECT Status || ' ' || Checker FROM Tp_PrePayOut WHERE BillsID = 'FY007'"));
        Activity toReturn = openBill(todo, 4, "FY001");
        // FY001's three lines are awaited first, so the opinion is given on a fully loaded bill.
        rows(toReturn, R.id.order_table, 3);
        returnWith(toReturn, "发票不全");
        // After the return, Note ends with the opinion after a full-width colon. StreamStatus
        // becomes 2 and CurrStreamID hands the bill back to zhangsan.
        assertEquals("{Note=出差：发票不全, StreamStatus=2, CurrStreamID=|zhangsan|}", query(
                "SELECT Note, StreamStatus, CurrStreamID FROM Tp_PrePayOut WHERE BillsID = 'FY001'").get(0).toString());
        // Both bills admin acted on leave the to-do list, so only FY002 and FY004 remain. The done
        // list (offset 2) grows from three bills to five.
        assertEquals(Arrays.asList("FY002", "FY004"), ids(rows(entry(menu, COST), R.id.list_one, 2)));
        assertEquals(Arrays.asList("FY001", "FY003", "FY005", "FY006", "FY007"),
                ids(rows(entry(menu, COST + 2), R.id.list_one, 5)));
        // Back as zhangsan, the approved FY007 shows √ after its type.
        assertEquals("材料费   √", text(openBill(entry(login("zhangsan", "123"), COST + 1), 6, "FY007"), R.id.status));
    }

    @Test
    public void expenseActionsReportFailureWithoutDataOrService() {
        // Logged in as kehu, the screen opened straight on FY001 is expected to load no bill.
        // Apply and check then each report failure.
        login("kehu", "123");
        ShowProjCostDetail none = open(ShowProjCostDetail.class, "BillsID", "FY001", "cStatus", "1");
        confirmOpinion(none, "不行");
        assertEquals("数据保存【失败】", clickForDialog(none, R.id.apply));
        assertEquals("数据保存【失败】", clickForDialog(none, R.id.check));
        Activity bill = openBill(entry(login("zhangsan", "123"), COST + 1), 6, "FY007");
        assertEquals("没有选择审核人", clickForDialog(bill, R.id.apply));
        pickChecker(bill);
        // admin's to-do list is awaited at three rows, since FY007 was never submitted in this
        // test.
        Activity toCheck = openBill(entry(login("admin", "123"), COST), 3, "FY001");
        // The bill already has its checker, so with Tp_PrePayOut taken away the failure comes from
        // the save itself, for both submitting and approving.
        takeAway("Tp_PrePayOut");
        assertEquals("数据保存【失败】", clickForDialog(bill, R.id.apply));
        assertEquals("数据保存【失败】", clickForDialog(toCheck, R.id.check));
    }

    @Test
    public void olderExpenseFormShowsPicturesAndReportsFailure() {
        login("kehu", "123");
        ShowProjCostDetailold none = open(ShowProjCostDetailold.class, "BillsID", "FY001", "cStatus", "1");
        confirmOpinion(none, "不行");
        assertEquals("数据保存【失败】", clickForDialog(none, R.id.apply));
        login("admin", "123");
        ShowProjCostDetailold pictures = open(ShowProjCostDetailold.class, "BillsID", "FY001", "cStatus", "1");
        // The second picture row is read only after rows sees both rows, because getChildAt
        // returns only rows that are laid out.
        assertEquals("http://www.files.example:8089/costfiles/FY001-2.jpg", shadowOf((WebView) rows(
                pictures, R.id.image_list, 2).getChildAt(1).findViewById(R.id.webView)).getLastLoadedUrl());
        login("zhangsan", "123");
        // This screen is opened directly with cStatus 2, so the wait on ProjName stands in for
        // openBill.
        ShowProjCostDetailold bill = open(ShowProjCostDetailold.class, "BillsID", "FY007", "cStatus", "2");
        waitFor(() -> !text(bill, R.id.ProjName).isEmpty());
        assertEquals("没有选择审核人", clickForDialog(bill, R.id.apply));
        pickChecker(bill);
        // bill_users is taken away after a checker is picked, so the failure comes from the save
        // step.
        takeAway("bill_users");
        assertEquals("数据保存【失败】", clickForDialog(bill, R.id.apply));
    }

    @Test
    public void testExpenseFormOffersOpinionAndOpensWithoutDataOrRights() {
        login("kehu", "123");
        ShowProjCostDetailtest none = open(ShowProjCostDetailtest.class, "BillsID", "FY001", "cStatus", "1");
        assertTrue(none.findViewById(R.id.idea).isEnabled());
        confirmOpinion(none, "不行");
        assertEquals("数据保存【失败】", clickForDialog(none, R.id.check));
        login("admin", "123");
        // With user_rights taken away, the screen still opens. title1 reading 申请日期： marks its
        // layout as filled.
        takeAway("user_rights");
        ShowProjCostDetailtest bill = open(ShowProjCostDetailtest.class, "BillsID", "FY001", "cStatus", "1");
        waitFor(() -> text(bill, R.id.title1).equals("申请日期："));
        assertTrue(bill.findViewById(R.id.idea).isEnabled());
    }

    @Test
    public void purchaseIsSubmittedApprovedRevokedAndReturned() {
        ShowPurApply mine = (ShowPurApply) entry(login("zhangsan", "123"), PURCHASE + 1);
        Activity bill = openBill(mine, 6, "CG007");
        ListView lines = rows(bill, R.id.order_table, 3);
        assertEquals("2024-06-01", text(bill, R.id.deliverydate));
        assertEquals("密封胶条", text(lines, 2, R.id.list_1_1));
        assertEquals("4.20", text(lines, 2, R.id.list_1_4));
        assertEquals("60", text(lines, 2, R.id.list_1_5));
        assertEquals("252.00", text(lines, 2, R.id.list_1_6));
        assertEquals("没有选择审核人", clickForDialog(bill, R.id.apply));
        pickChecker(bill);
        assertEquals("数据保存【成功】", clickForDialog(bill, R.id.apply));
        assertEquals("已提交", text(bill, R.id.status));
        // The concatenation yields 1|admin|, which is StreamStatus 1 followed by the checker
        // between bars.
        assertEquals("1|admin|", value("SELECT StreamStatus || CurrStreamID FROM Tp_PreStockin WHERE BillsID = 'CG007'"));

        MainMenu menu = login("admin", "123");
        ShowPurApply todo = (ShowPurApply) entry(menu, PURCHASE);
        Activity toCheck = openBill(todo, 4, "CG007");
        click(toCheck, R.id.check);
        // Approval relabels the check button 反审核. The wait uses that label as the sign the save
        // finished.
        waitFor(() -> text(toCheck, R.id.check).equals("反审核"));
        assertEquals("√", text(toCheck, R.id.status));
        assertEquals("√ admin", value("SELECT Status || ' ' || Checker FROM Tp_PreStockin WHERE BillsID = 'CG007'"));
        assertEquals("√", text(openBill(entry(login("zhangsan", "123"), PURCHASE + 1), 6, "CG007"), R.id.status));
        // After zhangsan's check, admin logs in again so the still-open toCheck screen acts as
        // admin.
        login("admin", "123");
        click(toCheck, R.id.check);
        // A second click withdraws the approval: the label returns to 审核 and Status is cleared.
        // StreamStatus stays 1, which is why CG007 is still in the to-do list at the end.
        waitFor(() -> text(toCheck, R.id.check).equals("审核"));
        assertNull(value("SELECT Status FROM Tp_PreStockin WHERE BillsID = 'CG007'"));
        assertEquals("1", value("SELECT StreamStatus FROM Tp_PreStockin WHERE BillsID = 'CG007'"));
        Activity toReturn = openBill(todo, 4, "CG001");
        // CG001 holds two lines.
        rows(toReturn, R.id.order_table, 2);
        returnWith(toReturn, "缺报价单");
        assertEquals("{Note=急用：缺报价单, StreamStatus=2, CurrStreamID=|zhangsan|}", query(
                "SELECT Note, StreamStatus, CurrStreamID FROM Tp_PreStockin WHERE BillsID = 'CG001'").get(0).toString());
        // The to-do list keeps the withdrawn CG007 and loses the returned CG001.
        assertEquals(Arrays.asList("CG002", "CG004", "CG007"), ids(rows(entry(menu, PURCHASE), R.id.list_one, 3)));
    }

    @Test
    public void purchaseBillBearsACustomerAFailingServiceAndAWithdrawnApproval() {
        login("kehu", "123");
        Activity customer = open(ShowPurApplyDetail.class, "BillsID", "CG001", "cStatus", "1");
        // kehu's clicks on apply, check and the opinion are expected to raise nothing: the text of
        // the crash list must be that of an empty list.
        assertEquals("[]", crashes(() -> {
            click(customer, R.id.apply);
            click(customer, R.id.check);
            confirmOpinion(customer, "缺报价单");
        }));
        Activity bill = openBill(entry(login("zhangsan", "123"), PURCHASE + 1), 6, "CG007");
        pickChecker(bill);
        takeAway("Tp_PreStockin");
        assertEquals("数据保存【失败】", clickForDialog(bill, R.id.apply));
        putBack("Tp_PreStockin");
        Activity toCheck = openBill(entry(login("admin", "123"), PURCHASE), 3, "CG001");
        takeAway("Tp_PreStockin");
        // With Tp_PreStockin gone, the check-and-opinion path writes its failure into title4_1
        // instead of a dialog.
        assertEquals("[]", crashes(() -> {
            click(toCheck, R.id.check);
            confirmOpinion(toCheck, "缺报价单");
        }));
        assertEquals("数据保存【失败】", text(toCheck, R.id.title4_1));
        putBack("Tp_PreStockin");
        click(toCheck, R.id.check);
        waitFor(() -> text(toCheck, R.id.check).equals("反审核"));
        // the approval is taken back elsewhere: 反审核 changes nothing and says nothing changed
        server.update("UPDATE Tp_PreStockin SET Status = NULL, Checker = NULL WHERE BillsID = 'CG001'");
        // The result of crashes is not checked here. The assertion is that the label stays 反审核.
        crashes(() -> click(toCheck, R.id.check));
        assertEquals("反审核", text(toCheck, R.id.check));
    }

    @Test
    public void billPicturesShowAndOpenFullSize() {
        Activity bill = openBill(entry(login("admin", "123"), COST), 3, "FY001");
        ListView pictures = rows(bill, R.id.image_list, 2);
        WebView second = (WebView) pictures.getChildAt(1).findViewById(R.id.webView);
        assertEquals("http://www.images.example:8089/costfiles/FY001-1.jpg",
                shadowOf((WebView) pictures.getChildAt(0).findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("http://www.images.example:8089/costfiles/FY001-2.jpg", shadowOf(second).getLastLoadedUrl());
        // A touch-down on the second picture is enough for the list to start ShowBigImage for it.
        second.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Intent big = started(bill);
        assertEquals(ShowBigImage.class.getName(), big.getComponent().getClassName());
        WebView image = (WebView) open(big).findViewById(R.id.webView);
        assertEquals("http://www.images.example:8089/costfiles/FY001-2.jpg", shadowOf(image).getLastLoadedUrl());
        // The full-size view must both support zoom and show built-in zoom controls.
        assertTrue(image.getSettings().supportZoom() && image.getSettings().getBuiltInZoomControls());
    }
}

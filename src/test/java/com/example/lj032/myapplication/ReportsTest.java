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
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ReportsTest extends ErpTest {

    /** Taps a date field and sets the date in the picker it opens. */
    private void pick(Activity activity, int id, int year, int month, int day) {
        activity.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void managementReportsSumTodaySevenAndThirtyDays() {
        MainMenu menu = login("admin", "123");
        // 华丰花园's first figure: produced area, installed area, steel, production amount
        String[][] first = {{"10.50", "30.50", "60.50"}, {"8.00", "20.00", "40.00"},
                {"1.20", "3.70", "7.70"}, {"8400.00", "24400.00", "48400.00"}};
        int[] tabs = {R.id.rb_day1, R.id.rb_day7, R.id.rb_day30};
        for (int kind = 0; kind < 4; kind++) {
            ShowMenuDetail report = (ShowMenuDetail) entry(menu, 16 + kind);
            for (int tab = 0; tab < 3; tab++) {
                if (tab > 0) {
                    ListAdapter old = ((ListView) report.findViewById(R.id.list_one)).getAdapter();
                    report.findViewById(tabs[tab]).performClick();
                    waitFor(() -> ((ListView) report.findViewById(R.id.list_one)).getAdapter() != old);
                }
                ListView list = rows(report, R.id.list_one, 2);
                assertEquals(2, list.getAdapter().getCount());
                assertEquals("华丰花园", text(list, 0, R.id.title));
                assertEquals("城建大厦", text(list, 1, R.id.title));
                assertEquals(first[kind][tab], text(list, 0, R.id.list1_2));
            }
        }
    }

    @Test
    public void dailyReportShowsCategories() {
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
        Activity payIn = entry(login("admin", "123"), 35);
        ListView list = rows(payIn, R.id.order_table, 3);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("华丰花园", text(list, 1, R.id.list_1_2));
        assertEquals("60000.00", text(list, 1, R.id.list_1_3));
        assertEquals("24500.00", text(list, 1, R.id.list_1_8));
        assertEquals("城建大厦", text(list, 2, R.id.list_1_2));
        tap(list, 1);
        Activity bills = open(started(payIn));
        waitFor(() -> text(bills, R.id.ProjName).equals("华丰花园"));
        ListView detail = rows(bills, R.id.order_table, 3);
        assertEquals("SK001", text(detail, 1, R.id.list_1_1));
        assertEquals("SK002", text(detail, 2, R.id.list_1_1));
        assertEquals("15000.00", text(detail, 2, R.id.list_1_8));
    }

    @Test
    public void payablesTapOpensTheSuppliersBills() {
        Activity payOut = entry(login("admin", "123"), 36);
        ListView list = rows(payOut, R.id.order_table, 3);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("宏达钢材", text(list, 1, R.id.list_1_2));
        assertEquals("25000.00", text(list, 1, R.id.list_1_3));
        assertEquals("恒安五金", text(list, 2, R.id.list_1_2));
        tap(list, 1);
        Activity bills = open(started(payOut));
        waitFor(() -> text(bills, R.id.ProjName).equals("宏达钢材"));
        ListView detail = rows(bills, R.id.order_table, 3);
        assertEquals("FK001", text(detail, 1, R.id.list_1_1));
        assertEquals("9800.00", text(detail, 2, R.id.list_1_8));
    }

    @Test
    public void settlementsListAndDetail() {
        Activity sett = entry(login("admin", "123"), 37);
        ListView list = rows(sett, R.id.list_one, 2);
        assertEquals("华丰花园", text(list, 0, R.id.title));
        assertEquals("面积：31.8 金额：23400", text(list, 0, R.id.total));
        assertEquals("城建大厦", text(list, 1, R.id.title));
        assertEquals("", text(list, 1, R.id.note));
        tap(list, 0);
        Activity detail = open(started(sett));
        waitFor(() -> text(detail, R.id.ProjName).equals("华丰花园"));
        assertEquals("√", text(detail, R.id.status));
        ListView lines = rows(detail, R.id.order_table, 3);
        assertEquals("钢质防火门", text(lines, 1, R.id.list_2_1));
        assertEquals("18000.00", text(lines, 1, R.id.list_2_8));
        assertEquals("防火窗", text(lines, 2, R.id.list_2_1));
    }

    @Test
    public void projectSummaryWithSearch() {
        Activity report = entry(login("admin", "123"), 38);
        ListView list = rows(report, R.id.order_table, 4);
        assertEquals("华丰花园", text(list, 1, R.id.list_1_1));
        assertEquals("60", text(list, 1, R.id.list_1_2));
        assertEquals("36", text(list, 1, R.id.list_1_4));
        assertEquals("3", text(list, 1, R.id.list_1_6));
        assertEquals("6", text(list, 1, R.id.list_1_8));
        assertEquals("张三", text(list, 1, R.id.list_1_9));
        ((EditText) report.findViewById(R.id.search)).setText("城建");
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("城建大厦", text(list, 1, R.id.list_1_1));
    }

    @Test
    public void installReportByDatesOpensDetailAndIsChecked() {
        Activity report = entry(login("zhangsan", "123"), 39);
        waitFor(() -> report.findViewById(R.id.begin_date).hasOnClickListeners());
        pick(report, R.id.begin_date, 2019, 7, 1);
        pick(report, R.id.end_date, 2019, 7, 31);
        assertEquals("2019-07-01", text(report, R.id.begin_date));
        click(report, R.id.check);
        ListView list = rows(report, R.id.order_table, 4);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("2019-07-05", text(list, 1, R.id.list_1_1));
        assertEquals("3", text(list, 1, R.id.list_1_3));
        assertEquals("730.80", text(list, 1, R.id.list_1_6));
        assertEquals("√", text(list, 3, R.id.list_1_9));
        tap(list, 1);
        Activity detail = open(started(report));
        ListView pieces = rows(detail, R.id.order_table, 4);
        assertEquals("1000 X 2100", text(pieces, 1, R.id.list_1_2));
        assertEquals("X", text(pieces, 3, R.id.list_1_8));
        assertEquals(Color.YELLOW, ((ColorDrawable) pieces.getAdapter().getView(3, null, pieces).getBackground()).getColor());
        click(detail, R.id.check);
        waitFor(() -> text(detail, R.id.status).equals("√"));
        assertEquals("1", value("SELECT Status FROM rpt_install_item WHERE Barcode = 'B0001'"));
        assertEquals("2", value("SELECT Status FROM rpt_install_item WHERE Barcode = 'B0003'"));
        assertEquals("1zhangsan", value("SELECT Status || Checker FROM rpt_install_bill WHERE PBillsID = 'AZ001'"));
        assertEquals("0", value("SELECT Status FROM rpt_install_bill WHERE PBillsID = 'AZ002'"));
    }

    @Test
    public void notificationOpensTheOrderList() {
        Activity noti = entry(login("admin", "123"), 40);
        click(noti, R.id.btnShow);
        NotificationManager manager = (NotificationManager) noti.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("下单审核通知", shadowOf(notification).getContentTitle());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ShowOrders.class, open(intent).getClass());
        assertEquals("1", intent.getStringExtra("Status"));
    }
}

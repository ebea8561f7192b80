/*
 * Checks the main menu grid and the title bar the screens share. Tapping a grid entry must start
 * the right screen with the extras it needs. The title bar's more button must return to MainMenu,
 * and back must finish the screen. tapEntry clicks an entry with a view built by the adapter and
 * reads the intent the menu started.
 */
package com.example.lj032.myapplication;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainMenuTest extends ErpTest {

    private Intent tapEntry(MainMenu menu, GridView grid, int position) {
        // getNextStartedActivity consumes the intent it returns, so each call sees only the intent
        // from its own tap.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void entriesOpenTheirScreensWithExtras() {
        MainMenu menu = login("admin", "123");
        GridView grid = (GridView) menu.findViewById(R.id.menu_grid);
        // The grid holds 41 entries. Positions 2, 15, 17, 21 and 31 are checked for their target
        // and extras, and position 35 for its label.
        assertEquals(41, grid.getAdapter().getCount());
        Intent orders = tapEntry(menu, grid, 2);
        assertEquals(ShowOrders.class.getName(), orders.getComponent().getClassName());
        assertEquals("3", orders.getStringExtra("Status"));
        Intent purchase = tapEntry(menu, grid, 15);
        assertEquals(ShowPurApply.class.getName(), purchase.getComponent().getClassName());
        assertEquals("4", purchase.getStringExtra("Status"));
        Intent report = tapEntry(menu, grid, 17);
        assertEquals(ShowMenuDetail.class.getName(), report.getComponent().getClassName());
        assertEquals("2", report.getStringExtra("Status"));
        assertEquals("2", report.getStringExtra("cStatus"));
        assertEquals("安装", report.getStringExtra("cType"));
        Intent hand = tapEntry(menu, grid, 21);
        assertEquals(ShowInstall.class.getName(), hand.getComponent().getClassName());
        assertEquals("安装完工", hand.getStringExtra("MenuName"));
        Intent stock = tapEntry(menu, grid, 31);
        assertEquals(ShowStockInvDetail.class.getName(), stock.getComponent().getClassName());
        // The stock entry passes the logged-in user name as BillsID.
        assertEquals("admin", stock.getStringExtra("BillsID"));
        assertEquals("收款", ((TextView) grid.getAdapter().getView(35, null, grid).findViewById(R.id.name)).getText());
    }

    @Test
    public void titleBarBackFinishesAndMoreReturnsToMenu() {
        ShowOrders orders = open(ShowOrders.class, "Status", "1");
        assertEquals("示例公司-下单审核", text(orders, R.id.activity_title));
        orders.findViewById(R.id.more).performClick();
        // more starts MainMenu from the orders screen.
        assertEquals(MainMenu.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        ShowOrders other = open(ShowOrders.class, "Status", "2");
        other.findViewById(R.id.back).performClick();
        assertEquals(true, other.isFinishing());
    }
}

/*
 * Builds the main menu grid. Each addMenu call appends a tile to mData and its Intent to mIntents
 * at the same index, and a tap starts the Intent stored at the tapped position. The four approval
 * modules each get four tiles whose Status extra numbers the tab. The four first reports carry
 * their number and name as extras.
 */
package com.example.lj032.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * 主菜单: one entry per screen; a tap starts the screen with the extras it reads.
 */
public class MainMenu extends BaseActivity {
    private ArrayList<dataclass> mData = new ArrayList<>();
    private ArrayList<Intent> mIntents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Tab i gets Status "i+1": 待办 "1", 我发起 "2", 已办 "3", 抄送 "4". The 16 tiles of the four
        // modules take positions 0 to 15, so 项目审核's 待办 sits at 4 and its 抄送 at 7.
        String[] checkNames = {"待办", "我发起", "已办", "抄送"};
        addCheckMenu("下单审核", checkNames, ShowOrders.class);
        addCheckMenu("项目审核", checkNames, ShowProj.class);
        addCheckMenu("费用申请", checkNames, ShowProjCost.class);
        addCheckMenu("采购申请", checkNames, ShowPurApply.class);
        String[] reports = {"生产", "安装", "材料", "合同"};
        // Report i carries the same number in Status and cStatus; for example 材料, with i = 2, gets
        // "3", "3" and cType "材料".
        for (int i = 0; i < reports.length; i++) {
            Intent intent = addMenu("报表", reports[i], ShowMenuDetail.class);
            intent.putExtra("Status", String.valueOf(i + 1));
            intent.putExtra("cStatus", String.valueOf(i + 1));
            intent.putExtra("cType", reports[i]);
        }
        addMenu("安装", "扫码安装", ShowInstall.class).putExtra("MenuName", "扫码安装");
        addMenu("安装", "安装完工", ShowInstall.class).putExtra("MenuName", "安装完工");
        addMenu("生产", "订单进度", ShowOrderStep.class);
        addMenu("生产", "工序", ShowProcessStep.class);
        addMenu("生产", "完工入库", ShowProcessFinish.class);
        addMenu("生产", "工地收货", ShowGDReceive.class);
        addMenu("仓库", "扫码入库", ShowStockIn191111.class);
        addMenu("仓库", "扫码出库", ShowStockout191111.class);
        addMenu("仓库", "入库单", ShowCPStockIn.class);
        addMenu("仓库", "出库单", ShowCPStockOut.class);
        addMenu("仓库", "领料出库", ShowMStockOut.class);
        // The user name is read once, when the menu is built, from what Login committed before
        // starting this screen.
        addMenu("仓库", "库存", ShowStockInvDetail.class)
                .putExtra("BillsID", getSharedPreferences("UserInfo", 0).getString("Username", ""));
        addMenu("安装", "测量", ShowScale.class);
        addMenu("安装", "甲方意见", ShowPartAIdea.class);
        addMenu("报表", "生产日报", ShowCapacity.class);
        addMenu("报表", "收款", ShowPayIn.class);
        addMenu("报表", "付款", ShowPayOut.class);
        addMenu("报表", "项目结算", ShowProjSett.class);
        addMenu("报表", "项目报表", ShowProjReport.class);
        addMenu("报表", "安装报表", ShowInstallReport.class);
        addMenu("下单审核", "通知", ShowTestNoti.class);

        GridView menuGrid = (GridView) findViewById(R.id.menu_grid);
        menuGrid.setAdapter(new MyAdapter<dataclass>(mData, R.layout.menu_item) {
            @Override
            public void bindView(ViewHolder holder, dataclass obj) {
                holder.setText(R.id.title, obj.getaTitle());
                holder.setText(R.id.name, obj.getaName());
            }
        });
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same stored Intent object is started on every tap of that tile.
                startActivity(mIntents.get(position));
            }
        });
    }

    @Override
    public void initView() {
        setDefule();
        setMiddleTitle(getTitle().toString());
    }

    private void addCheckMenu(String title, String[] names, Class<?> cls) {
        for (int i = 0; i < names.length; i++) {
            addMenu(title, names[i], cls).putExtra("Status", String.valueOf(i + 1));
        }
    }

    private Intent addMenu(String title, String name, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // The fourth argument is mData.size() taken before the add, so it equals the tile's
        // position: "0" for the first tile, "1" for the next.
        mData.add(new dataclass(name, title, R.mipmap.ic_launcher, String.valueOf(mData.size()), ""));
        mIntents.add(intent);
        return intent;
    }
}

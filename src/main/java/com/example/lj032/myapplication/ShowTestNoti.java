/*
 * Posts a test notification on demand. One button ends the process; the other creates the "check"
 * channel with a raw-resource sound and posts a notification whose tap opens ShowOrders with the
 * extra Status "1". The notification manager is fetched once in onCreate and reused for each post.
 */
package com.example.lj032.myapplication;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ShowTestNoti extends Activity implements View.OnClickListener {

    /**
     * A fixed ID, so each further tap on the show button replaces the notification already shown
     * instead of adding another.
     */
    private static final int NOTIFICATION_1 = 1;
    private NotificationManager notificationManager;
    private Notification notification;
    private Button btnShow, btnClose;
    private Context context;
    Bitmap bitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_noti);

        context = this;

        bitmap = BitmapFactory.decodeResource(this.getResources(),R.mipmap.ic_launcher);

        notificationManager = (NotificationManager)getSystemService(this.NOTIFICATION_SERVICE);

        initView();
    }

    private void initView() {
        btnShow = (Button)findViewById(R.id.btnShow);
        btnClose = (Button)findViewById(R.id.btnClose);

        btnShow.setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClose:
                // System.exit ends the whole process, not just this activity.
                System.exit(0);
                break;
            case R.id.btnShow:
                Intent intent = new Intent(context, ShowOrders.class);
                intent.putExtra("Status", "1");
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        context, 0, intent, 0);

                // Android 8+ shows a notification only on a channel; the channel carries the sound
                NotificationChannel channel = new NotificationChannel("check", "下单审核通知", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.pianai), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                // Re-creating a channel whose ID already exists does not change its sound or
                // importance, so changes to those settings here do not reach devices that already
                // created "check".
                notificationManager.createNotificationChannel(channel);
                //创建通知
                Notification.Builder builder = new Notification.Builder(this, "check");
                //设置标题
                builder.setContentTitle("下单审核通知")
                        //设置内容
                        .setContentText("你有一个单待审核")
                        //设置摘要
                        .setSubText("你有一个单待审核1")
                        //设置状态栏滚动提示
                        .setTicker("你有一个单待审核2")
                        .setWhen(System.currentTimeMillis())
                        //设置手机状态的通知图标
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                        .setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.pianai))   //提示声音
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
                // With auto-cancel set above, tapping the notification opens ShowOrders and
                // removes the notification.
                notification = builder.build();
                notificationManager.notify(NOTIFICATION_1, notification);

                break;
        }
    }

}

/*
 * Posts a reminder notification when its alarm broadcast arrives, unless the stored date equals
 * today's day of the month. It picks one of six fixed messages at random. It builds an
 * auto-cancelling notification whose tap reopens Splashscreen.
 */
package com.misaza.videoeditor.mp4tomp3.Commonclasses;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.misaza.videoeditor.mp4tomp3.R;
import com.misaza.videoeditor.mp4tomp3.Splashscreen;

import java.util.Calendar;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * This is the notification id passed to notify; posting with an id that is already on screen
     * replaces that notification.
     */
    int MID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.print(">>>>>>>....alarm received ");


        Calendar calendar = Calendar.getInstance();

        // Calendar.DATE is the day of the month, 1 to 31, and only that number is compared with
        // Preferencemanager.getDate().
        int currentdate = calendar.get(Calendar.DATE);
        Logger.print(">>>>>>>alarm....today ddate - = currentdate" + currentdate);

        // Skip the reminder if the app was already used today
        if (Preferencemanager.getDate() == currentdate) {


            Logger.print(">>>>alarm  noti ny ave...");

        } else {
            Logger.print(">>>>alarm  noti avyu ...");
            String s1 = "Convert the best part of your video song!";
            String s2 = "Convert song and share with your friends!";
            String s3 = "Convert your video and Be an Artist!";
            String s4 = "Make cutest clip and Share!";
            String s5 = "Make your owned MP3 from Video!";
            String s6 = "Be Professional Video-Audio Artist!";

            String[] noti = new String[]{s1, s2, s3, s4, s5, s6};
            Random ran = new Random();
            // nextInt(6) returns 0 to 5, one index for each message in noti.
            int randomnoti = ran.nextInt(6);

            long when = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(context, Splashscreen.class);

            // CLEAR_TOP closes any activities above an existing Splashscreen in the task instead
            // of stacking them under a new one.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across alarms,
            // updating it instead of creating another.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.smallappicon);

            Logger.print(">>>>alarm  noti received 2222222");


            // Auto-cancel dismisses the notification when it is tapped, and the empty vibrate
            // pattern produces no vibration.
            final NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.appicon)
                    .setLargeIcon(icon)
                    .setContentTitle("" + context.getResources().getString(R.string.app_name))
                    .setContentText("" + noti[randomnoti])
                    .setSound(alarmSound)
                    .setAutoCancel(true)
                    .setWhen(when)
                    .setContentIntent(pendingIntent)

                    .setVibrate(new long[]{});

            // From Lollipop on, the small icon is swapped for the notification icon drawable;
            // earlier versions keep the app icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                mNotifyBuilder.setLargeIcon(icon).setSmallIcon(R.drawable.notiicon);

            }
            notificationManager.notify(MID,
                    mNotifyBuilder.build());
            MID++;
        }
    }
}

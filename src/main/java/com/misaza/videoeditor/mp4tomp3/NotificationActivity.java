/*
 * Provides a pending intent that opens a short-lived activity, which cancels a notification by id
 * and closes at once.
 */
package com.misaza.videoeditor.mp4tomp3;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class NotificationActivity extends AppCompatActivity {
    public static final String NOTIFICATION_ID = "notification_id";

    /**
     * Cancels the notification whose id came with the intent, then finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // If the intent carries no id, -1 is cancelled, which matches a notification only if one
        // was posted with that id.
        manager.cancel(getIntent().getIntExtra(NOTIFICATION_ID, -1));
        finish();
    }

    /**
     * Builds a pending intent that launches this activity, which in turn
     * dismisses the notification with the given id.
     *
     * @return Intent that identifies this activity for dismissing notifications.
     */
    public static PendingIntent getDismissIntent(int noti_id, Context context) {
        Intent intent = new Intent(context, NotificationActivity.class);
        // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TASK starts it
        // in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(NOTIFICATION_ID, noti_id);
        // Every call shares request code 0, so FLAG_CANCEL_CURRENT drops any earlier pending
        // intent and only the newest one, with its id, stays valid.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        return pendingIntent;
    }
}

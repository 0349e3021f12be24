/*
 * Turns each incoming data message into an unread count, a pending section for the home screen and
 * a system notification, in that order. The shared notification number both counts messages and
 * serves as the id and request code of each notification. The wake lock taken by
 * GcmBroadcastReceiver is released for every intent, message or not.
 */
package com.lanmedex.awaelschoolsy.GCM;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lanmedex.awaelschoolsy.Activity.StartActivity;
import com.lanmedex.awaelschoolsy.Adapter.Cookies.SessionManagement;
import com.lanmedex.awaelschoolsy.R;

/**
 * A push from the school: "Num" is the section (0 to 9, as in StartActivity.changeView) and
 * "Text" the words shown. It raises that section's unread count, makes StartActivity open that
 * section, and posts a notification that opens StartActivity.
 */
public class GcmNotificationIntentService extends IntentService {

    /**
     * Notifications posted since StartActivity last opened a section; also the id of the last one.
     */
    public static int notifyIDShow = 0;
    /**
     * Channel id used both to create the channel and to build each notification, so the two always
     * match.
     */
    static final String CHANNEL = "school";

    public GcmNotificationIntentService() {
        // The name labels the IntentService's worker thread.
        super("GcmNotificationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Other GCM types, such as deleted-message or send-error notices, are ignored but still
        // reach completeWakefulIntent below.
        if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(GoogleCloudMessaging.getInstance(this).getMessageType(intent))) {
            int number = Integer.parseInt(intent.getStringExtra("Num"));
            count(new SessionManagement(getApplicationContext()), number);
            // Incremented before sendNotification so each notification gets a new id and request
            // code; for example, the third message since a reset posts id 3.
            notifyIDShow++;
            // A number outside 0 to 9 still sets the token, but count leaves every counter as it
            // was.
            StartActivity.TOKEN_NUM = number;
            sendNotification(intent.getStringExtra("Text"));
        }
        // Runs for every intent so that the wake lock taken by the receiver is always released.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private static String more(String count) {
        // Counts are stored as decimal strings, so "2" becomes "3".
        return String.valueOf(Integer.parseInt(count) + 1);
    }

    private void count(SessionManagement session, int number) {
        switch (number) {
            case 0: session.setPrefNews(more(session.getPrefNews())); break;
            case 1: session.setPrefAdvice(more(session.getPrefAdvice())); break;
            case 2: session.setPrefLate(more(session.getPrefLate())); break;
            case 3: session.setPrefAbsence(more(session.getPrefAbsence())); break;
            case 4: session.setPrefTest(more(session.getPrefTest())); break;
            case 5: session.setPrefExam(more(session.getPrefExam())); break;
            case 6: session.setPrefNote(more(session.getPrefNote())); break;
            case 7: session.setPrefMassage(more(session.getPrefMassage())); break;
            case 8: session.setPrefVote(more(session.getPrefVote())); break;
            case 9: session.setPrefChat(more(session.getPrefChat())); break;
        }
    }

    private void sendNotification(String text) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating one again with the same id updates it
        // rather than adding a second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The intent carries no extras; the section reaches StartActivity through TOKEN_NUM, set
        // above. Using notifyIDShow as the request code keeps each notification's PendingIntent
        // distinct.
        PendingIntent contentIntent = PendingIntent.getActivity(this, notifyIDShow, new Intent(this, StartActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // setAutoCancel removes the notification once it is tapped.
        manager.notify(notifyIDShow, new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .build());
    }
}

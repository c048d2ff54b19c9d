/*
 * Turns incoming push messages into system notifications for a logged-in user. onMessageReceived
 * takes the "message" entry of the payload and hands it to sendNotification. sendNotification
 * parses that entry as JSON and drops the message unless both "type" and "message" are present. It
 * then builds a notification whose tap opens GcmNotificationHandlerActivity_ with type, sub_type,
 * type_id and view as extras. The notification id is the positive type_id or else 1, so a later
 * message with the same id replaces the earlier one.
 */
package io.elteza.finlyapp.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

import io.elteza.finlyapp.DataController.APIUtils;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.activity.GcmNotificationHandlerActivity_;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmListener extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);

        String message = data.getString("message");
        Log.d("notification", "notification received :" + data.toString());

        // Messages that arrive while nobody is logged in are logged above but never shown.
        if (!APIUtils.isUserLoggedIn()){
            return;
        }

        sendNotification(message);

    }

    private void sendNotification(String messageData) {

        // Each value stays null or -1 unless the JSON has its key; a parse error partway through
        // keeps the keys already read.
        String type = null, subType = null, view = null, notificationMessage = null;
        int notificationId = -1, typeId = -1;
        try {
            JSONObject data = new JSONObject(messageData);
            if (data.has("type")) type = data.getString("type");
            if (data.has("sub_type")) subType = data.getString("sub_type");
            if(data.has("type_id")) typeId = data.getInt("type_id");
            if (data.has("view")) view = data.getString("view");
            if (data.has("message")) notificationMessage = data.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("push notification", "push notification : type : " + type + " typeId: " + typeId + " view : " + view + " notificationMessage : " + notificationMessage);

        if (type == null) return;
        if (notificationMessage == null) return;

        // Worked example: type_id 42 gives id 42, while a missing type_id (-1) or 0 gives 1, so
        // all such messages share one slot.
        if (typeId > 0){
            notificationId = typeId;
        }else {
            notificationId = 1;
        }

        Intent intent = new Intent(this, GcmNotificationHandlerActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("gcmNotificationType", type);
        intent.putExtra("gcmNotificationSubType", subType);
        intent.putExtra("gcmNotificationTypeId", typeId);
        intent.putExtra("gcmNotificationView", view);

        // The notification id doubles as the request code; with FLAG_UPDATE_CURRENT, a pending
        // intent with the same id receives the newest extras instead of keeping the old ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Auto-cancel removes the notification once tapped, and BigTextStyle lets a long message
        // expand past one line.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon_white)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage))
                .setContentTitle("Elteza")
                .setContentText(notificationMessage)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

}
